package com.privotia.mall.activity.wallet.bean

/**
 * 钱包账单的一条记录. The bill screen only lists the records; no field of one is read yet.
 */
class BillBean
