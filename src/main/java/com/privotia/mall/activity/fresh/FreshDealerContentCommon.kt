/*
 * Drives a shop page that shows a collapsing dealer header, a coupon strip, and a category list
 * linked to a grouped goods list, plus tabs for about, feeds, recipes and discounts. The base
 * class pushes data in through the override hooks: dealer info, coupons, freight, goods lists,
 * cart counts and countdown ticks. Each hook writes that data into the three adapters and the
 * header views. The category list and goods list follow each other through a sticky header. A tap
 * on a category scrolls the goods list, and scrolling the goods list reselects the category, with
 * userCategoryClick breaking the loop. The other tabs are child fragments that are created lazily,
 * then hidden or shown in one transaction.
 */
package com.privotia.mall.activity.fresh

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.privotia.mall.R
import com.privotia.mall.activity.fresh.adapter.FreshCategoryAdapter
import com.privotia.mall.activity.fresh.adapter.FreshDealerCouponHorizontalAdapter
import com.privotia.mall.activity.fresh.adapter.FreshGoodsAdapter
import com.privotia.mall.activity.fresh.bean.FreshCategoryBean
import com.privotia.mall.activity.fresh.bean.FreshCouponBean
import com.privotia.mall.activity.fresh.bean.FreshDealerBean
import com.privotia.mall.activity.fresh.bean.FreshGoodsBean
import com.privotia.mall.activity.fresh.utils.FreshPriceUtils
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.recyclerview.HorizontalDecoration
import com.privotia.mall.recyclerview.sticky.OnStickyChangeListener
import com.privotia.mall.recyclerview.sticky.StickyItemDecoration
import com.privotia.mall.utils.ImageUrlUtils
import com.google.android.material.appbar.AppBarLayout
import com.alrolix.baseutils.enum_.FreshCategoryItem
import com.alrolix.baseutils.enum_.FreshGoodsItem
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.model.FreshDealerTask
import com.alrolix.baseutils.utils.ArithUtil
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.ScreenUtil
import kotlinx.android.synthetic.main.fragment_fresh_dealer_content_common.*

/**
 * 店铺通用内容页
 */
class FreshDealerContentCommon : FreshDealerContentBase() {

    /**
     * 关于
     */
    private var fragmentAbout: FreshDealerAbout? = null

    /**
     * 优惠券、代金券
     */
    private var fragmentDiscounts: FreshDealerDiscounts? = null

    /**
     * 店铺动态
     */
    private var fragmentFeed: FreshDealerFeed? = null

    /**
     * 食谱
     */
    private var fragmentRecipe: FreshDealerFeed? = null

    // Read only in setGoodsList, where it lets the top goods item be auto-clicked once; it is then
    // reset to false.
    private var isAddShopCar = false
    // Collapse distance at which the header bar becomes fully opaque; it stays 0 until
    // notifyMinimumHeight measures the toolbar, and the offset listener does nothing while it is
    // 0.
    private var maxOffset = 0
    // Set when the user taps a category that was not selected, so the sticky callback fired by the
    // resulting scroll skips one reselection and clears the flag.
    private var userCategoryClick = false
    // The goods list is flat: each category contributes one CATEGORY header row followed by its
    // DEALER listing rows.
    private val adapterGoods = FreshGoodsAdapter(ArrayList())
    private val adapterCategory = FreshCategoryAdapter(ArrayList())
    private val adapterCoupon = FreshDealerCouponHorizontalAdapter(ArrayList())

    // Tabs of the page; GOODS is the only one that uses no child fragment and just shows
    // layout_goods.
    private enum class Index {
        ABOUT,
        GOODS,
        FEEDS,
        DISCOUNTS,
        RECIPE
    }

