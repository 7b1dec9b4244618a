/*
 * Cart home screen with an "often" tab and a cart tab. Switching hides every cached child and then
 * shows or adds the chosen one, with children found again by tag after recreation. newInstance
 * stores showBackButton in the arguments; initData reads it to show or hide the back button, which
 * closes the host activity. initData and checkShopCar both select the cart tab by clicking its
 * button, which reaches showFragment through the listener set in initListener.
 */
package com.privotia.mall.activity.fresh

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.privotia.mall.R
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.fragment.BaseFragment
import com.alrolix.baseutils.activity.BaseActivity
import kotlinx.android.synthetic.main.fragment_fresh_main_shop_car_index.*
import java.util.WeakHashMap
import android.text.TextUtils

/**
 * 购物车首页
 * 1. 常去
 * 2. 购物车
 * */
class FreshMainShopCarIndex : BaseFragment() {
    private val fragments = WeakHashMap<String, Fragment?>()

    companion object {
        const val TAG = "FreshMainShopCarIndex"

        // newInstance(true) makes the back button visible in initData; without this argument it
        // stays hidden.
        fun newInstance(showBackButton: Boolean): FreshMainShopCarIndex {
            val fragment = FreshMainShopCarIndex()
            Bundle().apply {
                putBoolean("showBackButton", showBackButton)
            }.let {
                fragment.arguments = it
            }
            return fragment
        }
    }

    private fun restoredFragment(tag: String) {
        // An empty tag is ignored; a tag the manager does not hold leaves the map unchanged.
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
        // Every cached child is hidden, the target included; the show or add below in the same
        // transaction leaves only it visible.
        fragments.asSequence().forEach { entry ->
            entry.value?.let {
                transaction.hide(it)
            }
        }
        var fragment: Fragment? = fragments[tag]
        if (fragment == null) {
            // Only these two tags build a child, and the cart child is always created with
            // newInstance(true); any other tag returns before commit.
            when (tag) {
                "FreshOften",
                ->
                    fragment = FreshOften.newInstance()
                "FreshMainShopCar",
                ->
                    fragment = FreshMainShopCar.newInstance(true)
            }
            fragment ?: return
            fragments[tag] = fragment
            // Added under its tag so restoredFragment can find it after recreation.
            transaction.add(R.id.frameLayout, fragment!!, tag).commitAllowingStateLoss()
        } else {
            transaction.show(fragment).commitAllowingStateLoss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_fresh_main_shop_car_index
    }

    override fun initView() {
        view?.setBackgroundResource(R.color.colorWhite)

        restoredFragment("FreshMainShopCar")
        restoredFragment("FreshOften")
    }

    override fun initListener() {
        statusBar.notifyHeight()
        tabs.setOnCheckedChangeListener { _, checkedId ->
            btn_often.textSize = if (btn_often.isChecked) 18f else 14f
            btn_shopCar.textSize = if (btn_shopCar.isChecked) 18f else 14f

            when (checkedId) {
                R.id.btn_shopCar ->
                    showFragment("FreshMainShopCar")
                R.id.btn_often ->
                    showFragment("FreshOften")
            }
        }
        toolbar_common_btn_left.debounceClick {
            (activity as? BaseActivity)?.closeActivity()
                ?: activity?.finish()
        }
    }

    override fun initData() {
        toolbar_common_btn_left.let {
            it.setImageResource(R.mipmap.icon_back_gray)
            // Missing arguments or key both mean hidden.
            it.isVisible = arguments?.getBoolean("showBackButton", false) ?: false
        }
        btn_shopCar.performClick()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Lets a caller jump to the cart tab; call it only while the view exists, since btn_shopCar is
     * looked up in it.
     */
    fun checkShopCar() {
        btn_shopCar.performClick()
    }
}
