package com.alrolix.baseutils.bean

/**
 * What a web page asks to share.
 */
class WebShareBean(
    var url: String? = null,
    var title: String? = null,
    var content: String? = null,
    var cover: String? = null
)
