/*
 * Saves name and phone contact pairs through LitePal and reads back the 20 most recently saved
 * pairs, newest first by updateTime.
 */
package com.privotia.mall.activity.fresh.utils

import android.text.TextUtils
import com.privotia.mall.activity.fresh.db.FreshContactDb
import org.litepal.LitePal

object FreshContactHelper {
    fun add(name: String, phone: String): Boolean {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) return false
        // An existing identical pair makes add return false without touching its updateTime, so
        // resubmitting an old contact does not move it up the list.
        val db = LitePal.where("name = ? and phone = ?", name, phone).count(FreshContactDb::class.java)
        if (db >= 1) return false
        return FreshContactDb()
                .apply {
                    this.name = name
                    this.phone = phone
                    this.updateTime = System.currentTimeMillis()
                }
                .save()
    }

    fun get(): List<FreshContactDb> {
        return LitePal.order("updateTime desc")
                .limit(20)
                .find(FreshContactDb::class.java)
    }
}
