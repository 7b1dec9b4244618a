package com.alrolix.baseutils.bean

import com.google.gson.JsonElement

/**
 * A live-stream event pushed over the socket (or replayed from a recording): what happened in
 * type, and its details as raw JSON in data for the view that shows it.
 */
class SocketEventBean(
    var type: String? = null,
    var data: JsonElement? = null
)
