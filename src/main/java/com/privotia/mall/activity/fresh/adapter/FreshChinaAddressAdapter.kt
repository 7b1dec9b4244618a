/*
 * Lists addresses grouped under letter headers. Item type 1 is a header that shows the bean's
 * sortLetters, and type 0 is a content row that shows its name.
 */
package com.privotia.mall.activity.fresh.adapter

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.bean.FreshChinaAddressBean
import com.privotia.mall.recyclerview.sticky.FullSpanUtil
import com.alrolix.baseutils.utils.AlrolixViewHolder

class FreshChinaAddressAdapter(list: MutableList<FreshChinaAddressBean>) : BaseMultiItemQuickAdapter<FreshChinaAddressBean, AlrolixViewHolder>(list) {

    init {
        addItemType(1, R.layout.item_fresh_china_address_header)
        addItemType(0, R.layout.item_fresh_china_address_content)
    }


    override fun convert(helper: AlrolixViewHolder, bean: FreshChinaAddressBean) {
        helper.setText(
                R.id.itemTv, if (helper.itemViewType == 0
        ) bean.name
        else bean.sortLetters
        )
    }

    /**
     * Header type 1 is passed to FullSpanUtil both here and when each holder attaches, and it must
     * stay in step with the header type registered in init.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        FullSpanUtil.onAttachedToRecyclerView(recyclerView, this, 1)
    }

    override fun onViewAttachedToWindow(holder: AlrolixViewHolder) {
        super.onViewAttachedToWindow(holder)
        FullSpanUtil.onViewAttachedToWindow(holder, this, 1)
    }

}
