/*
 * Shows an in-app push message as a full-screen dialog with a title, body text, an image and up to
 * two action buttons. newInstance puts the MessagePushBean into the arguments, and loadData reads
 * it back into bean, fills the views, shows each button only when its action exists and reports
 * SHOW. The handlers registered in viewLoaded read the same bean. The primary and secondary
 * buttons launch their action and report their own label, and the close views report CLOSE; each
 * ends in cancelAndDismiss. loadData calls requireView, so it must run once the view has been
 * created.
 */
package com.privotia.mall.activity.push

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privotia.mall.R
import com.privotia.mall.chat_new.MessagePushBean
import com.privotia.mall.chat_new.SocketPushDbHelper
import com.privotia.mall.dialog.BaseDialogFragment
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.utils.AdIntentUtils
import com.privotia.mall.utils.ImageUrlUtils
import com.alrolix.baseutils.api.AnalyzeApi
import com.alrolix.baseutils.enum_.InAppMessageAction
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.view.RoundImageView

class PushMixtureDialog : BaseDialogFragment() {
    
    /**
     * Set by loadData; while it is null every handler skips its action and analytics but still
     * dismisses.
     */
    private var bean: MessagePushBean? = null

    override fun initView() {
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    override fun loadData(savedInstanceState: Bundle?) {
        bean = arguments?.getSerializable("bean") as? MessagePushBean
        if (bean != null) {
            
            // The header becomes the title and the body becomes the content text.
            requireView().findViewById<TextView>(R.id.tv_title).text = bean!!.header

            requireView().findViewById<TextView>(R.id.tv_content).text = bean!!.body

            // The image URL goes through ImageUrlFormat with the same 720 value the image dialog
            // uses, and the load is made with the activity.
            GlideLoadUtils.getInstance().load(activity,
                ImageUrlUtils.ImageUrlFormat(bean!!.image,720),
                requireView().findViewById<RoundImageView>(R.id.pic)
            )

            // A button is hidden when its action is missing, so its click handler can only be
            // reached when that action exists.
            requireView().findViewById<TextView>(R.id.btn_primary).visibility =
            if (bean!!.action?.primary == null) View.GONE else View.VISIBLE
            
            requireView().findViewById<TextView>(R.id.btn_secondary).visibility =
                if (bean!!.action?.secondary == null) View.GONE else View.VISIBLE

            // The label is set even for hidden buttons; a null label just leaves the text empty.
            requireView().findViewById<TextView>(R.id.btn_primary).text = bean!!.action?.primary?.label
            requireView().findViewById<TextView>(R.id.btn_secondary).text = bean!!.action?.secondary?.label
            
            // Reported as soon as the views are filled, before the image has finished loading.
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

        // Launches the primary action first, then reports PRIMARY and dismisses, so the action
        // starts before the dialog goes away.
        requireView().findViewById<TextView>(R.id.btn_primary).debounceClick {
            bean?.action?.primary?.let {
                AdIntentUtils.adIntent(activity,it.type,it.value,it.value,null,null)
            }
            bean?.run {
                AnalyzeApi.inAppMessage(pushId,InAppMessageAction.PRIMARY.label)
            }
            cancelAndDismiss()
        }

        // Same flow as the primary button, but with the secondary action and the SECONDARY label.
        requireView().findViewById<TextView>(R.id.btn_secondary).debounceClick { 
            bean?.action?.secondary?.let {
                AdIntentUtils.adIntent(activity,it.type,it.value,it.value,null,null)
            }
            bean?.run {
                AnalyzeApi.inAppMessage(pushId,InAppMessageAction.SECONDARY.label)
            }
            cancelAndDismiss()
        }

        // Taps on the content area intentionally do nothing
        findViewById<View>(R.id.dialog_layout)?.debounceClick { 

        }
        // Closing by the icon or by dialog_btn_layout both count as CLOSE; the ?. lets the layout
        // lack either view.
        findViewById<View>(R.id.dialog_close)?.debounceClick {
            bean?.run {
                AnalyzeApi.inAppMessage(pushId,InAppMessageAction.CLOSE.label)
            }
            cancelAndDismiss()
        }
        findViewById<View>(R.id.dialog_btn_layout)?.debounceClick {
            bean?.run {
                AnalyzeApi.inAppMessage(pushId,InAppMessageAction.CLOSE.label)
            }
            cancelAndDismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // The window covers the whole screen; this is set in onStart, once the dialog window
        // exists.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_push_mixture
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object{
        const val TAG = "push_mixture"

        /**
         * Stores the bean under "bean", the same key loadData reads.
         */
        fun newInstance(bean: MessagePushBean):PushMixtureDialog{
            val fragment = PushMixtureDialog()
            val bundle = Bundle()
            bundle.putSerializable("bean",bean)
            fragment.arguments = bundle
            return fragment
        }
    }

}
