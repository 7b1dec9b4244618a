/*
 * Defines a base screen that every subclass builds through a fixed sequence of hooks, and wires a
 * shared title bar whose look and click handling come from a BarConfig that each subclass may
 * adjust. onCreate sets the layout, then calls initView, initListener, the private bar setup and
 * initData, in that order. It keeps one reusable progress dialog per activity, cleared in
 * onDestroy. It also offers helpers for throttled clicks, snackbars, toasts, shared-element
 * launches and hiding the keyboard.
 */
package com.alrolix.merchant.ui

import android.app.Activity
import android.app.ActivityOptions
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.baseutils.utils.ToastUtil
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

abstract class BaseActivity : AppCompatActivity() {
    private var dialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must exist before the hooks run, because initView and the bar setup look
        // views up by id. Bar setup runs after initListener, so any click listener a subclass sets
        // on the bar views in initListener is replaced here.
        setContentView(getLayoutId())
        initView()
        initListener()
        initBarConfig()
        initData()
    }

    protected abstract fun getLayoutId(): Int

    protected abstract fun initView()

    protected open fun initListener() {}

    protected open fun initData() {}

    private fun initBarConfig() {
        // Defaults are filled in first and configBar may then overwrite any of them. Because
        // backgroundColorResId starts non-zero, the drawable background below is used only if a
        // subclass sets it back to 0.
        val barConfig = BarConfig()
        barConfig.backgroundColorResId = R.color.merchant_colorPrimary
        barConfig.leftImageShow = true
        barConfig.leftImageResId = R.drawable.ic_back_white
        configBar(barConfig)

        // Light status bar icons need API 23 and immersive drawing needs API 21, so each is
        // skipped on older devices even when requested.
        if (barConfig.lightStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        if (barConfig.immersive && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
        // This runs after the immersive block, so a non-zero resource replaces the transparent
        // status bar colour set there.
        if (barConfig.statusBarColorResId != 0)
            window.statusBarColor = ContextCompat.getColor(
                this,
                barConfig.statusBarColorResId
            )

        // Each bar view is optional: findViewById returns null when the layout has no such view,
        // and the block is then skipped.
        findViewById<TextView>(R.id.tv_bar_left)?.let { left ->
            left.visibility = if (barConfig.leftTextShow) View.VISIBLE else View.GONE
            if (barConfig.leftTxtResId != 0) left.setText(barConfig.leftTxtResId)
            left.setOnClickListener {
                // For the left views, a false result from handleBarClick falls back to back
                // navigation; the right views at 105 and 112 ignore the result.
                if (!handleBarClick(it, 1)) {
                    onBackPressed()
                }
            }
        }
        findViewById<ImageView>(R.id.iv_bar_left)?.let { left ->
            left.visibility = if (barConfig.leftImageShow) View.VISIBLE else View.GONE
            left.setImageResource(barConfig.leftImageResId)
            if (barConfig.leftTintColor != 0)
                left.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        this,
                        barConfig.leftTintColor
                    )
                )

            left.setOnClickListener {
                if (!handleBarClick(it, 0)) {
                    onBackPressed()
                }
            }
        }
        findViewById<TextView>(R.id.tv_bar_right)?.let { right ->
            right.visibility = if (barConfig.rightTextShow) View.VISIBLE else View.GONE
            if (barConfig.rightTextResId != 0) right.setText(barConfig.rightTextResId)
            right.setOnClickListener {
                handleBarClick(it, 3)
            }
        }
        findViewById<ImageView>(R.id.iv_bar_right)?.let { right ->
            right.visibility = if (barConfig.rightImageShow) View.VISIBLE else View.GONE
            right.setImageResource(barConfig.rightImageResId)
            right.setOnClickListener {
                handleBarClick(it, 2)
            }
        }
        findViewById<TextView>(R.id.tv_bar_title)?.let { title ->
            if (barConfig.titleResId != 0)
                title.setText(barConfig.titleResId)
            else
                title.text = barConfig.title
            if (barConfig.titleColorResId != 0) title.setTextColor(
                ContextCompat.getColor(
                    this,
                    barConfig.titleColorResId
                )
            )
        }
        val contentBar = findViewById<ConstraintLayout>(R.id.content_bar)
        // The background goes on the bar's parent, not on content_bar itself, and only when that
        // parent is a ViewGroup.
        when (val parent = contentBar?.parent) {
            is ViewGroup -> {
                when {
                    barConfig.backgroundColorResId != 0 -> parent.setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            barConfig.backgroundColorResId
                        )
                    )
                    barConfig.backgroundDrawableId != 0 -> parent.setBackgroundResource(
                        barConfig.backgroundDrawableId
                    )
                    else -> parent.setBackgroundColor(barConfig.backgroundColor)
                }
                if (barConfig.placeholderStatus) {
                    // Pads the parent's top by the status bar inset so the bar's content sits
                    // below a see-through status bar. The insets are returned unconsumed so child
                    // views still receive them.
                    parent.setOnApplyWindowInsetsListener { view, insets ->
                        parent.setPadding(0, insets.systemWindowInsetTop, 0, 0)
                        insets
                    }
                }
            }
        }
    }

    protected open fun configBar(barConfig: BarConfig) {}

    // type: 0 left image, 1 left text, 2 right image, 3 right text
    protected open fun handleBarClick(view: View, type: Int): Boolean {
        return false
    }

    fun showLoading(resId: Int = R.string.dialog_loading) {
        showLoading(getString(resId))
    }

    fun showLoading(message: String) {
        // Showing a dialog on a finishing activity would fail, so the call is dropped.
        if (isFinishing) return
        // One dialog is created lazily and reused, and later calls only change its message.
        // Cancelling it runs the screen's back handling as well.
        if (dialog == null) {
            dialog = ProgressDialog(this, R.style.MessageDialogTheme)
            dialog?.isIndeterminate = true
            dialog?.setOnCancelListener {
                onBackPressed()
            }
        }
        dialog!!.setMessage(message)
        dialog!!.show()
    }

    fun dismissLoading() {
        dialog?.dismiss()
    }

    override fun onDestroy() {
        // Dismissing and dropping the dialog here keeps it from outliving the activity's window.
        dialog?.dismiss()
        dialog = null
        super.onDestroy()
    }

    fun showSnackbar(v: View?, snackbarText: String?) {
        if (v != null && snackbarText != null) {
            Snackbar.make(v, snackbarText, Snackbar.LENGTH_SHORT).show()
        }
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        // Mirrors the title into the custom bar, if the layout has one, as well as the platform
        // title.
        findViewById<TextView?>(R.id.tv_bar_title)?.text = title
    }

    fun View.debounceClick(consumer: Consumer<Any>): Disposable {
        return debounceClick(400, consumer)
    }

    /**
     * On the JVM the extension at 197 and this function have the same signature, so a distinct JVM
     * name is needed to compile both.
     */
    @JvmName("debounceClickOf")
    fun debounceClick(view: View, consumer: Consumer<Any>): Disposable = view.debounceClick(consumer)

    fun View.debounceClick(time: Long, consumer: Consumer<Any>): Disposable {
        // throttleFirst passes the first click and drops the rest inside the window. With 400 ms,
        // clicks at 0, 150 and 450 ms give events at 0 and 450. Callers own the returned
        // Disposable.
        return RxView.clicks(this)
            .throttleFirst(time, TimeUnit.MILLISECONDS)
            .subscribe(consumer)
    }

    fun showToast(message: String) {
        ToastUtil.show(message)
    }

    fun Activity.startTransition(intent: Intent, source: View) {
        // A scene transition needs a name shared with the target view, so a fixed default is
        // assigned when the source has none, and the target must use the same name.
        if (source.transitionName.isNullOrEmpty()) source.transitionName =
            "shared_element_container"
        val bundle = ActivityOptions
            .makeSceneTransitionAnimation(
                this,
                source,
                source.transitionName
            )
            .toBundle()
        startActivity(intent, bundle)
    }

    fun hideSoftInput() {
        val view = window?.decorView
        if (view != null) {
            val inputMethodManager =
                view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(
                view.windowToken,
                0
            )
        }
    }
}
