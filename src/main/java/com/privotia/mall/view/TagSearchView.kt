/*
 * Single-line, centred tag chip whose text is the tag string, shortened with an ellipsis to half
 * the screen width. The full string is kept in its own tag field and returned by getTag, which
 * TagEditTextNew uses to find a chip by value.
 */
package com.privotia.mall.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

import com.privotia.mall.R

import com.alrolix.baseutils.utils.ScreenUtil

@SuppressLint("AppCompatCustomView")
class TagSearchView : TextView {
    /**
     * Computed lazily, on the first setTag call.
     */
    private val maxTagWidth by lazy {
        ScreenUtil.getScreenWidth() / 2
    }

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    init {
        maxLines = 1
        textSize = 16f
        gravity = Gravity.CENTER
        movementMethod = LinkMovementMethod.getInstance()
        setBackgroundResource(R.drawable.bg_search_tag)
        ellipsize = TextUtils.TruncateAt.END
        setTextColor(Color.parseColor("#18202C"))
    }

    /**
     * Holds the callback that TagEditTextNew sets to remove this chip's tag.
     */
    private var closeListener: ((sender: String) -> Unit)? = null
    private var tag: String = ""

    fun setCloseListener(closeListener: ((sender: String) -> Unit)?) {
        this.closeListener = closeListener
    }

    /**
     * Only the displayed text is truncated; the stored tag keeps the full string.
     */
    fun setTag(tag: String) {
        this.tag = tag
        val spanBuilder = SpannableStringBuilder()
        spanBuilder.append(
            TextUtils.ellipsize(
                tag,
                this.paint,
                maxTagWidth.toFloat(),
                TextUtils.TruncateAt.END
            )
        )
        text = spanBuilder
    }

    /**
     * Overrides View.getTag to return the stored string instead of the View's own tag object.
     */
    override fun getTag(): String {
        return tag
    }
}
