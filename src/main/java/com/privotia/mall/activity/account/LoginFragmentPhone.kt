/*
 * Logs in by phone number with a one-time SMS code. The user picks a dialling code from a country
 * list, requests a code for the number, then confirms to log in with the country text, phone and
 * code together; on success the raw response is forwarded to the host. The country button's text
 * also serves as the stored dialling code, so whatever the dialog writes there is what both
 * requests send. Text changes in the phone and code fields drive the confirm button's state.
 */
package com.privotia.mall.activity.account

import android.text.TextUtils
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.privotia.mall.R
import com.privotia.mall.extension.debounceClick
import com.google.gson.JsonElement
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils
import com.alrolix.baseutils.api.UserApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.http.exception.ApiException
import kotlinx.android.synthetic.main.fragment_login_phone.*
import okhttp3.Headers

class LoginFragmentPhone : LoginFragmentBase() {

    companion object {
        const val TAG = "LoginFragmentPhone"

        fun newInstance(): LoginFragmentPhone {
            return LoginFragmentPhone()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_login_phone
    }

    override fun initData() {

    }

    override fun initListener() {
        requireView().findViewById<TextView>(R.id.btn_country).debounceClick {
            activity?.run {
                var countryList = BaseApplication.getResArrayString(R.array.countryList)
                AlertDialog.Builder(this)
                        .setItems(countryList)
                        { _, i ->
                            // Entries look like "name+code"; only the dialling code is shown
                            var code = countryList[i]
                            // Example: an entry "Xland+12" splits into two parts and the button
                            // reads "+12". With several plus signs only the second part is kept,
                            // and an entry with no plus is shown whole.
                            var codes = code.split("+")
                            if (codes.size > 1) {
                                this@LoginFragmentPhone.btn_country.text = "+" + codes[1]
                            } else {
                                this@LoginFragmentPhone.btn_country.text = countryList[i]
                            }
                        }
                        .show()
            }
        }
        // A code request needs a phone number, and a toast says so when it is empty. It also needs
        // non-empty country text, and an empty one aborts silently.
        btn_code.setOnClick {
            if (TextUtils.isEmpty(et_phone.text)) {
                ToastUtil.show(R.string.login_shortcut_phone_hit)
                return@setOnClick
            }
            if (TextUtils.isEmpty(btn_country.text)) {
                return@setOnClick
            }
            showLoading()
            UserApi.getInstance()
                    .sendCodeLogin(btn_country.text?.toString(), et_phone.text?.toString(),
                            object : HttpNewListener<Any>() {
                                override fun HttpSucceed(
                                        data: String,
                                        headers: Headers?,
                                        bean: Any?
                                ) {
                                    dismissLoading()
                                    // Only a successful send starts the resend countdown and moves
                                    // focus to the code field; on failure the button stays ready
                                    // for another try.
                                    btn_code.setCountDown()
                                    et_code.requestFocus()
                                    ToastUtil.show(R.string.tips_sms_sendSuccessfully)
                                }

                                override fun HttpFail(apiException: ApiException?) {
                                    dismissLoading()
                                }

                            })
        }
        requireView().findViewById<TextView>(R.id.btn_confirm).debounceClick {
            if (!checkProtocol()) {
                ToastUtil.show("请先阅读并同意《示例商城使用协议》")
                return@debounceClick
            }
            // The analytics event is logged before the request, so it counts every attempt that
            // passes the agreement check, including ones that fail later.
            GoogleAnalyticsUtils.logLogin("mobile")
            showLoading()
            UserApi.getInstance()
                    .codeLogin(btn_country.text?.toString(), et_phone.text?.toString(),
                            et_code.text?.toString(), object : HttpNewListener<JsonElement>() {
                        override fun HttpSucceed(
                                data: String,
                                headers: Headers?,
                                bean: JsonElement?
                        ) {
                            dismissLoading()
                            forwardLoginSuccess(data)
                        }

                        override fun HttpFail(apiException: ApiException?) {
                            dismissLoading()
                        }
                    })
        }
        et_phone.addTextChangedListener(this)
        et_code.addTextChangedListener(this)
    }

    override fun updateConfirmState() {
        // The phone needs six characters and the code four; for example, a ten-digit number with a
        // three-digit code keeps the button dimmed and unclickable.
        if ((et_phone.text?.length ?: 0) >= 6 && (et_code.text?.length ?: 0) >= 4) {
            btn_confirm.alpha = 1f
            btn_confirm.isClickable = true
        } else {
            btn_confirm.alpha = 0.3f
            btn_confirm.isClickable = false
        }
    }

    override fun releaseResources() {

    }
}
