package com.privotia.mall.basecore.model

/**
 * One page of a list: data holds the items, total the count of all items (x-total-count).
 */
class Page<T>(val total: Int, val data: T)
