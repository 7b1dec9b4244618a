/*
 * A review with its author (Buyer), the goods it concerns (Listing) and the store. Every field has
 * a default, so the class has a no-argument constructor.
 */
package com.privotia.mall.activity.fresh.bean

import java.io.Serializable

/**
 * 商品或店铺评价
 */
data class FreshEvaluateBean(
    var id: String? = null,
    var content: String? = null,
    /**商家回复*/
    var reply: String? = null,
    var score: String? = null,
    var likes: String? = null,
    var liked: Boolean = false,
    /**Gson fills an ArrayList, which the image viewer needs.*/
    var images: List<String>? = null,
    var postAt: String? = null,
    var buyer: Buyer? = null,
    var listing: Listing? = null,
    var store: Store? = null
) : Serializable {

    /**
     * Each nested class is Serializable too, because serializing a review serializes every
     * non-null field it holds.
     */
    data class Buyer(
        var name: String? = null,
        var avatar: String? = null
    ) : Serializable

    data class Listing(
        var id: String? = null,
        var title: String? = null,
        var cover: String? = null,
        var isVoucher: Boolean = false
    ) : Serializable

    data class Store(
        var id: String? = null,
        var name: String? = null,
        var logo: String? = null
    ) : Serializable
}
