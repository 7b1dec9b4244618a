/*
 * Drives a step-by-step picker for an address region. A province list is shown first, and each tap
 * stacks a list one level deeper in the same container until a street-level entry is chosen.
 * FreshChinaAddressList fragments call back into showFragment with the tapped entry's id, level
 * and full name. A street-level entry ends the activity with that id and name as its result; any
 * other entry opens the next level's list, keyed by that id. Back presses, including the cancel
 * button, go to the newest fragment first, so each one removes a single level.
 */
package com.privotia.mall.activity.fresh

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import com.privotia.mall.R
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.fragment.BaseFragment
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig

class FreshChinaAddress : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_fresh_china_address
    }

    companion object {

        fun start(mContext: Context) {
            // Only a BaseActivity can launch the picker, because the picker is started for a
            // result and openActivityAnim is called on the caller; any other Context makes start
            // do nothing.
            val current = mContext as? BaseActivity
            if (current != null) {
                val intent = Intent(current, FreshChinaAddress::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // Request code 0; the caller receives the chosen location under the extras set in
                // showFragment.
                current.startActivityForResult(intent, 0)
                current.openActivityAnim()
            }
        }
    }

    private var fragmentProvince: FreshChinaAddressList? = null

    override fun initView() {
        // After recreation the fragment manager already holds the province list under its tag;
        // reusing it here keeps loadData from adding a second copy.
        supportFragmentManager.findFragmentByTag(FreshChinaAddressList.TAG_PROVINCE)?.let {
            if (it is FreshChinaAddressList) {
                fragmentProvince = it
            }
        }
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            title = "选择所在地区"
            isOpenBack = true
            titleColorResId = R.color.colorGrayMore_1a
            isChangeStatusBarTextColor = true
            navigateId = R.mipmap.icon_back_gray
            toolBarBackgroundColor = R.color.colorWhite
            backgroundDrawableResource = R.color.colorWhite
            statusBarBackgroundColorRes = R.color.colorWhite
        }
    }

    override fun initData() {
        findViewById<View>(R.id.tv_cancel)?.debounceClick {
            // Cancel goes through the same back handling, so it closes only the top list, and it
            // reaches super.onKeyDown only at province level.
            onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        }
    }

    override fun loadData() {
        if (fragmentProvince == null) {
            fragmentProvince = FreshChinaAddressList.newInstance("0", FreshChinaAddressList.TAG_PROVINCE)
        }
        // commitNow adds the fragment synchronously, so isAdded reflects it at once.
        if (fragmentProvince!!.isAdded) return
        supportFragmentManager.beginTransaction()
                .add(R.id.fl_container, fragmentProvince!!, FreshChinaAddressList.TAG_PROVINCE)
                .commitNowAllowingStateLoss()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_DOWN) {
            // Fragments are asked newest first, and the first BaseFragment that returns true
            // consumes the event, so only the top list closes.
            supportFragmentManager.fragments.reversed().forEach {
                if ((it as? BaseFragment)?.onKeyDown(keyCode, event) == true)
                    return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    fun showFragment(id: String, level: String, fullName: String) {
        // level is the tapped entry's own level, not the current list's level, so tapping a street
        // entry finishes the picker.
        if (TextUtils.equals(level, FreshChinaAddressList.TAG_STREET)) {
            setResult(69922, Intent().apply {
                putExtra("locationId", id)
                putExtra("locationName", fullName)
            })
            closeActivity()
            return
        }
        // For example, tapping a city-level entry opens an area-level list fetched with that
        // city's id; an unrecognised level falls back to province.
        val toLevel = if (TextUtils.equals(level, FreshChinaAddressList.TAG_PROVINCE)) {
            FreshChinaAddressList.TAG_CITY
        } else if (TextUtils.equals(level, FreshChinaAddressList.TAG_CITY)) {
            FreshChinaAddressList.TAG_AREA
        } else if (TextUtils.equals(level, FreshChinaAddressList.TAG_AREA)) {
            FreshChinaAddressList.TAG_STREET
        } else {
            FreshChinaAddressList.TAG_PROVINCE
        }

        // Lists are added on top without a tag or back stack entry, so earlier levels stay in the
        // container underneath and are removed one at a time by each fragment's onKeyDown.
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_right)
                .add(R.id.fl_container, FreshChinaAddressList.newInstance(id, toLevel, fullName))
                .commitAllowingStateLoss()

    }
}
