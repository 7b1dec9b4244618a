package com.alrolix.baseutils.bean

/**
 * Another live stream of the same broadcaster, listed under the author tab.
 */
class AuthorOtherBean(
    var liveStream: LiveDetailsBean.LiveStream? = null
)
