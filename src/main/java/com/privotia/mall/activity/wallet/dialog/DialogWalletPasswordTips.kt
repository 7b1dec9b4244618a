/*
 * A two-button prompt: cancel only closes it, while confirm closes it and then calls the listener
 * with an empty string, which carries no data and only signals the choice.
 */
package com.privotia.mall.activity.wallet.dialog

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.privotia.mall.R
import com.privotia.mall.dialog.BaseDialog
import com.privotia.mall.extension.debounceClick
import com.alrolix.baseutils.listener.OnStringBackListener

/**
 * Tells that the wallet has no pay password yet; "去设置" calls the listener (which opens the
 * password screen) and closes.
 */
class DialogWalletPasswordTips(mContext: Context) : BaseDialog(mContext) {

    private var listener: OnStringBackListener? = null

    /**
     * Returns the dialog so the call chains after the constructor; with no listener, confirm only
     * closes.
     */
    fun setListener(listener: OnStringBackListener?): DialogWalletPasswordTips {
        this.listener = listener
        return this
    }

    override fun getLayoutId(): Int = R.layout.dialog_wallet_password_tips

    override fun initView() {
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initParams(savedInstanceState: Bundle?) {
    }

    override fun initListener(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.btn_cancel)?.debounceClick { dismiss() }
        findViewById<TextView>(R.id.btn_confirm)?.debounceClick {
            // The dialog is dismissed before the listener runs, so it is already gone whatever the
            // listener opens next.
            dismiss()
            listener?.onStringBack("")
        }
    }
}
