/*
 * Sets up the order tab's toolbar. It sets the status bar height, gives the title a gray color and
 * the line a white bottom background, sets the title text and puts a gray search icon on the right
 * button. The right button is bound in initView and set up in initListener, so initView has to run
 * first. Each time the fragment is shown again, it calls changeStatus with an empty string on the
 * child order list tagged "FreshOrderList".
 */
package com.privotia.mall.activity.fresh

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.privotia.mall.R
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.fragment.BaseFragment
import com.privotia.mall.view.StatusBar
import com.alrolix.baseutils.BaseApplication

class FreshMainOrder : BaseFragment() {
    private lateinit var btn_right: ImageView

    companion object {
        const val TAG = "FreshMainOrder"

        fun newInstance(): FreshMainOrder {
            return FreshMainOrder()
        }
    }

    private fun initToolBar() {
        // Nothing is styled without a view or activity; each lookup below uses a nullable cast, so
        // a layout missing that view just skips its step.
        if (view == null || activity == null) return
        (findViewById(R.id.statusBar) as StatusBar?)?.notifyHeight()
        (findViewById(R.id.toolbar_common_title) as TextView?)?.let {
            it.setTextColor(BaseApplication.getResColor(R.color.colorGrayMore))
        }
        (findViewById(R.id.toolbar_common_view_line) as View?)?.let {
            it.setBackgroundResource(R.drawable.line_bottom_white)
        }
        setToolTitle("我的订单")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_fresh_main_order
    }

    override fun initView() {
        btn_right = findViewById(R.id.toolbar_common_img_right) as ImageView
    }

    override fun initData() {
    }

    override fun initListener() {
        initToolBar()
        btn_right.setImageResource(R.mipmap.icon_search_gray)
        btn_right.debounceClick {

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // The tab shown again lists the orders made meanwhile.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Runs only when becoming visible; if no child has that tag, or it is not a
        // FreshOrderList, the safe cast gives null and nothing is called.
        if (!hidden) (childFragmentManager.findFragmentByTag("FreshOrderList") as? FreshOrderList)?.changeStatus("")
    }
}
