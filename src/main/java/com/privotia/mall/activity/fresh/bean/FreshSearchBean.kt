package com.privotia.mall.activity.fresh.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A row of the search list: a title, a keyword, a store or a goods. mItemType is a FreshSearchtem
 * ordinal and picks the row layout.
 */
data class FreshSearchBean(
    var title: String? = null,
    var keyword: FreshSearchKeywordBean? = null,
    var store: FreshDealerBean? = null,
    var goods: FreshGoodsBean? = null,
    var mItemType: Int = 0
) : MultiItemEntity {
    override fun getItemType(): Int {
        return mItemType
    }
}