    companion object {
        /**
         * The arguments bundle is empty; getDealerId() and getTopGoodsId() come from the base
         * class instead.
         */
        fun newInstance(): FreshDealerContentCommon {
            val fragment = FreshDealerContentCommon()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onLazyLoad() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_fresh_dealer_content_common
    }

    // After the fragment is recreated, the fragment manager still holds the children added under
    // these tags; reusing them keeps changeIndex from adding a second copy of a tab.
    override fun initView() {
        //从childFragmentManager中找回之前添加的fragment
        //如果不是null直接赋值
        (childFragmentManager.findFragmentByTag("FreshDealerFeed") as? FreshDealerFeed)?.let { fragmentFeed = it }
        (childFragmentManager.findFragmentByTag("FreshDealerRecipe") as? FreshDealerFeed)?.let { fragmentRecipe = it }
        (childFragmentManager.findFragmentByTag("FreshDealerAbout") as? FreshDealerAbout)?.let { fragmentAbout = it }
        (childFragmentManager.findFragmentByTag("FreshDealerDiscounts") as? FreshDealerDiscounts)?.let { fragmentDiscounts = it }
    }

    override fun viewLoaded() {
        initHeight()
        lifecycle.addObserver(adapterGoods)
        // The sticky decoration treats rows of the CATEGORY view type as group headers, and
        // stickyContainer mirrors the header of the group currently on top.
        recyclerView_category.setVertical()
        recyclerView_coupon.setHorizontal()
        recyclerView_coupon.addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))

        //商品Item按分类分组吸顶
        val decoration = StickyItemDecoration(
            stickyContainer,
            FreshGoodsItem.CATEGORY.ordinal
        )
        decoration.enableStickyHead(true)
        decoration.setOnStickyChangeListener(object : OnStickyChangeListener {
            override fun onInVisible() {
                stickyContainer.reset()
                stickyContainer.visibility = View.INVISIBLE
            }

            override fun onScrollable(offset: Int) {
                stickyContainer.scrollChild(offset)
                stickyContainer.visibility = View.VISIBLE
            }

        })
        recyclerView_goods.addItemDecoration(decoration)
        recyclerView_goods.setVertical()
        stickyContainer.setDataCallback {
            // The callback receives an adapter position, so the header count is subtracted to get
            // the index into adapterGoods.data.
            val item = adapterGoods.data[it - adapterGoods.headerLayoutCount]
            item?.let { bean ->
                stickyContainer.findViewById<TextView>(R.id.item_tv).text = bean.title
                // When scrolling brings a new group header to the top, the category with the same
                // id is selected without scrolling the goods list again, and the category list is
                // scrolled so that entry stays visible.
                if (userCategoryClick.not()) {
                    adapterCategory.data.indexOfFirst { categoryBean -> TextUtils.equals(categoryBean.id, bean.id) }
                        .let { index ->
                            if (index >= 0) {
                                categoryClick(index, false)
                                recyclerView_category.smoothScrollVertical(index, ScreenUtil.getPxByDp(55))
                            }
                        }
                } else {
                    userCategoryClick = false
                }
            }
        }

        recyclerView_category.apply {
            adapterCategory.setOnItemClickListener { _, _, position ->
                userCategoryClick = adapterCategory.data[position]?.isSelect != true
                categoryClick(position, true)
            }
            adapter = adapterCategory
        }

        recyclerView_goods.apply {
            adapterGoods.setOnItemClickListener { _, _, position ->
                val item = adapterGoods.data[position]
                // Category header rows are not clickable.
                if (item.mItemType == FreshGoodsItem.CATEGORY.ordinal) {
                    return@setOnItemClickListener
                }
                val id = item.id.orEmpty()
                // Group items and plain goods both open the goods detail; only voucher or cash
                // items open VoucherDetails, with the dealer id attached.
                when {
                    item.isGroup -> showGoodsDetail(id)
                    item.isVoucher || item.isCash -> VoucherDetails.start(
                        this@FreshDealerContentCommon.context,
                        id,
                        getDealerId()
                    )
                    else -> showGoodsDetail(id)
                }
            }
            adapter = adapterGoods
        }

        recyclerView_coupon.apply {
            // Any coupon in the strip opens the same coupon dialog as the coupon button.
            adapterCoupon.setOnItemClickListener { _, _, _ ->
                btn_coupon.performClick()
            }
            adapter = adapterCoupon
        }


        btn_link.debounceClick {
            toggleFollow()
        }

        toolbar_common_btn_left.debounceClick {
            closeActivity()
        }

        toolbar_common_title.debounceClick {
            openSearch()
        }

        btn_share.debounceClick {
            shareToWeChat()
        }

        tv_freight.debounceClick {
            showFreight()
        }
        btn_coupon.debounceClick {
            // The dialog opens only while the coupon strip is shown, so programmatic clicks are
            // ignored when there are no coupons.
            if (layout_coupon.visibility == View.VISIBLE) {
                showCouponDialog(tv_dealer_tips)
            }
        }

        btn_feed.debounceClick {
            changeIndex(Index.FEEDS)
        }

        btn_recipe.debounceClick {
            changeIndex(Index.RECIPE)
        }

