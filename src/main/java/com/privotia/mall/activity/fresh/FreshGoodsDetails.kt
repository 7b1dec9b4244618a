/*
 * Shows one dealer's goods item as a scrolling page and drives the cart actions for it. initData
 * starts six independent FreshApi requests: details, recommendations, coupons, feeds, recipes and
 * the zhenxian block. Each success callback fills its own section, and most of them end by calling
 * addTabs, so the tab strip always matches the sections that are currently visible. Cart actions
 * go through addToShopCar, hasSku and showFreshSpecification; each result is stored in cartBean
 * and broadcast by notifyShopCarChange. Much of the behaviour depends on whether the host activity
 * is FreshDealerDetails or FreshGoodsDetailsAlone, and the network callbacks rely on the views
 * that initView binds.
 */
package com.privotia.mall.activity.fresh

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.privotia.mall.MyApplication
import com.privotia.mall.R
import com.privotia.mall.activity.account.LoginActivity
import com.privotia.mall.activity.chat.ChatDetails
import com.privotia.mall.activity.feed.adapter.FeedVideoListAdapter
import com.privotia.mall.activity.feed.bean.FeedVideoBean
import com.privotia.mall.activity.fresh.adapter.FreshDealerCouponHorizontalAdapter
import com.privotia.mall.activity.fresh.adapter.FreshEvaluateAdapter
import com.privotia.mall.activity.fresh.adapter.FreshGoodsAdapter
import com.privotia.mall.activity.fresh.anim.AnimShopButton
import com.privotia.mall.activity.fresh.anim.IOnAddDelListener
import com.privotia.mall.activity.fresh.anim.SpecialCountDownView
import com.privotia.mall.activity.fresh.bean.FreshCouponBean
import com.privotia.mall.activity.fresh.bean.FreshDealerBean
import com.privotia.mall.activity.fresh.bean.FreshFreightTipsBean
import com.privotia.mall.activity.fresh.bean.FreshGoodsBean
import com.privotia.mall.activity.fresh.bean.FreshShopCarBean
import com.privotia.mall.activity.fresh.bean.FreshShopCarEvent
import com.privotia.mall.activity.fresh.dialog.FreshDealerCoupon
import com.privotia.mall.activity.fresh.dialog.FreshGroupCount
import com.privotia.mall.activity.fresh.dialog.FreshSpecification
import com.privotia.mall.activity.fresh.dialog.FreshSukSelect
import com.privotia.mall.activity.fresh.utils.FreshOtherHelper
import com.privotia.mall.activity.fresh.utils.FreshPriceUtils
import com.privotia.mall.activity.fresh.utils.FreshSpecialType
import com.privotia.mall.activity.recipe.RecipeDetails
import com.privotia.mall.activity.recipe.RecipeList
import com.privotia.mall.activity.recipe.adapter.RecipeItemType
import com.privotia.mall.activity.recipe.adapter.RecipeListAdapter
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.fragment.BaseFragment
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.privotia.mall.recyclerview.GridDecoration
import com.privotia.mall.recyclerview.HorizontalDecoration
import com.privotia.mall.utils.CallUtils
import com.privotia.mall.utils.ImageUrlUtils
import com.privotia.mall.utils.ImageUtil
import com.privotia.mall.utils.ShareUtils
import com.privotia.mall.utils.ViewPagerCompat
import com.privotia.mall.view.HouseTabBean
import com.privotia.mall.view.HouseTabView
import com.privotia.mall.view.HtmlView
import com.privotia.mall.view.StatusBar
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.bean.MessageEvent
import com.alrolix.baseutils.enum_.FreshGoodsItem
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.FreshTabs
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.utils.ObservableScrollView
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.http.exception.ApiException
import okhttp3.Headers
import org.greenrobot.eventbus.EventBus
import java.util.Collections

/**
 * Fragment for one goods item. Its arguments must carry non-empty goodsId and dealerId, or
 * initData closes it straight away.
 */
