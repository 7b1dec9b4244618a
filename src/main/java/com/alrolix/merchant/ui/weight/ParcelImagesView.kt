/*
 * A horizontal strip of up to MAX_COUNT square, rounded thumbnails loaded with Glide, followed by
 * an add tile when fewer images are supplied. setData rebuilds all children on each call. A tap on
 * a thumbnail opens MerchantSdk.seeImagesListener with its index and the full list. A long press
 * reports the index to imagesLongListener, and the add tile calls addListener.
 */
package com.alrolix.merchant.ui.weight

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.alrolix.baseutils.view.RoundImageView
import com.alrolix.merchant.MerchantSdk
import com.alrolix.merchant.R
import com.alrolix.merchant.util.UrlHelper
import com.alrolix.merchant.util.ViewUtil

class ParcelImagesView : LinearLayout {
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // All three constructors repeat this setup: a divider between children and 10dp horizontal
        // padding.
        orientation = HORIZONTAL
        showDividers = SHOW_DIVIDER_MIDDLE
        dividerDrawable = resources.getDrawable(R.drawable.divider_width_tr_10)
        setPadding(ViewUtil.dpToPx(getContext(), 10), 0, ViewUtil.dpToPx(getContext(), 10), 0)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        orientation = HORIZONTAL
        showDividers = SHOW_DIVIDER_MIDDLE
        dividerDrawable = resources.getDrawable(R.drawable.divider_width_tr_10)
        setPadding(ViewUtil.dpToPx(getContext(), 10), 0, ViewUtil.dpToPx(getContext(), 10), 0)


    }

    constructor(context: Context?) : super(context) {
        orientation = HORIZONTAL
        showDividers = SHOW_DIVIDER_MIDDLE
        dividerDrawable = resources.getDrawable(R.drawable.divider_width_tr_10)
        setPadding(ViewUtil.dpToPx(getContext(), 10), 0, ViewUtil.dpToPx(getContext(), 10), 0)
    }

    private var addListener: (() -> Unit)? = null
    private var imagesLongListener: ((Int) -> Unit)? = null

    fun createImage(): ImageView {
        val context = getContext()
        val view = RoundImageView(
            context,
            ViewUtil.dpToPx(getContext(), 4).toFloat()
        )
        val padding = ViewUtil.dpToPx(getContext(), 10)
        // Five thumbnails share the screen width minus the gaps around them.
        val width = (ViewUtil.getScreenWidth(getContext()) - padding * 2 * 3 - padding * 3) / 5
        view.layoutParams = LayoutParams(width, width)
        view.scaleType = ImageView.ScaleType.CENTER_CROP
        return view
    }

    fun setAddListener(addListener: (() -> Unit)) {
        this.addListener = addListener
    }

    fun setData(images: List<String>?) {
        // Clears the old thumbnails so repeated calls replace rather than append.
        removeAllViews()
        // Images past MAX_COUNT are not shown, but the click handlers still pass the full list.
        images?.take(MAX_COUNT)?.forEach {
            val view = createImage().apply {
                // The tag holds the URL, and indexOf finds its position, so duplicate URLs map to
                // the first match and a miss falls back to 0.
                tag = it
                setOnClickListener { view ->
                    val url = view.tag as? String
                    url?.let {
                        val index = images!!.indexOf(it)
                        MerchantSdk.seeImagesListener?.invoke(this@ParcelImagesView.context, if (index < 0) 0 else index, images)
                    }
                }
                setOnLongClickListener { view ->
                    val url = view.tag as? String
                    url?.let {
                        val index = images!!.indexOf(it)
                        imagesLongListener?.invoke(if (index < 0) 0 else index)
                    }
                    true
                }
            }
            Glide.with(context)
                .load(UrlHelper.appendWidth(it, 320))
                .into(view)
            addView(view)
        }

        // Counts the supplied list, not the shown thumbnails: 3 images give 3 thumbnails plus an
        // add tile, while 7 give 5 thumbnails and no tile; null counts as 0.
        if ((images?.size ?: 0) < MAX_COUNT) {
            val view = createImage().apply {
                setOnClickListener {
                    addListener?.invoke()
                }
                setImageResource(R.drawable.ic_task_images_add)
            }
            addView(view)
        }

        // A null or empty list hides the whole strip, including the add tile added just above.
        visibility = if (images.isNullOrEmpty()) GONE else VISIBLE
    }

    fun setImagesLongListener(imagesLongListener: ((Int) -> Unit)) {
        this.imagesLongListener = imagesLongListener
    }

    companion object {
        const val MAX_COUNT = 5
    }
}
