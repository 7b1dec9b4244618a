/*
 * Shows an in-app push message as a full-screen dialog whose only content is a remote image.
 * newInstance puts a MessagePushBean into the fragment arguments, and loadData reads it back into
 * bean, starts the image load and reports the SHOW action. The click handlers set up in viewLoaded
 * read that same field to launch the primary action or report CLOSE. Every tap path ends in
 * cancelAndDismiss. The picture's height is computed from the loaded image, so the image keeps its
 * aspect ratio at a fixed width.
 */
package com.privotia.mall.activity.push

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.privotia.mall.MyApplication
import com.privotia.mall.R
import com.privotia.mall.chat_new.MessagePushBean
import com.privotia.mall.chat_new.SocketPushDbHelper
import com.privotia.mall.dialog.BaseDialogFragment
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.utils.AdIntentUtils
import com.privotia.mall.utils.ImageUrlUtils
import com.alrolix.baseutils.api.AnalyzeApi
import com.alrolix.baseutils.enum_.InAppMessageAction
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.view.RoundImageView

class PushImageDialog: BaseDialogFragment() {

    /**
     * Null until loadData reads the arguments; the click handlers use safe calls, so a tap while
     * it is null skips the action and analytics and only dismisses.
     */
    private var bean:MessagePushBean? = null

    override fun initView() {
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    override fun loadData(savedInstanceState: Bundle?) {
        // The safe cast turns a missing bundle, a missing key or a value of another type into
        // null, which takes the error branch below.
        bean = arguments?.getSerializable("bean") as? MessagePushBean
        if (bean != null) {
            // Loading with the application context means the request is not cancelled along with
            // this fragment, so the result can arrive after the view is gone.
            Glide.with(MyApplication.getInstance())
                .load(ImageUrlUtils.ImageUrlFormat(bean!!.image,720))
                .into(object : CustomTarget<Drawable>() {
                    // Nothing to release here, because the drawable is only handed to the image
                    // view.
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        // Guards against that late result, since requireView throws once the
                        // fragment's view has been destroyed.
                        if (view != null && activity != null ) {
                            // The target width is the screen width minus 95dp, and the height
                            // scales the image's intrinsic ratio to it. Example: a 1080px screen
                            // at density 3 gives w = 1080 − 285 = 795, and a 720×1440 image gives
                            // 2.0 × 795 = 1590px; ceil rounds any fraction up.
                            val w = (ScreenUtil.getScreenWidth()
                                .toFloat()) - ScreenUtil.getPxByDp(95)
                            val h = resource.intrinsicHeight.toFloat()
                            val s = resource.intrinsicWidth.toFloat()
                            val height: Int = kotlin.math.ceil((h / s).toDouble() * w).toInt()
                            // Only the height is changed; the cast throws ClassCastException if
                            // pic's layout params are not ConstraintLayout params.
                            val params: ConstraintLayout.LayoutParams = requireView().findViewById<RoundImageView>(R.id.pic).layoutParams as ConstraintLayout.LayoutParams
                            params.height = height
                            requireView().findViewById<RoundImageView>(R.id.pic).layoutParams = params
                            requireView().findViewById<RoundImageView>(R.id.pic).setImageDrawable(resource)
                        }
                    }

                })
            // Runs as soon as the load is started, not when the image arrives, so SHOW is reported
            // even if the image never loads.
            SocketPushDbHelper.show(bean!!.pushId)
            AnalyzeApi.inAppMessage(bean!!.pushId,InAppMessageAction.SHOW.label)
        }else{
            // Without a bean there is nothing to display, so the user sees the error toast and the
            // dialog closes.
            ToastUtil.show(R.string.tips_Error)
            cancelAndDismiss()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        
    }

    override fun viewLoaded(savedInstanceState: Bundle?) {
        val pic = requireView().findViewById<RoundImageView>(R.id.pic)
        // Tapping the image acts as the primary button: it launches the primary action if one
        // exists, reports PRIMARY whenever a bean exists, then closes.
        pic.debounceClick { 
            bean?.action?.primary?.let { 
                AdIntentUtils.adIntent(activity,it.type,it.value,it.value,null,null)
            }
            bean?.run { 
                AnalyzeApi.inAppMessage(pushId,InAppMessageAction.PRIMARY.label)
            }
            cancelAndDismiss()
        }
        // Both the close icon and dialog_btn_layout report CLOSE; the ?. lets the layout omit
        // either view without a crash.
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
        // Matching the parent in both directions makes the window cover the screen; it is set in
        // onStart, when the dialog's window exists.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_push_image
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    
    companion object{
        const val TAG = "push_image"
        
        /**
         * Packs the bean under the "bean" key that loadData reads back, so the key strings in both
         * places must stay equal.
         */
        fun newInstance(bean: MessagePushBean):PushImageDialog{
            val fragment = PushImageDialog()
            val bundle = Bundle()
            bundle.putSerializable("bean",bean)
            fragment.arguments = bundle
            return fragment
        }
    }
}
