/*
 * Shows a bottom-anchored options sheet for a feed video, with edit, delete, publish and close
 * buttons. Each action button reports through ChildClickListener and then dismisses the sheet. The
 * publish button appears only when the status passed in equals "4".
 */
package com.privotia.mall.activity.feed

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privotia.mall.R
import com.privotia.mall.dialog.BaseDialog
import com.privotia.mall.extension.debounceClick

class FeedVideoMore(
    mContext: Context,
    private val status: String,
    private val listener: ChildClickListener,
) : BaseDialog(mContext) {

    /**
     * Widens the window to full screen width on every start, after the base class has handled its
     * own start.
     */
    override fun onStart() {
        super.onStart()
        val window = window
        if (null != window) {
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_feed_video_more
    }

    override fun initView() {
        val window = window
        if (null != window) {
            // The sheet slides in with the popup animation and sits at the bottom of the screen.
            window.setWindowAnimations(R.style.popupAnimation)
            window.setGravity(Gravity.BOTTOM)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.btn_publish).visibility =
            if (TextUtils.equals(status, "4")) View.VISIBLE else View.GONE
    }

    override fun initParams(savedInstanceState: Bundle?) {

    }

    override fun initListener(savedInstanceState: Bundle?) {
        // Each listener call runs before the sheet is dismissed.
        findViewById<TextView>(R.id.btn_edit).debounceClick {
            listener.edit()
            cancelAndDismiss()
        }
        findViewById<TextView>(R.id.btn_delete).debounceClick {
            listener.delete()
            cancelAndDismiss()
        }
        findViewById<TextView>(R.id.btn_publish).debounceClick {
            listener.publish()
            cancelAndDismiss()
        }
        findViewById<TextView>(R.id.btn_close).debounceClick {
            cancelAndDismiss()
        }
    }

    /**
     * Implemented by the caller to act on the chosen option; close needs no callback.
     */
    interface ChildClickListener {
        fun edit()
        fun delete()
        fun publish()
    }
}