        btn_about.debounceClick {
            changeIndex(Index.ABOUT)
        }

        btn_goods.debounceClick {
            changeIndex(Index.GOODS)
        }

        btn_discounts.debounceClick {
            changeIndex(Index.DISCOUNTS)
        }

    }

    // Does nothing when the entry is already selected. Otherwise it moves the single selection to
    // position and, when isUpdateGoods is true, scrolls the goods list to the header row whose id
    // matches the category.
    private fun categoryClick(position: Int, isUpdateGoods: Boolean) {
        val data = adapterCategory.data
        val item = data[position]
        item?.let {
            if (it.isSelect) {
                return
            }
            data.forEach { categoryBean ->
                categoryBean.isSelect = false
            }
            it.isSelect = true
            adapterCategory.notifyDataSetChanged()

            if (isUpdateGoods.not()) {
                return
            }
            adapterGoods.data.indexOfFirst { goodsBean ->
                return@indexOfFirst goodsBean.mItemType == FreshGoodsItem.CATEGORY.ordinal && TextUtils.equals(
                    goodsBean.id,
                    it.id
                )
            }.let { index ->
                if (index >= 0) {
                    // Data indices exclude adapter headers, so the header count is added back to
                    // get the adapter position.
                    recyclerView_goods.scrollToPositionWithOffset(index + adapterGoods.headerLayoutCount)
                }
            }
        }
    }

    override fun getCouponData(): MutableList<FreshCouponBean> {
        return adapterCoupon.data
    }

    // Gives the discounts view the voucher rows from the goods list: each one goes through copy()
    // and the result is retagged with the VOUCHER item type.
    override fun getVoucherData(): MutableList<FreshGoodsBean> {
        val list = mutableListOf<FreshGoodsBean>()
        adapterGoods.data.filter { it.isVoucher }.forEach {
            val newBean = it.copy()
            newBean.mItemType = FreshGoodsItem.VOUCHER.ordinal
            list.add(newBean)
        }
        return list
    }

    override fun notifyGoodsCountChange() {
        adapterGoods.data.forEach {
            // Quantities are taken from the cart kept in the base class, by item id; items not in
            // the cart, or no cart at all, get 0.
            it.quantity = cartBean?.getGoodsQuantity(it.id.orEmpty()) ?: 0
        }
        adapterGoods.notifyDataSetChanged()
    }

    override fun onCountDownChange() {
        // Updates the special-price label in place on each tick instead of rebinding rows; rows
        // whose label view cannot be found are skipped.
        adapterGoods.data.filter { it.runningSale != null }.forEach { bean ->
            val view = adapterGoods.getViewByPosition(
                recyclerView_goods,
                adapterGoods.data.indexOf(bean) + adapterGoods.headerLayoutCount,
                R.id.item_tv_special
            ) as? TextView
            view?.let {
                var countTime = 0L
                bean.firstRunningSale?.let { sale ->
                    countTime = sale.timeAt - System.currentTimeMillis() / 1000
                    view.text = String.format("特价:%s", DateUtils.playerTime(countTime, true))
                }
                view.visibility =
                    if (countTime > 0) View.VISIBLE else View.INVISIBLE
            }
        }

    }

    /**
     * 初始化高度
     */
    private fun initHeight() {
        statusBar.notifyHeight()
        notifyMinimumHeight()
        // Fades the toolbar background as the header collapses. For example, with maxOffset 300
        // and verticalOffset -180, ratio is 0.6, so alpha is 0.6 and the icons stay white, because
        // they switch to gray only above 0.6.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            val totalScrollRange = Math.abs(verticalOffset)
            if (maxOffset == 0) {
                return@OnOffsetChangedListener
            }
            val ratio: Double = ArithUtil.div(totalScrollRange, maxOffset)
            val alpha = when {
                ratio > 1 -> 1f
                ratio < 0 -> 0f
                else -> ratio.toFloat()
            }
            layout_bar_bg.alpha = alpha
            toolbar_common_btn_left.setImageResource(
                if (ratio > 0.6f) R.mipmap.icon_back_gray else R.mipmap.icon_back_white
            )
            btn_share.setImageResource(
                if (ratio > 0.6f) R.mipmap.icon_share_gray_60 else R.mipmap.icon_share_shadow
            )
        })
    }

    // Fixed tab-bar height of 45 dp, also counted into maxOffset whenever the tab layout is
    // visible.
    private val heightTabLayout = ScreenUtil.getPxByDp(45)

    private fun notifyMinimumHeight() {
        // Posted so the toolbar has been measured first. The guard skips the work if the view or
        // activity is gone by the time the post runs.
        toolbar_common_layout.post {
            if (view == null || activity == null || activity!!.isFinishing) return@post
            toolbar_common_layout.measuredHeight.let {
                // Example: a toolbar of 150 px, a status bar of 60 px and a visible 135 px tab bar
                // give maxOffset 345, which is used both as the fade distance and as the tab
                // layout's minimum height.
                maxOffset = it + statusBar.getStatusHeight() + if (layout_tabLayout.visibility == View.VISIBLE) heightTabLayout else 0
            }
            layout_tabLayout.minimumHeight = maxOffset
            layout_tabLayout.layoutParams.height = heightTabLayout
        }
    }

    // Every existing child fragment is hidden first, then only the chosen one is shown, or created
    // and added with the tag that initView looks for. Choosing GOODS leaves all of them hidden.
    private fun changeIndex(index: Index) {
        layout_goods.visibility =
            if (index == Index.GOODS) View.VISIBLE else View.INVISIBLE
        val fragmentManager = childFragmentManager
        val transaction = fragmentManager.beginTransaction()
        fragmentFeed?.let { transaction.hide(it) }
        fragmentRecipe?.let { transaction.hide(it) }
        fragmentAbout?.let { transaction.hide(it) }
        fragmentDiscounts?.let { transaction.hide(it) }
        when {
            index === Index.ABOUT -> {
                if (fragmentAbout != null) {
                    transaction.show(fragmentAbout!!)
                } else {
                    fragmentAbout = FreshDealerAbout.newInstance(getDealerId())
                    transaction.add(R.id.container_main, fragmentAbout!!, "FreshDealerAbout")
                }
            }
            index === Index.FEEDS -> {
                if (fragmentFeed != null) {
                    transaction.show(fragmentFeed!!)
                } else {
                    fragmentFeed = FreshDealerFeed.newInstance(getDealerId(), false)
                    transaction.add(R.id.container_main, fragmentFeed!!, "FreshDealerFeed")
                }
            }
            index === Index.RECIPE -> {
                if (fragmentRecipe != null) {
                    transaction.show(fragmentRecipe!!)
                } else {
                    fragmentRecipe = FreshDealerFeed.newInstance(getDealerId(), true)
                    transaction.add(R.id.container_main, fragmentRecipe!!, "FreshDealerRecipe")
                }
            }
            index === Index.DISCOUNTS -> {
                if (fragmentDiscounts != null) {
                    transaction.show(fragmentDiscounts!!)
                } else {
                    fragmentDiscounts = FreshDealerDiscounts.newInstance(getDealerId())
                    transaction.add(R.id.container_main, fragmentDiscounts!!, "FreshDealerDiscounts")
                }
            }
        }
        // Allows the switch to be committed even after the fragment's state has been saved, for
        // example when a click arrives late.
        transaction.commitAllowingStateLoss()
    }


    override fun onDealerDataChange(bean: FreshDealerBean) {
        // The about tab exists only when openHomeTab is set. Without a target goods id, the page
        // opens on that tab by simulating a click on it.
        btn_about.visibility = if (bean.openHomeTab) View.VISIBLE else View.GONE
        //如果没有指定商品，手动切换到关于tab
        if (TextUtils.isEmpty(getTopGoodsId()) && bean.openHomeTab) {
            btn_about.performClick()
        }
        // Header content and tab visibility may have changed, so the collapse distance is measured
        // again.
        notifyMinimumHeight()
        remarkBar.setData(bean.score)
        tv_dealer_name.text = bean.name
        tv_dealer_brief.text = bean.brief
        tv_freight.visibility = if (TextUtils.isEmpty(bean.defaultFreight).not()) View.VISIBLE else View.GONE
        // The freight text is HTML, so the price and the red, underlined "查看详情" link render in one
        // TextView.
        tv_freight.text =
            Html.fromHtml(String.format("基础运费%s <font color='#FD0036'><u>查看详情</u></font>", FreshPriceUtils.formatPrice(bean.defaultFreight)))
        tv_dealer_tips.text = bean.getTips(false)
        GlideLoadUtils.getInstance()
            .load(context, ImageUrlUtils.ImageUrlFormat(bean.bgImage, 720), pic_cover)
        GlideLoadUtils.getInstance()
            .load(context, ImageUrlUtils.ImageUrlFormat(bean.logo, 320), pic_dealer_logo)
        updateFollowButton()
    }

    override fun refreshCoupon() {
        adapterCoupon.notifyDataSetChanged()
    }

    override fun setDealerCoupon(beans: MutableList<FreshCouponBean>?, task: FreshDealerTask?, taskExtension: String?) {
        // Null or empty coupon data hides the whole coupon strip and leaves the adapter untouched.
        if (beans.isNullOrEmpty()) {
            layout_coupon.visibility = View.GONE
            return
        }
        layout_coupon.visibility = View.VISIBLE
        var selectCoupon: FreshCouponBean? = null
        //自动展开优惠券
        if (task == FreshDealerTask.EXPAND_COUPON) {
            // When the task asks to expand a coupon, the coupon whose id equals taskExtension is
            // moved to the front of the list; if no id matches, the order is unchanged.
            selectCoupon = beans.firstOrNull { TextUtils.equals(taskExtension, it.id) }
        }
        selectCoupon?.let {
            (beans as MutableList<FreshCouponBean>).remove(it)
            beans.add(0, it)
        }
        adapterCoupon.setNewData(beans)

        // The strip is already visible at this point, so the simulated click does open the coupon
        // dialog.
        if (task == FreshDealerTask.EXPAND_COUPON) {
            btn_coupon.performClick()
        }
        // Keeps the discounts tab, if it has been created, in step with the new coupon list.
        fragmentDiscounts?.refreshCoupon()
    }

    // The estimate decides whether the freight row is visible, and the text shows both the
    // dealer's default freight and the estimate.
    override fun setDealerFreight(est: String) {
        tv_freight.visibility = if (TextUtils.isEmpty(est).not()) View.VISIBLE else View.GONE
        tv_freight.text = Html.fromHtml(
            String.format(
                "基础运费%s，预估您的运单费用是:%s <font color='#FD0036'><u>查看详情</u></font>",
                FreshPriceUtils.formatPrice(bean?.defaultFreight),
                FreshPriceUtils.formatPrice(est)
            )
        )
    }

    // Tags each category for the vertical category list, then flattens all categories into the
    // grouped goods list. For example, A with items a1 and a2 and B with b1 give [A header, a1,
    // a2, B header, b1].
    override fun setGoodsList(
        beans: MutableList<FreshCategoryBean>,
        goodsCount: String,
        task: FreshDealerTask?,
        taskExtension: String?
    ) {
        beans.forEach {
            it.mItemType = FreshCategoryItem.VERTICAL.ordinal
        }
        adapterCategory.setNewData(beans)
        val list = mutableListOf<FreshGoodsBean>()
        beans.forEach {
            list.add(FreshGoodsBean(id = it.id, categoryName = it.name).apply { mItemType = FreshGoodsItem.CATEGORY.ordinal })
            it.listings?.forEach { bean ->
                bean.mItemType = FreshGoodsItem.DEALER.ordinal
                list.add(bean)
            }
        }
        adapterGoods.setNewData(list)

        // If a target goods id is set, the list scrolls to the first listing row with that id. The
        // offset equals the sticky title's height, so the row is not covered by the sticky header.
        if (TextUtils.isEmpty(getTopGoodsId()).not()) {
            adapterGoods.data.indexOfFirst { it.mItemType == FreshGoodsItem.DEALER.ordinal && TextUtils.equals(getTopGoodsId(), it.id) }
                .let { index ->
                    if (index >= 0) {
                        recyclerView_goods.scrollToPositionWithOffset(
                            index + adapterGoods.headerLayoutCount,
                            stickyContainer.findViewById<View>(R.id.item_tv).measuredHeight
                        )
                    }
                }
        }
        // Fresh listings carry no cart counts or countdown state, so both are refreshed after the
        // data is replaced.
        notifyGoodsCountChange()
        countDown()

        if (TextUtils.isEmpty(getTopGoodsId()).not() && isAddShopCar) {
            adapterGoods.autoClick(getTopGoodsId(), recyclerView_goods)
        }
        isAddShopCar = false
        setGoodsCount(goodsCount)
        // The count string is shown both in the goods count and in the search hint of the toolbar
        // title.
        setToolTitle(String.format("搜索店内%s件商品", goodsCount))
        fragmentDiscounts?.refreshVoucher()
    }
}
