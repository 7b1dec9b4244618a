/*
 * Renders each spec group as a title plus a flow of clickable value chips, and keeps the selection
 * in the beans themselves. A chip click changes the bean list, rebinds that one row, then tells an
 * optional listener which group and value were touched, so the host reads the new selection from
 * the data.
 */
package com.privotia.mall.activity.fresh.adapter

import android.graphics.Color
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.bean.FreshGoodsSkuBean
import com.privotia.mall.view.SearchTextView
import com.google.android.material.internal.FlowLayout
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.utils.AlrolixViewHolder

class FreshGoodsSkuAdapter(list: List<FreshGoodsSkuBean>) : BaseQuickAdapter<FreshGoodsSkuBean, AlrolixViewHolder>(R.layout.item_fresh_goods_sku, list) {

    private var listener: GoodsSkuClickListener? = null

    override fun convert(helper: AlrolixViewHolder, bean: FreshGoodsSkuBean) {
        helper.setText(R.id.item_tv_title, bean.specName)

        helper.getView<FlowLayout>(R.id.item_flowLayout)?.let { flowLayout ->
            flowLayout.removeAllViews()
            bean.specValues?.forEach {
                val textView = SearchTextView(mContext)
                textView.text = it.name
                textView.setTextColor(
                    if(it.isValid) BaseApplication.getResColor(if(it.isSelect) R.color.colorWhite else R.color.colorGrayMore_1a)
                    else Color.parseColor("#D0D4E0")
                )
                textView.setBackgroundResource(
                    if(it.isValid && it.isSelect) R.drawable.bg_fresh_history_text_check else R.drawable.bg_fresh_history_text
                )
                // Both positions are taken at bind time, and the click handler reads the current
                // list at those indices.
                textView.setOnClickListener(ClickListener(helper.adapterPosition, bean.specValues!!.indexOf(it)))
                flowLayout.addView(textView)
            }
        }
    }

    private inner class ClickListener(private val parentPosition: Int, private val childPosition: Int) : View.OnClickListener {
        override fun onClick(v: View?) {
            with(data[parentPosition]) {
                // A missing value counts as valid and unselected
                if(specValues?.get(childPosition)?.isValid != false) {
                    // Tapping the selected value clears it, so a group can end with nothing
                    // chosen; tapping another clears the group first, so at most one stays
                    // selected. With A selected, tapping C leaves only C, and tapping C again
                    // leaves none.
                    if(specValues?.get(childPosition)?.isSelect == true) {
                        specValues?.get(childPosition)?.isSelect = false
                    }
                    else {
                        specValues?.forEach { it.isSelect = false }
                        specValues?.get(childPosition)?.isSelect = true
                    }
                    notifyItemChanged(parentPosition)

                    listener?.onClick(parentPosition, childPosition)
                }
            }
        }
    }

    interface GoodsSkuClickListener {
        fun onClick(parentPosition: Int, childPosition: Int)
    }

    fun setGoodsSkuClickListener(listener: GoodsSkuClickListener) {
        this.listener = listener
    }
}
