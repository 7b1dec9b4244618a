package com.privotia.mall.activity.flutter

import android.content.Context
import android.util.Log

import com.privotia.mall.R
import com.alrolix.baseutils.utils.ToastUtil

/**
 * Opens a page of the embedded Flutter module by its route. This build carries no Flutter engine
 * (io.flutter is a stand-in that loads nothing), so no route can open: the user is told the page
 * is not available, and the request is logged.
 */
object FlutterRouterUtils {

    private const val TAG = "FlutterRouterUtils"

    fun start(context: Context?, route: String, params: Map<String, String>?) {
        Log.w(TAG, "no Flutter engine for route $route (${params?.keys ?: emptySet<String>()})")
        if (context == null) return
        ToastUtil.show(R.string.flutter_unavailable)
    }
}
