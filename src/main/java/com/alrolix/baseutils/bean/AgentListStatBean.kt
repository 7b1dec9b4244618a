package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

/*
* 经纪人数据统计
* */
data class AgentListStatBean(
    @SerializedName("sold_avm")
    var soldAvm: String?,
    @SerializedName("sold_avm_label")
    var soldAvmLabel: String?,
    @SerializedName("sold_count")
    var soldCount: String?
)
