/*
 * A centred dialog that offers the commander application. Agree opens CommanderApply with the host
 * activity and then dismisses the dialog, while close only dismisses it. Its width is set in
 * onStart to the screen width minus 80dp, with the height wrapping the content.
 */
package com.privotia.mall.activity.commander

import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.privotia.mall.R
import com.privotia.mall.dialog.BaseDialogFragment
import com.privotia.mall.extension.debounceClick
import com.alrolix.baseutils.utils.ScreenUtil

class DialogCommanderApply : BaseDialogFragment() {
    companion object {
        const val TAG = "commander_apply"

        fun newInstance(): DialogCommanderApply = DialogCommanderApply()
    }

    override fun initView() {
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initParams(savedInstanceState: Bundle?) {

    }

    override fun getLayoutId(): Int = R.layout.dialog_commander_apply

    override fun initListener(savedInstanceState: Bundle?) {
        // The views are looked up through requireView, so initListener has to run after the view
        // exists.
        requireView().findViewById<TextView>(R.id.btn_agree).debounceClick {
            // The screen is opened before cancelAndDismiss, while the fragment still holds its
            // activity.
            CommanderApply.start(activity)
            cancelAndDismiss()
        }
        requireView().findViewById<TextView>(R.id.btn_close).debounceClick {
            cancelAndDismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // The size is applied in onStart, when the dialog window is available; earlier, the window
        // reference would be null and the call would be skipped.
        dialog?.window?.run {

            setLayout(
                ScreenUtil.getScreenWidth() - ScreenUtil.getPxByDp(80),
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
    }

}
