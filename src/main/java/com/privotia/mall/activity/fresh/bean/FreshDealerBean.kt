package com.privotia.mall.activity.fresh.bean

import com.alrolix.baseutils.bean.ADBean
import com.alrolix.baseutils.bean.ADsBean
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * 生鲜店铺
 *
 * Every field has a default, so FreshDealerBean() and FreshDealerBean(id = ...) both work and
 * Gson gets a no-arg constructor.
 */
data class FreshDealerBean(
    var id: String? = null,
    var name: String? = null,
    var logo: String? = null,
    var brief: String? = null,
    var bgImage: String? = null,
    var phone: String? = null,
    /**评分*/
    var score: String? = null,
    /**基础运费*/
    var defaultFreight: String? = null,
    /**关注关系：self 自己的店，both / f 已关注，其他未关注*/
    var relation: String? = null,
    /**显示"关于"页签*/
    var openHomeTab: Boolean = false,
    var hasCoupon: Boolean = false,
    /**自提备货时间，秒*/
    var pickupStockingTime: String? = null,
    /**支持的自提方式："1"、"2"*/
    var pickupTypes: List<String>? = null,
    /**店铺提示（营业、配送等）*/
    var tips: List<String>? = null,
    var ads: List<ADsBean<ADBean>>? = null,
    /**显示类型，FreshDealerItem 的 ordinal*/
    var mItemType: Int = 0
) : MultiItemEntity, Serializable {

    override fun getItemType(): Int {
        return mItemType
    }

    /**
     * The store's tips on one line, separated by " | ". The simple form, used in list rows, keeps
     * only the first two.
     */
    fun getTips(simpleModel: Boolean): CharSequence {
        val list = tips?.filter { it.isNotEmpty() } ?: return ""
        return (if (simpleModel) list.take(2) else list).joinToString(" | ")
    }
}
