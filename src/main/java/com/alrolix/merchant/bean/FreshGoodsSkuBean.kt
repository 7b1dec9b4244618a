/*
 * Holds one product specification with its list of values, mapped from JSON keys by Gson and
 * Serializable so it can be passed whole; specValues may be null.
 */
package com.alrolix.merchant.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class FreshGoodsSkuBean(
        //属性Id
        @SerializedName("specId")
        var specId: String,
        //属性名
        @SerializedName("specName")
        var specName: String,
        //属性值
        @SerializedName("specValues")
        var specValues: List<SpecValue>?) : Serializable {

    /**
     * Each value is Serializable too, since serializing the parent also writes its values.
     */
    data class SpecValue(
            //列表的属性值
            @SerializedName("name")
            var name: String,

            //属性用来回显接口返回
            @SerializedName("specValueId")
            var specValueId: String,

            //记录是否点击后的状态
            var isSelect: Boolean = false
    ) : java.io.Serializable

}
