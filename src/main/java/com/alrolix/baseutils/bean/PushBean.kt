package com.alrolix.baseutils.bean

/**
 * The payload of a system notification: the push id (reported when opened) and the link it
 * opens (link type in object, with its id, url and title).
 */
class PushBean(
    var pushId: String? = null,
    var `object`: String? = null,
    var objectId: String? = null,
    var url: String? = null,
    var title: String? = null
)
