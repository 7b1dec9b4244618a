/*
 * Handles login, the signed-in user's profile, user and dealer lookups and the balance, each
 * method returning LiveData that callers observe. login and userInfo route their request's
 * LiveData through DataConvertStream, whose conversion block writes token or role data to
 * PreferHelper and MerchantSdk and then returns the value unchanged.
 */
package com.alrolix.merchant.repository

import com.privotia.mall.basecore.LiveDataObserver
import com.privotia.mall.basecore.ResourceLiveData
import com.privotia.mall.basecore.helper.DataConvertStream
import com.privotia.mall.basecore.helper.PreferHelper
import com.privotia.mall.basecore.repository.BaseTaskRepository
import com.google.gson.reflect.TypeToken
import com.alrolix.merchant.MerchantSdk
import com.alrolix.merchant.app.data.Authentication
import com.alrolix.merchant.bean.MerchantFreshBalanceBean
import com.alrolix.merchant.bean.MerchantFreshUserBean
import com.alrolix.merchant.bean.Store
import com.alrolix.merchant.bean.User

class UserRepository : BaseTaskRepository() {

    /**
     * 登录
     */
    fun login(param: Map<String, Any?>): ResourceLiveData<Authentication> {
        val data = postLive(Authentication::class.java, "business/token", param)
        return DataConvertStream.create(data)
                .convertData {
                    // Nothing is stored when the response or its token is null; otherwise the
                    // token and the save time in milliseconds are written, so an older token stays
                    // if a new one is missing.
                    it?.run {
                        token?.let { token ->
                            PreferHelper.saveValue("KEY_TOKEN", token)
                            PreferHelper.saveValue("KEY_TOKEN_TIME", System.currentTimeMillis())
                        }
                    }
                    return@convertData it
                }
                .result()
    }

    fun userInfo(): ResourceLiveData<MerchantFreshUserBean> {
        val data = getLive(MerchantFreshUserBean::class.java, "business/info", mapOf())
        return DataConvertStream.create(data)
                .convertData {
                    it?.run {
                        MerchantSdk.savedUserData(this)
                        // A null roles list makes any() yield null, and null == true is false, so
                        // a user without roles, or with only "ROLE_BUSINESS_GROCERIES", gets
                        // KEY_SUPER_ADMIN false; a null user leaves the old flag untouched.
                        if (roles?.any { role -> role == "ROLE_BUSINESS_SUPER" } == true) {
                            PreferHelper.saveValue("KEY_SUPER_ADMIN", true)
                        } else {
                            PreferHelper.saveValue("KEY_SUPER_ADMIN", false)
                        }
                    }
                    return@convertData it
                }
                .result()
    }

    fun getUsersBySuper(): ResourceLiveData<MutableList<User>> {
        return getLive(
                object : TypeToken<List<User>>() {}.type,
                "business/super/search/user", mapOf("keyword" to "", "role" to "ROLE_BUSINESS_GROCERIES")
        )
    }

    /**
     * 获取所有商家列表
     */
    fun getAllDealers(): ResourceLiveData<List<Store>> {
        // limit is Int.MAX_VALUE (2147483647), so all dealers are asked for in one call instead of
        // in pages.
        return getLive(
                object : TypeToken<List<Store>>() {}.type,
                "business/dealers", mapOf("limit" to Int.MAX_VALUE)
        )
    }

    fun userBalance(): ResourceLiveData<MerchantFreshBalanceBean> {
        val data = ResourceLiveData<MerchantFreshBalanceBean>()
        getObservable(MerchantFreshBalanceBean::class.java, "business/payments/transactions/balance", mapOf())
                .subscribe(LiveDataObserver(data))
        return data
    }

}