class FreshGoodsDetails : BaseFragment() {
    companion object {
        const val TAG = "FreshGoodsDetails"
        /**
         * liveId is written into the arguments only when it is non-null. When it is absent,
         * initData keeps whatever value the liveId field already holds.
         */
        fun newInstance(dealerId: String, goodsId: String, liveId: String?): FreshGoodsDetails {
            val fragment = FreshGoodsDetails()
            val args = Bundle()
            args.putString("goodsId", goodsId)
            args.putString("dealerId", dealerId)
            if (liveId != null) {
                args.putString("liveId", liveId)
            }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Scroll offset at which the toolbar background becomes fully opaque. For example, a 1080 px
     * wide screen gives 720, so a scroll of 360 px gives alpha 0.5.
     */
    private val scrollHeight: Int = ScreenUtil.getScreenWidth() * 2 / 3
    private var goodsId = ""
    internal var dealerId = ""
    /**
     * Details from loadDetails. The field stays null until that response arrives, or if the
     * response body is null. Most handlers that read it do nothing while it is null.
     */
    private var bean: FreshGoodsBean? = null
    override fun getLayoutId() = R.layout.fragment_fresh_goods_details
    /**
     * Latest cart snapshot. It is replaced by every add or subtract response and by
     * notifyCartBean. hasSku reads it to decide whether a line picker is needed first.
     */
    var cartBean: FreshShopCarBean? = null
    private lateinit var btn_left: ImageView
    private lateinit var btn_share: ImageView
    private lateinit var btn_shopCar: ImageView
    /**
     * Add/remove counter button. notifyCartBean sets its count from cartBean, and loadDetails sets
     * its maximum from goodsAddMaxCount.
     */
    internal lateinit var btn_add: AnimShopButton
    private lateinit var recyclerView_feeds: MyRecyclerView
    /**
     * Image gallery, created only after the details arrive. Whether it is null also decides the
     * page count in FreshGoodsPageAdapter.
     */
    private var layout_images: FreshImagesView? = null
    private var videoView: FreshVideoView? = null
    /**
     * Pager page that holds videoView. It exists only when the goods has a videoUrl. onKeyDown
     * reads its child count to tell whether the video is currently out in full screen.
     */
    private var layout_video: FrameLayout? = null
    private lateinit var layout_recipe: View
    private lateinit var recyclerView_recipe: MyRecyclerView
    private lateinit var layout_feeds: View
    /**
     * Coupon popup. It is created on the first click on btn_coupon and reused after that.
     */
    private var coupon: FreshDealerCoupon? = null
    /**
     * Holds the coupon list. The same data is handed to the popup through setData, and the adapter
     * is notified when the popup is dismissed so changes made there show in the strip.
     */
    private val adapter_coupon = FreshDealerCouponHorizontalAdapter(ArrayList())
    private lateinit var layout_zhenxian: View
    private var liveId: String? = null

    /**
     * Anchor views for the tab strip. An index in this list is the tab position used by
     * HouseTabView, by the scroll listener and by the tab click handler, so all three must see the
     * same sorted list.
     */
    private val tabs = mutableListOf<HouseTabBean>()
    /**
     * Rebuilds the tab list from the current visibility of each section. BASIC and DETAILS are
     * always added; every other tab is added only when its view is visible. It is called again
     * after every loader that changes a section's visibility, because the responses arrive in no
     * fixed order. For example, if only the evaluate and recipe sections are visible, the list
     * holds four entries.
     */
    private fun addTabs() {
        tabs.clear()
        tabs.add(HouseTabBean(requireView().findViewById<ViewPagerCompat>(R.id.viewPager).id, FreshTabs.BASIC.ordinal, FreshTabs.BASIC.label, FreshTabs.BASIC.statisticsName))
        // layout_evaluate is looked up and null-checked before its visibility is read, so a layout
        // without this view just skips the tab.
        if (requireView().findViewById<ConstraintLayout>(R.id.layout_evaluate) != null && requireView().findViewById<ConstraintLayout>(R.id.layout_evaluate).visibility == View.VISIBLE) {
            tabs.add(HouseTabBean(requireView().findViewById<ConstraintLayout>(R.id.layout_evaluate).id, FreshTabs.EVALUATE.ordinal, FreshTabs.EVALUATE.label, FreshTabs.EVALUATE.statisticsName))
        }
        if (layout_recipe.visibility == View.VISIBLE) {
            tabs.add(HouseTabBean(layout_recipe.id, FreshTabs.RECIPE.ordinal, FreshTabs.RECIPE.label, FreshTabs.RECIPE.statisticsName))
        }
        if (layout_feeds.visibility == View.VISIBLE) {
            tabs.add(HouseTabBean(layout_feeds.id, FreshTabs.FEEDS.ordinal, FreshTabs.FEEDS.label, FreshTabs.FEEDS.statisticsName))
        }
        tabs.add(HouseTabBean(requireView().findViewById<TextView>(R.id.tv_details_title).id, FreshTabs.DETAILS.ordinal, FreshTabs.DETAILS.label, FreshTabs.DETAILS.statisticsName))
        if (layout_zhenxian.visibility == View.VISIBLE) {
            tabs.add(HouseTabBean(layout_zhenxian.id, FreshTabs.ZHEN_XIAN.ordinal, FreshTabs.ZHEN_XIAN.label, FreshTabs.ZHEN_XIAN.statisticsName))
        }
        if (requireView().findViewById<TextView>(R.id.tv_recommend) != null && requireView().findViewById<TextView>(R.id.tv_recommend).visibility == View.VISIBLE) {
            tabs.add(HouseTabBean(requireView().findViewById<TextView>(R.id.tv_recommend).id, FreshTabs.RECOMMEND.ordinal, FreshTabs.RECOMMEND.label, FreshTabs.RECOMMEND.statisticsName))
        }

        // Sorting uses the ordering that HouseTabBean defines, so the final order does not depend
        // on which branches above added entries.
        Collections.sort(tabs)
        requireView().findViewById<HouseTabView>(R.id.tabLayout).setTabs(tabs, true)
    }

    /**
     * Index of the highlighted tab. The scroll listener calls setSelectTab only when this value
     * changes, rather than on every scroll event.
     */
    private var lastSelectItem = 0
    /**
     * Binds the lateinit views. It has to run before loadDetails or any listener touches btn_add
     * or the section layouts; otherwise those properties throw on first access.
     */
    override fun initView() {
        btn_add = findViewById(R.id.btn_shopCar_add)
        btn_left = findViewById(R.id.toolbar_common_btn_left)
        btn_share = findViewById(R.id.toolbar_common_img_right_two)
        btn_shopCar = findViewById(R.id.toolbar_common_img_right)

        layout_feeds = findViewById(R.id.layout_feeds)
        recyclerView_feeds = findViewById(R.id.recyclerView_feeds)

        layout_zhenxian = findViewById(R.id.layout_zhenxian)

        layout_recipe = findViewById(R.id.layout_recipe)
        recyclerView_recipe = findViewById(R.id.recyclerView_recipe)
    }

    /**
     * Reads the arguments and starts the loads. If goodsId or dealerId is empty, it shows an error
     * toast, closes the fragment and makes no requests.
     */
    override fun initData() {
        arguments?.let {
            goodsId = it.getString("goodsId") ?: ""
            dealerId = it.getString("dealerId") ?: ""
            liveId = it.getString("liveId") ?: liveId
        }
        if (TextUtils.isEmpty(goodsId) ||
                TextUtils.isEmpty(dealerId)) {
            ToastUtil.show(R.string.tips_Error)
            closeFragment()
            return
        }
        // The control bar is hidden when the host is FreshDealerDetails and shown for any other
        // host.
        requireView().findViewById<FrameLayout>(R.id.layout_control).visibility = (if(activity is FreshDealerDetails) View.GONE else View.VISIBLE)

        // All six requests run in parallel. Each callback checks that the view and activity still
        // exist before touching the UI.
        loadDetails(goodsId)
        loadGoodsRecommend()
        loadGoodsCoupon()
        loadGoodsFeeds()
        loadRecipe()
        loadZhenXian()
    }

    /**
     * Forwards the loading indicator to whichever of the two known host activities is present. Any
     * other host shows nothing.
     */
    override fun showLoading() {
        (activity as? FreshDealerDetails)?.showShopCarLoading()
        (activity as? FreshGoodsDetailsAlone)?.showShopCarLoading()
    }

    /**
     * Releases the video player. closeFragment calls this on its fragment-removal path.
     */
    fun destroy() {
        videoView?.onDestroy()
    }

    override fun dismissLoading() {
        (activity as? FreshDealerDetails)?.dismissShopCarLoading()
        (activity as? FreshGoodsDetailsAlone)?.dismissShopCarLoading()
    }

    /**
     * Wires the toolbar, the lifecycle observers, the list layouts and every click handler. The
     * scroll listener and the tab click handler both depend on tabs, which addTabs rebuilds later.
     */
    override fun initListener() {
        initToolBar()
        requireView().findViewById<StatusBar>(R.id.statusBar).notifyHeight()
        // HtmlView and both countdown views are added as lifecycle observers, so they receive this
        // fragment's lifecycle events.
        lifecycle.addObserver(requireView().findViewById<HtmlView>(R.id.htmlView))
        val countDownView = requireView().findViewById<SpecialCountDownView>(R.id.tv_group_time)
        lifecycle.addObserver(countDownView)
        val specialCountDownView = requireView().findViewById<SpecialCountDownView>(R.id.tv_special_time)
        lifecycle.addObserver(specialCountDownView)
        requireView().findViewById<MyRecyclerView>(R.id.recyclerView_evaluate).setVertical()
        // The feeds list is laid out as a two-column vertical staggered grid.
        recyclerView_feeds.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView_feeds.addItemDecoration(GridDecoration(ScreenUtil.getPxByDp(5)))

        recyclerView_recipe.setHorizontal()
        recyclerView_recipe.addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(15)))

        requireView().findViewById<MyRecyclerView>(R.id.recyclerView_recommend).setGridLayout(3)
        requireView().findViewById<MyRecyclerView>(R.id.recyclerView_recommend).addItemDecoration(GridDecoration(ScreenUtil.getPxByDp(7.5f)))
        requireView().findViewById<MyRecyclerView>(R.id.recyclerView_coupon).setHorizontal()
        requireView().findViewById<MyRecyclerView>(R.id.recyclerView_coupon).addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
        // The callback can fire while the fragment is detaching, so it checks view, activity and
        // the toolbar background before doing anything.
        requireView().findViewById<ObservableScrollView>(R.id.scrollView).setScrollViewListener { v: ObservableScrollView?, l: Int, t: Int, oldl: Int, oldt: Int ->
            if (view != null && activity != null && requireView().findViewById<View>(R.id.view_toolBar_bg) != null) {
                // Example: with scrollHeight 720 and t 540, alpha is 0.75. That sets the title and
                // switches the toolbar to the gray icons; the branches below clamp the value to
                // the range 0..1.
                val alpha = t.toFloat() / scrollHeight
                if (t >= scrollHeight) {
                    requireView().findViewById<View>(R.id.view_toolBar_bg).alpha = 1f
                } else if (t <= 0) {
                    requireView().findViewById<View>(R.id.view_toolBar_bg).alpha = 0f
                } else {
                    requireView().findViewById<View>(R.id.view_toolBar_bg).alpha = alpha
                }
                // Past the halfway point the toolbar gets a title and gray icons. Below it, the
                // title is cleared and the shadowed icons return.
                setToolTitle(if (alpha > 0.5f) "商品详情" else null)
                btn_left.setImageResource(if (alpha > 0.5f) R.mipmap.icon_back_gray else R.mipmap.icon_back_shadow)
                btn_share.setImageResource(if (alpha > 0.5f) R.mipmap.icon_share_gray_60 else R.mipmap.icon_share_shadow)
                btn_shopCar.setImageResource(if (alpha > 0.5f) R.mipmap.icon_shop_car_gray else R.mipmap.icon_shop_car_shadow)
                // The tab strip fades in and out together with the toolbar background.
                requireView().findViewById<HouseTabView>(R.id.tabLayout).alpha = requireView().findViewById<View>(R.id.view_toolBar_bg).alpha
                // Picks the first tab whose anchor top is at or below the scroll offset, and falls
                // back to 0 when none is. For example, with tops 0, 800 and 1500 and t = 900, it
                // selects index 2.
                var select = 0
                for (tab in tabs) {
                    val view = requireView().findViewById<View>(tab.viewId)
                    if (view != null) {
                        if (view.top >= t) {
                            select = tabs.indexOf(tab)
                            break
                        }
                    }
                }
                try {
                    // Returns early when there are no tabs, before the last element is indexed.
                    if (tabs.size <= 0) {
                        return@setScrollViewListener
                    }
                    // Once the scroll passes the top of the last anchor, the last tab wins. For
                    // example, with t = 1600 and tops 0, 800 and 1500, the loop above finds
                    // nothing and this sets index 2.
                    val view = requireView().findViewById<View>(tabs[tabs.size - 1].viewId)
                    if (view != null) {
                        if (t >= view.top) {
                            select = tabs.size - 1
                        }
                    }
                    if (lastSelectItem != select) {
                        lastSelectItem = select
                        requireView().findViewById<HouseTabView>(R.id.tabLayout).setSelectTab(lastSelectItem)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        requireView().findViewById<ViewPagerCompat>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {
            }

            // Syncs the photo counter (isParent = true) and the radio buttons with the outer
            // pager. Page 1 checks the images button, and any other page checks the video button.
            override fun onPageSelected(i: Int) {
                if (view == null || activity == null) {
                    return
                }
                refreshPhotoCount(true, i)
                if (i == 1) {
                    requireView().findViewById<RadioButton>(R.id.btn_images).isChecked = true
                } else {
                    requireView().findViewById<RadioButton>(R.id.btn_video).isChecked = true
                }
            }

            override fun onPageScrollStateChanged(i: Int) {
            }
        })
        // Video is always page 0 of the outer pager.
        debounceClick(requireView().findViewById<RadioButton>(R.id.btn_video)) {
            requireView().findViewById<RadioButton>(R.id.btn_video).isChecked = true
            requireView().findViewById<ViewPagerCompat>(R.id.viewPager).currentItem = 0
        }
        // The images page is page 1. This applies only when a video page comes first.
        debounceClick(requireView().findViewById<RadioButton>(R.id.btn_images)) {
            requireView().findViewById<RadioButton>(R.id.btn_images).isChecked = true
            requireView().findViewById<ViewPagerCompat>(R.id.viewPager).currentItem = 1
        }
        // Does nothing until the details have loaded with a storeInfo.
        debounceClick(requireView().findViewById<TextView>(R.id.btn_dealer_call)) {
            bean?.storeInfo?.let {
                CallUtils.call(context, it.phone)
            }
        }
        // In FreshGoodsDetailsAlone this opens the dealer details. In any other host it performs
        // the back button's click, which closes this fragment.
        debounceClick(requireView().findViewById<TextView>(R.id.tv_dealer_name)) {
            val fresh = activity as? FreshGoodsDetailsAlone
            if (fresh != null) {
                fresh.toDealerDetails()
            } else {
                btn_left.performClick()
            }
        }
        // Loads the cover at width 320 through Glide with the application context and shares only
        // once the drawable is ready. Because the load is asynchronous, the activity state is
        // checked again in onResourceReady.
        debounceClick(btn_share) {
            bean?.let { bean ->
                Glide.with(MyApplication.getInstance()).load(ImageUrlUtils.ImageUrlFormat(bean.cover, 320)).into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        if (activity != null && view != null && activity != null && (!activity!!.isFinishing && !activity!!.isDestroyed)) {
                            val shareUtils = ShareUtils(context)
                            // Passes title, description, cover, a fixed link, the cover bitmap and
                            // a page path that embeds goodsId and dealerId.
                            shareUtils.initShareUtils(bean.title, bean.description,
                                    bean.cover,
                                    "https://shop.example",
                                    ImageUtil.DrawableToBitmap(resource),
                                    "pages/goods/detail/index?id=${goodsId}&dealerId=${dealerId}&shareType='goods'")
                            shareUtils.shareToWX(2)
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
            }
        }
        // In FreshDealerDetails the host handles the cart click itself. Any other host opens
        // FreshShopCar.
        debounceClick(btn_shopCar) {
            (activity as? FreshDealerDetails)?.let {
                it.shopCarClick()
                return@debounceClick
            }
            FreshShopCar.start(activity)
        }
        debounceClick(btn_left) {
            closeFragment()
        }
        debounceClick(requireView().findViewById<TextView>(R.id.btn_evaluate)) {
            activity?.let { FreshGoodsEvaluateList.start(it, goodsId) }
        }
        // btn_feeds and btn_recipe are looked up as nullable views, so a layout without them just
        // gets no handler.
        findViewById<View>(R.id.btn_feeds)?.let {
            debounceClick(it) {
                FreshGoodsFeed.start(activity, goodsId)
            }
        }
        findViewById<View>(R.id.btn_recipe)?.let {
            debounceClick(it) {
                RecipeList.start(activity, goodsId, dealerId)
            }
        }
        // Swallow clicks on the root so they don't reach the views underneath the fragment
        view?.let { debounceClick(it) { } }
        btn_add.setOnAddDelListener(object : IOnAddDelListener {
            // Adds the loaded goods and uses the counter button as the source view for the add
            // animation.
            override fun onAddClick() {
                bean?.let {
                    addToShopCar(it, btn_add)
                }
            }

            // Goods with SKUs go through the line and spec selection instead of a direct subtract,
            // with isNowBuy set to false. Other goods call shopCarSub for this goodsId.
            override fun onDelClick() {
                if (bean?.hasSku == true) {
                    hasSku(goodsId, bean, false)
                    return
                }
                showLoading()
                FreshApi.shopCarSub(goodsId, dealerId, object : HttpNewListener<FreshShopCarBean>() {
                    override fun HttpSucceed(e: String, headers: Headers?, result: FreshShopCarBean?) {
                        if (activity == null || view == null) {
                            return
                        }
                        // cartBean is replaced even by a null result. The UI refresh and the
                        // broadcast happen only for a non-null one.
                        cartBean = result
                        if(result != null) notifyShopCarChange(result)
                        dismissLoading()
                    }

                    override fun HttpFail(apiException: ApiException?) {
                        dismissLoading()
                    }
                })
            }

            override fun onDelSuccess(count: Int) {}
            override fun onDelFaild(count: Int, failType: IOnAddDelListener.FailType?) {}
            // The fly-to-cart animation runs only in FreshDealerDetails.
            override fun onAddSuccess(count: Int) {
                (activity as? FreshDealerDetails)?.startCartAnim(btn_add)
            }

            // The sold-out toast is shown only when the failure reports a count of 0.
            override fun onAddFailed(count: Int, failType: IOnAddDelListener.FailType?) {
                if (count == 0) {
                    ToastUtil.show("该商品已售罄")
                }
            }
        })
        // Adapter for the recommended goods. Clicks are routed by item kind below.
        val adapter = FreshGoodsAdapter(ArrayList())
        lifecycle.addObserver(adapter)
        // Group items always open FreshGoodsDetailsAlone. Voucher or cash items open
        // VoucherDetails. Any other item replaces the details inside FreshDealerDetails, or opens
        // FreshGoodsDetailsAlone in any other host.
        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.data[position]
            val id = bean.id ?: ""
            if(bean.isGroup){
                FreshGoodsDetailsAlone.start(activity, id, dealerId, liveId)
                return@setOnItemClickListener
            }

            if (bean.isVoucher || bean.isCash){
                VoucherDetails.start(activity, id, dealerId)
            } else {
                (activity as? FreshDealerDetails)?.let {
                    it.showGoodsDetails(id)
                    return@setOnItemClickListener
                }
                FreshGoodsDetailsAlone.start(activity, id, dealerId, liveId)
            }
        }
        // Only the item's add button reacts. It adds that item, which may be a different goods
        // than this page's, and animates from the tapped view.
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.item_btn_add) {
                val bean = adapter.data[position]
                addToShopCar(bean, view)
            }
        }
        val recyclerView_recommend = requireView().findViewById<MyRecyclerView>(R.id.recyclerView_recommend)
        recyclerView_recommend.adapter = adapter

        // Tapping any coupon chip acts like tapping btn_coupon.
        requireView().findViewById<MyRecyclerView>(R.id.recyclerView_coupon).adapter = adapter_coupon.apply {
            setOnItemClickListener { _, _, _ ->
                requireView().findViewById<TextView>(R.id.btn_coupon).performClick()
            }
        }
        // Creates the popup once and refreshes the coupon strip each time the popup is dismissed.
        debounceClick(requireView().findViewById<TextView>(R.id.btn_coupon)) {
            if (coupon == null) {
                coupon = FreshDealerCoupon(context, dealerId)
                coupon!!.setOnDismissListener {
                    adapter_coupon.notifyDataSetChanged()
                }
            }
            // The popup is anchored below the pager, and it is given the strip's current coupon
            // list each time it is shown.
            coupon?.showAsDropDown(requireView().findViewById(R.id.viewPager))
            coupon?.setData(adapter_coupon.data)
        }
        // Buying at the original price follows the same path as tapping the add button.
        debounceClick(requireView().findViewById<TextView>(R.id.btn_group_buy_direct)) {
            btn_add.onAddClick()
        }
        debounceClick(requireView().findViewById<TextView>(R.id.btn_group_buy_join)) {
            FreshGroupCount.newInstance(bean, true).show(childFragmentManager, "FreshGroupCount")
        }
        // Position 0 scrolls to the very top. Any other position scrolls so that the section's top
        // sits just under layout_top. For example, an anchor top of 1500 with a 200 px layout_top
        // scrolls to 1300.
        requireView().findViewById<HouseTabView>(R.id.tabLayout).setOnItemClickListener { position: Int ->
            requireView().findViewById<ObservableScrollView>(R.id.scrollView).stopNestedScroll()
            if (position == 0) {
                requireView().findViewById<ObservableScrollView>(R.id.scrollView).scrollTo(0, 0)
                return@setOnItemClickListener
            }
            // Relies on tab positions matching indexes in tabs, which holds only while addTabs and
            // the strip stay in sync.
            findViewById<View>(tabs[position].viewId)?.let { view ->
                requireView().findViewById<ObservableScrollView>(R.id.scrollView).scrollTo(0, view.top - requireView().findViewById<ConstraintLayout>(R.id.layout_top).height)
            }
        }
        // When a countdown ends, the matching block is re-rendered from the already loaded bean.
        // No request is made.
        requireView().findViewById<SpecialCountDownView>(R.id.tv_special_time).setListener(object : SpecialCountDownView.CountDownListener {
            override fun onCountDownFinish() {
                refreshSpecial()
            }
        })
        requireView().findViewById<SpecialCountDownView>(R.id.tv_group_time).setListener(object : SpecialCountDownView.CountDownListener {
            override fun onCountDownFinish() {
                refreshGroup()
            }
        })
        debounceClick(layout_zhenxian) {
            FreshZhenXian.start(activity, goodsId, dealerId)
        }
        // Forwards to the dealer-name handler, so both buttons behave the same.
        debounceClick(requireView().findViewById<TextView>(R.id.btn_dealer)) {
            requireView().findViewById<TextView>(R.id.tv_dealer_name).performClick()
        }
        // Needs FreshOtherHelper.freshServiceId to be loaded first; until then it only shows a
        // wait toast. The chat opens only when UserConfig.isLogin returns true.
        debounceClick(requireView().findViewById<TextView>(R.id.btn_service)) {
            if (TextUtils.isEmpty(FreshOtherHelper.freshServiceId)){
                ToastUtil.show("加载中，请稍后")
                return@debounceClick
            }
            if (!UserConfig.isLogin(activity, LoginActivity::class.java)) return@debounceClick
            ChatDetails.start(activity, FreshOtherHelper.freshServiceId, null, null, true)
        }
        // Chains through btn_group_buy_direct to btn_add.onAddClick, so a single buy adds to the
        // cart.
        debounceClick(requireView().findViewById<TextView>(R.id.btn_alone_add)) {
            requireView().findViewById<TextView>(R.id.btn_group_buy_direct).performClick()
        }
        // Goods with SKUs go through hasSku with isNowBuy set to true. Other goods open the spec
        // dialog with no cart line. An unparseable quantity becomes 1, and a missing limit becomes
        // 99.
        debounceClick(requireView().findViewById<TextView>(R.id.btn_alone_buy)) {
            if(bean?.hasSku == true) {
                hasSku(goodsId, bean, true)
                return@debounceClick
            }

            val specification = FreshSpecification.newInstance(bean, null)
            specification.setOnOkClickListener(object : FreshSpecification.OkClickListener {
                override fun onClick(sku: String?, addons: String?, quantity: String, lineId: String?) {
                    nowBuy(goodsId, sku, addons, (quantity.toIntOrNull() ?: 1), bean?.goodsAddMaxCount ?: 99)
                }
            })
            specification.show(childFragmentManager, "FreshSpecification")
        }
        // Hides the freight tips as GONE. getFreightTips returns early in that state, so the tips
        // are not fetched again.
        debounceClick(requireView().findViewById<ImageView>(R.id.btn_freightTips)) {
            requireView().findViewById<ConstraintLayout>(R.id.layout_freightTips).visibility = View.GONE
        }
    }

