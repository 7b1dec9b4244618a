/*
 * Lets a merchant request a withdrawal: the screen is opened through start() with the available
 * balance, which becomes the hint of the amount field. A debounced submit button sends the amount
 * and note text to WithdrawalsViewModel.withdrawalApply. The screen follows that request through
 * the withdrawalApply LiveData, which shows and hides the loading state and closes the screen on
 * success.
 */
package com.alrolix.merchant.ui

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import com.privotia.mall.basecore.model.Resource
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.merchant.util.Format
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.merchant.viewmodel.WithdrawalsViewModel

/**
 * 申请提现
 */
class MerchantFreshWithdrawalApply : BaseActivity() {

    private val viewModel: WithdrawalsViewModel by viewModels()

    /**
     * Raw balance string from the launching intent; it is empty when the extra is absent, and then
     * the layout's own hint is kept.
     */
    private var balance = ""

    companion object {

        fun start(mContext: Context?, balance: String) {
            mContext?.let {
                val intent = Intent(it, MerchantFreshWithdrawalApply::class.java)
                // With CLEAR_TOP, if this activity is already in the task, the activities above it
                // are closed rather than stacking a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra("balance", balance)
                it.startActivity(intent)
            }
        }
    }

    override fun configBar(barConfig: BarConfig) {
        super.configBar(barConfig)
        barConfig.setTitle("申请提现")
    }

    override fun initView() {

    }

    override fun initData() {

        balance = intent.getStringExtra("balance") ?: ""
        if (!TextUtils.isEmpty(balance)) {
            findViewById<EditText>(R.id.et_amount).hint = String.format("你当前最多可提%s", Format.price(balance))
        }
        // An error only hides the loading indicator and keeps the form open for another try;
        // success shows a toast and closes the screen.
        viewModel.withdrawalApply.observe(this) { it ->
            when (it) {

                is Resource.Loading -> {
                    showLoading()
                }
                is Resource.Error -> {
                    dismissLoading()
                }
                is Resource.Success -> {
                    dismissLoading()
                    ToastUtil.show("申请成功")
                    finish()
                }
            }
        }
    }

    override fun getLayoutId(): Int {

        return R.layout.activity_merchant_withdrawal_apply
    }

    override fun initListener() {
        val btnSubmit = findViewById<TextView>(R.id.btn_submit)
        debounceClick(btnSubmit) {
            // TextUtils.isEmpty only rejects zero-length text, so the amount is passed as typed,
            // without trimming or any check against the balance.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_amount).text)) {
                ToastUtil.show("提现金额不能为空")
                return@debounceClick
            }
            viewModel.withdrawalApply(findViewById<EditText>(R.id.et_amount).text.toString(), findViewById<EditText>(R.id.et_note).text.toString())
        }
    }
}
