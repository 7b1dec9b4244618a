/*
 * Builds a non-focusable popup that shows the recipe-step tips layout, sized to its content and
 * dismissed by touches outside it.
 */
package com.privotia.mall.activity.recipe

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.privotia.mall.R
import com.privotia.mall.dialog.BasePopupWindow
import com.alrolix.baseutils.BaseApplication

class RecipeStepTagTips(mContext: Context?) : BasePopupWindow(mContext) {
    init {
        (mContext?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater)?.inflate(
            R.layout.popup_recipe_step_tips,
            null
        )?.let { contentView = it }
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = false
        isOutsideTouchable = true
        update()
        setBackgroundDrawable(BaseApplication.getResDrawable(R.color.colorTransparent))
    }

}
