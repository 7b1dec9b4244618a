/*
 * Renders every chat entry as one line in the same simple layout, so only the item type seen in
 * convert decides how the text is built. Type 0 shows a fixed unknown-message text and type 1 the
 * raw message. Type 3 shows an announcement led by an icon, and type 2 shows a user message styled
 * by the sender's role.
 */
package com.privotia.mall.activity.media.adapter

import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ImageSpan
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.privotia.mall.R
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.LiveChatBean
import com.alrolix.baseutils.utils.AlrolixViewHolder

class LiveChatSimpleAdapter(list: MutableList<LiveChatBean>) :
    BaseMultiItemQuickAdapter<LiveChatBean, AlrolixViewHolder>(list) {
    init {
        addItemType(0, R.layout.item_live_chat_simple)
        addItemType(1, R.layout.item_live_chat_simple)
        addItemType(2, R.layout.item_live_chat_simple)
        addItemType(3, R.layout.item_live_chat_simple)
    }

    override fun convert(helper: AlrolixViewHolder, bean: LiveChatBean) {
        when (helper.itemViewType) {
            0 -> helper.setText(R.id.chat_item_tv_message, "未知消息")
            1 -> helper.setText(R.id.chat_item_tv_message, bean.data?.message)
            3 -> {
                // The span runs from index 0 to 5, the length of the five-character prefix in this
                // format string, so any edit to that prefix must change the span end as well.
                val message = String.format("place 公告：%s", bean.data?.message)
                val spanString = SpannableString(message)
                val imageSpan: ImageSpan = ImageSpan(BaseApplication.getInstance(), R.mipmap.icon_live_event_tips_notice)
                // the icon replaces the leading "place" placeholder
                spanString.setSpan(imageSpan, 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                helper.setText(R.id.chat_item_tv_message, spanString)
            }
            2 -> {
                val format: String
                // A missing user, an empty role or the role "member" gets an HTML line with a
                // light-blue name on the standard background. Any other role gets plain "nickname
                // (roleLabel): message" text on the blue background.
                if (bean.data?.user == null || TextUtils.isEmpty(bean.data?.user?.role) || TextUtils.equals(
                        bean.data?.user?.role,
                        "member"
                    )
                ) {
                    // user-supplied text is escaped before it goes into the HTML markup
                    format = String.format(
                        "<font color='#B7E3FF'>%s: </font>%s",
                        TextUtils.htmlEncode(bean.data?.user?.nickname.toString()),
                        TextUtils.htmlEncode(bean.data?.message.toString())
                    )
                    helper.setText(R.id.chat_item_tv_message, Html.fromHtml(format))
                    helper.setBackgroundRes(R.id.chat_item_tv_message, R.drawable.drawable_live_chat_simple_message_bg)
                } else {
                    format = String.format(
                        "%s (%s): %s",
                        bean.data?.user?.nickname,
                        bean.data?.user?.roleLabel,
                        bean.data?.message
                    )
                    // The text is set as a plain string here, so it shows exactly as assembled,
                    // with no colour span on the name.
                    helper.setText(R.id.chat_item_tv_message, format)
                    helper.setBackgroundRes(R.id.chat_item_tv_message, R.drawable.drawable_live_chat_simple_message_blue_bg)
                }
            }
        }
    }
}
