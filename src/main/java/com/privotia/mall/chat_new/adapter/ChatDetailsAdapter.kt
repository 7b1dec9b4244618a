/*
 * Turns the ChatDetails message list into rows. The init block gives each ChatItemType ordinal a
 * layout, and convert reads the row's ordinal back from ChatBean.getItemType and sends it to one
 * bind method. Bubble rows get avatar, content and sending state. Request and answer rows fill the
 * shared tips layout through bindNotice. Voice rows share the MessageAudioControl instance: a tap
 * starts or stops playback, and audioListener redraws the affected row when playback starts or
 * ends. The only mutable state is targetUserName, which setTargetUserName sets and the request
 * texts read at bind time.
 */
package com.privotia.mall.chat_new.adapter

import android.media.AudioManager
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.privotia.mall.R
import com.privotia.mall.activity.chat.ChatDetails
import com.privotia.mall.chat.session.view.ChatCarView
import com.privotia.mall.chat.session.view.RentHouseView
import com.privotia.mall.chat.session.view.RentTipsView
import com.privotia.mall.chat.session.view.RentUserView
import com.privotia.mall.chat_new.AudioControlListener
import com.privotia.mall.chat_new.AudioMessagePlayable
import com.privotia.mall.chat_new.ChatBean
import com.privotia.mall.chat_new.ChatItemType
import com.privotia.mall.chat_new.ChatMsgStatus
import com.privotia.mall.chat_new.ChatMsgType
import com.privotia.mall.chat_new.MessageAudioControl
import com.privotia.mall.utils.ImageUrlUtils
import com.alrolix.audiorecorder.player.Playable
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.AppointHouseBean
import com.alrolix.baseutils.bean.ChatCarBean
import com.alrolix.baseutils.bean.ChatContactRequestBean
import com.alrolix.baseutils.bean.ChatRentBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.model.UserDataHelper
import com.alrolix.baseutils.utils.DateUtils

/**
 * Rows of ChatDetails, one layout per side (ChatItemType): messages of the other side on the
 * left, own ones on the right with their sending state (progress while "send", the resend button
 * chat_item_btn_fail when "fail"); contact exchange and viewing appointment messages are centred
 * notices whose buttons answer a request of the other side through ChatDetails.agreeContactNumber
 * / agreeAppointHouse; consultation cards use the chat.session views. A voice message plays on a
 * tap (MessageAudioControl). The time is shown above a message sent five minutes or more after
 * the one before it.
 *
 * Child clicks the screen handles: chat_item_image (picture), chat_item_btn_fail (resend).
 */
