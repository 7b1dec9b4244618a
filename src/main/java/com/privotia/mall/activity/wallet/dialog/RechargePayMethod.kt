/*
 * A dialog fragment anchored to the bottom for choosing how a recharge is paid. newInstance puts
 * the current method into the arguments, initParams reads it back to check one radio button, and
 * the confirm button maps the checked button back to its string for the listener before closing.
 */
package com.privotia.mall.activity.wallet.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import com.privotia.mall.R
import com.privotia.mall.dialog.BaseDialogFragment
import com.privotia.mall.extension.debounceClick
import com.alrolix.baseutils.listener.OnStringBackListener

/**
 * Picks how a recharge is paid: "alipay", "wechat" or "poli"; the current method comes checked.
 * Confirm sends the checked one to the listener and closes.
 */
class RechargePayMethod : BaseDialogFragment() {

    companion object {
        /**
         * The method travels in the arguments so it is still there if the system recreates the
         * fragment; the listener, a plain field, is not kept that way.
         */
        fun newInstance(method: String): RechargePayMethod = RechargePayMethod().apply {
            arguments = Bundle().apply { putString("method", method) }
        }
    }

    private var listener: OnStringBackListener? = null

    fun setListener(listener: OnStringBackListener?) {
        this.listener = listener
    }

    override fun getLayoutId(): Int = R.layout.dialog_recharge_pay_method

    override fun initView() {
        dialog?.window?.run {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.popupAnimation)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initParams(savedInstanceState: Bundle?) {
        // Null or any unknown value checks alipay.
        when (arguments?.getString("method")) {
            "wechat" -> findViewById<RadioButton>(R.id.btn_wechat).isChecked = true
            "poli" -> findViewById<RadioButton>(R.id.btn_poli).isChecked = true
            else -> findViewById<RadioButton>(R.id.btn_alipay).isChecked = true
        }
    }

    override fun initListener(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.btn_confirm).debounceClick {
            // wechat is tested before poli, and everything else, even no checked button, yields
            // alipay, so method is never empty.
            val method = when {
                findViewById<RadioButton>(R.id.btn_wechat).isChecked -> "wechat"
                findViewById<RadioButton>(R.id.btn_poli).isChecked -> "poli"
                else -> "alipay"
            }
            if (!TextUtils.isEmpty(method)) listener?.onStringBack(method)
            cancelAndDismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Applied in onStart, once the dialog window exists, to span the full width with the
        // height following the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
