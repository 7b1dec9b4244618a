package com.privotia.mall.activity.fresh.bean

import java.io.Serializable

/**
 * An item of a photo/video picker grid.
 *
 * type is "image", "video", or the add buttons "tips_image" / "tips_video". coverPath is the
 * picture (a local path until uploaded, then its URL), videoPath and videoId the video. Null
 * arguments become "" so the paths can be tested directly.
 */
class FreshEvaluatingImageBean(
    var type: String,
    coverPath: String?,
    videoPath: String? = "",
    videoId: String? = ""
) : Serializable {
    var coverPath: String = coverPath ?: ""
    var videoPath: String = videoPath ?: ""
    var videoId: String = videoId ?: ""

    /**上传后服务器返回的图片名*/
    var name: String? = null
}
