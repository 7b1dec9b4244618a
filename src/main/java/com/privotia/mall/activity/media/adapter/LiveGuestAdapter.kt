/*
 * Binds each guest's name, description and avatar into the guest row. The description is parsed as
 * HTML, and an empty one is set as an empty string so a recycled row shows no leftover text. An
 * empty avatar URL shows the default avatar rather than loading an image.
 */
package com.privotia.mall.activity.media.adapter

import android.text.Html
import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.utils.ImageUrlUtils
import com.alrolix.baseutils.bean.LiveDetailsBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder

class LiveGuestAdapter(list: MutableList<LiveDetailsBean.Guest>) :
    BaseQuickAdapter<LiveDetailsBean.Guest, AlrolixViewHolder>(R.layout.item_live_guest, list) {

    override fun convert(helper: AlrolixViewHolder, bean: LiveDetailsBean.Guest) {
        helper.setText(R.id.item_tv_title, bean.name)
        helper.setText(R.id.item_tv_content, if (TextUtils.isEmpty(bean.description)) "" else {Html.fromHtml(bean.description)})
        val imageView = helper.getView<ImageView>(R.id.item_pic)
        if (TextUtils.isEmpty(bean.avatar)) {
            imageView.setImageResource(R.mipmap.icon_default_user_avatar)
        } else {
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.avatar, 320), imageView)
        }
    }
}
