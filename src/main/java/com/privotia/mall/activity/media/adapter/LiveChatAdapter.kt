/*
 * Shows chat messages with one of two layouts picked by item type: types 0 and 1 share the system
 * layout and type 2 uses the user layout. convert fills the system tip with a fixed
 * unknown-message text for type 0 or the message for type 1. Type 2 loads the sender avatar
 * through avatarConvert and sets the message text.
 */
package com.privotia.mall.activity.media.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.utils.ImageUrlUtils
import com.alrolix.baseutils.bean.LiveChatBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder

class LiveChatAdapter(list: MutableList<LiveChatBean>) :
    BaseMultiItemQuickAdapter<LiveChatBean, AlrolixViewHolder>(list) {
    init {
        addItemType(0, R.layout.item_live_chat_system)
        addItemType(1, R.layout.item_live_chat_system)
        addItemType(2, R.layout.item_live_chat_user)
    }

    /**
     * Does nothing when the message has no user or the layout has no avatar view. An empty avatar
     * URL shows the default avatar image instead of starting a load.
     */
    private fun avatarConvert(helper: AlrolixViewHolder, bean: LiveChatBean) {
        val user = bean.data?.user
        if (user != null) {
            val view: ImageView? = helper.getView(R.id.chat_item_pic_user)
            if (view != null) {
                if (TextUtils.isEmpty(user.avatar)) {
                    view.setImageResource(R.mipmap.icon_default_user_avatar)
                } else {
                    GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(user.avatar, 320), view)
                }
            }
        }
    }

    override fun convert(helper: AlrolixViewHolder, bean: LiveChatBean) {
        when (helper.itemViewType) {
            0 -> helper.setText(R.id.chat_item_tips, "未知消息")
            1 -> helper.setText(R.id.chat_item_tips, bean.data?.message)
            2 -> {
                avatarConvert(helper, bean)
                helper.setText(R.id.chat_item_tv_message, bean.data?.message)
            }
        }
    }
}
