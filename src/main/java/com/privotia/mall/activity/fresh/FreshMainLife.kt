/*
 * Shows one of two child fragments in a frame and switches between them when the tab radio group
 * changes. A tag-keyed map caches the children, and showFragment hides every cached child before
 * showing or adding the one asked for. initView first puts any children the child fragment manager
 * already holds under the two tags back into the map, so after recreation they are reused rather
 * than added twice. initData clicks the recipe button, which only shows a child if the listener
 * from initListener is already set.
 */
package com.privotia.mall.activity.fresh

import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.privotia.mall.R
import com.privotia.mall.activity.feed.FeedVideoList
import com.privotia.mall.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_fresh_main_life.*
import java.util.WeakHashMap

/**
 * 生鲜 -> 临鲜
 * */
class FreshMainLife : BaseFragment() {
    /**
     * Maps each tag to its child fragment; showFragment hides every value here before it shows the
     * selected one.
     */
    private val fragments = WeakHashMap<String, Fragment?>()

    companion object {
        const val TAG = "FreshMainLife"

        fun newInstance(): FreshMainLife {
            return FreshMainLife()
        }
    }

    private fun restoredFragment(tag: String) {
        // An empty tag is ignored, and a tag with no fragment in the manager leaves the map
        // unchanged.
        if (TextUtils.isEmpty(tag)) return
        childFragmentManager.findFragmentByTag(tag)?.let { frg ->
            fragments[tag] = frg
        }
    }

    /**
     * 更换显示碎片
     * @param tag 需要更换显示的碎片别称
     * */
    private fun showFragment(tag: String) {
        val transaction = childFragmentManager.beginTransaction()
        // The target is hidden too if cached; the show in the else branch runs in the same
        // transaction, so only it stays visible after commit.
        fragments.asSequence().forEach { entry ->
            entry.value?.let {
                transaction.hide(it)
            }
        }
        var fragment: Fragment? = fragments[tag]
        if (fragment == null) {
            // Only these two tags build a fragment; any other uncached tag leaves it null and the
            // return below exits before commit, so the queued hides are not applied.
            when (tag) {
                "FreshMainLifeVideo" -> fragment = FreshMainLifeVideo.newInstance()
                "FeedVideoList" -> fragment = FeedVideoList.newInstance(FeedVideoList.Index.LIFE)
            }
            fragment ?: return
            fragments[tag] = fragment
            // The tag given to add is the one restoredFragment looks up, which is how this child
            // is found again after recreation.
            transaction.add(R.id.frameLayout, fragment!!, tag).commitAllowingStateLoss()
        } else {
            transaction.show(fragment).commitAllowingStateLoss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_fresh_main_life
    }

    override fun initView() {
        view?.setBackgroundResource(R.color.colorGray_bg)

        restoredFragment("FeedVideoList")
        restoredFragment("FreshMainLifeVideo")
    }

    override fun initListener() {
        statusBar.notifyHeight()
        tabs.setOnCheckedChangeListener { _, checkedId ->
            btn_video.textSize = if (btn_video.isChecked) 18f else 14f
            btn_recipe.textSize = if (btn_recipe.isChecked) 18f else 14f

            when (checkedId) {
                R.id.btn_recipe -> showFragment("FeedVideoList")
                R.id.btn_video -> showFragment("FreshMainLifeVideo")
            }
        }
    }

    override fun initData() {
        // performClick checks the recipe button, firing the listener and showing FeedVideoList.
        btn_recipe.performClick()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
