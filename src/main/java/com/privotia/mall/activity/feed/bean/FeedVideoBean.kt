package com.privotia.mall.activity.feed.bean

import com.alrolix.baseutils.bean.EventLinkSearchBean
import com.alrolix.baseutils.bean.RecipeBean
import com.privotia.mall.activity.fresh.bean.FreshGoodsBean
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 动态（评测 / 视频 / 菜谱）
 *
 * A feed with a recipe is a recipe post, otherwise a review or video post. Fields the screens
 * test and then use are vals, so the test smart-casts them.
 */
data class FeedVideoBean(
    val id: String = "",
    val userId: String? = null,
    val userName: String? = null,
    val user: User? = null,
    val title: String? = null,
    val content: String? = null,
    val body: String? = null,
    val cover: String? = null,
    val shareUrl: String? = null,
    val images: List<String>? = null,
    val video: String? = null,
    val video_cover: String? = null,
    val video_id: String? = null,
    /**发布时间，unix 秒*/
    val create_at: String? = null,
    /**评分*/
    val rate: String? = null,
    /**价格*/
    val price: String? = null,
    /**匿名发布*/
    @SerializedName("is_incognito")
    val isIs_incognito: Boolean = false,
    /**关联的内容（店铺、商品…）*/
    val relate: EventLinkSearchBean.List? = null,
    /**关联的商品*/
    val listings: List<Listing>? = null,
    val recipe: RecipeBean? = null,
    /**"4" 为草稿*/
    var status: String? = null,
    var comment_count: String = "0",
    var thumb_count: String? = null,
    var isThumbed: Boolean = false,
    var isCollected: Boolean = false,
    /**listings 对应的商品详情，另行请求后填写；null 表示还未取到*/
    var listingExtensions: MutableList<FreshGoodsBean>? = null,
    /**展开关联内容，本地填写*/
    var isExpandRelate: Boolean = false,
    /**菜谱列表的显示类型，RecipeItemType 的 ordinal，本地填写*/
    var recipeItemType: Int = 0
) : Serializable {

    fun hasVideo(): Boolean {
        return !video.isNullOrEmpty()
    }

    data class User(
        val avatar: String? = null
    ) : Serializable

    /**
     * A linked goods, sent to the server as {"id", "storeId"}.
     */
    data class Listing(
        val id: String,
        val storeId: String
    ) : Serializable
}
