/*
 * First step of registering by phone. It mirrors the phone login form for choosing a dialling code
 * and requesting an SMS code, but uses the registration code request. On confirm it does not
 * contact the server; it passes the country text, phone and code to RegisterPassActivity, which
 * continues the flow. The confirm state follows the same limits of six characters for the phone
 * and four for the code.
 */
package com.privotia.mall.activity.account

import android.text.TextUtils
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.privotia.mall.R
import com.privotia.mall.extension.debounceClick
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.api.UserApi
import com.alrolix.baseutils.bean.CodeBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.http.exception.ApiException
import kotlinx.android.synthetic.main.fragment_login_register.*
import okhttp3.Headers

class LoginFragmentRegister : LoginFragmentBase() {

    companion object {
        const val TAG = "LoginFragmentRegister"

        fun newInstance(): LoginFragmentRegister {
            return LoginFragmentRegister()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_login_register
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
                        // Example: "Xland+12" becomes "+12" on the button. An entry with no plus
                        // is shown as it is, and that text is later sent as the dialling code.
                        var codes = code.split("+")
                        if (codes.size > 1) {
                            this@LoginFragmentRegister.btn_country.text = "+" + codes[1]
                        } else {
                            this@LoginFragmentRegister.btn_country.text = countryList[i]
                        }
                    }
                    .show()
            }
        }
        // An empty phone number gets a hint toast, and empty country text stops the request
        // without any message.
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
                    .sendCodeRegister(btn_country.text?.toString(), et_phone.text?.toString(),
                            object : HttpNewListener<CodeBean>() {
                                override fun HttpSucceed(
                                        data: String,
                                        headers: Headers?,
                                        bean: CodeBean?
                                ) {
                                    dismissLoading()
                                    // The countdown and the focus move happen only after the
                                    // server confirms the code was sent.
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
            // Only the agreement is checked here; the code is not verified before moving on, and
            // the three values are passed exactly as entered.
            if(!checkProtocol()) {
                ToastUtil.show("请先阅读并同意《示例商城使用协议》")
                return@debounceClick
            }
            RegisterPassActivity.start(
                context, btn_country.text?.toString(),
                et_phone.text?.toString(),
                et_code.text?.toString()
            )
        }
        et_phone.addTextChangedListener(this)
        et_code.addTextChangedListener(this)
    }

    override fun updateConfirmState() {
        // For example, an eleven-digit phone and a four-digit code enable the button, and removing
        // one code digit dims it again.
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
