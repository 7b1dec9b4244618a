/*
 * A dialog anchored to the bottom of the screen that offers two publishing screens. Each publish
 * button starts its screen with a null argument and then closes the dialog, while the close button
 * only closes it. The window animation and gravity are set in initView, and the window size is set
 * in onStart.
 */
package com.privotia.mall.activity.feed

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.FreshEvaluatingPublish
import com.privotia.mall.activity.recipe.RecipePublish
import com.privotia.mall.dialog.BaseDialog
import com.privotia.mall.extension.debounceClick

class DialogFeedPublish(private val mContext: Context) : BaseDialog(mContext) {

    override fun initView() {
        val window = window
        window?.setWindowAnimations(R.style.popupAnimation)
        window?.setGravity(Gravity.BOTTOM)
    }

    override fun onStart() {
        super.onStart()
        val window = window
        // -2 equals ViewGroup.LayoutParams.WRAP_CONTENT, so the dialog spans the full width but is
        // only as tall as its content; this is reapplied on each start.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, -2)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_feed_publish
    }

    override fun initParams(savedInstanceState: Bundle?) {
    }

    override fun initListener(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.btn_close).debounceClick {
            cancelAndDismiss()
        }
        findViewById<TextView>(R.id.btn_publish_common).debounceClick {
            // The screen is started from the constructor's context before the dialog closes.
            FreshEvaluatingPublish.start(mContext, null)
            cancelAndDismiss()
        }
        findViewById<TextView>(R.id.btn_publish_recipe).debounceClick {
            RecipePublish.start(mContext, null)
            cancelAndDismiss()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

}
