package com.privotia.mall.chat_new.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.privotia.mall.R
import com.privotia.mall.chat_new.RecentContactBean
import com.privotia.mall.utils.ImageUrlUtils
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.DateUtils

class RecentContactsAdapter(list: List<RecentContactBean>) :
    BaseQuickAdapter<RecentContactBean, BaseViewHolder>(R.layout.item_recent_contacts, list) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, bean: RecentContactBean) {
        helper.setText(R.id.item_tv_name, bean.name)
        // A conversation with no last message shows empty text instead of the previous row's text.
        helper.setText(R.id.item_tv_content, bean.lastMail?.intro ?: "")
        helper.setText(R.id.item_tv_num, "${bean.unreadCount}")
        // setGone's second argument means "visible", so the unread badge is hidden when the count
        // is 0 and shown for any other value.
        helper.setGone(R.id.item_tv_num, bean.unreadCount != 0)
        val ivPic = helper.getView<ImageView>(R.id.item_pic)
        // A null or empty avatar shows the bundled default image, which also replaces whatever
        // picture a recycled row was still showing.
        if (TextUtils.isEmpty(bean.avatar)) {
            ivPic.setImageResource(R.mipmap.icon_default_user_avatar)
        } else {
            GlideLoadUtils.getInstance().load(
                mContext,
                ImageUrlUtils.ImageUrlFormat(bean.avatar, 320),
                ivPic
            )
        }
        helper.setText(R.id.item_tv_time, DateUtils.getFeedTime(bean.updateAt))
    }
}
