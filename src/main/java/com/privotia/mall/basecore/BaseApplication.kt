/*
 * Holds one process-wide Application; reading it before assignment throws
 * UninitializedPropertyAccessException.
 */
package com.privotia.mall.basecore

import android.app.Application

object BaseApplication {
    @JvmStatic
    lateinit var instance:Application
}