    /**
     * Fetches the goods details and renders every section that depends on them. It finishes by
     * refreshing the special and group blocks and rebuilding the tabs.
     */
    private fun loadDetails(goodsId: String) {
        showLoading()
        FreshApi.goodsDetails(goodsId, dealerId, object : HttpNewListener<FreshGoodsBean?>() {
            override fun HttpSucceed(e: String, headers: Headers?, bean: FreshGoodsBean?) {
                if (view == null || activity == null) {
                    return
                }
                dismissLoading()
                // Stores the result even when it is null, so later handlers can see that no
                // details are available.
                this@FreshGoodsDetails.bean = bean
                if (bean == null) {
                    return
                }
                // Sets the maximum before notifyCartBean sets the count, and reapplies any
                // cartBean that arrived before the details.
                btn_add.setMaxCount(bean.goodsAddMaxCount)
                notifyCartBean(cartBean)
                requireView().findViewById<HtmlView>(R.id.htmlView).loadHtmlCode(bean.description ?: "")
                // Builds the gallery for the outer pager. Its own page changes report through
                // FreshGoodsDetailsPageSelectedListener.
                activity?.let {
                    layout_images = FreshImagesView(it)
                    layout_images?.setImages(bean.images)
                    // Positions reported here are inside the image gallery, not the outer pager
                    layout_images?.setOnPageSelectedListener(FreshGoodsDetailsPageSelectedListener(this@FreshGoodsDetails))
                }
                if(activity is FreshGoodsDetailsAlone) (activity as FreshGoodsDetailsAlone).setAnimPic(bean.images)

                // The delivery tip is shown only when deliverTimeLine is non-empty.
                requireView().findViewById<ConstraintLayout>(R.id.layout_tips).visibility = if (TextUtils.isEmpty(bean.deliverTimeLine)) View.GONE else View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_tips_time).text = bean.deliverTimeLine

                // Without a video, the video radio button is hidden and the images button is
                // preselected.
                if (TextUtils.isEmpty(bean.videoUrl)) {
                    requireView().findViewById<RadioButton>(R.id.btn_video).visibility = View.GONE
                    requireView().findViewById<RadioButton>(R.id.btn_images).isChecked = true
                } else {
                    // The player observes the activity's lifecycle, not the fragment's.
                    // playerFull(false) puts it into the new layout_video.
                    activity?.let { activity ->
                        videoView = FreshVideoView(activity, bean.videoUrl, bean.videoSize, bean.videoImage)
                        activity.lifecycle.addObserver(videoView!!)
                        videoView?.setOnChangeScreenListener { isFullScreen: Boolean -> playerFull(isFullScreen) }
                        layout_video = FrameLayout(activity)
                        playerFull(false)
                    }
                }
                // The adapter is set only after layout_images and layout_video exist, so getCount
                // sees their final state.
                requireView().findViewById<ViewPagerCompat>(R.id.viewPager).adapter = FreshGoodsPageAdapter()
                refreshPhotoCount(true, 0)

                // The tag view gets sTags first, then tags. Either list may be absent.
                val data = ArrayList<String>()
                bean.sTags?.let{
                    data.addAll(it)
                }
                bean.tags?.let{
                    data.addAll(it)
                }
                requireView().findViewById<FreshGoodsTagView>(R.id.tagView).setData(data)
                requireView().findViewById<TextView>(R.id.tv_title).text = bean.title
                requireView().findViewById<TextView>(R.id.tv_content).apply {
                    text = bean.subTitle
                    visibility = if (TextUtils.isEmpty(bean.subTitle)) View.GONE else View.VISIBLE
                }
                requireView().findViewById<TextView>(R.id.tv_goods_price).text = FreshPriceUtils.createPrice(bean.currentPrice, bean.originalPrice, bean.unit)
                // The call button is shown only when the store has a phone number.
                if (bean.storeInfo != null) {
                    requireView().findViewById<ConstraintLayout>(R.id.layout_dealer).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_dealer_name).text = bean.storeInfo?.name
                    requireView().findViewById<TextView>(R.id.btn_dealer_call).visibility = if (TextUtils.isEmpty(bean.storeInfo!!.phone)) View.GONE else View.VISIBLE
                } else {
                    requireView().findViewById<ConstraintLayout>(R.id.layout_dealer).visibility = View.GONE
                }
                // The comment count falls back to "0" when it is missing.
                setText(R.id.btn_evaluate, String.format("共%s条评论", bean.commentCount ?: "0"))
                // The evaluate section is shown only when comments is non-empty. addTabs reads
                // this visibility below.
                requireView().findViewById<ConstraintLayout>(R.id.layout_evaluate).visibility = if(bean.comments != null && bean.comments!!.isNotEmpty()) View.VISIBLE else View.GONE
                if (bean.comments != null) {
                    requireView().findViewById<MyRecyclerView>(R.id.recyclerView_evaluate)
                        .adapter = FreshEvaluateAdapter(bean.comments!!.toMutableList())
                }
                // These calls read the bean field set above. addTabs comes last so that the
                // evaluate section's visibility is already final.
                refreshSpecial()
                refreshGroup()
                addTabs()
            }

            override fun HttpFail(apiException: ApiException?) {
                if (view != null && activity != null) {
                    dismissLoading()
                }
            }
        })
    }

    /**
     * Refreshes the local cart UI unless the host is FreshDealerDetails. It then posts a
     * MessageEvent carrying a FreshShopCarEvent with this single cart.
     */
    internal fun notifyShopCarChange(bean: FreshShopCarBean) {
        if (activity !is FreshDealerDetails) {
            notifyCartBean(bean)
        }

        val event = MessageEvent<Any>()
        event.code = 69921
        // Mutates the passed cart so the posted event always names a store. When the response has
        // none, the store is built from dealerId.
        if (bean.store == null) {
            bean.store = FreshDealerBean(id = dealerId)
        }
        event.data = FreshShopCarEvent(mutableListOf(bean), true,true)
        EventBus.getDefault().post(event)
    }

    fun getVideoView(): FreshVideoView? {
        return videoView
    }

    /**
     * Stores the cart, sets the counter to this goods' quantity, and shows the total count as a
     * badge. Non-numeric quantities count as 0. For example, lines of "2" and "3" plus an
     * unavailable "1" give 6. It then refreshes the freight tips.
     */
    fun notifyCartBean(cartBean: FreshShopCarBean?) {
        this.cartBean = cartBean
        cartBean?.apply {
            btn_add.setCount(getGoodsQuantity(this@FreshGoodsDetails.goodsId)).invalidate()
        }
        var count = 0
        cartBean?.let {
            it.lines?.forEach { item ->
                count += item.quantity?.toIntOrNull() ?: 0
            }
            it.unavailable?.forEach { item ->
                count += item.quantity?.toIntOrNull() ?: 0
            }
        }
        requireView().findViewById<TextView>(R.id.tv_count).text = count.toString()
        requireView().findViewById<TextView>(R.id.tv_count).visibility = if (count <= 0) View.GONE else View.VISIBLE
        getFreightTips()
    }

    /**
     * The same tag is used to start and to cancel the freight request.
     */
    private var httpTag = "GoodsFreightTips"
    /**
     * Cancels any earlier freight request before starting a new one, so only the latest cart
     * change is answered. An empty or missing tip sets INVISIBLE rather than GONE, so later cart
     * changes still trigger a fetch.
     */
    private fun getFreightTips() {
        if(requireView().findViewById<ConstraintLayout>(R.id.layout_freightTips).visibility == View.GONE) return
        cancelFreightTips()
        FreshApi.freightTips(dealerId, httpTag, object : HttpNewListener<List<FreshFreightTipsBean>?>() {
            override fun HttpSucceed(e: String, headers: Headers?, result: List<FreshFreightTipsBean>?) {
                result?.firstOrNull()?.let {
                    requireView().findViewById<TextView>(R.id.tv_freightTips).text = it.shippingDiff
                    requireView().findViewById<ConstraintLayout>(R.id.layout_freightTips).visibility = if(TextUtils.isEmpty(it.shippingDiff)) View.INVISIBLE else View.VISIBLE
                } ?: let {
                    requireView().findViewById<ConstraintLayout>(R.id.layout_freightTips).visibility = View.INVISIBLE
                }
            }

            override fun HttpFail(apiException: ApiException?) {
            }
        })
    }

    private fun cancelFreightTips() {
        cancelHttpRequest(httpTag)
    }

    /**
     * Hides the host's loading indicator and cancels the pending freight request before the base
     * teardown.
     */
    override fun onDestroy() {
        dismissLoading()
        cancelFreightTips()
        super.onDestroy()
    }

    /**
     * Handles only the key-down back event and always consumes it. An empty layout_video means the
     * video is out in full screen, so back leaves full screen instead of closing the page.
     * Otherwise, or when there is no video, the fragment closes.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_DOWN) {
            if (layout_video != null) {
                if (layout_video!!.childCount == 0) {
                    getVideoView()?.apply {
                        changeScreen()
                    } ?: let {
                        return true
                    }
                } else {
                    closeFragment()
                }
            } else {
                closeFragment()
            }
            return true
        }
        return false
    }

    /**
     * Moves the player between layout_video and the host's full-screen container. When entering
     * full screen, the view is removed here before the host takes it. When leaving, the host is
     * called first and the view is then re-added here; Android allows a view only one parent, so
     * it must be detached from the host before addView.
     */
    fun playerFull(mIsFullScreen: Boolean) {
        if (videoView == null) return
        if (mIsFullScreen) {
            layout_video?.let {
                it.removeView(getVideoView())
            }
            (activity as? FreshDealerDetails)?.playerFull(mIsFullScreen, getVideoView())
            (activity as? FreshGoodsDetailsAlone)?.playerFull(mIsFullScreen, getVideoView())
        } else {
            (activity as? FreshDealerDetails)?.playerFull(mIsFullScreen, getVideoView())
            (activity as? FreshGoodsDetailsAlone)?.playerFull(mIsFullScreen, getVideoView())
            layout_video?.let {
                it.addView(getVideoView())
            }
        }
    }

    /**
     * Sets the transparent toolbar state that matches a scroll alpha of 0.
     */
    private fun initToolBar() {
        btn_left.setImageResource(R.mipmap.icon_back_shadow)
        btn_share.setImageResource(R.mipmap.icon_share_shadow)
        btn_shopCar.setImageResource(R.mipmap.icon_shop_car_shadow)
        requireView().findViewById<View>(R.id.view_toolBar_bg).setBackgroundResource(R.color.colorTransparent)
        requireView().findViewById<TextView>(R.id.toolbar_common_tv_title).setTextColor(BaseApplication.getResColor(R.color.colorGrayMore_1a))
    }

    /**
     * Loads the recommended goods into the three-column grid. Each item is marked as the
     * grid-recommend type before the adapter receives the list. The section header is shown only
     * for a non-empty list, and the tabs are rebuilt afterwards.
     */
    private fun loadGoodsRecommend() {
        FreshApi.dealerGoodsRecommend(dealerId, goodsId, object : HttpNewListener<List<FreshGoodsBean?>?>() {
            override fun HttpSucceed(e: String, headers: Headers?, result: List<FreshGoodsBean?>?) {
                if (view == null || activity == null) {
                    return
                }
                if (result != null) {
                    for (bean in result) {
                        bean!!.mItemType = FreshGoodsItem.GRID_RECOMMEND.ordinal
                    }
                    (requireView().findViewById<MyRecyclerView>(R.id.recyclerView_recommend).adapter as? FreshGoodsAdapter)?.setNewData(result)
                }
                requireView().findViewById<TextView>(R.id.tv_recommend).visibility = if (result == null || result.isEmpty()) View.GONE else View.VISIBLE
                addTabs()
            }

            override fun HttpFail(apiException: ApiException?) {
                if (view != null && activity != null) {
                    requireView().findViewById<TextView>(R.id.tv_recommend).visibility = View.GONE
                }
            }
        })
    }

    /**
     * Writes "index/count" over the media. With a video the count is images + 1. Outer pager
     * positions get +1, while positions inside the gallery get +2 because the video takes the
     * first slot. For example, with 3 images, gallery position 0 shows "2/4". Without a video it
     * is simply position + 1 over the image count.
     */
    internal fun refreshPhotoCount(isParent: Boolean, position: Int) {
        bean?.let {
            val index: Int
            val count: Int
            if (!TextUtils.isEmpty(it.videoUrl)) {
                index = if (isParent) position + 1 else position + 2
                count = 1 + (bean?.images?.size ?: 0)
            } else {
                index = position + 1
                count = bean?.images?.size ?: 0
            }
            requireView().findViewById<TextView>(R.id.photos_tv_count).text = String.format("%s/%s", index, count)
            requireView().findViewById<TextView>(R.id.photos_tv_count).visibility = View.VISIBLE
        }
    }

    /**
     * Fills the coupon strip. The section is hidden when the list is null, empty or the request
     * fails.
     */
    private fun loadGoodsCoupon() {
        FreshApi.goodsCoupon(goodsId, dealerId, object : HttpNewListener<List<FreshCouponBean?>?>() {
            override fun HttpSucceed(e: String, headers: Headers?, result: List<FreshCouponBean?>?) {
                if (view == null || activity == null) {
                    return
                }
                if (result != null) {
                    adapter_coupon.setNewData(result)
                }
                requireView().findViewById<ConstraintLayout>(R.id.layout_coupon).visibility = if (result == null || result.isEmpty()) View.GONE else View.VISIBLE
            }

            override fun HttpFail(apiException: ApiException?) {
                if (view != null && activity != null) {
                    requireView().findViewById<ConstraintLayout>(R.id.layout_coupon).visibility = View.GONE
                }
            }
        })
    }

    /**
     * Loads page 0 of the feeds and shows at most 4 of the non-null entries. The total for the
     * header comes from x-total-count, and X-Total-Count is tried only when the first lookup gives
     * "0".
     */
    private fun loadGoodsFeeds() {
        FreshApi.goodsFeed(goodsId, 0, object : HttpNewListener<List<FeedVideoBean?>?>() {
            override fun HttpSucceed(e: String, headers: Headers?, result: List<FeedVideoBean?>?) {
                if (view == null || activity == null) {
                    return
                }
                if (result == null || result.isEmpty()) {
                    layout_feeds.visibility = View.GONE
                    return
                }
                var count = "0"
                try {
                    count = headers?.get("x-total-count") ?: "0"
                    if (TextUtils.equals(count, "0")) {
                        count = headers?.get("X-Total-Count") ?: "0"
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                setText(R.id.btn_feeds, String.format("共%s条点评", count))
                layout_feeds.visibility = View.VISIBLE
                val adapter = FeedVideoListAdapter(result.filterNotNull().take(4).toMutableList())
                adapter.setItemClickListener()
                recyclerView_feeds.adapter = adapter
                addTabs()
            }

            override fun HttpFail(apiException: ApiException?) {
                if (view != null && activity != null) {
                    layout_feeds.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Loads page 0 of the recipes. Each entry is tagged as a goods-type recipe item before
     * adapting, and a click opens RecipeDetails for the tapped entry.
     */
    private fun loadRecipe(){
        FreshApi.goodsRecipe(goodsId, 0, object : HttpNewListener<List<FeedVideoBean?>?>() {
            override fun HttpSucceed(e: String, headers: Headers?, result: List<FeedVideoBean?>?) {
                if (view == null || activity == null) {
                    return
                }
                if (result == null || result.isEmpty()) {
                    layout_recipe.visibility = View.GONE
                    return
                }
                layout_recipe.visibility = View.VISIBLE
                result.forEach {
                    it!!.recipeItemType = RecipeItemType.GOODS.ordinal
                }
                val adapter = RecipeListAdapter(result.filterNotNull())
                adapter.setOnItemClickListener { _, _, position ->
                    RecipeDetails.start(activity, adapter.data[position].id)
                }
                recyclerView_recipe.adapter = adapter
                addTabs()
            }

            override fun HttpFail(apiException: ApiException?) {
                if (view != null && activity != null) {
                    layout_recipe.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Only the first entry is shown: its cover, loaded at width 320, and its title. The whole
     * block opens FreshZhenXian.
     */
    private fun loadZhenXian(){
        FreshApi.zhenXian(goodsId, dealerId, 0, object : HttpNewListener<List<FeedVideoBean?>?>() {
            override fun HttpSucceed(e: String, headers: Headers?, result: List<FeedVideoBean?>?) {
                if (view == null || activity == null) {
                    return
                }
                if (result == null || result.isEmpty()) {
                    layout_zhenxian.visibility = View.GONE
                    return
                }
                layout_zhenxian.visibility = View.VISIBLE

                result[0]?.let {
                    requireView().findViewById<ImageView>(R.id.pic_zhenxian)?.let { pic ->
                        GlideLoadUtils.getInstance().load(this@FreshGoodsDetails, ImageUrlUtils.ImageUrlFormat(it.cover, 320), pic)
                    }
                    setText(R.id.tv_zhenxian_label, it.title)
                }

                addTabs()
            }

            override fun HttpFail(apiException: ApiException?) {
                if (view != null && activity != null) {
                    layout_zhenxian.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Serves both this page's goods and recommended items. Voucher or cash goods go to order
     * verification. Goods with SKUs open the spec selection, using the loaded bean for this goods
     * or fetching details for another goods. Any other goods is added directly with liveId.
     */
    private fun addToShopCar(_bean: FreshGoodsBean, view: View) {
        val goodsId = _bean.id ?: ""
        if(_bean.isVoucher || _bean.isCash){
            VoucherOrderVerify.start(activity, goodsId, dealerId, _bean.goodsAddMaxCount)
            return
        }
        GoogleAnalyticsUtils.logAnalyticsTrack("shopping", "add_cart", null)
        if (_bean.hasSku) {
            if(TextUtils.equals(goodsId, this@FreshGoodsDetails.goodsId)){
                hasSku(goodsId, bean, false)
            } else {
                showLoading()
                FreshApi.goodsDetails(goodsId, dealerId, object : HttpNewListener<FreshGoodsBean?>() {
                    override fun HttpSucceed(e: String, headers: Headers?, result: FreshGoodsBean?) {
                        dismissLoading()
                        hasSku(goodsId, result, false)
                    }

                    override fun HttpFail(apiException: ApiException?) {
                        dismissLoading()
                    }
                })
            }
            return
        }
        showLoading()
        FreshApi.shopCarAdd(goodsId, dealerId, liveId, object : HttpNewListener<FreshShopCarBean>() {
            override fun HttpSucceed(e: String, headers: Headers?, result: FreshShopCarBean?) {
                if (activity == null || view == null) {
                    return
                }
                cartBean = result
                result?.let {
                    notifyShopCarChange(it)
                }
                if (activity !is FreshDealerDetails) {
                    ToastUtil.show("加入购物车成功")
                }

                // For this page's goods in FreshDealerDetails, the counter button plays its own
                // success step. Any other case runs the host's fly-to-cart animation from the
                // tapped view.
                if (TextUtils.equals(goodsId, this@FreshGoodsDetails.goodsId)
                    && activity is FreshDealerDetails) {
                    btn_add.onAddClickSuccess()
                } else {
                    (activity as? FreshDealerDetails)?.startCartAnim(view)
                    (activity as? FreshGoodsDetailsAlone)?.startCartAnim(view)
                }
                dismissLoading()
            }

            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }
        })
    }

    /**
     * In FreshGoodsDetailsAlone the whole activity closes. Otherwise the fragment is removed with
     * a slide animation and the video is released. commitAllowingStateLoss lets the removal go
     * through even after the activity state has been saved.
     */
    private fun closeFragment() {
        (activity as? FreshGoodsDetailsAlone)?.closeActivity() ?: kotlin.run {
            if (activity != null) {
                activity!!.supportFragmentManager?.beginTransaction()
                        ?.setCustomAnimations(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_right)
                        ?.remove(this)
                        ?.commitAllowingStateLoss()
            }
            destroy()
        }
    }

    /**
     * If the cart holds none of this goods, the spec dialog opens directly. Otherwise
     * FreshSukSelect first lets the user pick an existing cart line, which is passed on so the
     * spec dialog can edit it.
     */
    private fun hasSku(goodsId: String, goodsBean: FreshGoodsBean?, isNowBuy: Boolean) {
        if(cartBean == null || cartBean!!.getGoodsQuantity(goodsId) == 0){
            showFreshSpecification(goodsId, goodsBean, null, isNowBuy)
            return
        }
        val select = FreshSukSelect.newInstance(goodsBean, cartBean)
        select.setOnSukListener(object : FreshSukSelect.SukListener {
            override fun onSuk(line: FreshShopCarBean.Line?) {
                showFreshSpecification(goodsId, goodsBean, line, isNowBuy)
            }
        })
        select.show(childFragmentManager, "FreshSukSelect")
    }

    /**
     * The OK button either starts a direct purchase or adds to the cart with the chosen sku,
     * addons, quantity and cart lineId. An unparseable quantity becomes 1. The direct-buy limit
     * comes from this page's bean and falls back to 99.
     */
    private fun showFreshSpecification(goodsId: String, bean: FreshGoodsBean?, line: FreshShopCarBean.Line?, isNowBuy: Boolean){
        val shopCarAdd = FreshSpecification.newInstance(bean, line)
        shopCarAdd.setOnOkClickListener(object : FreshSpecification.OkClickListener {
            override fun onClick(sku: String?, addons: String?, quantity: String, lineId: String?) {
                if (isNowBuy) {
                    nowBuy(goodsId, sku, addons, (quantity.toIntOrNull() ?: 1), this@FreshGoodsDetails.bean?.goodsAddMaxCount ?: 99)
                } else {
                    showLoading()
                    FreshApi.shopCarAdd(goodsId, sku, addons, (quantity.toIntOrNull() ?: 1), lineId, dealerId, liveId, object : HttpNewListener<FreshShopCarBean>() {
                        override fun HttpSucceed(e: String, headers: Headers?, result: FreshShopCarBean?) {
                            if (activity == null || view == null) {
                                return
                            }
                            if (activity !is FreshDealerDetails) {
                                ToastUtil.show("加入购物车成功")
                            }
                            cartBean = result
                            result?.let {
                                notifyShopCarChange(it)
                            }
                            dismissLoading()
                        }

                        override fun HttpFail(apiException: ApiException?) {
                            dismissLoading()
                        }
                    })
                }
            }
        })
        shopCarAdd.show(childFragmentManager, "FreshSpecification")
    }

    /**
     * Opens order verification only when UserConfig.isLogin returns true.
     */
    fun nowBuy(goodsId: String, sku: String?, addons: String?, quantity: Int, maxCount: Int) {
        if (UserConfig.isLogin(activity, LoginActivity::class.java)) {
            FreshOrderVerify.start(activity, dealerId, goodsId, sku, addons, quantity, maxCount)
        }
    }

    /**
     * An OVER special shows the normal price. Any other special type hides that price, starts the
     * countdown and shows the special price, with one label for ING and another for every other
     * type. Goods without a special also show the normal price.
     */
    private fun refreshSpecial() {
        bean?.let {
            it.specialBean?.let {bean ->
                if(TextUtils.equals(bean.type, FreshSpecialType.OVER)){
                    requireView().findViewById<TextView>(R.id.tv_goods_price).visibility = View.VISIBLE
                    requireView().findViewById<ConstraintLayout>(R.id.layout_special).visibility = View.GONE
                    return
                }
                requireView().findViewById<TextView>(R.id.tv_goods_price).visibility = View.INVISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.layout_special).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tips_special_time).text = if(TextUtils.equals(bean.type, FreshSpecialType.ING)) "剩余" else "即将开始"
                requireView().findViewById<SpecialCountDownView>(R.id.tv_special_time).setData(bean.countDown)
                requireView().findViewById<TextView>(R.id.tv_special_price).text = FreshPriceUtils.createPrice(bean.purePrice, null, null,"#ffffff","#ffffff", 25, 11, 11)
                requireView().findViewById<TextView>(R.id.tv_special_original_price).text = FreshPriceUtils.originalPriceFromSpecial(it.originalPrice)

            } ?: let {
                requireView().findViewById<TextView>(R.id.tv_goods_price).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.layout_special).visibility = View.GONE
            }
        }
    }

    /**
     * isOffLine is true whenever currentGroup is present, and then the group layouts replace the
     * normal price and the add button. The status "success" shows the finished tip and its
     * background, "offline" hides the direct-buy button, and only "running" shows the join button.
     * The single-buy bar stays hidden in group mode and in FreshDealerDetails.
     */
    private fun refreshGroup() {
        bean?.let{ bean ->
            val isOffLine = bean.currentGroup?.let{
                requireView().findViewById<SpecialCountDownView>(R.id.tv_group_time).setData(it.countDown)
                requireView().findViewById<TextView>(R.id.tv_group_freight).text = it.groupFreight
                requireView().findViewById<TextView>(R.id.tv_group_price).apply{
                    text = FreshPriceUtils.createPrice(it.purePrice, null, null,"#ffffff","#ffffff", 25, 11, 11)
                }
                requireView().findViewById<TextView>(R.id.tv_group_original_price).text = FreshPriceUtils.originalPriceFromGroup(bean.purePrice)
                requireView().findViewById<TextView>(R.id.tv_group_count).text = String.format("已团%s件 | 共%s件", it.sold, it.saleTotal)
                requireView().findViewById<TextView>(R.id.tv_tips_group).apply {
                    text = Html.fromHtml(it.description ?: "")
                }
                requireView().findViewById<TextView>(R.id.btn_group_buy_join).text = String.format("参团购买 %s", FreshPriceUtils.formatPrice(it.purePrice))
                requireView().findViewById<TextView>(R.id.btn_group_buy_direct).text = String.format("原价购买 %s", FreshPriceUtils.formatPrice(bean.purePrice))
                requireView().findViewById<TextView>(R.id.tips_group_status).apply{
                    val spannable = SpannableString("开团成功\n敬请期待下次团购")
                    // The first 4 characters, the headline before the line break, are set to 16
                    // dip.
                    spannable.setSpan(AbsoluteSizeSpan(16, true), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                    text = spannable
                    visibility = if(TextUtils.equals(it.status, "success")) View.VISIBLE else View.GONE
                }
                requireView().findViewById<LinearLayout>(R.id.layout_group_status).setBackgroundResource(if(TextUtils.equals(it.status, "success")) R.mipmap.icon_fresh_group_bg_over else R.mipmap.icon_fresh_special_bg)

                requireView().findViewById<TextView>(R.id.btn_group_buy_direct).visibility = if(TextUtils.equals(it.status, "offline")) View.GONE else View.VISIBLE
                requireView().findViewById<TextView>(R.id.btn_group_buy_join).visibility = if(TextUtils.equals(it.status, "running")) View.VISIBLE else View.GONE
                true
            } ?: false

            // Visibility depends on estimateDeliveryText, while the text above comes from
            // groupFreight.
            requireView().findViewById<TextView>(R.id.tv_group_freight).visibility = if(bean.currentGroup?.estimateDeliveryText.isNullOrEmpty()) View.GONE else View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_goods_price).visibility = if(isOffLine) View.GONE else View.VISIBLE
            requireView().findViewById<AnimShopButton>(R.id.btn_shopCar_add).visibility = if(isOffLine) View.GONE else View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.layout_group).visibility = if(isOffLine) View.VISIBLE else View.GONE
            requireView().findViewById<LinearLayout>(R.id.layout_groups_tips).visibility = if(isOffLine) View.VISIBLE else View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.layout_group_buy).visibility = if(isOffLine) View.VISIBLE else View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.layout_alone_buy).visibility = if(isOffLine||activity is FreshDealerDetails) View.GONE else View.VISIBLE
        }
    }

    /**
     * Pages: the video is at 0 when present, and the images sit at 1, or at 0 when there is no
     * video. The count is 0, 1 or 2 depending on which views exist.
     */
    inner class FreshGoodsPageAdapter : PagerAdapter() {
        override fun getCount(): Int {
            return if (layout_images != null && layout_video != null) {
                2
            } else if (layout_images == null && layout_video == null) {
                0
            } else {
                1
            }
        }

        override fun isViewFromObject(view: View, o: Any): Boolean {
            // Each page object is the page view itself.
            return view == o
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Position 1 exists only when both views exist, so it is always the gallery.
            if (position == 1 && layout_images != null) {
                container.addView(layout_images)
                return layout_images!!
            }
            if (position == 0) {
                if (layout_video != null) {
                    container.addView(layout_video)
                    return layout_video!!
                } else if (layout_images != null) {
                    container.addView(layout_images)
                    return layout_images!!
                }
            }
            return super.instantiateItem(container, position)
        }

        /**
         * Removes the page view from the container. The views stay in fields, so instantiateItem
         * can add them again later.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            if (obj is View) {
                container.removeView(obj)
            } else {
                super.destroyItem(container, position, obj)
            }
        }
    }
}
