/*
 * Shows a two-tab evaluation screen that switches a FreshEvaluateWait and a FreshEvaluateAfter
 * fragment inside one container. Each button moves the indicator and calls setTabSelection, which
 * hides both cached fragments and then shows or adds the chosen one. The tag string names each
 * fragment when it is added, and initView uses the same tag to find it again. loadData clicks the
 * evaluated button so that the FreshEvaluateAfter tab opens first.
 */
package com.privotia.mall.activity.fresh

import android.content.Context
import android.content.Intent
import android.widget.RadioButton
import androidx.fragment.app.FragmentTransaction
import com.privotia.mall.R
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.utils.UnderlinePageIndicatorAnim
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig
import kotlinx.android.synthetic.main.activity_fresh_my_evaluate.*

/**
 * The activity Fresh my evaluate.
 *
 */
class FreshMyEvaluate : BaseActivity() {

    // Cached fragments stay null until they are first shown or recovered in initView, which is how
    // setTabSelection decides between adding and showing.
    private var fragment_after: FreshEvaluateAfter? = null
    private var fragment_wait: FreshEvaluateWait? = null

    /**
     * 隐藏所有的Fragment
     */
    private fun hideFragments(transaction: FragmentTransaction?) {
        // Hides whichever fragments exist so that only the one shown next stays visible; a null
        // fragment is skipped.
        fragment_wait?.let { transaction?.hide(it) }
        fragment_after?.let { transaction?.hide(it) }
    }

    /**
     * 设置选中对应的Fragment
     */
    private fun setTabSelection(tag: String?) {
        supportFragmentManager.beginTransaction().apply {
            hideFragments(this)
            // An existing fragment is only shown, otherwise a new one is created, stored and added
            // under tag, the same tag that initView looks up; any other tag leaves both hidden.
            when (tag) {
                "FreshEvaluateWait" ->
                    fragment_wait?.let { show(it) } ?: let {
                        FreshEvaluateWait.newInstance().let {

                            fragment_wait = it
                            add(R.id.container, it, tag)
                        }
                    }
                "FreshEvaluateAfter" ->
                    fragment_after?.let { show(it) } ?: let {
                        FreshEvaluateAfter.newInstance().let {
                            fragment_after = it
                            add(R.id.container, it, tag)
                        }
                    }
            }
            // commitAllowingStateLoss lets the switch proceed even after state is saved, though
            // such a change can be lost on restore.
            commitAllowingStateLoss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fresh_my_evaluate
    }

    override fun initData() {
        indicator.isFades = false
        indicator.setSelectedColor(BaseApplication.getResColor(R.color.colorGreenFresh))
        indicator.setViewPager(2, 0)

        // Each button moves the indicator to its index (0 for waiting, 1 for evaluated) before
        // switching the fragment.
        btn_wait.debounceClick { _ ->
            indicator.onPageScrolled(0)
            setTabSelection("FreshEvaluateWait")
        }

        btn_valuated.debounceClick { _ ->
            indicator.onPageScrolled(1)
            setTabSelection("FreshEvaluateAfter")
        }

    }

    override fun initView() {
        // Re-links fragments the fragment manager already holds, for example after recreation, so
        // setTabSelection shows them instead of adding a second copy under the same tag.
        supportFragmentManager.findFragmentByTag("FreshEvaluateWait").apply {

            (this as? FreshEvaluateWait)?.let { fragment_wait = it }
        }

        supportFragmentManager.findFragmentByTag("FreshEvaluateAfter").apply {

            (this as? FreshEvaluateAfter)?.let { fragment_after = it }
        }

    }

    override fun getToolBarConfig(): ToolBarConfig =
            ToolBarConfig().apply {
                title = "我的评价"
                titleColorResId = R.color.colorGrayMore_1a
                isChangeStatusBarTextColor = true
                navigateId = R.mipmap.icon_back_gray
                toolBarBackgroundColor = R.color.colorWhite
                statusBarBackgroundColorRes = R.color.colorWhite
            }

    override fun loadData() {
        // Posting delays the click until the indicator's message queue runs, then opens the
        // evaluated tab as the starting tab.
        indicator.post {
            btn_valuated.performClick()
        }
    }

    companion object {
        fun start(mContext: Context) {
            val intent = Intent(mContext, FreshMyEvaluate::class.java)
            // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing instance in the task
            // instead of stacking another on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            mContext.startActivity(intent)
            // The opening animation runs only when the caller is a BaseActivity.
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }

        }
    }

}
