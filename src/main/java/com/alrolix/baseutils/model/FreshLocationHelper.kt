package com.alrolix.baseutils.model

import android.text.TextUtils
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.FreshLocationBean
import com.alrolix.baseutils.utils.ConfigManager

/**
 * Keeps the user's shipping address (the default address of their address list) as JSON in
 * ConfigManager, so it survives restarts until the user logs out.
 */
object FreshLocationHelper {
    private const val TAG_SHIPPING_ADDRESS = "fresh_shipping_address"

    /**
     * True once an address has been stored in this run, so the address list is not fetched again
     * on every visit to the main screen. Cleared on logout.
     */
    var isGetShippingAddress: Boolean = false

    /**
     * Stores the given address; null removes the stored one (logout).
     */
    fun updateShippingAddress(bean: FreshLocationBean?) {
        if (bean == null) {
            ConfigManager.getInstance().remove(TAG_SHIPPING_ADDRESS)
            isGetShippingAddress = false
        } else {
            ConfigManager.getInstance().putString(TAG_SHIPPING_ADDRESS, BaseApplication.getGson().toJson(bean))
            isGetShippingAddress = true
        }
    }

    /**
     * The stored shipping address, or null when none is stored or it no longer parses.
     */
    fun getShippingAddress(): FreshLocationBean? {
        val json = ConfigManager.getInstance().loadString(TAG_SHIPPING_ADDRESS)
        if (TextUtils.isEmpty(json)) return null
        return try {
            BaseApplication.getGson().fromJson(json, FreshLocationBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun hasShippingAddress(): Boolean = getShippingAddress() != null

    /**
     * The location goods are delivered to: the stored shipping address, or an empty location
     * (every field null) when there is none.
     */
    fun getLocation(): FreshLocationBean = getShippingAddress() ?: FreshLocationBean()
}
