/*
 * Binds a read-only list of posted evaluations: an optional goods header, a fixed rating bar, up
 * to four thumbnails, the post date, the text and an optional shop reply. Delete and goods taps go
 * through the adapter's child-click listener. Each thumbnail gets its own ImageListener, which
 * opens the big-image viewer at that image.
 */
package com.privotia.mall.activity.fresh.adapter

import android.text.Html
import android.text.TextUtils
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.bean.FreshEvaluateBean
import com.privotia.mall.activity.utils.LookBigImage
import com.privotia.mall.utils.ImageUrlUtils
import com.privotia.mall.view.RemarkBar
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder

class FreshOrderEvaluateDetailsAdapter(data: MutableList<FreshEvaluateBean>) : BaseQuickAdapter<FreshEvaluateBean, AlrolixViewHolder>(R.layout.item_fresh_order_evaluate_details, data) {

    override fun convert(helper: AlrolixViewHolder, bean: FreshEvaluateBean) {

        // The goods header appears only when the evaluation carries a listing.
        helper.setGone(R.id.item_layout_goods, bean.listing != null)

        bean.listing?.apply {
            helper.setText(R.id.item_tv_title, title)
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(cover, 320), helper.getView(R.id.item_pic_cover))
        }

        helper.getView<RemarkBar>(R.id.item_remarkBar)?.apply {
            setShowRemarkText(false)
            // Edit mode is off, so the stars only display the stored score.
            setEditModel(false)
            setData(bean.score)
        }

        // The strip has four fixed slots. With 2 images, slots 1 and 2 load and slots 3 and 4 are
        // invisible. Images past the fourth are not shown, and a null or empty list hides the
        // whole strip.
        helper.setGone(R.id.item_layout_pic, !bean.images.isNullOrEmpty())
        bean.images?.apply {
            helper.setVisible(R.id.item_pic_1, size > 0)
            helper.setVisible(R.id.item_pic_2, size > 1)
            helper.setVisible(R.id.item_pic_3, size > 2)
            helper.setVisible(R.id.item_pic_4, size > 3)
            if (size > 0) GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(get(0), 320), helper.getView(R.id.item_pic_1))
            if (size > 1) GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(get(1), 320), helper.getView(R.id.item_pic_2))
            if (size > 2) GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(get(2), 320), helper.getView(R.id.item_pic_3))
            if (size > 3) GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(get(3), 320), helper.getView(R.id.item_pic_4))
        }

        helper.setText(R.id.item_tv_date, DateUtils.getRuleTime(bean.postAt, "yyyy.MM.dd"))
        helper.setText(R.id.item_tv_content, bean.content)
        helper.setGone(R.id.item_tv_content, !bean.content.isNullOrEmpty())

        // The reply is HTML-escaped before it is placed in the font tag, so markup characters
        // typed in a reply show as plain text. A null reply becomes empty, and the next line then
        // hides the view.
        helper.setText(R.id.item_tv_reply, Html.fromHtml("店家回复：<font color='#18202C'>${TextUtils.htmlEncode(bean.reply.orEmpty())}</font>"))
        helper.setGone(R.id.item_tv_reply, !bean.reply.isNullOrEmpty())

        helper.addOnClickListener(R.id.item_btn_delete)
        helper.addOnClickListener(R.id.item_layout_goods)

        // The row position is captured at bind time, and each slot has a fixed image index from 0
        // to 3.
        helper.setOnClickListener(R.id.item_pic_1, ImageListener(helper.bindingAdapterPosition, 0))
        helper.setOnClickListener(R.id.item_pic_2, ImageListener(helper.bindingAdapterPosition, 1))
        helper.setOnClickListener(R.id.item_pic_3, ImageListener(helper.bindingAdapterPosition, 2))
        helper.setOnClickListener(R.id.item_pic_4, ImageListener(helper.bindingAdapterPosition, 3))
    }

    /**
     * Looks the evaluation up again on click and opens the viewer only when its images list is an
     * ArrayList, starting at the tapped index.
     */
    private inner class ImageListener(private val dataPosition: Int, private val imagePosition: Int) : View.OnClickListener {
        override fun onClick(v: View?) {
            (data[dataPosition]?.images as? ArrayList<String>)?.let { LookBigImage.start(mContext, it, imagePosition) }
        }
    }
}
