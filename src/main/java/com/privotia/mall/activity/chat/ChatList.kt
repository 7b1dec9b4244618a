/*
 * Hosts the message fragment declared in the layout and keeps its tips up to date with the latest
 * user data. initView finds the MainMessage fragment and shows its back button. onCreate registers
 * this activity for message-arrival callbacks and onDestroy removes it. Each arrived message and
 * each resume call updateNum. For a logged-in user, updateNum fetches user info, stores the raw
 * response through ServiceDataUtils and then asks the fragment to refresh its tips.
 */
package com.privotia.mall.activity.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.privotia.mall.R
import com.privotia.mall.chat_new.ChatBean
import com.privotia.mall.chat_new.MsgHelper
import com.privotia.mall.chat_new.listener.OnMessageArrivedObserver
import com.privotia.mall.fragment.MainMessage
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.UserApi
import com.alrolix.baseutils.bean.UserInfoBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.utils.ServiceDataUtils
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

class ChatList:BaseActivity(), OnMessageArrivedObserver {
    /**
     * Set in initView only when the layout's fragment is a MainMessage, and stays null otherwise,
     * so every use goes through a safe call.
     */
    private var fragment: MainMessage?=null
    override fun getLayoutId() = R.layout.activity_chat_list

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.isHiddenStatusBar=true
        config.isChangeStatusBarTextColor=true
        config.navigateId= R.mipmap.icon_back_gray
        config.backgroundDrawableResource=R.color.colorWhite
        return config
    }
    override fun initData() {

    }


    /**
     * Does nothing when initView found no MainMessage fragment.
     */
    fun notifyTips(){
        fragment?.notifyTips()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering with true here pairs with the false call in onDestroy, so callbacks are tied
        // to this activity's lifetime.
        MsgHelper.getInstance().observeMessageArrived(this, true)

    }

    override fun onDestroy() {
        super.onDestroy()
        MsgHelper.getInstance().observeMessageArrived(this, false)
    }

    /**
     * The conversation id and message are ignored; any arrival only triggers a fresh user-info
     * fetch.
     */
    override fun onMessageArrived(conversationId: String?, bean: ChatBean?) {

        updateNum()
    }
    override fun onResume() {
        super.onResume()
        // Refreshes on every return to the foreground, not only when a message arrives.
        updateNum()
    }

    companion object{
        fun start(mContext:Context){
            val it = Intent(mContext, ChatList::class.java)
            // CLEAR_TOP clears any activities above an existing ChatList in the task instead of
            // stacking another copy on top.
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            mContext.startActivity(it)
            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }

    override fun loadData() {
    }
    /**
     * Logged-out users get no request, and a failed request is ignored, so the tips keep their
     * last state.
     */
    private fun updateNum() {
        if (UserConfig.isLogin()) {
        UserApi.getInstance().getUserInfo(object : HttpNewListener<UserInfoBean>() {
            override fun HttpSucceed(
                data: String,
                headers: Headers,
                erpUserInfoBean: UserInfoBean?
            ) {
                // The stored user data is updated first and the fragment is told to refresh
                // afterwards.
                ServiceDataUtils.updateUserData(data)
                notifyTips()
            }

            override fun HttpFail(apiException: ApiException) {
            }
        })
        }
    }

    override fun initView() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_message)
        if(fragment is MainMessage){
            this.fragment  = fragment
        }
        this.fragment?.showBackButton()
    }

}
