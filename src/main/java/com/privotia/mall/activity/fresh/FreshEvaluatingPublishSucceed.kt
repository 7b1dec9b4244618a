/*
 * Confirms that a review was published and offers two buttons: one opens the new feed when start
 * passed a feed id, and the other only closes the screen.
 */
package com.privotia.mall.activity.fresh

import android.content.Context
import android.content.Intent
import android.view.View
import com.privotia.mall.R
import com.privotia.mall.activity.feed.FeedVideoDetails
import com.privotia.mall.extension.debounceClick
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig

/**
 * Shown after a review was published: look at the new feed, or go back.
 */
class FreshEvaluatingPublishSucceed : BaseActivity() {
    companion object {
        fun start(mContext: Context?, feedId: String?) {
            if (mContext == null) {
                return
            }
            val intent = Intent(mContext, FreshEvaluatingPublishSucceed::class.java)
            intent.putExtra("feedId", feedId)
            mContext.startActivity(intent)
            // The opening animation runs only when the caller is a BaseActivity; other contexts
            // start the screen without it.
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_fresh_evaluating_publish_succeed

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.titleResId = R.string.fresh_evaluating_publish_succeed
        return config
    }

    override fun initView() {
    }

    override fun loadData() {
    }

    override fun initData() {
        val feedId = intent.getStringExtra("feedId")
        // A null or empty feedId hides the details button, since there is no feed to open.
        findViewById<View>(R.id.btn_details).visibility = if (feedId.isNullOrEmpty()) View.GONE else View.VISIBLE
        findViewById<View>(R.id.btn_details).debounceClick {
            // Opens the feed and closes this confirmation in the same click.
            FeedVideoDetails.start(this, feedId)
            closeActivity()
        }
        findViewById<View>(R.id.btn_back).debounceClick {
            closeActivity()
        }
    }
}
