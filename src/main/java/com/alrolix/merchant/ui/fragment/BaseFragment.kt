/*
 * Base class for this app's fragments. It inflates the layout from getLayoutId, then onViewCreated
 * calls initView, viewLoaded and bindData in that fixed order, so subclasses build views first,
 * attach listeners second and observe data last. The other helpers forward loading dialogs to a
 * hosting BaseActivity, show toasts and snackbars, throttle clicks, pad or colour the parent of a
 * content_bar view, and launch activities with a shared-element transition. Helpers that use
 * requireView or requireActivity must only be called while the view exists and the fragment is
 * attached.
 */
package com.alrolix.merchant.ui.fragment

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.BaseActivity
import com.alrolix.baseutils.utils.ToastUtil
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

abstract class BaseFragment : Fragment() {

    /**
     * 防抖动点击
     */
    fun View.debounceClick(consumer: Consumer<Any>): Disposable {
        // throttleFirst passes the first click and drops further clicks for 400 ms after it. For
        // example, taps at 0, 150 and 450 ms deliver two events, at 0 and 450. The caller owns the
        // returned Disposable.
        return RxView.clicks(this)
            .throttleFirst(400, TimeUnit.MILLISECONDS)
            .subscribe(consumer)
    }

    /**
     * The JvmName keeps this method's JVM signature apart from the extension above, since both
     * would otherwise compile to debounceClick(View, Consumer).
     */
    @JvmName("debounceClickOf")
    fun debounceClick(view: View, consumer: Consumer<Any>): Disposable = view.debounceClick(consumer)

    /**
     * Has no effect when the host activity is not a BaseActivity, because the safe cast yields
     * null.
     */
    fun dismissLoading() {
        (activity as? BaseActivity)?.dismissLoading()
    }

    /**
     * 不用每次都强转
     */
    fun <T : View> findViewById(@IdRes resId: Int): T {
        return requireView().findViewById(resId)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        viewLoaded()
        bindData()
    }

    protected open fun bindData() {

    }

    /**
     * 状态栏占位：按系统窗口顶部 inset 给 content_bar 的父布局设置上边距
     */
    fun placeholderStatus() {
        // Does nothing if the layout has no content_bar. Otherwise the top padding is reset to the
        // system window top inset on each dispatch, and the insets are passed on unconsumed.
        if (requireView().findViewById<ConstraintLayout>(R.id.content_bar)?.parent is ViewGroup) {
            val anchor = requireView().findViewById<ConstraintLayout>(R.id.content_bar)?.parent as ViewGroup
            anchor.setOnApplyWindowInsetsListener { _, insets ->
                anchor.setPadding(0, insets.systemWindowInsetTop, 0, 0)
                insets
            }
        }
    }

    fun setBackgroundColorResId(@ColorRes resId: Int) {
        if (requireView().findViewById<ConstraintLayout>(R.id.content_bar)?.parent is ViewGroup) {
            val anchor = requireView().findViewById<ConstraintLayout>(R.id.content_bar)?.parent as ViewGroup
            anchor.setBackgroundColor(ContextCompat.getColor(requireContext(), resId))
        }
    }

    protected abstract fun getLayoutId(): Int

    protected abstract fun initView()

    protected open fun viewLoaded() {}

    fun setTitle(_title: CharSequence?){
        activity?.title=_title
    }

    fun showLoading(resId: Int = R.string.dialog_loading) {
        (activity as? BaseActivity)?.showLoading(resId)
    }

    /**
     * 显示SnackBar
     */
    fun showSnackbar(v: View?, snackbarText: String?) {
        // A null view or null text is silently ignored.
        if (v == null || snackbarText == null) return
        val snackbar = Snackbar.make(v, snackbarText, Snackbar.LENGTH_SHORT)
        snackbar.show()
    }

    /**
     * Toast提示
     */
    fun showToast(message: String) {
        ToastUtil.show(message)
    }


    /**
     * Declared as a Fragment extension inside BaseFragment, so it is callable only within a
     * subclass's scope and uses the receiver fragment's activity.
     */
    fun Fragment.startTransition(intent: Intent, source: View) {
        // 没有转场名称时使用默认的共享元素名称
        if (source.transitionName.isNullOrEmpty()) {
            // makeSceneTransitionAnimation pairs the view by its transition name, so a default is
            // assigned when none is set.
            source.transitionName = "shared_element_container"
        }
        startActivity(
            intent,
            ActivityOptions.makeSceneTransitionAnimation(
                requireActivity(),
                source,
                source.transitionName
            ).toBundle()
        )
    }

}
