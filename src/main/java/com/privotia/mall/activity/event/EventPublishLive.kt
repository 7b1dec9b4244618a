/*
 * Shows a started event's cover, brief and state, and opens its viewer page. initData reads the
 * eventId and hides the details button when there is none. loadData then either shows a
 * placeholder title or fetches the event once and fills the views. EventPublishType opens this
 * screen with a null id, and that leads only to the placeholder.
 */
package com.privotia.mall.activity.event

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.privotia.mall.R
import com.privotia.mall.activity.media.LiveDetails
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.utils.ImageUrlUtils
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.EventApi
import com.alrolix.baseutils.bean.LiveDetailsBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

/**
 * The host's screen of a started live. Pushing the camera stream needs the Tencent LiteAV pusher,
 * a device service that cannot run here: the screen shows the event (cover, title, state) and
 * opens its viewer page (LiveDetails, with the chat); the stream itself is not pushed.
 */
class EventPublishLive : BaseActivity() {
    companion object {
        /**
         * Unlike the other start methods here, this one runs no opening animation.
         */
        fun start(mContext: Context?, eventId: String?) {
            if (mContext == null) {
                return
            }
            val intent = Intent(mContext, EventPublishLive::class.java)
            if (eventId != null) {
                intent.putExtra("eventId", eventId)
            }
            mContext.startActivity(intent)
        }
    }

    /**
     * An empty string means there is no event. Both the button's visibility and loadData test for
     * it.
     */
    private var eventId: String = ""

    override fun getLayoutId(): Int = R.layout.activity_event_publish_live

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.titleResId = R.string.event_publish_live_title
        return config
    }

    override fun initView() {
    }

    override fun initData() {
        eventId = intent.getStringExtra("eventId") ?: ""
        findViewById<View>(R.id.btn_details).visibility = if (eventId.isEmpty()) View.GONE else View.VISIBLE
        findViewById<View>(R.id.btn_details).debounceClick {
            LiveDetails.start(this, eventId)
        }
    }

    override fun loadData() {
        if (TextUtils.isEmpty(eventId)) {
            findViewById<TextView>(R.id.tv_title).setText(R.string.event_publish_live_none)
            return
        }
        EventApi.details(eventId, object : HttpNewListener<LiveDetailsBean>() {
            override fun HttpSucceed(data: String, headers: Headers?, bean: LiveDetailsBean?) {
                // If the answer has no liveStream, nothing is shown.
                val stream = bean?.liveStream ?: return
                findViewById<TextView>(R.id.tv_title).text = stream.brief ?: ""
                // Only status "2" shows the live label. Every other status, including null, shows
                // the booked label.
                findViewById<TextView>(R.id.tv_content).setText(
                    if (TextUtils.equals(stream.status, "2")) R.string.event_status_live else R.string.event_status_booked)
                // The cover URL goes through ImageUrlFormat with 1080 before Glide loads it into
                // item_pic.
                GlideLoadUtils.getInstance().load(this@EventPublishLive,
                    ImageUrlUtils.ImageUrlFormat(stream.cover, 1080), findViewById<ImageView>(R.id.item_pic))
            }

            // A failed load leaves the views as the layout defines them.
            override fun HttpFail(apiException: ApiException?) {
            }
        })
    }
}
