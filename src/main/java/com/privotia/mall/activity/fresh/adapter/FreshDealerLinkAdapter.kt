/*
 * Binds each FreshDealerBean to one row of item_fresh_dealer_link, showing the dealer's name, tip
 * text, brief, score and logo. BaseQuickAdapter calls convert for each row it shows and reuses
 * rows, so every view is set again on each bind.
 */
package com.privotia.mall.activity.fresh.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.bean.FreshDealerBean
import com.privotia.mall.utils.ImageUrlUtils
import com.privotia.mall.view.RemarkBar
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder

class FreshDealerLinkAdapter(list: MutableList<FreshDealerBean>) : BaseQuickAdapter<FreshDealerBean, AlrolixViewHolder>(R.layout.item_fresh_dealer_link, list) {

    override fun convert(helper: AlrolixViewHolder, bean: FreshDealerBean) {
        bean.let {
            helper.setText(R.id.item_tv_dealer_name, it.name)
            helper.setText(R.id.item_tv_tips, it.getTips(true))
            helper.setText(R.id.item_tv_dealer_brief, it.brief)
            // The score reaches the RemarkBar only when getView returns that view; the ?. call
            // skips it otherwise.
            helper.getView<RemarkBar?>(R.id.item_remarkBar)?.setData(it.score)
            helper.getView<ImageView?>(R.id.item_pic_dealer_logo)?.let { item ->
                GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(it.logo, 320), item)
            }
        }
    }
}
