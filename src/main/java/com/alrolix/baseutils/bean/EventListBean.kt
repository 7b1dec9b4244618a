package com.alrolix.baseutils.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A live event in the user's lists. status is "1" booked, "2" live, "3" ended; startTime is unix
 * seconds. id keys the live-stream calls, eventId the event pages. item_type, isEdit and isSelect
 * are set by the list screens, not by the server.
 */
class EventListBean(
    var id: String? = null,
    var eventId: String? = null,
    var status: String? = null,
    var startTime: String? = null,
    var brief: String? = null,
    var cover: String? = null,
    var eventType: String? = null,
    var item_type: Int = 0,
    var isEdit: Boolean = false,
    var isSelect: Boolean = false
) : MultiItemEntity {
    override fun getItemType(): Int = item_type
}
