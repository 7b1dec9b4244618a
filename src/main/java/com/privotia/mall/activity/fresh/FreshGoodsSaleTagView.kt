/*
 * Lays out a single line of small green text tags with 5dp spacing, for a goods item's sale tags.
 * Each of the three constructors applies the same single-line and spacing setup, so the view
 * behaves the same whether it comes from code or XML. setData clears and rebuilds the tags. It
 * also lets the caller choose how an empty list hides the view.
 */
package com.privotia.mall.activity.fresh

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.privotia.mall.R
import com.google.android.material.internal.FlowLayout
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.utils.ScreenUtil

/**
 * @Description:单行商品销售标签
 */
@SuppressLint("RestrictedApi")
class FreshGoodsSaleTagView : FlowLayout {
    /**
     * Both paddings are computed once, on the first addTag, and are then shared by every tag this
     * view creates.
     */
    val padding_vertical by lazy {
        ScreenUtil.getPxByDp(1)
    }
    val padding_horizontal by lazy {
        ScreenUtil.getPxByDp(3.5f)
    }

    constructor(context: Context) : super(context){
        isSingleLine = true
        itemSpacing = ScreenUtil.getPxByDp(5)
    }

    private fun addTag(tag: String){
        if (TextUtils.isEmpty(tag)) {
            return
        }
        val textView = TextView(context).apply {
            textSize = 9f
            text = tag
            setPadding(padding_horizontal,padding_vertical,padding_horizontal,padding_vertical)
            setTextColor(BaseApplication.getResColor(R.color.colorGreenFresh))
            setBackgroundResource(R.drawable.oval_fresh_shade_tr_green_4)
        }
        addView(textView)
    }

    /**
     * visi applies only when the list is null or empty. The default INVISIBLE keeps the row's
     * space, while setData(null, View.GONE) collapses it. A list of only empty strings counts as
     * non-empty, so the view becomes VISIBLE with no tags in it.
     */
    fun setData(list:List<String>?,visi:Int = View.INVISIBLE){
        val visibility = if (list.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (visibility == View.VISIBLE) {
            this.visibility = View.VISIBLE
        }else {
            this.visibility = visi
        }
        // Clears the old tags first, so repeated calls replace the row instead of adding to it.
        removeAllViews()
        list?.forEach {
            addTag(it)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        isSingleLine = true
        itemSpacing = ScreenUtil.getPxByDp(5)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ){
        isSingleLine = true
        itemSpacing = ScreenUtil.getPxByDp(5)
    }
}
