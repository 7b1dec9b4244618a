/*
 * Empty view whose measured height equals the window's top system inset, reserving the status bar
 * area in a layout.
 */
package com.alrolix.merchant.ui.weight

import android.content.Context
import android.util.AttributeSet
import android.view.View

class StatusBarPlaceholder @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAtt: Int = 0) : View(context, attrs, defStyleAtt) {

    /**
     * Stays 0 until the first insets arrive, so the view measures zero height before then.
     */
    private var statusBarHeight = 0

    init {
        //使该视图拿到窗口(window)信息
        setOnApplyWindowInsetsListener { v, insets ->
            //获取高度
            statusBarHeight = insets.systemWindowInsetTop
            //重新测量视图的大小
            requestLayout()
            insets
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        // An EXACTLY spec makes getDefaultSize return statusBarHeight itself, while width follows
        // the parent's spec.
        val height =
            getDefaultSize(suggestedMinimumHeight, MeasureSpec.makeMeasureSpec(statusBarHeight,
                MeasureSpec.EXACTLY))
        //高度使用状态栏的高度
        setMeasuredDimension(width, height)
    }
}
