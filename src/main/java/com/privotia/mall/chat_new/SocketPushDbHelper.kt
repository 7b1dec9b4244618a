package com.privotia.mall.chat_new

import android.content.ContentValues
import android.text.TextUtils

import com.google.gson.reflect.TypeToken
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.utils.AlroLixNewHttpUtils

import org.litepal.LitePal

/**
 * In-app pushes that came over the socket, kept in SocketPushDb until a dialog has shown them:
 * save() stores one (once per pushId), get() gives the ones not shown yet, oldest first, and
 * show(pushId) marks one as shown so it is not offered again.
 */
object SocketPushDbHelper {

    /**
     * Stores the push unless one with the same pushId is already stored; a push without an id is
     * not kept.
     */
    fun save(bean: MessagePushBean?) {
        if (bean == null || TextUtils.isEmpty(bean.pushId)) return
        if (LitePal.isExist(SocketPushDb::class.java, "pushId = ?", bean.pushId)) return
        val db = SocketPushDb()
        db.pushId = bean.pushId
        db.pushJson = BaseApplication.getGson().toJson(bean)
        db.isShowed = false
        db.updateTime = System.currentTimeMillis()
        db.save()
    }

    /**
     * The stored pushes not shown yet, oldest first; rows whose JSON no longer parses are left
     * out.
     */
    fun get(): List<MessagePushBean> {
        val rows = LitePal.where("isShowed = ?", "0")
            .order("updateTime asc")
            .find(SocketPushDb::class.java)
        val result = mutableListOf<MessagePushBean>()
        rows.forEach {
            val bean: MessagePushBean? = AlroLixNewHttpUtils.getBean(
                it.pushJson,
                object : TypeToken<MessagePushBean>() {}.type, false
            )
            if (bean != null) {
                result.add(bean)
            }
        }
        return result
    }

    /**
     * Marks the push as shown. A push that never came over the socket is stored as shown, so a
     * later frame with the same id is not offered again either.
     */
    fun show(pushId: String?) {
        if (TextUtils.isEmpty(pushId)) return
        val values = ContentValues()
        values.put("isShowed", 1)
        values.put("updateTime", System.currentTimeMillis())
        if (LitePal.updateAll(SocketPushDb::class.java, values, "pushId = ?", pushId) == 0) {
            val db = SocketPushDb()
            db.pushId = pushId
            db.isShowed = true
            db.updateTime = System.currentTimeMillis()
            db.save()
        }
    }
}
