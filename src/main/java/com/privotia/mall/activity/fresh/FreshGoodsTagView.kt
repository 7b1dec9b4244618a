/*
 * Lays out wrapping green text tags at 13sp, with 10dp between items and between lines. Every
 * constructor applies the same spacing. setData replaces all tags and hides the view with GONE
 * when there are none. addTag is public, so callers can append single tags without clearing the
 * ones already shown. Empty strings are skipped.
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
 * @Description:标签
 */
@SuppressLint("RestrictedApi")
class FreshGoodsTagView : FlowLayout {
    constructor(context: Context) : super(context){
        itemSpacing = ScreenUtil.getPxByDp(10)
        lineSpacing = ScreenUtil.getPxByDp(10)
    }

    fun addTag(tag:String){
        if (TextUtils.isEmpty(tag)) {
            return
        }
        val textView = TextView(context).apply {
            textSize = 13f
            text = tag
            val padding = ScreenUtil.getPxByDp(3)
            setPadding(padding,padding,padding,padding)
            setTextColor(BaseApplication.getResColor(R.color.colorGreenFresh))
            setBackgroundResource(R.drawable.oval_fresh_shade_tr_green_4)
        }
        addView(textView)
    }

    fun setData(list:List<String>?){
        // GONE, not INVISIBLE, so an empty tag area takes no space in the layout. A list holding
        // only empty strings still makes the view VISIBLE with no children.
        visibility = if (list.isNullOrEmpty()) GONE else View.VISIBLE
        removeAllViews()
        list?.forEach {
            addTag(it)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        itemSpacing = ScreenUtil.getPxByDp(10)
        lineSpacing = ScreenUtil.getPxByDp(10)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ){
        itemSpacing = ScreenUtil.getPxByDp(10)
        lineSpacing = ScreenUtil.getPxByDp(10)
    }
}
