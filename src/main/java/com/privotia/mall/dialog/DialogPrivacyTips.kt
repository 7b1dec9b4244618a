package com.privotia.mall.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.privotia.mall.R
import com.privotia.mall.extension.debounceClick
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.TipsUtils

/**
 * The privacy notice shown on the first start, before any third-party service runs. It cannot be
 * dismissed by back or outside taps: accepting records the acceptance (TipsUtils.isPrivacyTips()
 * then answers false) and calls the listener; declining closes the start screen, and with it the
 * app, which then stays untouched until the next start.
 */
class DialogPrivacyTips : BaseDialogFragment() {

    private var listener: (() -> Unit)? = null

    /**
     * Called once the user has accepted; the acceptance is already recorded by then.
     */
    fun setListener(listener: () -> Unit) {
        this.listener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_privacy_tips
    }

    override fun initView() {
        isCancelable = false
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initListener(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.btn_agree).debounceClick {
            TipsUtils.updatePrivacyTips()
            cancelAndDismiss()
            listener?.invoke()
        }
        findViewById<View>(R.id.btn_disagree).debounceClick {
            cancelAndDismiss()
            activity?.finish()
        }
    }

    override fun onStart() {
        super.onStart()
        // 85% of the screen width, the height wraps the text.
        dialog?.window?.setLayout(ScreenUtil.getScreenWidth() * 85 / 100, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    companion object {
        const val TAG = "privacy_tips"

        fun newInstance(): DialogPrivacyTips {
            return DialogPrivacyTips()
        }
    }
}
