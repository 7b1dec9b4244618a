package com.privotia.mall.activity.fresh.dialog

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.privotia.mall.R
import com.privotia.mall.dialog.BaseDialog
import com.privotia.mall.extension.debounceClick

/**
 * 库存不足: the server's message (HTTP 409 on creating or confirming an order) about the goods
 * that ran short. The order screen stays open.
 */
class FreshInventory(mContext: Context, private val message: String) : BaseDialog(mContext) {

    override fun getLayoutId(): Int = R.layout.dialog_fresh_inventory

    override fun initView() {
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initParams(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_content)?.text = message
    }

    override fun initListener(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.btn_confirm)?.debounceClick { dismiss() }
    }
}
