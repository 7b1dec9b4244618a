package com.privotia.mall.activity.fresh.bean

import java.io.Serializable

/**
 * 特价场次
 */
data class FreshSpecialBean(
    /**FreshSpecialType: prepare / ing / over*/
    var type: String? = null,
    var name: String? = null,
    var subTitle: String? = null,
    var cover: String? = null,
    /**开始时间，unix 秒*/
    var startAt: Long = 0L,
    /**距开始或结束的秒数*/
    var countDown: Long = 0L,
    var purePrice: String? = null,
    /**选中的场次，本地填写*/
    var isSelect: Boolean = false
) : Serializable
