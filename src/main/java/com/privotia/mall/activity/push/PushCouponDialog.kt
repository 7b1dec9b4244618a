/*
 * Shows one pushed coupon as a centered dialog sized to its content, built from a JSON string.
 * newInstance stores the string under the "json" argument, and initParams parses it into a
 * FreshCouponBean and fills the label, brief and dealer name. If parsing gives no bean, it shows
 * an error toast and dismisses. The claim button opens FreshDealerDetails for the coupon's dealer
 * with the coupon id, then closes the dialog.
 */
package com.privotia.mall.activity.push

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.FreshDealerDetails
import com.privotia.mall.activity.fresh.bean.FreshCouponBean
import com.privotia.mall.dialog.BaseDialogFragment
import com.privotia.mall.extension.debounceClick
import com.google.gson.reflect.TypeToken
import com.alrolix.baseutils.model.FreshDealerTask
import com.alrolix.baseutils.utils.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.ToastUtil

class PushCouponDialog : BaseDialogFragment() {
    /**
     * Set only after a successful parse; the click handlers read it with null fallbacks.
     */
    private var bean: FreshCouponBean? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_push_coupon
    }

    override fun initView() {
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    override fun initParams(savedInstanceState: Bundle?) {
        // A missing argument becomes an empty string, so the parser always receives a non-null
        // input.
        val json = arguments?.getString("json") ?: ""
        val bean = AlroLixNewHttpUtils.getBean<FreshCouponBean>(json, object : TypeToken<FreshCouponBean?>() {}.type, false)
        if (bean == null) {
            ToastUtil.show(R.string.tips_Error)
            cancelAndDismiss()
        } else {
            this.bean = bean
            requireView().findViewById<TextView>(R.id.tv_ticket_label).text = bean.deduct
            requireView().findViewById<TextView>(R.id.tv_ticket_brief).text = bean.base
            requireView().findViewById<TextView>(R.id.tv_dealer_name).text = bean.dealerName
        }

    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initListener(savedInstanceState: Bundle?) {
        // The dialog is dismissed even when there is no activity and the details screen is not
        // opened.
        requireView().findViewById<View>(R.id.btn_ticket_get).debounceClick {
            activity?.let {
                // Without a parsed bean, the dealer id falls back to an empty string and the
                // coupon id is null.
                FreshDealerDetails.start(it,
                        bean?.dealerId ?: "",
                        null,
                        FreshDealerTask.EXPAND_COUPON,
                        null,
                        bean?.id,
                        null)
            }
            cancelAndDismiss()
        }
        requireView().findViewById<ImageView>(R.id.dialog_btn_close)
                .debounceClick { cancelAndDismiss() }
        // Looked up nullably, so a layout without dialog_btn_layout skips this; when present, taps
        // are forwarded to the close button.
        findViewById<View>(R.id.dialog_btn_layout)?.debounceClick {
            requireView().findViewById<ImageView>(R.id.dialog_btn_close)
                    .performClick()
        }
        // A no-op debounced click on view_0 makes taps on it do nothing.
        requireView().findViewById<ConstraintLayout>(R.id.view_0)
                .debounceClick { }
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart so the window wraps the dialog content each time the dialog is started.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val TAG = "push_coupon"
        /**
         * The "json" key must match the one initParams reads.
         */
        fun newInstance(json: String): PushCouponDialog {
            val fragment = PushCouponDialog()
            val args = Bundle()
            args.putString("json", json)
            fragment.arguments = args
            return fragment
        }
    }
}
