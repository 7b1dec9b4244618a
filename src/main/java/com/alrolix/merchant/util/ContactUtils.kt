package com.alrolix.merchant.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.alrolix.baseutils.utils.ToastUtil

/**
 * Hands a phone number to the phone or messaging app. An empty number does nothing.
 */
object ContactUtils {

    /** Opens the dialer with [mobile] filled in (the user places the call). */
    fun call(context: Context?, mobile: String?) {
        if (context == null || mobile.isNullOrBlank()) return
        start(context, Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile.trim())))
    }

    /** Opens a new text message to [mobile]. */
    fun smsMessage(activity: Activity, mobile: String?) {
        if (mobile.isNullOrBlank()) return
        start(activity, Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mobile.trim())))
    }

    private fun start(context: Context, intent: Intent) {
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtil.show("没有可用的应用")
        }
    }
}
