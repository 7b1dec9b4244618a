package com.privotia.mall.activity.fresh.dialog

import android.content.Context
import android.os.Bundle
import android.util.Patterns
import android.widget.EditText
import android.widget.TextView
import com.privotia.mall.R
import com.privotia.mall.dialog.BaseDialog
import com.privotia.mall.extension.debounceClick
import com.alrolix.baseutils.utils.ToastUtil

/**
 * The email an invoice is sent to, prefilled with the one stored on the order. Confirm passes a
 * valid address to listener and closes; an empty or malformed one keeps the dialog open.
 */
class DialogInvoiceInput(
    mContext: Context,
    private val email: String,
    private val listener: (String) -> Unit
) : BaseDialog(mContext) {

    override fun getLayoutId(): Int = R.layout.dialog_invoice_input

    override fun initView() {
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initParams(savedInstanceState: Bundle?) {
        findViewById<EditText>(R.id.et_email)?.setText(email)
    }

    override fun initListener(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.btn_cancel)?.debounceClick { dismiss() }
        findViewById<TextView>(R.id.btn_confirm)?.debounceClick {
            val input = findViewById<EditText>(R.id.et_email)?.text?.toString()?.trim() ?: ""
            if (!Patterns.EMAIL_ADDRESS.matcher(input).matches()) {
                ToastUtil.show("请输入正确的邮箱")
                return@debounceClick
            }
            hideSoftInput()
            listener(input)
            dismiss()
        }
    }
}
