package com.alrolix.baseutils.bean

/**
 * A member of a live chat room, as listed to the anchor.
 */
class ChatRoomSummaryBean(
    var id: String? = null,
    var nickname: String? = null,
    var avatar: String? = null,
    /** Muted by the anchor. */
    var banned: Boolean = false
)