class ChatDetailsAdapter(list: MutableList<ChatBean>) :
    BaseMultiItemQuickAdapter<ChatBean, BaseViewHolder>(list) {

    /** Shown in the other side's requests, "" until the screen knows it. */
    private var targetUserName: String = ""

    /**
     * The layout key is the enum ordinal, the same value ChatBean.getItemType returns, so the two
     * must use one ChatItemType order. Left types share one layout and right types another, so
     * bindMessage must switch that layout's views on each bind. Contact, appointment and UNKNOWN
     * rows fall to the tips layout.
     */
    init {
        for (type in ChatItemType.values()) {
            addItemType(
                type.ordinal, when (type) {
                    ChatItemType.TEXT_LEFT, ChatItemType.IMAGE_LEFT, ChatItemType.VOICE_LEFT,
                    ChatItemType.HOUSE_LEFT, ChatItemType.NEWS_LEFT -> R.layout.item_chat_left
                    ChatItemType.TEXT_RIGHT, ChatItemType.IMAGE_RIGHT, ChatItemType.VOICE_RIGHT,
                    ChatItemType.HOUSE_RIGHT, ChatItemType.NEWS_RIGHT -> R.layout.item_chat_right
                    ChatItemType.HOUSE_CONSULT, ChatItemType.CAR_CONSULT -> R.layout.item_chat_consult
                    else -> R.layout.item_chat_tips
                }
            )
        }
    }

    /**
     * Only rows bound after this call pick up the name; rows already on screen keep the old text
     * until they are rebound.
     */
    fun setTargetUserName(name: String) {
        targetUserName = name
    }

    /**
     * bindTime runs first for every type, so each of the four layouts needs a chat_item_tv_time
     * view. An ordinal outside the enum is bound as UNKNOWN, which shows the message intro.
     */
    override fun convert(helper: BaseViewHolder, item: ChatBean) {
        bindTime(helper, item)
        when (ChatItemType.values().getOrNull(item.itemType) ?: ChatItemType.UNKNOWN) {
            ChatItemType.TEXT_LEFT, ChatItemType.IMAGE_LEFT, ChatItemType.VOICE_LEFT,
            ChatItemType.HOUSE_LEFT, ChatItemType.NEWS_LEFT -> bindMessage(helper, item)
            ChatItemType.TEXT_RIGHT, ChatItemType.IMAGE_RIGHT, ChatItemType.VOICE_RIGHT,
            ChatItemType.HOUSE_RIGHT, ChatItemType.NEWS_RIGHT -> {
                bindMessage(helper, item)
                bindSendState(helper, item)
            }
            ChatItemType.CONTACT_REQUEST -> bindContactRequest(helper, item)
            ChatItemType.CONTACT_RESPONSE -> bindContactResponse(helper, item)
            ChatItemType.APPOINTMENT_REQUEST -> bindAppointRequest(helper, item)
            ChatItemType.APPOINTMENT_RESPONSE -> bindAppointResponse(helper, item)
            ChatItemType.HOUSE_CONSULT, ChatItemType.CAR_CONSULT -> bindConsult(helper, item)
            else -> bindNotice(helper, item.intro, false)
        }
    }

    private fun bindTime(helper: BaseViewHolder, item: ChatBean) {
        // The adapter position includes header views, while data does not; with one header, the
        // row at adapter position 3 is data index 2.
        val position = helper.adapterPosition - headerLayoutCount
        val previous = if (position > 0) data.getOrNull(position - 1) else null
        val time = item.createAt?.toLongOrNull() ?: 0L
        val previousTime = previous?.createAt?.toLongOrNull() ?: 0L
        // Times are in seconds, so 5 * 60 is five minutes. With time 1300 and previous 1000, the
        // gap is 300, so the time shows; with previous 1100, the gap is 200, so it stays hidden. A
        // message with no time or an unreadable one never shows a time. A previous message without
        // a parseable time counts as 0, so the gap is large and the time shows.
        val isShow = time > 0 && (previous == null || time - previousTime >= 5 * 60)
        helper.setGone(R.id.chat_item_tv_time, isShow)
        if (isShow) {
            helper.setText(R.id.chat_item_tv_time, DateUtils.getFeedTime(item.createAt))
        }
    }

    /**
     * An own message without its own avatar falls back to the signed-in user's avatar; a received
     * one falls back to the default icon.
     */
    private fun bindMessage(helper: BaseViewHolder, item: ChatBean) {
        val avatar = if (item.isReceivedMessage) item.user?.avatar
        else item.user?.avatar ?: UserDataHelper.getUserData().avatar
        val pic = helper.getView<ImageView>(R.id.chat_item_pic_user)
        if (TextUtils.isEmpty(avatar)) {
            pic.setImageResource(R.mipmap.icon_default_user_avatar)
        } else {
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(avatar, 150), pic)
        }

        // setGone shows the view when the flag is true and hides it otherwise, so at most one of
        // the four content views is visible. A recycled row loses what its last message showed; an
        // unknown type shows none of them.
        helper.setGone(R.id.chat_item_tv_message, item.type == ChatMsgType.CHAT_MSG_TYPE_TEXT)
        helper.setGone(R.id.chat_item_image, item.type == ChatMsgType.CHAT_MSG_TYPE_IMAGE)
        helper.setGone(R.id.chat_item_voice, item.type == ChatMsgType.CHAT_MSG_TYPE_VOICE)
        helper.setGone(R.id.chat_item_card, item.type == ChatMsgType.CHAT_MSG_TYPE_CUSTOM)
        when (item.type) {
            ChatMsgType.CHAT_MSG_TYPE_TEXT -> helper.setText(R.id.chat_item_tv_message, item.text ?: "")
            ChatMsgType.CHAT_MSG_TYPE_IMAGE -> {
                GlideLoadUtils.getInstance().load(
                    mContext, ImageUrlUtils.ImageUrlFormat(item.image, 320),
                    helper.getView(R.id.chat_item_image)
                )
                // Registers a child click, so the tap reaches the screen's item-child click
                // listener rather than a listener set here.
                helper.addOnClickListener(R.id.chat_item_image)
            }
            ChatMsgType.CHAT_MSG_TYPE_VOICE -> bindVoice(helper, item)
            ChatMsgType.CHAT_MSG_TYPE_CUSTOM -> bindCard(helper, item)
        }
    }

    private fun bindSendState(helper: BaseViewHolder, item: ChatBean) {
        // Statuses other than send and fail hide both views. The click is registered even while
        // the button is hidden.
        helper.setGone(R.id.chat_item_progress, item.msgStatus == ChatMsgStatus.CHAT_MSG_STATUS_SEND)
        helper.setGone(R.id.chat_item_btn_fail, item.msgStatus == ChatMsgStatus.CHAT_MSG_STATUS_FAIL)
        helper.addOnClickListener(R.id.chat_item_btn_fail)
    }

    private fun bindVoice(helper: BaseViewHolder, item: ChatBean) {
        // The duration is in seconds: 12 shows as 12'', and a missing duration as 0''.
        val seconds = item.audio?.duration ?: 0L
        helper.setText(R.id.chat_item_voice, "$seconds''")
        val control = MessageAudioControl.getInstance(mContext)
        val playable = AudioMessagePlayable(item)
        // A new playable is built on every bind, and the match with the playing one goes through
        // isAudioEqual. The row dims to half alpha while its audio plays.
        val isPlaying = item.audio?.url != null && control.isPlayingAudio(playable)
        helper.setAlpha(R.id.chat_item_voice, if (isPlaying) 0.5f else 1f)
        // A tap toggles: it stops the row's own audio if that is playing, and otherwise asks the
        // control to play this message on the music stream without delay. A message without a URL
        // ignores the tap.
        helper.getView<View>(R.id.chat_item_voice).setOnClickListener {
            if (TextUtils.isEmpty(item.audio?.url)) {
                return@setOnClickListener
            }
            if (control.isPlayingAudio(playable)) {
                control.stopAudio()
                return@setOnClickListener
            }
            control.startPlayAudioDelay(0, item, audioListener, AudioManager.STREAM_MUSIC)
        }
    }

    /** Redraws the rows of the audio that starts or stops. */
    private val audioListener = object : AudioControlListener {
        // Playback start and end both rebind the row, so bindVoice sets the alpha again; progress
        // updates are ignored.
        override fun onAudioControllerReady(playable: Playable?) {
            notifyAudioRow(playable)
        }

        override fun onEndPlay(playable: Playable?) {
            notifyAudioRow(playable)
        }

        override fun updatePlayingProgress(playable: Playable?, curPosition: Long) {
        }
    }

    private fun notifyAudioRow(playable: Playable?) {
        // indexOf compares ChatBean by data-class equality, so the first message with equal fields
        // is the one redrawn. The header count turns the data index back into an adapter position.
        val message = (playable as? AudioMessagePlayable)?.message ?: return
        val index = data.indexOf(message)
        if (index >= 0) {
            notifyItemChanged(index + headerLayoutCount)
        }
    }

    /**
     * House and news payloads fill the card. Any other custom type shows only its intro as the
     * title, with no picture. The picture view is hidden whenever the picture is empty.
     */
    private fun bindCard(helper: BaseViewHolder, item: ChatBean) {
        var pic: String? = null
        var title: String? = null
        var content: String? = null
        when (item.custom?.type) {
            ChatMsgType.CHAT_MSG_TYPE_CUSTOM_HOUSE -> item.getCustomBean(ChatBean.Custom.House::class.java)?.let {
                pic = it.housePic
                title = it.houseTitle
                content = it.houseType
            }
            ChatMsgType.CHAT_MSG_TYPE_CUSTOM_NEWS -> item.getCustomBean(ChatBean.Custom.News::class.java)?.let {
                pic = it.newsPic
                title = it.newsTitle
                content = it.newsCategory
            }
            else -> title = item.intro
        }
        helper.setText(R.id.chat_item_card_title, title ?: "")
        helper.setText(R.id.chat_item_card_content, content ?: "")
        helper.setGone(R.id.chat_item_card_pic, !TextUtils.isEmpty(pic))
        if (!TextUtils.isEmpty(pic)) {
            GlideLoadUtils.getInstance().load(
                mContext, ImageUrlUtils.ImageUrlFormat(pic, 200),
                helper.getView(R.id.chat_item_card_pic)
            )
        }
    }

    /**
     * The agree and refuse buttons are shown only for a request that still waits for this user's
     * answer.
     */
    private fun bindNotice(helper: BaseViewHolder, text: CharSequence, isShowButtons: Boolean) {
        helper.setText(R.id.chat_item_tv_message, text)
        helper.setGone(R.id.chat_item_layout_btn, isShowButtons)
    }

    /**
     * Type "2" picks the WeChat label; any other value, null included, picks the phone label.
     */
    private fun contactName(type: String?): String = BaseApplication.getResString(
        if (TextUtils.equals(type, "2")) R.string.chat_contact_wechat else R.string.chat_contact_phone
    )

    private fun otherName(): String =
        if (TextUtils.isEmpty(targetUserName)) BaseApplication.getResString(R.string.chat_other_side) else targetUserName

    private fun bindContactRequest(helper: BaseViewHolder, item: ChatBean) {
        val bean = item.getCustomBean(ChatContactRequestBean::class.java)
        val name = contactName(bean?.type)
        // Only a received request with status "0" waits for an answer. Status "1" and "2" show the
        // outcome to both sides, and an own pending request shows the sent text.
        val isWaiting = item.isReceivedMessage && TextUtils.equals(bean?.status, "0")
        val text = when {
            TextUtils.equals(bean?.status, "1") -> string(R.string.chat_contact_agreed, name)
            TextUtils.equals(bean?.status, "2") -> string(R.string.chat_contact_refused, name)
            item.isReceivedMessage -> string(R.string.chat_contact_request_received, otherName(), name)
            else -> string(R.string.chat_contact_request_sent, name)
        }
        bindNotice(helper, text, isWaiting)
        // Listeners are set only while the buttons show. Hidden buttons keep any listener from an
        // earlier bind, but they become visible again only through a bind that replaces it.
        if (isWaiting && bean != null) {
            helper.getView<View>(R.id.chat_item_btn_agree).setOnClickListener {
                (mContext as? ChatDetails)?.agreeContactNumber(bean.type ?: "", bean.code, "1", item)
            }
            helper.getView<View>(R.id.chat_item_btn_refuse).setOnClickListener {
                (mContext as? ChatDetails)?.agreeContactNumber(bean.type ?: "", bean.code, "2", item)
            }
        }
    }

    private fun bindContactResponse(helper: BaseViewHolder, item: ChatBean) {
        val bean = item.getCustomBean(ChatContactRequestBean::class.java)
        val name = contactName(bean?.type)
        // Any status other than "1", including a missing payload, reads as refused.
        val text = if (!TextUtils.equals(bean?.status, "1")) {
            string(R.string.chat_contact_refused, name)
        } else {
            // The other side's number: the sender's own one in a received answer; in an own row
            // the one of the pair that is not the user's.
            val user = UserDataHelper.getUserData()
            val own = if (TextUtils.equals(bean?.type, "2")) user.wechat_number else user.mobile_number
            // In an own row, if code equals the user's own number of that type, toCode is shown;
            // otherwise code is. For example, a code equal to the user's mobile number shows
            // toCode.
            val number = if (item.isReceivedMessage) bean?.code
            else if (TextUtils.equals(bean?.code, own)) bean?.toCode else bean?.code
            string(R.string.chat_contact_number, name, number ?: "")
        }
        bindNotice(helper, text, false)
    }

    /**
     * Both parts become "" when missing, so every appointment string always receives the date and
     * the address.
     */
    private fun appointText(bean: AppointHouseBean?): Array<String> = arrayOf(
        if (TextUtils.isEmpty(bean?.date)) "" else DateUtils.getRuleTime(bean?.date, DateUtils.CDayMinute),
        bean?.address ?: ""
    )

    private fun bindAppointRequest(helper: BaseViewHolder, item: ChatBean) {
        val bean = item.getCustomBean(AppointHouseBean::class.java)
        val args = appointText(bean)
        // This follows the same rules as contact requests: buttons appear only for a received
        // request with status "0", and the buttons pass the house, date and address on to
        // ChatDetails with "1" or "2".
        val isWaiting = item.isReceivedMessage && TextUtils.equals(bean?.status, "0")
        val text = when {
            TextUtils.equals(bean?.status, "1") -> string(R.string.chat_appoint_accepted, *args)
            TextUtils.equals(bean?.status, "2") -> string(R.string.chat_appoint_refused, *args)
            item.isReceivedMessage -> string(R.string.chat_appoint_request_received, otherName(), *args)
            else -> string(R.string.chat_appoint_request_sent, *args)
        }
        bindNotice(helper, text, isWaiting)
        if (isWaiting && bean != null) {
            helper.getView<View>(R.id.chat_item_btn_agree).setOnClickListener {
                (mContext as? ChatDetails)?.agreeAppointHouse(bean.houseId ?: "", bean.date ?: "", "1", item, bean.address ?: "")
            }
            helper.getView<View>(R.id.chat_item_btn_refuse).setOnClickListener {
                (mContext as? ChatDetails)?.agreeAppointHouse(bean.houseId ?: "", bean.date ?: "", "2", item, bean.address ?: "")
            }
        }
    }

    private fun bindAppointResponse(helper: BaseViewHolder, item: ChatBean) {
        val bean = item.getCustomBean(AppointHouseBean::class.java)
        val args = appointText(bean)
        // Status "1" is accepted; anything else, including a missing payload, reads as refused.
        val text = if (TextUtils.equals(bean?.status, "1")) string(R.string.chat_appoint_accepted, *args)
        else string(R.string.chat_appoint_refused, *args)
        bindNotice(helper, text, false)
    }

    private fun bindConsult(helper: BaseViewHolder, item: ChatBean) {
        val tips = helper.getView<RentTipsView>(R.id.chat_item_consult_tips)
        val house = helper.getView<RentHouseView>(R.id.chat_item_consult_house)
        val user = helper.getView<RentUserView>(R.id.chat_item_consult_user)
        val car = helper.getView<ChatCarView>(R.id.chat_item_consult_car)
        // setData hides a card without data; a recycled row shows its cards again first
        house.visibility = View.VISIBLE
        user.visibility = View.VISIBLE
        car.visibility = View.VISIBLE
        // Any custom type other than car consult, including a missing one, is bound as a house
        // consult with the rent payload.
        if (TextUtils.equals(item.custom?.type, ChatMsgType.CHAT_MSG_TYPE_CUSTOM_CAR_CONSULT)) {
            tips.setData(string(R.string.chat_consult_car))
            house.visibility = View.GONE
            user.visibility = View.GONE
            car.setData(item.getCustomBean(ChatCarBean::class.java)?.carInfo)
        } else {
            val bean = item.getCustomBean(ChatRentBean::class.java)
            tips.setData(string(R.string.chat_consult_house))
            car.visibility = View.GONE
            house.setData(bean?.houseInfo)
            user.setData(bean?.userInfo)
        }
    }

    /**
     * Formats the resource string with the default locale; the number and order of args must match
     * the placeholders in that string.
     */
    private fun string(resId: Int, vararg args: Any): String =
        String.format(BaseApplication.getResString(resId), *args)
}
