package com.alrolix.baseutils.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A live chat room message. type is the socket frame type: "chat_room_message" (a viewer's
 * message, item type 2), "chat_room_system_message" (item type 1, or 3 for an announcement);
 * anything else is item type 0 and shown as unknown.
 */
class LiveChatBean(
    var data: Data? = null,
    var type: String? = null
) : MultiItemEntity {

    override fun getItemType(): Int = when (type) {
        "chat_room_message" -> 2
        "chat_room_system_message" -> if (data?.type == "notice") 3 else 1
        else -> 0
    }

    /**
     * The message text, its kind (for system messages "notice" marks an announcement) and who
     * sent it.
     */
    class Data(
        var type: String? = null,
        var message: String? = null,
        var user: User? = null
    )

    /**
     * The sender. role is "member" for ordinary viewers; roleLabel is shown for the others
     * (anchor, guest, admin).
     */
    class User(
        var id: String? = null,
        var nickname: String? = null,
        var avatar: String? = null,
        var role: String? = null,
        var roleLabel: String? = null
    )
}
