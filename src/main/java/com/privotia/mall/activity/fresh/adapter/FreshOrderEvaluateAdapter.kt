/*
 * Binds each product row of an order-evaluation list from a FreshEvaluatePostBean: title, cover,
 * anonymous check, star rating, comment text and a nested four-column image grid. The bean's
 * isEditModel and isExpand flags drive the button styling and which parts are visible, so the
 * caller changes a bean and rebinds the row to update it. Row buttons are registered as child
 * clicks, so the host screen handles expand, collapse, comment and anonymous taps through the
 * adapter's child-click listener. Taps inside the nested grid go out through the two image
 * callbacks together with the outer row position.
 */
package com.privotia.mall.activity.fresh.adapter

import android.graphics.Color
import android.widget.CheckedTextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.bean.FreshEvaluatePostBean
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.privotia.mall.recyclerview.GridDecoration
import com.privotia.mall.utils.ImageUrlUtils
import com.privotia.mall.view.RemarkBar
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.baseutils.utils.ScreenUtil

class FreshOrderEvaluateAdapter(list: MutableList<FreshEvaluatePostBean>) : BaseQuickAdapter<FreshEvaluatePostBean, AlrolixViewHolder>(R.layout.item_fresh_order_evaluate, list) {

    override fun convert(helper: AlrolixViewHolder, bean: FreshEvaluatePostBean) {

        // The divider is shown unless the holder reports it is the last of data.size rows.
        helper.setVisible(R.id.item_line, !helper.isLastIndex(data.size))

        // isEditModel selects the label, the green or gray color and the matching camera icon
        // drawn above the text, so these three settings must change together.
        helper.setText(R.id.item_btn_expand, if (bean.isEditModel) "查看/编辑" else "拍照/评价")
        helper.setTextColor(R.id.item_btn_expand, if (bean.isEditModel) Color.parseColor("#0fb007") else BaseApplication.getResColor(R.color.colorGraySmall_9b))
        helper.setCompoundDrawablesWithIntrinsicBounds(R.id.item_btn_expand, 0, if (bean.isEditModel) R.mipmap.icon_camera_green else R.mipmap.icon_camera_gray, 0, 0)
        // Expanded rows show the comment block and the collapse button. Collapsed rows hide the
        // block and show the expand button instead.
        helper.setGone(R.id.item_layout_comment, bean.isExpand)
        helper.setVisible(R.id.item_btn_less, bean.isExpand)
        helper.setVisible(R.id.item_btn_expand, !bean.isExpand)
        helper.setText(R.id.item_tv_title, bean.line?.product?.title)
        helper.setText(R.id.item_tv_comment, bean.comment)

        helper.getView<CheckedTextView>(R.id.item_btn_anonymous)?.isChecked = bean.anonymous
        GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.line?.product?.cover, 320), helper.getView(R.id.item_pic_cover))

        val recyclerView = helper.getView<MyRecyclerView>(R.id.item_recyclerView)
        if (recyclerView != null) {
            // A recycled holder keeps its nested adapter, so only the image list is swapped. The
            // layout manager, pool and decoration are set up only on the first bind, because
            // adding the decoration on every bind would stack the spacing.
            val adapter = recyclerView.adapter as? FreshEvaluatingImageAdapter
            if (adapter != null) {
                adapter.setNewData(bean.images)
            } else {
                recyclerView.setGridLayout(4)
                recyclerView.setRecycledViewPool(RecyclerView.RecycledViewPool())
                recyclerView.addItemDecoration(GridDecoration(ScreenUtil.getPxByDp(5)))

                val newAdapter = FreshEvaluatingImageAdapter(bean.images)
                // The row position is read when the tap happens, not at bind time, so the callback
                // names the row the holder shows now.
                newAdapter.setOnItemClickListener { _, _, position ->
                    onImagesItemClickListener?.invoke(helper.bindingAdapterPosition, position)
                }
                newAdapter.setOnItemChildClickListener { _, view, position ->
                    onImagesChildItemClickListener?.invoke(view.id, helper.bindingAdapterPosition, position)
                }

                recyclerView.setAdapter(newAdapter)
            }
        }

        helper.getView<RemarkBar>(R.id.item_remarkBar)?.apply {
            setShowRemarkText(false)
            setEditModel(true)
            setOnRemarkClickListener { rate -> bean.score = data }
            setData(bean.score)
        }

        // These ids reach the adapter's item-child click listener, which the host screen sets.
        helper.addOnClickListener(R.id.item_btn_less)
        helper.addOnClickListener(R.id.item_btn_expand)
        helper.addOnClickListener(R.id.item_tv_comment)
        helper.addOnClickListener(R.id.item_btn_anonymous)

    }

    /**
     * Receives the outer row index and the index of the tapped image inside that row's grid.
     */
    private var onImagesItemClickListener: ((index: Int, position: Int) -> Unit)? = null
    fun setOnImagesItemClickListener(onItemClickListener: ((index: Int, position: Int) -> Unit)?) {
        this.onImagesItemClickListener = onItemClickListener
    }

    /**
     * Receives the same two indexes, plus the id of the tapped child view inside the image cell.
     */
    private var onImagesChildItemClickListener: ((childId: Int, index: Int, position: Int) -> Unit)? = null
    fun setOnImagesChildItemClickListener(onItemChildClickListener: ((childId: Int, index: Int, position: Int) -> Unit)?) {
        this.onImagesChildItemClickListener = onItemChildClickListener
    }
}
