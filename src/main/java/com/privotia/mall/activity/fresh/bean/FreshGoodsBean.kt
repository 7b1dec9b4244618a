package com.privotia.mall.activity.fresh.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * 生鲜商品
 *
 * Every field sits in the constructor with a default, so copy() keeps the whole goods (the
 * voucher lists copy rows and only change mItemType) and Gson gets a no-arg constructor.
 * Prices are the server's strings; purePrice/purePrevPrice are the bare numbers and
 * currentPrice/originalPrice the ones shown with FreshPriceUtils.createPrice.
 */
data class FreshGoodsBean(
    var id: String? = null,
    var title: String? = null,
    var name: String? = null,
    /**分类行的名称（店铺商品列表里的分类标题）*/
    var categoryName: String? = null,
    /**显示类型，FreshGoodsItem 的 ordinal*/
    var mItemType: Int = 0,

    var subTitle: String? = null,
    var description: String? = null,
    var cover: String? = null,
    var images: List<String>? = null,
    var videoUrl: String? = null,
    var videoSize: String? = null,
    var videoImage: String? = null,
    /**销售标签*/
    var sTags: List<String>? = null,
    var tags: List<String>? = null,
    var deliverTimeLine: String? = null,
    var unit: String? = null,

    var currentPrice: String? = null,
    var originalPrice: String? = null,
    var purePrice: String? = null,
    var purePrevPrice: String? = null,
    var specialPrice: String? = null,
    var groupPrice: String? = null,

    var isGroup: Boolean = false,
    var isVoucher: Boolean = false,
    var isCash: Boolean = false,
    var hasSku: Boolean = false,
    /**单次最多可加入购物车的数量*/
    var goodsAddMaxCount: Int = 99,

    var storeInfo: FreshDealerBean? = null,
    var commentCount: String? = null,
    var comments: List<FreshEvaluateBean>? = null,

    /**进行中的特价，按开始时间排列*/
    var runningSale: List<RunningSale>? = null,
    var specialBean: FreshSpecialBean? = null,
    var specialTips: String? = null,
    /**特价剩余库存*/
    var specialSurplus: Long = 0L,
    /**FreshSpecialType: prepare / ing / over*/
    var specialType: String? = null,
    /**是否已设置开抢提醒*/
    var specialNotification: Boolean = false,
    var currentGroup: CurrentGroup? = null,

    /**购物车里的数量，本地填写*/
    var quantity: Int = 0,
    /**失效商品，本地填写*/
    var isInvalid: Boolean = false,
    /**点击进入详情，本地填写*/
    var gotoDetails: Boolean = false,
    /**显示店铺名，本地填写*/
    var showDealer: Boolean = false,
    /**显示选择框，本地填写*/
    var showSelect: Boolean = false,
    var selected: Boolean = false,
    /**隐藏加入购物车按钮，本地填写*/
    var hideAdd: Boolean = false
) : MultiItemEntity, Serializable {

    /**The running sale that ends first; null when no sale runs.*/
    val firstRunningSale: RunningSale?
        get() = runningSale?.minByOrNull { it.timeAt }

    override fun getItemType(): Int {
        return mItemType
    }

    /**
     * Sale tags to show on a row of the given item type (-1 for rows without a type). Every row
     * type shows the goods' sale tags, sTags.
     */
    fun getSaleTags(itemType: Int): List<String>? {
        return sTags
    }

    data class RunningSale(
        /**特价截止时间，unix 秒*/
        var timeAt: Long = 0L
    ) : Serializable

    /**
     * 当前团购
     */
    data class CurrentGroup(
        /**剩余秒数*/
        var countDown: Long = 0L,
        var groupFreight: String? = null,
        var estimateDeliveryText: String? = null,
        var purePrice: String? = null,
        var sold: String? = null,
        var saleTotal: String? = null,
        var description: String? = null,
        /**running / success / offline*/
        var status: String? = null
    ) : Serializable
}
