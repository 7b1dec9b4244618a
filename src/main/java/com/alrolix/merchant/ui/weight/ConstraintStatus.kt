/*
 * A ConstraintLayout Group that pushes more than visibility onto its referenced views: enabled,
 * activated and selected state, plus its elevation as translationZ. The three state setters
 * re-apply at once, so a single call on the group changes every member view.
 */
package com.alrolix.merchant.ui.weight

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

class ConstraintStatus : Group {
    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    // Copies this group's visibility, enabled, activated and selected state to every referenced view.
    override fun applyLayoutFeatures(container: ConstraintLayout?) {
        val visibility = getVisibility()
        val enabled = isEnabled
        val activated = isActivated
        val selected = isSelected
        // Elevation is read only on API 21 and up; it stays 0 otherwise, and a zero value leaves
        // each view's translationZ untouched.
        var elevation = 0f
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            elevation = getElevation()
        }

        for (index in 0 until mCount) {
            val id = mIds[index]
            // Needs a non-null container; ids with no matching view are skipped.
            val view = container!!.getViewById(id)
            if (view != null) {
                view.visibility = visibility
                view.isEnabled = enabled
                view.isActivated = activated
                view.isSelected = selected
                if (elevation > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    view.translationZ = elevation
                }
            }
        }
    }

    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
        // Re-applies to the member views right away instead of waiting for the next layout pass.
        applyLayoutFeatures()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        applyLayoutFeatures()
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        applyLayoutFeatures()
    }
}
