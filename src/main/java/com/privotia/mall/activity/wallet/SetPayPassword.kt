/*
 * Lets the user type a payment password twice and submits it to the wallet API once both entries
 * match. Each PasswordView reports to its own PasswordInputListener. The listener disables the
 * confirm button on any change and enables it again only when an entry completes with both values
 * equal. The confirm click sends the first entry, shows a loader until the request ends, and
 * closes the screen on success.
 */
package com.privotia.mall.activity.wallet

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.privotia.mall.R
import com.privotia.mall.extension.debounceClick
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.WalletApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.view.PasswordView
import com.alrolix.http.exception.ApiException
import kotlinx.android.synthetic.main.activity_wallet_set_password.*
import okhttp3.Headers

class SetPayPassword : BaseActivity() {

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.title = "设置支付密码"
        config.titleColorResId = R.color.colorGrayMore_1a
        config.isChangeStatusBarTextColor = true
        config.backgroundDrawableResource = R.color.colorWhite
        config.navigateId = R.mipmap.icon_back_gray
        config.toolBarBackgroundColor = R.color.colorWhite
        config.statusBarBackgroundColorRes = R.color.colorWhite
        config.statusBarBackgroundColorRes = R.color.colorGray_bg
        return config
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wallet_set_password
    }

    override fun initView() {

    }

    override fun viewLoaded() {
        passwordView.setPasswordListener(PasswordInputListener())
        passwordView_again.setPasswordListener(PasswordInputListener())

        btn_confirm.debounceClick {
            showLoading()
            // Only passwordView's value is sent. The second field has effect only through the
            // button's enabled state.
            WalletApi.setPassword(passwordView.password,object :HttpNewListener<Any>(){
                override fun HttpFail(apiException: ApiException?) {
                    dismissLoading()
                }

                // On failure only the loader is hidden, so the user stays here and can try again.
                override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                    dismissLoading()
                    ToastUtil.show("设置密码成功")
                    closeActivity()
                }
            })
        }
    }

    override fun loadData() {

    }

    private inner class PasswordInputListener : PasswordView.PasswordListener {
        /**
         * Any edit in either field locks the button, so a mismatch introduced after both fields
         * were complete can't be submitted.
         */
        override fun passwordChange(changeText: String?) {
            btn_confirm.alpha = 0.4f
            btn_confirm.isEnabled = false
        }

        override fun passwordComplete() {
            // Compares both full values whenever either view completes. For example, 123456
            // against 123456 enables the button at full opacity, and any difference leaves it
            // disabled at 0.4.
            btn_confirm.isEnabled = TextUtils.equals(passwordView.password, passwordView_again.password)
            btn_confirm.alpha = if(btn_confirm.isEnabled) 1.0f else 0.4f
        }

        override fun keyEnterPress(password: String?, isComplete: Boolean) {

        }

    }

    companion object {
        /**
         * Same launch pattern as RechargeActivity.start: CLEAR_TOP, plus the opening animation
         * only for a BaseActivity caller.
         */
        fun start(mContext: Context) {
            val intent = Intent(mContext, SetPayPassword::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            mContext.startActivity(intent)
            if (mContext is BaseActivity)
                mContext.openActivityAnim()
        }
    }

}
