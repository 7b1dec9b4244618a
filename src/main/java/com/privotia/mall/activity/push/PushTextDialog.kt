/*
 * Shows an in-app push message as a banner pinned to the top of the screen, full screen width and
 * as tall as its text. newInstance stores the MessagePushBean in the arguments, and loadData reads
 * it into bean, writes its body into the text view and reports SHOW. viewLoaded's handlers read
 * the same bean to launch the primary action or report CLOSE before calling cancelAndDismiss.
 * Unlike the image and mixture dialogs, it shows no image or title.
 */
package com.privotia.mall.activity.push

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.privotia.mall.R
import com.privotia.mall.chat_new.MessagePushBean
import com.privotia.mall.chat_new.SocketPushDbHelper
import com.privotia.mall.dialog.BaseDialogFragment
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.utils.AdIntentUtils
import com.alrolix.baseutils.api.AnalyzeApi
import com.alrolix.baseutils.enum_.InAppMessageAction
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.ToastUtil

class PushTextDialog : BaseDialogFragment() {

    private var bean:MessagePushBean? = null

    override fun initView() {
        // Top gravity plus the top popup animation make the window appear from the top edge as a
        // banner.
        dialog?.window?.setGravity(Gravity.TOP)
        dialog?.window?.setWindowAnimations(R.style.popupAnimationTop)
    }

    override fun loadData(savedInstanceState: Bundle?) {
        bean = arguments?.getSerializable("bean") as? MessagePushBean
        if (bean != null) {
            // Only the body is shown; the header and image are not used here.
            requireView().findViewById<TextView>(R.id.tv).text = bean!!.body
            SocketPushDbHelper.show(bean!!.pushId)
            AnalyzeApi.inAppMessage(bean!!.pushId,InAppMessageAction.SHOW.label)
        }else{
            ToastUtil.show(R.string.tips_Error)
            cancelAndDismiss()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        
    }

    override fun viewLoaded(savedInstanceState: Bundle?) {
        // The whole btn container is the tap target. It launches the primary action if present,
        // reports PRIMARY when a bean exists, then closes.
        requireView().findViewById<ConstraintLayout>(R.id.btn).debounceClick {
            bean?.action?.primary?.let {
                AdIntentUtils.adIntent(activity,it.type,it.value,it.value,null,null)
            }
            bean?.run {
                AnalyzeApi.inAppMessage(pushId,InAppMessageAction.PRIMARY.label)
            }
            cancelAndDismiss()
        }
        // The ?. makes dialog_btn_layout optional in the layout; tapping it reports CLOSE and
        // closes.
        findViewById<View>(R.id.dialog_btn_layout)?.debounceClick { 
            bean?.run {
                AnalyzeApi.inAppMessage(pushId,InAppMessageAction.CLOSE.label)
            }
            cancelAndDismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // The width is the screen width in pixels and the height wraps the content, so the window
        // is a strip rather than a full-screen overlay.
        dialog?.window?.setLayout(ScreenUtil.getScreenWidth(),ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_push_text
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    
    companion object{
        const val TAG = "push_text"
        
        /**
         * Uses the same "bean" argument key that loadData reads.
         */
        fun newInstance(bean:MessagePushBean):PushTextDialog{
            val fragment = PushTextDialog()
            val bundle = Bundle()
            bundle.putSerializable("bean",bean)
            fragment.arguments = bundle
            return fragment
        }
    }
}
