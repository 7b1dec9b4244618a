package com.privotia.mall.activity.wallet.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.privotia.mall.R
import com.privotia.mall.dialog.BaseDialog
import com.privotia.mall.extension.debounceClick
import com.alrolix.baseutils.view.PasswordView

/**
 * Asks for the wallet pay password before paying price from the wallet. Once all digits are
 * typed, the password goes to the listener and the dialog closes.
 */
class DialogWalletPassword(mContext: Context, private val price: String) : BaseDialog(mContext) {

    private var listener: ((String) -> Unit)? = null

    fun setListener(listener: (String) -> Unit): DialogWalletPassword {
        this.listener = listener
        return this
    }

    override fun getLayoutId(): Int = R.layout.dialog_wallet_password

    override fun initView() {
        window?.run {
            setGravity(Gravity.BOTTOM)
            // The password view takes key input itself, so the soft keyboard must be allowed.
            clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initParams(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_price)?.text = price
    }

    override fun initListener(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.btn_close)?.debounceClick { dismiss() }
        val passwordView = findViewById<PasswordView>(R.id.passwordView) ?: return
        passwordView.setPasswordListener(object : PasswordView.PasswordListener {
            override fun passwordChange(changeText: String?) {
            }

            override fun passwordComplete() {
                val pwd = passwordView.password
                dismiss()
                listener?.invoke(pwd)
            }

            override fun keyEnterPress(password: String?, isComplete: Boolean) {
            }
        })
        passwordView.requestFocus()
    }
}
