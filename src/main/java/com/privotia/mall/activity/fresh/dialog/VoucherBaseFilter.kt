/*
 * A base for filter popups that drop down under an anchor view over a half-transparent black
 * backdrop. Subclasses supply the layout and fill it in initRecyclerView and onPrepare. Both run
 * once, when the first show builds the PopupWindow; later shows reuse the same window and content.
 * The value passed to show is kept for subclasses to read. The picked item goes out through the
 * listener set with setOnItemClickListener, and closing reports through the dismiss listener. As a
 * lifecycle observer, it closes on the owner's ON_DESTROY and calls onRelease only if the content
 * was ever built.
 */
package com.privotia.mall.activity.fresh.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.privotia.mall.activity.fresh.bean.FreshCategoryBean

/**
 * 代金券列表的筛选弹窗：drops down under the filter bar over a dimmed background. The content
 * (getLayoutId) is inflated and initRecyclerView/onPrepare run on the first show; onRelease runs
 * when the owner is destroyed. A tap on the dimmed part closes it.
 */
abstract class VoucherBaseFilter(protected val mContext: Context) : LifecycleObserver {

    /**
     * This stays null until the first show; create() sets it together with root and progressBar.
     */
    private var popupWindow: PopupWindow? = null
    private var root: FrameLayout? = null
    private var progressBar: ProgressBar? = null
    private var selectValue: String? = null
    private var selectListener: ((FreshCategoryBean) -> Unit)? = null
    private var dismissListener: (() -> Unit)? = null

    abstract fun getLayoutId(): Int
    abstract fun initRecyclerView()
    abstract fun onPrepare()
    abstract fun onRelease()

    fun setOnItemClickListener(listener: (FreshCategoryBean) -> Unit) {
        selectListener = listener
    }

    fun getSelectListener(): ((FreshCategoryBean) -> Unit)? = selectListener

    fun setDismissListener(listener: () -> Unit) {
        dismissListener = listener
    }

    /**The value (id) selected when the popup was opened*/
    fun getSelectValue(): String? = selectValue

    /**
     * It looks only inside the popup's content, so it returns null before the first show has built
     * it.
     */
    fun <T : View> findViewById(id: Int): T? = root?.findViewById(id)

    private fun create() {
        val frame = FrameLayout(mContext)
        // The backdrop is half-transparent black over the rest of the screen, and a tap on it
        // closes the popup.
        frame.setBackgroundColor(0x80000000.toInt())
        frame.setOnClickListener { dismiss() }
        val content = LayoutInflater.from(mContext).inflate(getLayoutId(), frame, false)
        // Taps on the content stay in it
        content.isClickable = true
        // The content keeps its own layout height, or wraps when it has none, and hangs from the
        // top of the full-screen frame.
        frame.addView(content, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            content.layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP))
        progressBar = ProgressBar(mContext).apply { visibility = View.GONE }
        frame.addView(progressBar, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL or Gravity.TOP))
        root = frame
        // The window is focusable and covers the whole screen, so the backdrop takes every touch
        // outside the content.
        popupWindow = PopupWindow(frame, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true).apply {
            setBackgroundDrawable(ColorDrawable(0))
            isOutsideTouchable = true
            setOnDismissListener { dismissListener?.invoke() }
        }
        // These run after root is set, so subclasses can reach their views through findViewById.
        initRecyclerView()
        onPrepare()
    }

    open fun show(view: View, selectValue: String?) {
        // The value is stored before the early return, so showing a popup that is already open
        // still updates it.
        this.selectValue = selectValue
        if (popupWindow == null) create()
        if (popupWindow?.isShowing == true) return
        popupWindow?.showAsDropDown(view)
    }

    fun dismiss() {
        if (popupWindow?.isShowing == true) popupWindow?.dismiss()
    }

    fun isShowing(): Boolean = popupWindow?.isShowing == true

    fun showLoading() {
        progressBar?.visibility = View.VISIBLE
    }

    fun dismissLoading() {
        progressBar?.visibility = View.GONE
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        dismiss()
        // onRelease is skipped when the popup was never built, because there is no content to
        // release.
        if (root != null) onRelease()
    }
}
