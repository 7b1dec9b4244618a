/*
 * Shows a pushed coupon message as a centered dialog with a header and a coupon list. newInstance
 * stores a serializable MessagePushBean under "bean". initParams reads it back and passes its
 * pushId to SocketPushDbHelper.show, or shows an error toast and dismisses when no such bean is
 * found. initListener attaches the header and adapter to the recycler view and wires closing,
 * which reports a CLOSE action to AnalyzeApi before dismissing.
 */
package com.privotia.mall.activity.push

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.privotia.mall.R
import com.privotia.mall.chat_new.MessagePushBean
import com.privotia.mall.chat_new.SocketPushDbHelper
import com.privotia.mall.dialog.BaseDialogFragment
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.alrolix.baseutils.api.AnalyzeApi
import com.alrolix.baseutils.enum_.InAppMessageAction
import com.alrolix.baseutils.utils.ToastUtil

class PushCouponMoreDialog : BaseDialogFragment() {
    private var bean: MessagePushBean? = null
    /**
     * Created once per dialog instance with an empty list; its header is added in initListener.
     */
    private val adapter = PushCouponAdapter(arrayListOf())

    override fun getLayoutId(): Int {
        return R.layout.dialog_push_coupon_more
    }

    override fun initView() {
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    override fun initParams(savedInstanceState: Bundle?) {
        // The as? cast yields null both for a missing argument and for a value of another type.
        val bean = arguments?.getSerializable("bean") as? MessagePushBean
        if (bean == null) {
            ToastUtil.show(R.string.tips_Error)
            cancelAndDismiss()
        } else {
            this.bean = bean
            SocketPushDbHelper.show(bean.pushId)
        }

    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initListener(savedInstanceState: Bundle?) {
        requireView().findViewById<ImageView>(R.id.dialog_btn_close)
                .debounceClick {
                    // The CLOSE event is reported only when a bean was read; the dialog closes
                    // either way.
                    bean?.apply {
                        AnalyzeApi.inAppMessage(this.pushId, InAppMessageAction.CLOSE.label)
                    }
                    cancelAndDismiss()
                }
        // Because taps are forwarded through performClick, they also report the CLOSE event.
        findViewById<View>(R.id.dialog_btn_layout)?.debounceClick {
            requireView().findViewById<ImageView>(R.id.dialog_btn_close).performClick()
        }
        requireView().findViewById<FrameLayout>(R.id.view_0)
                .debounceClick { }
        activity?.let {
            // Inflated with a null root, so no parent layout params are applied to it; nothing is
            // added when there is no activity.
            LayoutInflater.from(it).inflate(R.layout.header_push_coupon, null, false)
                    .apply {
                        adapter.addHeaderView(this)
                    }
        }
        // The adapter is attached only after its header has been added.
        requireView().findViewById<MyRecyclerView>(R.id.recyclerView)
                .adapter = adapter
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val TAG = "push_coupon_more"
        /**
         * The "bean" key must match the one initParams reads.
         */
        fun newInstance(bean: MessagePushBean): PushCouponMoreDialog {
            val fragment = PushCouponMoreDialog()
            val args = Bundle()
            args.putSerializable("bean", bean)
            fragment.arguments = args
            return fragment
        }
    }
}
