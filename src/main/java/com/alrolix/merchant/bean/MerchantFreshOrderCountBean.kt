package com.alrolix.merchant.bean

/**
 * Order counts by status name, e.g. {"paid": 3, "picking": 1}.
 */
class MerchantFreshOrderCountBean : HashMap<String, Int>()
