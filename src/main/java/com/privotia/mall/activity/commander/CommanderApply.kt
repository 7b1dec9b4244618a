/*
 * Form for submitting a commander application or editing the same details later. loadData fills
 * the fields from cached user data. A commander_status of "2" switches the screen to edit mode:
 * the button label changes, and the code field is disabled, locked and greyed. Tapping the code
 * field opens an input dialog and sends the entered code to CommanderApi.codeCheck. The code is
 * written into the field only when the JSON reply says exist is false and valid is true. Submit
 * checks name, phone and, outside edit mode, the code, then calls editInfo or apply and closes the
 * screen on success.
 */
package com.privotia.mall.activity.commander

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.privotia.mall.R
import com.privotia.mall.dialog.DialogInput
import com.privotia.mall.extension.debounceClick
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.CommanderApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.listener.OnStringBackListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.model.UserDataHelper
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.http.exception.ApiException
import okhttp3.Headers
import org.json.JSONObject

class CommanderApply : BaseActivity() {

    companion object {

        fun start(mContext: Context?) {
            mContext?.startActivity(Intent(mContext, CommanderApply::class.java))
            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }
    override fun initView() {

    }

    override fun getLayoutId() = R.layout.activity_commander_apply

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.title = "团长信息"
        config.navigateId = R.mipmap.icon_back_gray
        config.titleColorResId = R.color.colorGrayMore_1a
        config.isChangeStatusBarTextColor = true
        config.statusBarBackgroundColorRes = R.color.colorWhite
        config.backgroundDrawableResource = R.color.colorWhite
        config.toolBarBackgroundColor= R.color.colorWhite
        return config
    }

    override fun loadData() {
        val userData = UserDataHelper.getUserData()
        // The code field is a TextView; a user can change it only through the dialog set up in
        // initData.
        findViewById<TextView>(R.id.tv_code).setText(userData.commander_code)
        findViewById<EditText>(R.id.et_name).setText(userData.commander_name)
        findViewById<EditText>(R.id.et_phone).setText(userData.commander_phone)
        // The account number is shown only for a verified mobile; otherwise the field keeps its
        // layout default.
        if (userData.is_mobile_verified()){
            findViewById<TextView>(R.id.tv_account).setText(userData.mobile_number)
        }
        // "2" is the only status treated as edit mode; any other value, including null, gives the
        // apply layout.
        val isEditMode = TextUtils.equals(UserDataHelper.getUserData().commander_status, "2")
        findViewById<TextView>(R.id.btn_submit).text = if(isEditMode)"确认修改" else "提交申请"
        // A disabled view does not fire its click listener, so in edit mode the code dialog from
        // initData never opens.
        findViewById<TextView>(R.id.tv_code).isEnabled = !isEditMode
        findViewById<TextView>(R.id.tv_code).setCompoundDrawablesWithIntrinsicBounds(0,0,if (isEditMode) R.mipmap.icon_commander_lock else 0,0)
        findViewById<TextView>(R.id.tv_code).setTextColor(BaseApplication.getResColor(if (isEditMode) R.color.colorGraySuitable else R.color.colorGrayMore_1a))
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_code).debounceClick() {
            DialogInput(context, 0, 1000, findViewById<TextView>(R.id.tv_code).hint.toString(),  object :
                OnStringBackListener {
                override fun onStringBack(str: String?) {
                    // Null or empty input is dropped silently, and no check request is sent.
                    if (TextUtils.isEmpty(str)) {
                        return
                    }
                    showLoading()
                    val listener = object : HttpNewListener<Any?>() {
                        override fun HttpSucceed(
                            data: String,
                            headers: Headers?,
                            bean: Any?
                        ) {
                            dismissLoading()
                            try {
                                // getString and getBoolean throw when a key is missing; the catch
                                // below only logs, so a malformed reply shows no toast and leaves
                                // the field unchanged.
                                val jsonObject = JSONObject(data)
                                val message = jsonObject.getString("message")
                                val exist = jsonObject.getBoolean("exist")
                                // Example: exist true gives the server message or the default
                                // "used" toast. Exist false with valid false gives the message or
                                // the default format toast. Exist false with valid true accepts
                                // the code. The valid key is read only when exist is false.
                                if (exist){
                                    if (TextUtils.isEmpty(message)) {
                                        ToastUtil.show("抱歉！此团长码已使用，请重新输入")
                                    }else{
                                        ToastUtil.show(message)
                                    }
                                }else{
                                    val valid = jsonObject.getBoolean("valid")
                                    if (!valid){
                                        if (TextUtils.isEmpty(message)) {
                                            ToastUtil.show("团长码必须包含至少2个字母，请重新填写")
                                        }else{
                                            ToastUtil.show(message)
                                        }
                                    }else{
                                        // This is the only path that writes a new code into the
                                        // field.
                                        findViewById<TextView>(R.id.tv_code).text = str
                                    }
                                }


                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        override fun HttpFail(apiException: ApiException?) {
                            dismissLoading()
                        }
                    }
                    // str is non-empty here because of the check above, so the elvis only
                    // satisfies the nullable type.
                    CommanderApi.codeCheck(str ?: "", listener)
                }
            }).show()
        }
        findViewById<TextView>(R.id.btn_submit).debounceClick {
            // Re-read at click time from cached user data rather than taken from loadData.
            val isEditMode = TextUtils.equals(UserDataHelper.getUserData().commander_status, "2")
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_name).text)){
                ToastUtil.show("姓名不能为空")
                return@debounceClick
            }
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_phone).text)){
                ToastUtil.show("手机号码不能为空")
                return@debounceClick
            }
            // The code is required only when applying; in edit mode the map carries no code key.
            if (!isEditMode && TextUtils.isEmpty(findViewById<TextView>(R.id.tv_code).text)){
                ToastUtil.show("团长码不能为空")
                return@debounceClick
            }
            showLoading()
            val map = mutableMapOf<String, String>()

            map["name"] = findViewById<EditText>(R.id.et_name).text.toString()
            map["phone"] = findViewById<EditText>(R.id.et_phone).text.toString()

            if (!isEditMode) {
                map["code"] = findViewById<TextView>(R.id.tv_code).text.toString()
            }
            // Both endpoints share this listener. Success closes the activity, and failure only
            // hides the loading indicator, so the entries stay for a retry.
            val httpNewListener = object : HttpNewListener<Any>() {
                override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                    ToastUtil.show(if(isEditMode)"修改成功" else "提交申请成功")
                    closeActivity()
                }

                override fun HttpFail(apiException: ApiException?) {
                    dismissLoading()
                }
            }
            if (isEditMode) {
                CommanderApi.editInfo(map,httpNewListener)
            } else {
                CommanderApi.apply(map, httpNewListener)
            }
        }
    }
}
