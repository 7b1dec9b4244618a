/*
 * Shows a short toast from a string resource or plain text, using the application instance as
 * context so no activity is needed.
 */
package com.alrolix.baseutils.utils

import android.widget.Toast
import androidx.annotation.StringRes
import com.alrolix.baseutils.BaseApplication

object ToastUtil {
    @JvmStatic
    fun show(@StringRes resId: Int) {
        Toast.makeText(BaseApplication.getInstance(), resId, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun show(message: String?) {
        Toast.makeText(BaseApplication.getInstance(), message, Toast.LENGTH_SHORT).show()
    }
}
