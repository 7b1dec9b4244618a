/*
 * Describes one fresh-goods category read from JSON by Gson. Sub-categories nest in cc and the
 * category's goods sit in listings. The icon and name fields also accept the "cover" and "label"
 * keys. As a MultiItemEntity it reports mItemType, which a multi-item list adapter uses to choose
 * the row layout.
 */
package com.privotia.mall.activity.fresh.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

/**
 * 生鲜分类
 */
data class FreshCategoryBean(

    /**分类ID*/
    @SerializedName("id")
    var id: String?,

    /**分类的icon*/
    @SerializedName(value = "icon", alternate = ["cover"])
    var icon: String? = null,

    /**分类的名称*/
    @SerializedName(value = "name", alternate = ["label"])
    var name: String?,

    @SerializedName("slug")
    var slug: String? = null,

    /**是否选中*/
    @SerializedName("selected")
    var selected: Boolean? = false,

    /**分类的父ID*/
    @SerializedName("parentId")
    var parentId: String? = null,

    /**分类的父名称*/
    @SerializedName("parentName")
    var parentName: String? = null,

    /**分类的拼音*/
    @SerializedName("pinyin")
    var pinyin: String? = null,

    /**分类的指向*/
    @SerializedName("redirectTo")
    var redirectTo: String? = null,

    /**二级分类*/
    @SerializedName("cc")
    var cc: List<FreshCategoryBean>? = null,

    /**商品列表*/
    @SerializedName("listings")
    var listings: List<FreshGoodsBean>? = null,

    /**显示类型*/
    var mItemType: Int = 0,

    var isSelect: Boolean = false
) : MultiItemEntity {

    /**
     * Returns mItemType as it is. It stays 0 unless it is set when the bean is built or assigned
     * afterwards.
     */
    override fun getItemType(): Int {
        return mItemType
    }
}
