/*
 * Builds the home page once in setupViews: the special-offer strip, a ViewPager over three child
 * fragments, and a row of tags generated from those pages, one tag per page. Tag clicks move the
 * pager and page changes call checkTag, so the tag row and the pager stay in step whichever one
 * the user touches. loadSpecials fills the strip, and each child page does its own loading;
 * refreshData reloads the strip and only the child page on screen. The address line is read again
 * from FreshLocationHelper whenever the fragment resumes or is shown again.
 */
package com.privotia.mall.activity.fresh

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.privotia.mall.R
import com.privotia.mall.activity.account.LoginActivity
import com.privotia.mall.activity.fresh.adapter.FreshHomeTagAdapter
import com.privotia.mall.activity.fresh.adapter.FreshPagerAdapter
import com.privotia.mall.activity.fresh.adapter.FreshSpecialGridAdapter
import com.privotia.mall.activity.fresh.bean.FreshCategoryId
import com.privotia.mall.activity.fresh.bean.FreshGoodsBean
import com.privotia.mall.activity.fresh.bean.FreshHomeTagBean
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.fragment.BaseFragment
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.privotia.mall.view.StatusBar
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.FreshLocationHelper
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

/**
 * 生鲜 -> 首页: the delivery address and the search entry, a strip of goods on special offer
 * (FreshApi.specialGoods, hidden when there are none), and three pages picked by the tags above
 * them or by swiping: stores near by (FreshHomeDealer), best sellers and recommendations
 * (FreshHomeGoods).
 */
class FreshMainHome : BaseFragment() {

    private lateinit var viewPager: ViewPager
    private lateinit var tvLocation: TextView
    private val specialAdapter = FreshSpecialGridAdapter(mutableListOf(), true)
    private val tagAdapter = FreshHomeTagAdapter(mutableListOf())
    /**
     * The child pages in pager order; the tags, subLabels and the pager all index into this list.
     */
    private val pages = mutableListOf<BaseFragment>()

    companion object {
        const val TAG = "FreshMainHome"

        fun newInstance(): FreshMainHome {
            return FreshMainHome()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_fresh_main_home
    }

    override fun initView() {
        viewPager = findViewById(R.id.viewPager) as ViewPager
        tvLocation = findViewById(R.id.tv_location) as TextView
    }

    override fun setupViews() {
        (findViewById(R.id.statusBar) as StatusBar?)?.notifyHeight()

        (findViewById(R.id.recyclerView_special) as MyRecyclerView).apply {
            setHorizontal()
            adapter = specialAdapter
        }

        // Cleared first so that running setupViews again does not append a second set of pages.
        pages.clear()
        pages.add(FreshHomeDealer.newInstance())
        pages.add(FreshHomeGoods.newInstance(FreshHomeGoods.HOT, FreshCategoryId.MORE))
        pages.add(FreshHomeGoods.newInstance(FreshHomeGoods.RECOMMEND, FreshCategoryId.MORE))
        val pagerAdapter = FreshPagerAdapter(childFragmentManager, pages)
        // A limit equal to the page count keeps all three child fragments alive while swiping
        // between them.
        viewPager.offscreenPageLimit = pages.size
        viewPager.adapter = pagerAdapter

        // Indexed by page position, so it needs one entry for each page in pages.
        val subLabels = arrayOf(R.string.home_tag_dealer_sub, R.string.home_tag_hot_sub, R.string.home_tag_recommend_sub)
        val tags = pages.indices.map {
            // Each tag takes the pager's title for its page and the matching sub-label; only the
            // first starts checked, matching the pager's initial page.
            FreshHomeTagBean(
                pagerAdapter.getPageTitle(it).toString(),
                BaseApplication.getResString(subLabels[it]),
                it == 0
            )
        }
        tagAdapter.setNewData(tags)
        (findViewById(R.id.recyclerView_tag) as MyRecyclerView).apply {
            // One column per tag, so each tag sits over its page.
            setGridLayout(tags.size)
            adapter = tagAdapter
        }
    }

    override fun initListener() {
        findViewById<View>(R.id.layout_search)?.debounceClick {
            FreshSearch.start(requireContext())
        }
        tvLocation.debounceClick {
            toLocation()
        }
        // Selecting a tag only moves the pager; the check mark follows through onPageSelected and
        // checkTag.
        tagAdapter.setOnItemClickListener { _, _, position ->
            viewPager.currentItem = position
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                checkTag(position)
            }
        })
        // A special offer opens its store with that goods id; null ids become empty strings.
        specialAdapter.setOnItemClickListener { _, _, position ->
            val bean = specialAdapter.data[position]
            context?.let { FreshDealerDetails.start(it, bean.storeInfo?.id ?: "", bean.id ?: "") }
        }
    }

    override fun loadData() {
        loadSpecials()
    }

    override fun onResume() {
        super.onResume()
        notifyLocation()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The address may change while another tab is in front, so it is read again when this
        // fragment is shown.
        if (!hidden) {
            notifyLocation()
        }
    }

    /**
     * Reloads the special offers and the page on screen.
     */
    override fun refreshData() {
        loadSpecials()
        // getOrNull does nothing if the pager's position has no page in the list.
        pages.getOrNull(viewPager.currentItem)?.refreshData()
    }

    /**
     * Shows the tip to add a delivery address (FreshMain calls it while the user is logged in
     * without one).
     */
    fun showAddressTips() {
        if (view == null) return
        // The tip stays until notifyLocation finds an address and hides it.
        setVisibility(R.id.tv_address_tips, View.VISIBLE)
    }

    /**
     * Opens the delivery addresses, to pick or add one; logging in first when needed.
     */
    fun toLocation() {
        if (UserConfig.isLogin(context, LoginActivity::class.java)) {
            activity?.let { FreshAddressList.start(it, null, false) }
        }
    }

    private fun checkTag(position: Int) {
        tagAdapter.data.forEachIndexed { index, bean -> bean.isCheck = index == position }
        tagAdapter.notifyDataSetChanged()
    }

    /**
     * The delivery address on top; the tip hides once there is one.
     */
    private fun notifyLocation() {
        if (view == null) return
        val address = FreshLocationHelper.getShippingAddress()?.address
        // Without an address the prompt text is shown and the tip's visibility is left as it is;
        // with one, the address replaces the prompt and the tip is hidden.
        if (TextUtils.isEmpty(address)) {
            tvLocation.setText(R.string.home_location_choose)
        } else {
            tvLocation.text = address
            setVisibility(R.id.tv_address_tips, View.GONE)
        }
    }

    private fun loadSpecials() {
        FreshApi.specialGoods(object : HttpNewListener<MutableList<FreshGoodsBean>>() {
            override fun HttpSucceed(data: String, headers: Headers?, beans: MutableList<FreshGoodsBean>?) {
                if (view == null) return
                specialAdapter.setNewData(beans ?: mutableListOf())
                // A null or empty answer hides the whole special-offer section, and the adapter
                // still gets an empty list.
                setVisibility(R.id.layout_special, if (beans.isNullOrEmpty()) View.GONE else View.VISIBLE)
            }

            override fun HttpFail(apiException: ApiException?) {
                if (view == null) return
                // A failed request hides the section but keeps the adapter's old items.
                setVisibility(R.id.layout_special, View.GONE)
            }
        })
    }
}
