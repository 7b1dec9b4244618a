/*
 * Logs in with an email and a password. Typing in either field re-evaluates the confirm button
 * through the base watcher. A confirm tap checks the agreement, shows a loading indicator and
 * sends both values to the login API; on success the raw response string is forwarded to the host.
 * A separate link offers a choice between phone and mail password recovery.
 */
package com.privotia.mall.activity.account

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.privotia.mall.R
import com.privotia.mall.extension.debounceClick
import com.google.gson.JsonElement
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.api.UserApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.http.exception.ApiException
import kotlinx.android.synthetic.main.fragment_login_email.*
import okhttp3.Headers

class LoginFragmentEmail : LoginFragmentBase() {

    companion object {
        const val TAG = "LoginFragmentEmail"

        fun newInstance(): LoginFragmentEmail {
            return LoginFragmentEmail()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_login_email
    }

    override fun initData() {

    }

    override fun initListener() {
        // Item 0 of the recovery list opens phone recovery and item 1 opens mail recovery; any
        // other index is ignored, so the array's order must match these branches.
        requireView().findViewById<TextView>(R.id.btn_forget).debounceClick {
            activity?.run {
                AlertDialog.Builder(this)
                        .setTitle(BaseApplication.getResString(R.string.login_forget_pass_title))
                        .setItems(BaseApplication.getResArrayString(R.array.forgetPassList))
                        { _, i ->
                            when (i) {
                                0 -> {
                                    ForgetPassPhone1.start(context)
                                }
                                1 -> {
                                    ForgetPassMail1.start(context)
                                }
                            }
                        }
                        .show()
            }
        }
        requireView().findViewById<TextView>(R.id.btn_confirm).debounceClick {
            // If the agreement is not accepted, a toast is shown and no request is sent.
            if (!checkProtocol()) {
                ToastUtil.show("请先阅读并同意《示例商城使用协议》")
                return@debounceClick
            }
            showLoading()
            UserApi.getInstance()
                    .login(et_email.text?.toString(), et_password.text?.toString(),
                            object : HttpNewListener<JsonElement>() {
                                override fun HttpSucceed(
                                        data: String,
                                        headers: Headers?,
                                        bean: JsonElement?
                                ) {
                                    dismissLoading()
                                    forwardLoginSuccess(data)
                                }

                                // Each outcome must dismiss the loading indicator; a failure shows
                                // nothing further from this fragment.
                                override fun HttpFail(apiException: ApiException?) {
                                    dismissLoading()
                                }

                            })
        }
        // Registering the fragment itself as the watcher is what ties these fields to
        // updateConfirmState.
        et_email.addTextChangedListener(this)
        et_password.addTextChangedListener(this)
    }

    override fun updateConfirmState() {
        // Both fields need at least six characters; for example, a five-character password keeps
        // the button at 0.3 alpha and unclickable, whatever the email holds.
        if ((et_email.text?.length ?: 0) >= 6 && (et_password.text?.length ?: 0) >= 6) {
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
