/*
 * Lets the user switch chat and anonymity on or off for one live event, and returns both choices
 * to the screen that opened it. loadData reads eventId and the two starting switch states from the
 * intent. Only when eventId is non-empty does it attach listeners that call edit() on every switch
 * change. edit() sends both current states to EventApi.edit. Closing through
 * dismissLoadingAndFinish returns both switch states with RESULT_CODE to the caller, which start
 * opened with startActivityForResult and request code 0.
 */
package com.privotia.mall.activity.event

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.privotia.mall.R
import com.privotia.mall.utils.ShSwitchView
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.EventApi
import com.alrolix.baseutils.bean.IdBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

/**
 * 设置
 */
class EventLiveSetting : BaseActivity() {
    /**
     * Filled in loadData; when it stays empty, error() runs and the switches never call edit().
     */
    private var eventId: String = ""
    override fun initView() {
    }

    override fun initData() {
    }


    /**
     * 编辑
     */
    private fun edit() {
        val map = mutableMapOf<String, Any>()
        // Both flags are sent on every change, not just the one that moved, and the speak switch
        // is sent under the key chatable.
        map["anonymous"] = findViewById<ShSwitchView>(R.id.shsBtn_anonymous).isOn
        map["chatable"] = findViewById<ShSwitchView>(R.id.shsBtn_speak).isOn
        showLoading()
        EventApi.edit(eventId, map, object : HttpNewListener<IdBean>() {
            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: IdBean?) {
                dismissLoading()
            }
        })
    }

    override fun dismissLoadingAndFinish() {
        // The returned extras are read from the switches at close time and use the same "speak"
        // and "anonymous" keys the screen reads on entry.
        setResult(RESULT_CODE,
            Intent().putExtra("speak", findViewById<ShSwitchView>(R.id.shsBtn_speak).isOn)
                .putExtra("anonymous", findViewById<ShSwitchView>(R.id.shsBtn_anonymous).isOn)
        )
        super.dismissLoadingAndFinish()
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.title = "设置"
        config.isChangeStatusBarTextColor = true
        config.navigateId = R.mipmap.icon_back_gray
        config.titleColorResId = R.color.colorGrayMore_1a
        config.backgroundDrawableResource = R.color.colorWhite
        config.statusBarBackgroundColorRes = R.color.colorWhite //状态栏颜色
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white //标题栏颜色
        return config
    }

    override fun loadData() {
        eventId = intent.getStringExtra("eventId") ?: ""
        // Both flags default to true; start only adds them when eventId is non-null, so a null
        // eventId leaves both switches on.
        val speak = intent.getBooleanExtra("speak", true)
        findViewById<ShSwitchView>(R.id.shsBtn_speak).isOn = speak
        val anonymous = intent.getBooleanExtra("anonymous", true)
        findViewById<ShSwitchView>(R.id.shsBtn_anonymous).isOn = anonymous
        // The switches get their starting values before any listener is attached, so setting isOn
        // here does not trigger edit().
        if (TextUtils.isEmpty(eventId)) {
            error()
            return
        }
        findViewById<ShSwitchView>(R.id.shsBtn_speak).setOnSwitchStateChangeListener {
            edit()
        }
        findViewById<ShSwitchView>(R.id.shsBtn_anonymous).setOnSwitchStateChangeListener {
            edit()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_event_live_setting
    }


    companion object {

        /**
         * 结果
         * */
        const val RESULT_CODE = 9

        /**
         * 跳转界面
         * @param mContext 上下文
         */
        fun start(mContext: Context?, eventId: String?, speak: Boolean, anonymous: Boolean) {
            // A context that is not a BaseActivity opens nothing and runs no animation.
            val activity = mContext as? BaseActivity
            if (null != activity) {
                val intent = Intent(mContext, EventLiveSetting::class.java)
                if (null != eventId) {
                    intent.putExtra("eventId", eventId)
                    intent.putExtra("speak", speak)
                    intent.putExtra("anonymous", anonymous)
                }
                // startActivityForResult is used so that the caller can receive RESULT_CODE and
                // the two switch states.
                activity.startActivityForResult(intent, 0)
            }

            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }

        }
    }
}
