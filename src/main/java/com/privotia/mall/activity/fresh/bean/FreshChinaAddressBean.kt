/*
 * Maps one Chinese administrative region from JSON. Its level is kept twice: as a string from
 * "level" and as an integer from "lvl".
 */
package com.privotia.mall.activity.fresh.bean

import com.google.gson.annotations.SerializedName
import com.alrolix.baseutils.bean.SpellBean

/**
 * Every field defaults to null, so any key missing from the JSON leaves its field null. The class
 * extends SpellBean.
 */
data class FreshChinaAddressBean(
    /**全称*/
    @SerializedName("full_name")
    var fullName: String? = null,

    /**ID*/
    @SerializedName("id")
    var id: String? = null,

    /**级别*/
    @SerializedName("level")
    var level: String? = null,

    /**级别*/
    @SerializedName("lvl")
    var lvl: Int? = null,

    /**名称*/
    @SerializedName("name")
    var name: String? = null
) : SpellBean()
