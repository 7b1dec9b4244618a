/*
 * Shows a full-screen page after a live event ends, with one button that closes it. start()
 * launches it with an optional eventId extra and plays the vertical open animation when the caller
 * is a BaseActivity; runCloseAnim plays the matching vertical close animation.
 */
package com.privotia.mall.activity.media

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.privotia.mall.R
import com.privotia.mall.extension.debounceClick
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig

class LiveFinish : BaseActivity() {

    companion object {
        /**
         * With a null context nothing starts and no animation runs, and a null eventId leaves the
         * extra out.
         */
        fun start(mContext: Context?, eventId: String?) {
            if (mContext != null) {
                //创建intent对象
                val intent = Intent(mContext, LiveFinish::class.java)
                eventId?.let {
                    intent.putExtra("eventId", it)
                }
                mContext.startActivity(intent)
            }
            (mContext as? BaseActivity)?.openActivityAnimVertical()
        }
    }


    override fun getLayoutId() = R.layout.activity_live_finish

    override fun initView() {}

    override fun loadData() {}

    override fun viewLoaded() {
        findViewById<TextView>(R.id.btn_ok).debounceClick {
            closeActivity()
        }
    }

    override fun runCloseAnim() {
        closeActivityAnimVertical()
    }

    override fun getToolBarConfig() = ToolBarConfig().apply {
        isHiddenStatusBar = true
        backgroundDrawableResource = R.color.colorGrayMore_1a
    }
}
