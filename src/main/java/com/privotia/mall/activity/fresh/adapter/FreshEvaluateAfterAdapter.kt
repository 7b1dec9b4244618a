/*
 * Binds each posted review to its row: the score goes to a RemarkBar with its text label off, the
 * content and formatted post time are set as text, the shop reply shows only when present, and the
 * dealer block is filled from the optional store. Clicks on the delete button and the dealer block
 * are only registered here and reach the host through the child-click callback.
 */
package com.privotia.mall.activity.fresh.adapter

import android.text.Html
import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.bean.FreshEvaluateBean
import com.privotia.mall.utils.ImageUrlUtils
import com.privotia.mall.view.RemarkBar
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder

class FreshEvaluateAfterAdapter(list: List<FreshEvaluateBean>) : BaseQuickAdapter<FreshEvaluateBean, AlrolixViewHolder>(R.layout.item_fresh_evaluate_after, list) {

    override fun convert(helper: AlrolixViewHolder, bean: FreshEvaluateBean) {
        helper.getView<RemarkBar>(R.id.item_remarkBar)?.apply {
            setShowRemarkText(false)
            setData(bean.score)
        }
        helper.setText(R.id.item_tv_content, bean.content)
        helper.setText(R.id.item_tv_time, DateUtils.getRuleTime(bean.postAt, "yyyy-MM-dd HH:mm:ss"))

        helper.setGone(R.id.item_tv_reply, !TextUtils.isEmpty(bean.reply))
        // The reply is HTML-escaped before going into the markup, so tags in it show as literal
        // text; a null reply becomes empty, and that row is hidden anyway.
        helper.setText(R.id.item_tv_reply, Html.fromHtml(String.format("<font color='#6F7485'>店家回复：</font>%s", TextUtils.htmlEncode(bean.reply.orEmpty()))))

        helper.addOnClickListener(R.id.item_btn_delete)

        helper.addOnClickListener(R.id.item_layout_dealer)
        // The dealer layout is hidden when there is no store or no logo view
        bean.store?.let { store ->
            helper.setGone(R.id.item_layout_dealer, true)
            helper.setText(R.id.item_tv_dealer, store.name)
            helper.getView<ImageView>(R.id.item_pic_dealer)?.let {
                GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(store.logo, 320), it)
            }
        } ?: helper.setGone(R.id.item_layout_dealer, false)
    }
}
