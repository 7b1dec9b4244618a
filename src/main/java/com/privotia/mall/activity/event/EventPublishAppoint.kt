/*
 * Collects a brief and a start time and sends them to the event endpoints. initData reads the
 * optional eventId and wires the time picker and the submit button. loadData runs only when there
 * is an id and fills both fields from the server. submit checks both fields, then creates or edits
 * depending on whether eventId is null. startTime is the one piece of state that the picker, the
 * loader and submit all share.
 */
package com.privotia.mall.activity.event

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.privotia.mall.R
import com.privotia.mall.dialog.DialogDefiniteTime
import com.privotia.mall.extension.debounceClick
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.EventApi
import com.alrolix.baseutils.bean.IdBean
import com.alrolix.baseutils.bean.LiveDetailsBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.utils.UrlsConfig
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

/**
 * A live by appointment: title and start time. With an eventId the event is loaded and edited
 * (PUT events/{id}); without one a new event is created (POST events). Success opens
 * EventPublishAppointSucceed.
 */
class EventPublishAppoint : BaseActivity() {
    companion object {
        /**
         * A null eventId is not put in the intent, so getStringExtra later returns null and the
         * screen creates a new event.
         */
        fun start(mContext: Context?, eventId: String?) {
            if (mContext == null) {
                return
            }
            val intent = Intent(mContext, EventPublishAppoint::class.java)
            if (eventId != null) {
                intent.putExtra("eventId", eventId)
            }
            mContext.startActivity(intent)
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }
    }

    /**
     * Null means create. It is set once, in initData, from the intent.
     */
    private var eventId: String? = null
    /** unix seconds */
    private var startTime: String = ""

    override fun getLayoutId(): Int = R.layout.activity_event_publish_appoint

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.titleResId = R.string.event_publish_appoint_title
        return config
    }

    override fun initView() {
    }

    override fun initData() {
        eventId = intent.getStringExtra("eventId")
        findViewById<View>(R.id.tv_time).debounceClick {
            // The picker's callback may pass null. Null is stored as empty and clears the shown
            // time; any other value is stored and formatted for display.
            DialogDefiniteTime(this) { time ->
                startTime = time ?: ""
                findViewById<TextView>(R.id.tv_time).text =
                    if (startTime.isEmpty()) "" else DateUtils.getRuleTime(startTime, "yyyy-MM-dd HH:mm")
            }.show()
        }
        findViewById<View>(R.id.btn_submit).debounceClick { submit() }
    }

    override fun loadData() {
        // With no id there is nothing to load, and the form starts empty.
        val id = eventId ?: return
        showLoading()
        EventApi.details(id, object : HttpNewListener<LiveDetailsBean>() {
            override fun HttpSucceed(data: String, headers: Headers?, bean: LiveDetailsBean?) {
                dismissLoading()
                // A missing liveStream leaves the form untouched. The loaded start time replaces
                // startTime, so submit sends it unchanged unless the user picks another.
                bean?.liveStream?.let {
                    findViewById<EditText>(R.id.et_body).setText(it.brief ?: "")
                    startTime = it.startTime ?: ""
                    findViewById<TextView>(R.id.tv_time).text =
                        if (startTime.isEmpty()) "" else DateUtils.getRuleTime(startTime, "yyyy-MM-dd HH:mm")
                }
            }

            override fun HttpFail(apiException: ApiException?) {
                error()
            }
        })
    }

    private fun submit() {
        val brief = findViewById<EditText>(R.id.et_body).text.toString().trim()
        // Both fields are required. The brief is checked after trimming, so spaces alone count as
        // empty.
        if (TextUtils.isEmpty(brief) || TextUtils.isEmpty(startTime)) {
            ToastUtil.show(R.string.event_publish_appoint_tips)
            return
        }
        // Create and edit send the same body, and eventType is fixed.
        val map = mapOf<String, Any?>("brief" to brief, "startTime" to startTime, "eventType" to "appoint")
        val listener = object : HttpNewListener<IdBean>() {
            override fun HttpSucceed(data: String, headers: Headers?, bean: IdBean?) {
                dismissLoading()
                // The id comes from the server's answer. When editing, if the answer has no id,
                // the existing eventId is used.
                EventPublishAppointSucceed.start(this@EventPublishAppoint, bean?.id ?: eventId)
                closeActivity()
            }

            override fun HttpFail(apiException: ApiException?) {
                // On failure the screen stays open with its input, so the user can submit again.
                dismissLoading()
            }
        }
        showLoading()
        val id = eventId
        // Create posts the map as JSON to events; edit hands the map to EventApi.edit with the id.
        if (id == null) {
            AlroLixNewHttpUtils.postJson(UrlsConfig.URL_GET("events"), BaseApplication.getGson().toJson(map), listener)
        } else {
            EventApi.edit(id, map, listener)
        }
    }
}
