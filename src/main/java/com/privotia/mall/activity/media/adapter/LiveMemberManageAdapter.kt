/*
 * Lists chat-room members with avatar, nickname and a ban button whose label, background and text
 * colour all follow the banned flag. The delete and ban buttons are registered as child click
 * targets, so their taps reach the adapter's item-child click listener rather than being handled
 * here.
 */
package com.privotia.mall.activity.media.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.utils.ImageUrlUtils
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.ChatRoomSummaryBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder

class LiveMemberManageAdapter(list: MutableList<ChatRoomSummaryBean>) :
    BaseQuickAdapter<ChatRoomSummaryBean, AlrolixViewHolder>(R.layout.item_live_member_manage, list) {

    /**
     * Button state is read from banned only at bind time, so a toggled flag shows only after the
     * row is rebound. banned true gives the banned label on oval_blue_alpha_20 with blue text.
     */
    override fun convert(helper: AlrolixViewHolder, bean: ChatRoomSummaryBean) {
        val pic = helper.getView<ImageView>(R.id.item_pic_user)
        if (TextUtils.isEmpty(bean.avatar)) {
            pic.setImageResource(R.mipmap.icon_default_user_avatar)
        } else {
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.avatar, 320), pic)
        }
        helper.setText(R.id.item_tv_userName, bean.nickname)
        helper.setText(
            R.id.item_btn_banned,
            if (bean.banned) "已禁言" else "禁言"
        )
        helper.setBackgroundRes(
            R.id.item_btn_banned,
            if (bean.banned) R.drawable.oval_blue_alpha_20 else R.drawable.oval_blue_20
        )
        helper.setTextColor(
            R.id.item_btn_banned,
            BaseApplication.getResColor(if (bean.banned) R.color.colorBlue else R.color.colorWhite)
        )

        helper.addOnClickListener(R.id.item_btn_delete)
        helper.addOnClickListener(R.id.item_btn_banned)
    }
}
