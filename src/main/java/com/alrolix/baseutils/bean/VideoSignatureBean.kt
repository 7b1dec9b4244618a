package com.alrolix.baseutils.bean

/**
 * The signature a video upload needs.
 */
class VideoSignatureBean(
    var signature: String? = null
)
