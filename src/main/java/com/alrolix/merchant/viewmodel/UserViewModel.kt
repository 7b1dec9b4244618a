/*
 * Drives login and the merchant's balance and profile for the UI through UserRepository. login and
 * autoLogin publish into the login LiveData, while getBalance and getInfo each fire a trigger
 * whose switchMap starts a fresh request.
 */
package com.alrolix.merchant.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.privotia.mall.basecore.ResourceLiveData
import com.privotia.mall.basecore.helper.DataConvertStream
import com.privotia.mall.basecore.helper.PreferHelper
import com.privotia.mall.basecore.model.Resource
import com.privotia.mall.basecore.viewmodel.BaseTaskViewModel
import com.alrolix.merchant.app.data.Authentication
import com.alrolix.merchant.bean.MerchantFreshBalanceBean
import com.alrolix.merchant.bean.MerchantFreshUserBean
import com.alrolix.merchant.repository.UserRepository

import java.util.concurrent.TimeUnit

/**
 * @description 用户viewModel
 */
class UserViewModel : BaseTaskViewModel() {

    internal val repository = UserRepository()
    val login = ResourceLiveData<Authentication>()
    private val balanceParam = MutableLiveData<Boolean>()
    val balance: LiveData<Resource<MerchantFreshBalanceBean>> = Transformations.switchMap(balanceParam) {
        repository.userBalance()
    }
    private val infoParam = MutableLiveData<Boolean>()
    val info: LiveData<Resource<MerchantFreshUserBean>> = Transformations.switchMap(infoParam) {
        repository.userInfo()
    }

    init {
        addAutoClear(repository)
    }

    fun autoLogin() {
        // Skips the network when the saved token time is under 30 days old: a token stored 10 days
        // ago passes and login gets a success with an empty-string Authentication, while one
        // stored 31 days ago leaves login untouched.
        if (System.currentTimeMillis() - PreferHelper.getLong("KEY_TOKEN_TIME")
                < TimeUnit.DAYS.toMillis(30)) {
            login.value = Resource.Success(
                    Authentication(true, "", ""))
        }
    }

    fun login(username: String, password: String) {
        val params = mutableMapOf("email" to username, "password" to password)
        var auth: Authentication? = null
        // The lambda saves the login result in auth and chains the user-info request; convertData
        // then emits the saved auth instead of the user info, which is routed into login.
        DataConvertStream.create(repository.login(params))
            .switchLiveResource {
                auth = it
                repository.userInfo()
            }
            .convertData { auth }
            .mapLiveResource(login)
    }

    fun getBalance() {
        balanceParam.value = true
    }

    fun getInfo() {
        infoParam.value = true
    }
}
