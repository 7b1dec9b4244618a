/*
 * Loads business accounts as lifecycle-aware resources: a general filtered query, an enabled-only
 * shortcut built on it, and a separate rider account list.
 */
package com.alrolix.merchant.repository

import com.privotia.mall.basecore.LiveDataObserver
import com.privotia.mall.basecore.ResourceLiveData
import com.privotia.mall.basecore.repository.BaseTaskRepository
import com.google.gson.reflect.TypeToken
import com.alrolix.merchant.bean.BusinessAccount

class AccountRepository : BaseTaskRepository() {

    fun getAccounts(params: Map<String, Any?>): ResourceLiveData<List<BusinessAccount>> {
        val liveData = ResourceLiveData<List<BusinessAccount>>()
        // The anonymous TypeToken subclass keeps the generic List element type for deserialising
        // the response.
        val type = object : TypeToken<List<BusinessAccount>>() {}.type
        getObservableRaw(type, "business/accounts", params).subscribe(LiveDataObserver(liveData))
        return liveData
    }

    fun getEnableAccounts(): ResourceLiveData<List<BusinessAccount>> {
        // Passes limit as "2147483647" so that one call asks for every enabled account.
        return getAccounts(mapOf("enabled" to "1", "limit" to Int.MAX_VALUE.toString()))
    }

    fun getRiders(params: Map<String, Any>): ResourceLiveData<List<BusinessAccount>> {
        val type = object : TypeToken<List<BusinessAccount>>() {}.type
        return getLive(
            type,
            "business/rider/accounts",
            params
        )
    }
}
