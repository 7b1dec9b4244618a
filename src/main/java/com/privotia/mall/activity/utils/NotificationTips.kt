/*
 * Shows a full-screen prompt asking the user to turn on notifications for the app. start opens it
 * with a vertical animation. The skip button stores the prompt time through NotificationUtils and
 * closes the screen. The next button opens the system settings for the app and then does the same
 * by clicking skip.
 */
package com.privotia.mall.activity.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.TextView
import com.privotia.mall.MyApplication
import com.privotia.mall.R
import com.privotia.mall.extension.debounceClick
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.NotificationUtils

class NotificationTips : BaseActivity() {
    companion object {
        /**
         * A null context does nothing. The vertical open animation runs only when the caller is a
         * BaseActivity.
         */
        fun start(mContext: Context?) {
            if (mContext != null) {
                val intent =
                    Intent(mContext, NotificationTips::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    }
                mContext.startActivity(intent)
                (mContext as? BaseActivity)?.openActivityAnimVertical()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_notification_tips

    override fun runCloseAnim() {
        closeActivityAnimVertical()
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            isHiddenStatusBar = true
            backgroundDrawableResource = R.color.colorWhite
            toolBarBackgroundColor = R.color.colorTransparent
        }
    }

    override fun initView() {
    }

    override fun initData() {
        // Closing goes through updateShowTipsTime here, so both buttons store the prompt time
        // before leaving.
        findViewById<TextView>(R.id.btn_skip).debounceClick {
            NotificationUtils.updateShowTipsTime()
            closeActivity()
        }
        findViewById<TextView>(R.id.btn_next).debounceClick {
            // open the system notification settings of this app, falling back to the app details page
            try {
                val intent = Intent()
                val uid = MyApplication.getInstance().applicationInfo.uid
                val appPackageName = MyApplication.getInstance().applicationInfo.packageName
                // From Android O, the notification settings page reads the package from
                // android.provider.extra.APP_PACKAGE. Older versions open the app details screen
                // and pass only extras.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.putExtra("app_uid", uid)
                    intent.putExtra("android.provider.extra.APP_PACKAGE", appPackageName)
                    intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                } else {
                    intent.putExtra("app_uid", uid)
                    intent.putExtra("app_package", appPackageName)
                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                }
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                val intent = Intent()
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.data = Uri.fromParts("package", getContext().packageName, null)
                startActivity(intent)
            }
            // Reuses the skip handler, so the prompt time is stored and the screen closes once the
            // settings page is open.
            findViewById<TextView>(R.id.btn_skip).performClick()
        }
    }

    override fun loadData() {
    }
}
