package com.privotia.mall.activity.fresh.bean

/**
 * The review being written for one order line (or, with no line, for the shop).
 *
 * images is the photo grid: the photos added so far followed, while fewer than MAX_IMAGES, by the
 * "tips_image" add button. Each read builds a new list around the same photo beans, so a grid
 * adapter holding an earlier list is not changed by addImages/removeImages.
 */
class FreshEvaluatePostBean(
    var line: FreshShopCarBean.Line? = null,
    var comment: String = ""
) {
    companion object {
        const val MAX_IMAGES = 4
    }

    private val photos = mutableListOf<FreshEvaluatingImageBean>()

    /**评分 1-5*/
    var score: String = "5"

    /**匿名评价*/
    var anonymous: Boolean = false

    /**展开编辑区；适配器以 isExpand 读取*/
    var expand: Boolean = false

    val isExpand: Boolean
        get() = expand

    /**Something has been written or added, so the entry shows as being edited.*/
    val isEditModel: Boolean
        get() = comment.isNotEmpty() || photos.isNotEmpty()

    val images: MutableList<FreshEvaluatingImageBean>
        get() = ArrayList(photos).apply {
            if (size < MAX_IMAGES) add(FreshEvaluatingImageBean("tips_image", ""))
        }

    /**Names the server gave the uploaded photos, in grid order.*/
    val imageNames: List<String>
        get() = photos.mapNotNull { it.name }

    /**
     * Adds a local photo. groupId names the review the photo belongs to (the line id, or the
     * position for the shop review); each bean holds a single review, so it is not kept.
     */
    fun addImages(path: String, groupId: String) {
        if (photos.size >= MAX_IMAGES) return
        photos.add(FreshEvaluatingImageBean("image", path))
    }

    /**Removes the photo at this grid position; the add button's position is ignored.*/
    fun removeImages(position: Int) {
        if (position in photos.indices) {
            photos.removeAt(position)
        }
    }
}
