/*
 * Holds fixed category IDs, as negative-number strings, for the all and more entries.
 */
package com.privotia.mall.activity.fresh.bean

/**
 * 生鲜分类ID
 */
object FreshCategoryId {
    const val ALL = "-2"

    const val MORE = "-1"
}
