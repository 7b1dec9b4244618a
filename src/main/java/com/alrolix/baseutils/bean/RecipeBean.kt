package com.alrolix.baseutils.bean

import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.tagview.TagInfoBean
import com.alrolix.baseutils.utils.ArithUtil

/**
 * The recipe part of a post: cooking time in minutes, difficulty level, ingredients and steps.
 */
class RecipeBean(
    var duration: String? = null,
    var level: String? = null,
    var materials: List<RecipeMaterialBean>? = null,
    var steps: List<Step>? = null
) {
    /**
     * One step: its text and its picture, or a video with the picture as cover (videoId once
     * uploaded). tags sit on the picture, which measured imgW by imgH pixels when they were
     * placed.
     */
    class Step(
        var videoId: String? = null,
        var image: String? = null,
        var video: String? = null,
        var body: String? = null,
        var tags: List<RecipeStepTagBean>? = null,
        var imgW: String? = null,
        var imgH: String? = null
    ) {
        /** Tags shown over the picture in lists; toggled by tapping it, not saved. */
        @Transient
        var isShowTag: Boolean = false

        /**
         * The tags for the tag view, placed as fractions of the picture size; canMove lets the
         * user drag them (editing).
         */
        fun getTagList(canMove: Boolean): ArrayList<TagInfoBean> {
            val list = ArrayList<TagInfoBean>()
            tags?.forEach {
                list.add(TagInfoBean().also { t ->
                    t.name = it.body
                    t.extension = if (it.listing == null) "" else BaseApplication.getGson().toJson(it.listing)
                    t.canMove = canMove
                    t.width = it.width
                    t.height = it.height
                    t.picWidth = t.width
                    t.picHeight = t.height
                    t.x = ArithUtil.div(it.x, it.width)
                    t.y = ArithUtil.div(it.y, it.height)
                })
            }
            return list
        }
    }
}
