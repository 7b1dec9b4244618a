/*
 * Form for adding or editing the commander's bank card. The activity is its own TextWatcher on
 * three fields. After each edit, notifyButtonChange enables the submit button at full opacity only
 * when all three fields are non-empty, and otherwise disables it and dims it to 0.4. Whether
 * cached user data already holds an account number decides the button label, the endpoint and the
 * success toast. On success, the response replaces the stored user data and the screen closes.
 */
package com.privotia.mall.activity.commander

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.privotia.mall.R
import com.privotia.mall.extension.debounceClick
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.CommanderApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.model.UserDataHelper
import com.alrolix.baseutils.utils.ServiceDataUtils
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

class CommanderBank : BaseActivity(), TextWatcher {

    companion object {

        fun start(mContext: Context?) {
            // A null context starts nothing.
            if (mContext!=null){
                val it = Intent(mContext, CommanderBank::class.java)
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                mContext.startActivity(it)
                (mContext as? BaseActivity)?.openActivityAnim()
            }
        }
    }
    override fun initView() {
        // Watching all three fields means a change in any one of them re-evaluates the button.
        findViewById<EditText>(R.id.et_name).addTextChangedListener(this)
        findViewById<EditText>(R.id.et_account_number).addTextChangedListener(this)
        findViewById<EditText>(R.id.et_account_name).addTextChangedListener(this)
    }

    override fun getLayoutId() = R.layout.activity_commander_bank

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.title = "添加银行卡"
        config.navigateId = R.mipmap.icon_back_gray
        config.titleColorResId = R.color.colorGrayMore_1a
        config.isChangeStatusBarTextColor = true
        config.statusBarBackgroundColorRes = R.color.colorWhite
        config.backgroundDrawableResource = R.color.colorWhite
        config.toolBarBackgroundColor= R.color.colorWhite
        return config
    }

    override fun loadData() {
        findViewById<EditText>(R.id.et_name).setText(UserDataHelper.getUserData().commander_bank)
        findViewById<EditText>(R.id.et_account_number).setText(UserDataHelper.getUserData().commander_bank_account_number)
        findViewById<EditText>(R.id.et_account_name).setText(UserDataHelper.getUserData().commander_bank_account_name)
        // An empty cached account number gives the add label; anything else gives the edit label.
        findViewById<TextView>(R.id.btn_submit).setText(if(TextUtils.isEmpty(UserDataHelper.getUserData().commander_bank_account_number)) "确认添加" else "确认修改")
        // This explicit call sets the button state for the prefilled values without depending on
        // the watchers firing.
        notifyButtonChange()
    }

    override fun initData() {
        findViewById<TextView>(R.id.btn_submit).debounceClick {
            // Decided at click time from cached data, not from what is typed; it picks bankEdit or
            // bankAdd and the matching toast.
            val hasBankAccount = !TextUtils.isEmpty(UserDataHelper.getUserData().commander_bank_account_number)
            val map = mutableMapOf<String, String>()
            // No emptiness checks are needed here because the button is enabled only when all
            // three fields have text.
            map["bank"] = findViewById<EditText>(R.id.et_name).text.toString()
            map["accountName"] = findViewById<EditText>(R.id.et_account_name).text.toString()
            map["accountNumber"] = findViewById<EditText>(R.id.et_account_number).text.toString()
            showLoading()
            val listener = object : HttpNewListener<Any?>() {
                override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                    // The response is stored as user data, so a later visit finds an account
                    // number and opens in edit mode.
                    ServiceDataUtils.updateUserData(data)
                    ToastUtil.show(if(hasBankAccount)"修改成功" else "添加成功")
                    dismissLoading()
                    closeActivity()
                }

                override fun HttpFail(apiException: ApiException?) {
                    dismissLoading()
                }
            }
            if (hasBankAccount) {
                CommanderApi.bankEdit(map,listener)
            } else {
                CommanderApi.bankAdd(map, listener)
            }
        }
    }
    /**
     * Example: bank name and account number filled but account name empty gives alpha 0.4 and a
     * disabled button; typing an account name switches it to 1 and enabled.
     */
    private fun notifyButtonChange(){
        val hasBankName = !TextUtils.isEmpty(findViewById<EditText>(R.id.et_name).text)
        val hasAccountNumber = !TextUtils.isEmpty(findViewById<EditText>(R.id.et_account_number).text)
        val hasAccountName = !TextUtils.isEmpty(findViewById<EditText>(R.id.et_account_name).text)
        if (hasBankName&&hasAccountNumber&&hasAccountName){
            findViewById<TextView>(R.id.btn_submit).alpha = 1f
            findViewById<TextView>(R.id.btn_submit).isEnabled = true
        }else{
            findViewById<TextView>(R.id.btn_submit).alpha = 0.4f
            findViewById<TextView>(R.id.btn_submit).isEnabled = false
        }
    }
    /**
     * Only afterTextChanged does work; the other two callbacks exist to satisfy TextWatcher.
     */
    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }
    override fun afterTextChanged(p0: Editable?) {
       notifyButtonChange()
    }
}
