package com.alrolix.merchant.util

import android.widget.Toast
import androidx.annotation.StringRes
import com.privotia.mall.basecore.BaseApplication

/**
 * Uses the application context, so callers need no Activity; always a short toast.
 */
object ToastUtil {
    fun show(@StringRes resId: Int) {
        Toast.makeText(BaseApplication.getInstance(), resId, Toast.LENGTH_SHORT).show()
    }

    fun show(message: String) {
        Toast.makeText(BaseApplication.getInstance(), message, Toast.LENGTH_SHORT).show()
    }
}
