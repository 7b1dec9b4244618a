/*
 * Login screen for the merchant app. initData registers the login observer and then calls
 * autoLogin. initView's debounced button checks that email and password are non-empty before
 * calling login. When LoadStatusHelper.waiting runs its callback, the screen opens
 * MerchantFreshMain and finishes itself.
 */
package com.alrolix.merchant.ui

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.merchant.viewmodel.UserViewModel

class MerchantFreshLogin : BaseActivity() {


    private val viewModel by viewModels<UserViewModel>()

    companion object {

        // A null context is ignored. FLAG_ACTIVITY_CLEAR_TOP closes any activities above an
        // existing login instance in the task instead of stacking a second copy.
        fun start(mContext: Context?) {
            if (mContext == null) {
                return
            }
            val starter = Intent(mContext, MerchantFreshLogin::class.java)
            starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            mContext.startActivity(starter)
        }
    }

    override fun initView() {
        val btnLogin: TextView = findViewById(R.id.btn_login)
        debounceClick(btnLogin) {
            // Email is checked before password, so with both empty only the email snackbar shows.
            // Each return@debounceClick leaves the click handler without calling login.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_email).text)) {
                showSnackbar(findViewById<EditText>(R.id.et_email),
                    "请输入您登录邮箱")
                return@debounceClick
            }
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_password).text)) {
                showSnackbar(findViewById<EditText>(R.id.et_password),
                    "请输入密码")
                return@debounceClick
            }
            // Text is sent untrimmed. TextUtils.isEmpty treats whitespace as content, so a field
            // holding only spaces passes the checks above.
            val id = findViewById<EditText>(R.id.et_email).text.toString()
            val password = findViewById<EditText>(R.id.et_password).text.toString()

            viewModel.login(id, password)
        }
    }

    /**
     * Unlike the other screens, this one does not call super.configBar. It sets an immersive,
     * transparent bar with a status-bar placeholder.
     */
    override fun configBar(barConfig: BarConfig) {
        barConfig.setImmersive(true)
        barConfig.setPlaceholderStatus(true)
        barConfig.setBackgroundColorResId(R.color.colorTransparent)
    }

    override fun initData() {
        viewModel.login.observe(this) {
            LoadStatusHelper.waiting(it, this) {
                // Finishing after starting MerchantFreshMain removes the login screen, so Back
                // from the main screen does not return here.
                startActivity(Intent(this, MerchantFreshMain::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                finish()
            }
        }

        viewModel.autoLogin()
    }

    override fun getLayoutId() = R.layout.activity_merchant_login

}
