/*
 * Confirmation screen shown after an appointment live event is published, with buttons for the
 * event's details, the user's event list and the main screen. Each button starts its target and
 * then finishes this screen with dismissLoadingAndFinish. loadData reads eventId from the intent
 * and calls error() when it is missing or empty.
 */
package com.privotia.mall.activity.event

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.TextView
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.FreshMain
import com.privotia.mall.activity.media.LiveDetails
import com.privotia.mall.extension.debounceClick
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig

/**
 * 发布预约直播成功
 * */
class EventPublishAppointSucceed : BaseActivity() {
    private var eventId: String = ""

    override fun initView() {

    }

    override fun initData() {
        findViewById<TextView>(R.id.btn_details).debounceClick {
            // Uses the eventId read in loadData.
            LiveDetails.start(getContext(), eventId)
            dismissLoadingAndFinish()
        }
        findViewById<TextView>(R.id.btn_list).debounceClick {
            MyEventList.start(getContext())
            dismissLoadingAndFinish()
        }
        findViewById<TextView>(R.id.btn_main).debounceClick {
            FreshMain.start(getContext())
            dismissLoadingAndFinish()
        }
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.isChangeStatusBarTextColor = true
        config.backgroundDrawableResource = R.color.colorWhite
        config.statusBarBackgroundColorRes = R.color.colorWhite
        return config
    }

    override fun loadData() {
        eventId = intent.getStringExtra("eventId") ?: ""
        // Nothing follows the check, so no early return is needed after error().
        if (TextUtils.isEmpty(eventId)) {
            error()
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_event_publish_appoint_succeed
    }

    companion object {
        /**
         * 跳转发布预约直播成功
         */
        fun start(mContext: Context?, eventId: String?) {
            if (null != mContext) {
                val intent = Intent(mContext, EventPublishAppointSucceed::class.java)
                // With a null eventId, no extra is added, loadData then reads an empty string, and
                // error() runs.
                if (null != eventId) {
                    intent.putExtra("eventId", eventId)
                }
                mContext.startActivity(intent)
            }
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }
    }
}
