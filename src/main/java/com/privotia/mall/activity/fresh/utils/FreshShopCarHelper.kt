package com.privotia.mall.activity.fresh.utils

import android.text.TextUtils
import com.alrolix.baseutils.utils.ConfigManager
import com.alrolix.baseutils.utils.UserSetUtils

/**
 * 购物车 uuid：the cart id the server hands back with the cart (the visitor's cart). Until the
 * server has named one, the device uuid is used. Cleared on log out.
 */
object FreshShopCarHelper {

    private const val KEY = "fresh_shop_car_uuid"

    fun getuuid(): String? {
        val uuid = ConfigManager.getInstance().loadString(KEY)
        return if (TextUtils.isEmpty(uuid)) UserSetUtils.getUUID() else uuid
    }

    /**An empty uuid keeps the stored one*/
    fun updateUUID(uuid: String?) {
        if (!TextUtils.isEmpty(uuid)) ConfigManager.getInstance().putString(KEY, uuid)
    }

    fun clearuuid() {
        ConfigManager.getInstance().putString(KEY, "")
    }
}
