package com.privotia.mall.activity.fresh.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.privotia.mall.R
import com.privotia.mall.dialog.BaseDialogFragment
import com.privotia.mall.extension.debounceClick
import com.alrolix.baseutils.utils.ToastUtil
import java.util.Calendar

/**
 * 新增信用卡 for the Stripe payment of an order (clientSecret: the order's payment intent). The
 * card number (Luhn), expiry (MM/YY, not past) and CVC are checked here; the card itself is
 * saved by Stripe, which is a stand-in in this build (no Stripe service can be reached), so a
 * valid card is answered with "not added" and the dialog stays open.
 */
class CreditCardCreate : BaseDialogFragment() {

    companion object {
        fun newInstance(clientSecret: String): CreditCardCreate = CreditCardCreate().apply {
            arguments = Bundle().apply { putString("clientSecret", clientSecret) }
        }

        /** Luhn check of a 13-19 digit card number. */
        fun isCardNumber(number: String): Boolean {
            if (number.length !in 13..19 || !number.all { it.isDigit() }) return false
            var sum = 0
            number.reversed().forEachIndexed { index, c ->
                var d = c - '0'
                if (index % 2 == 1) {
                    d *= 2
                    if (d > 9) d -= 9
                }
                sum += d
            }
            return sum % 10 == 0
        }

        /** "MM/YY" (or "MMYY") of this month or later. */
        fun isExpiry(expiry: String): Boolean {
            val digits = expiry.replace("/", "")
            if (digits.length != 4 || !digits.all { it.isDigit() }) return false
            val month = digits.substring(0, 2).toInt()
            val year = 2000 + digits.substring(2).toInt()
            if (month !in 1..12) return false
            val now = Calendar.getInstance()
            val thisYear = now.get(Calendar.YEAR)
            return year > thisYear || (year == thisYear && month >= now.get(Calendar.MONTH) + 1)
        }
    }

    private var clientSecret = ""

    override fun getLayoutId(): Int = R.layout.dialog_credit_card_create

    override fun initView() {
        dialog?.window?.run {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.popupAnimation)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initParams(savedInstanceState: Bundle?) {
        clientSecret = arguments?.getString("clientSecret") ?: ""
        if (TextUtils.isEmpty(clientSecret)) {
            ToastUtil.show(R.string.tips_Error)
            cancelAndDismiss()
        }
    }

    override fun initListener(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.btn_confirm).debounceClick {
            val number = findViewById<EditText>(R.id.et_number).text.toString().replace(" ", "")
            val expiry = findViewById<EditText>(R.id.et_expiry).text.toString().trim()
            val cvc = findViewById<EditText>(R.id.et_cvc).text.toString().trim()
            when {
                !isCardNumber(number) -> ToastUtil.show("请输入正确的卡号")
                !isExpiry(expiry) -> ToastUtil.show("请输入正确的有效期")
                cvc.length !in 3..4 || !cvc.all { it.isDigit() } -> ToastUtil.show("请输入正确的CVC")
                // The Stripe stand-in saves no card.
                else -> ToastUtil.show("信用卡添加失败，请稍后重试")
            }
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
