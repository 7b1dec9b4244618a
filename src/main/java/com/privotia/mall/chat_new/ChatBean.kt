package com.privotia.mall.chat_new

import com.alrolix.baseutils.bean.UserInfoBean
import com.alrolix.baseutils.model.UserDataHelper
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import java.io.Serializable

/**
 * 一条聊天消息
 *
 * type is one of ChatMsgType: "text" (text), "image" (image), "audio" (audio), "custom" (custom,
 * whose own type is a ChatMsgType custom value). msgStatus is one of ChatMsgStatus. user is the
 * sender; createAt is in unix seconds. The item type, a ChatItemType ordinal, picks the row
 * layout: sent messages on the right, received ones on the left.
 */
data class ChatBean(
    var id: String? = null,
    var conversationId: String? = null,
    var text: String? = null,
    var type: String? = null,
    var image: String? = null,
    var audio: Audio? = null,
    var createAt: String? = null,
    var msgStatus: String? = null,
    var custom: Custom<*>? = null,
    var user: UserInfoBean? = null
) : MultiItemEntity, Serializable {

    /**A message sent by someone other than the signed-in user.*/
    val isReceivedMessage: Boolean
        get() = user?.id != UserDataHelper.getUserData().id

    override fun getItemType(): Int {
        val received = isReceivedMessage
        val itemType = when (type) {
            ChatMsgType.CHAT_MSG_TYPE_TEXT -> if (received) ChatItemType.TEXT_LEFT else ChatItemType.TEXT_RIGHT
            ChatMsgType.CHAT_MSG_TYPE_IMAGE -> if (received) ChatItemType.IMAGE_LEFT else ChatItemType.IMAGE_RIGHT
            ChatMsgType.CHAT_MSG_TYPE_VOICE -> if (received) ChatItemType.VOICE_LEFT else ChatItemType.VOICE_RIGHT
            ChatMsgType.CHAT_MSG_TYPE_CUSTOM -> when (custom?.type) {
                ChatMsgType.CHAT_MSG_TYPE_CUSTOM_HOUSE -> if (received) ChatItemType.HOUSE_LEFT else ChatItemType.HOUSE_RIGHT
                ChatMsgType.CHAT_MSG_TYPE_CUSTOM_NEWS -> if (received) ChatItemType.NEWS_LEFT else ChatItemType.NEWS_RIGHT
                ChatMsgType.CHAT_MSG_TYPE_CUSTOM_CONTACT_REQUEST -> ChatItemType.CONTACT_REQUEST
                ChatMsgType.CHAT_MSG_TYPE_CUSTOM_CONTACT_RESPONSE -> ChatItemType.CONTACT_RESPONSE
                ChatMsgType.CHAT_MSG_TYPE_CUSTOM_APPOINTMENT_REQUEST -> ChatItemType.APPOINTMENT_REQUEST
                ChatMsgType.CHAT_MSG_TYPE_CUSTOM_APPOINTMENT_RESPONSE -> ChatItemType.APPOINTMENT_RESPONSE
                ChatMsgType.CHAT_MSG_TYPE_CUSTOM_HOUSE_CONSULT -> ChatItemType.HOUSE_CONSULT
                ChatMsgType.CHAT_MSG_TYPE_CUSTOM_CAR_CONSULT -> ChatItemType.CAR_CONSULT
                ChatMsgType.CHAT_MSG_TYPE_CUSTOM_USED -> ChatItemType.USED
                else -> ChatItemType.UNKNOWN
            }
            else -> ChatItemType.UNKNOWN
        }
        return itemType.ordinal
    }

    /**One-line preview for the conversation list.*/
    val intro: String
        get() = when (type) {
            ChatMsgType.CHAT_MSG_TYPE_TEXT -> text ?: ""
            ChatMsgType.CHAT_MSG_TYPE_IMAGE -> "[图片]"
            ChatMsgType.CHAT_MSG_TYPE_VOICE -> "[语音]"
            ChatMsgType.CHAT_MSG_TYPE_CUSTOM -> when (custom?.type) {
                ChatMsgType.CHAT_MSG_TYPE_CUSTOM_HOUSE, ChatMsgType.CHAT_MSG_TYPE_CUSTOM_HOUSE_CONSULT -> "[房源]"
                ChatMsgType.CHAT_MSG_TYPE_CUSTOM_NEWS -> "[文章]"
                ChatMsgType.CHAT_MSG_TYPE_CUSTOM_CAR_CONSULT -> "[车源]"
                ChatMsgType.CHAT_MSG_TYPE_CUSTOM_USED -> "[二手]"
                ChatMsgType.CHAT_MSG_TYPE_CUSTOM_CONTACT_REQUEST, ChatMsgType.CHAT_MSG_TYPE_CUSTOM_CONTACT_RESPONSE -> "[联系方式]"
                ChatMsgType.CHAT_MSG_TYPE_CUSTOM_APPOINTMENT_REQUEST, ChatMsgType.CHAT_MSG_TYPE_CUSTOM_APPOINTMENT_RESPONSE -> "[预约看房]"
                else -> "[消息]"
            }
            else -> text ?: ""
        }

    /**
     * The custom payload read as clazz, or null without one or when it does not fit. After a
     * Gson round trip the payload is a plain map, so it is converted through JSON.
     */
    fun <T> getCustomBean(clazz: Class<T>): T? {
        val data = custom?.data ?: return null
        if (clazz.isInstance(data)) return clazz.cast(data)
        return try {
            val gson = Gson()
            gson.fromJson(gson.toJson(data), clazz)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * A conversation entry for a message that arrived in a conversation not yet stored: its
     * sender is the other side, the message is the last one and counts as unread.
     */
    fun createRecentContactBean(): RecentContactBean {
        return RecentContactBean(
            id = conversationId ?: "",
            userId = user?.id ?: "",
            name = user?.nickname,
            avatar = user?.avatar,
            updateAt = createAt ?: "",
            lastMail = this,
            unreadCount = 1
        )
    }

    /**
     * 语音：地址与时长（秒）
     */
    data class Audio(
        var url: String? = null,
        var duration: Long? = null
    ) : Serializable

    /**
     * 自定义消息：type 为 ChatMsgType 的自定义类型，data 为对应的内容
     */
    data class Custom<T>(
        var type: String? = null,
        var data: T? = null
    ) : Serializable {

        /**二手意向*/
        class Used : Serializable

        /**房源*/
        data class House(
            var houseId: String? = null,
            var housePic: String? = null,
            var houseType: String? = null,
            var houseTitle: String? = null
        ) : Serializable

        /**文章*/
        data class News(
            var newsId: String? = null,
            var newsPic: String? = null,
            var newsTitle: String? = null,
            var newsCategory: String? = null
        ) : Serializable
    }
}
