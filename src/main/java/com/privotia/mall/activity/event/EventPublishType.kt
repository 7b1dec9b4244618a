/*
 * Lets the user pick one of two ways to publish, then hands off to that screen. Each button opens
 * the chosen screen with no event id, so it starts from a blank state. This screen then closes, so
 * pressing back from the next screen skips the choice.
 */
package com.privotia.mall.activity.event

import android.content.Context
import android.content.Intent
import android.view.View
import com.privotia.mall.R
import com.privotia.mall.extension.debounceClick
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig

/**
 * First step of publishing a live for a user with none waiting: an appointment (a live at a set
 * time, EventPublishAppoint) or going live now (EventPublishLive).
 */
class EventPublishType : BaseActivity() {
    companion object {
        /**
         * A null context is ignored, and the animation runs only when the caller is a
         * BaseActivity.
         */
        fun start(mContext: Context?) {
            if (mContext == null) {
                return
            }
            mContext.startActivity(Intent(mContext, EventPublishType::class.java))
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_event_publish_type

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.titleResId = R.string.event_publish_type_title
        return config
    }

    override fun initView() {
    }

    override fun loadData() {
    }

    override fun initData() {
        findViewById<View>(R.id.btn_appoint).debounceClick {
            EventPublishAppoint.start(this, null)
            closeActivity()
        }
        findViewById<View>(R.id.btn_live).debounceClick {
            // With a null id, EventPublishLive shows its no-event title and hides its details
            // button.
            EventPublishLive.start(this, null)
            closeActivity()
        }
    }
}
