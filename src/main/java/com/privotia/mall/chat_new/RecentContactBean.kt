package com.privotia.mall.chat_new

import java.io.Serializable

/**
 * 会话（最近联系人）
 *
 * updateAt is the time of the last change (unix seconds); unreadCount is kept locally.
 */
data class RecentContactBean(
    var id: String = "",
    /**对方用户ID*/
    var userId: String = "",
    var name: String? = null,
    var avatar: String? = null,
    var updateAt: String = "",
    var lastMail: ChatBean? = null,
    var unreadCount: Int = 0,
    /**客服会话*/
    var isSupport: Boolean = false,
    var custom: Custom? = null
) : Serializable {

    /**
     * The order or listing the conversation is about.
     */
    data class Custom(
        var orderId: String? = null,
        var listingId: String? = null
    ) : Serializable
}
