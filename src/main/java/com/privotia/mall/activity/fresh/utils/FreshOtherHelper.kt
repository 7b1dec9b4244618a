/*
 * Resolves customer service ids from a JSON string cached in ConfigManager under
 * FRESH_SERVICE_JSON. Each read parses that string into a ServiceIdBean, takes a role-specific
 * field and falls back to id. When neither field is present, the getter starts updateServiceId and
 * returns null. The result is that a value can appear only on a later call, after the response has
 * been stored.
 */
package com.privotia.mall.activity.fresh.utils

import android.text.TextUtils
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.bean.ServiceIdBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.ConfigManager
import com.alrolix.baseutils.utils.AlroLixNewHttpUtils
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

object FreshOtherHelper {
    /**
     * The config is re-read and parsed on every access. The fresh field wins over id, and a bean
     * whose fields are both empty also triggers a refresh.
     */
    val freshServiceId: String? get() {
        val serviceBean = getServiceBean()
        return when {
            serviceBean != null && !TextUtils.isEmpty(serviceBean.fresh) -> {
                serviceBean.fresh
            }
            serviceBean != null && !TextUtils.isEmpty(serviceBean.id) -> {
                serviceBean.id
            }
            else -> {
                updateServiceId()
                null
            }
        }
    }

    /**
     * Same lookup as freshServiceId, but it prefers the admin field.
     */
    fun getHouseServiceId(): String? {
        val serviceBean = getServiceBean()
        return when {
            serviceBean != null && !TextUtils.isEmpty(serviceBean.admin) -> {
                serviceBean.admin
            }
            serviceBean != null && !TextUtils.isEmpty(serviceBean.id) -> {
                serviceBean.id
            }
            else -> {
                updateServiceId()
                null
            }
        }
    }

    /**
     * 获取客服
     */
    private fun getServiceBean(): ServiceIdBean? {
        val string = ConfigManager.getInstance().loadString("FRESH_SERVICE_JSON")
        return AlroLixNewHttpUtils.getBean(string, ServiceIdBean::class.java, false) as ServiceIdBean?
    }

    /**
     * 更新客服ID
     */
    fun updateServiceId() {
        FreshApi.serviceId(object : HttpNewListener<Any?>() {
            override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                // The raw response string is cached rather than the parsed bean. A failed request
                // leaves any previous cache in place.
                ConfigManager.getInstance().putString("FRESH_SERVICE_JSON", data)
            }

            override fun HttpFail(apiException: ApiException?) {
            }
        })
    }
}
