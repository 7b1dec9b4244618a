package com.alrolix.baseutils.bean

import com.google.gson.JsonElement

/**
 * A live event's details page: the event, its guests and its stream.
 */
class LiveDetailsBean(
    var liveId: String? = null,
    var name: String? = null,
    /** HTML. */
    var description: String? = null,
    var avatar: String? = null,
    /** Collected by the current user. */
    var isFavourite: Boolean = false,
    var guests: List<Guest>? = null,
    var liveStream: LiveStream? = null
) {
    class Guest(
        var name: String? = null,
        /** HTML. */
        var description: String? = null,
        var avatar: String? = null
    )

    /**
     * The stream of an event. status is "1" booked, "2" live, "3" ended; startTime unix seconds.
     * signRequire events need an accepted sign-up (memberStatus "in"; "pending" while it is
     * checked), and button is the server's label for viewers who still have to sign up.
     */
    class LiveStream(
        var id: String? = null,
        var eventId: String? = null,
        var eventType: String? = null,
        var chatRoomId: String? = null,
        var status: String? = null,
        var brief: String? = null,
        var cover: String? = null,
        var startTime: String? = null,
        /** Play count. */
        var play: String? = null,
        /** Address of the stream's video while it is live (status "2"). */
        var videoUrl: String? = null,
        var shareLink: String? = null,
        /** Show bgImage behind the player (the video is letterboxed on it). */
        var showBgImage: Boolean = false,
        var bgImage: String? = null,
        var signRequire: Boolean = false,
        var memberStatus: String? = null,
        var button: String? = null,
        /** The user asked to be reminded at the start. */
        var subscribed: Boolean = false,
        var liveRelates: List<EventLinkSearchBean.List>? = null,
        var broadCaster: BroadCaster? = null,
        /** Recordings of an ended stream, in play order. */
        var records: MutableList<Record>? = null,
        /** Socket events of the stream, replayed with a recording at their createAt time. */
        var events: List<Event>? = null,
        var liveDraw: LiveDraw? = null
    ) {
        /**
         * relation is the viewer's follow state: "f" following, "both" mutual, "self" it is the
         * viewer, null none.
         */
        class BroadCaster(
            var id: String? = null,
            var businessUserId: String? = null,
            var name: String? = null,
            var brief: String? = null,
            /** HTML. */
            var description: String? = null,
            var avatar: String? = null,
            var relation: String? = null,
            var currentUserIsAnchor: Boolean? = null,
            var bindInfo: JsonElement? = null
        )

        class Record(
            var videoUrl: String? = null,
            /** Unix seconds the recording starts at. */
            var startTime: String? = null
        )

        /**
         * A socket event with the time (unix seconds) it happened.
         */
        class Event(
            var createAt: Long = 0,
            var event: Frame = Frame()
        )

        /**
         * A socket frame: its type ("event", "chat_room_message", "chat_room_system_message")
         * and its payload.
         */
        class Frame(
            var type: String? = null,
            var data: JsonElement? = null
        )

        /**
         * A lottery of the stream and the users taking part.
         */
        class LiveDraw(
            var users: List<User>? = null
        ) {
            class User(
                var id: String? = null,
                var nickname: String? = null
            )
        }
    }
}
