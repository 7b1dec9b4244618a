/*
 * Shows the cached commander_code and copies it to the system clipboard when the copy button is
 * tapped. The value is read from UserDataHelper both for display in loadData and again at copy
 * time. A success toast follows each tap.
 */
package com.privotia.mall.activity.commander

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.privotia.mall.MyApplication
import com.privotia.mall.R
import com.privotia.mall.extension.debounceClick
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.model.UserDataHelper
import com.alrolix.baseutils.utils.ToastUtil

class CommanderCode : BaseActivity() {

    companion object {

        fun start(mContext: Context?) {
            mContext?.startActivity(Intent(mContext, CommanderCode::class.java))
            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }
    override fun initView() {

    }

    override fun getLayoutId() = R.layout.activity_commander_code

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
        findViewById<TextView>(R.id.tv_code).setText(UserDataHelper.getUserData().commander_code)
    }

    override fun initData() {
        findViewById<TextView>(R.id.btn_code).debounceClick {
            // The clipboard service is taken from the application instance, and the is-check below
            // both casts it and skips the copy when the service is not a ClipboardManager.
            val cmd = MyApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE)
            if (cmd is ClipboardManager) {
                // Copies the cached value instead of the TextView's text; the two match unless the
                // user data changed after loadData.
                cmd.text = (UserDataHelper.getUserData().commander_code)
            }
            ToastUtil.show("复制成功～")
        }
    }
}
