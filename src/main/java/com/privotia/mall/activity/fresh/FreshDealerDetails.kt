/*
 * Hosts one store. loadData reads the extras and fetches the store, then showContent picks the
 * content fragment and loads goods, coupons and the cart side by side. A url extra replaces all of
 * this with a landing page and hides the cart bar. Cart changes come from loadShopCar or from
 * EventBus messages, and notifyCart passes each one to the content, to any open goods details and
 * to the bar's count and price. The coupon panel and the goods details are layered over the
 * content, and back closes the panel first and then offers the key to the details.
 */
package com.privotia.mall.activity.fresh

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.bean.FreshCategoryBean
import com.privotia.mall.activity.fresh.bean.FreshCouponBean
import com.privotia.mall.activity.fresh.bean.FreshDealerBean
import com.privotia.mall.activity.fresh.bean.FreshShopCarBean
import com.privotia.mall.activity.fresh.bean.FreshShopCarEvent
import com.privotia.mall.activity.fresh.utils.FreshPriceUtils
import com.privotia.mall.activity.fresh.utils.FreshShopCarHelper
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.fragment.BaseFragment
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.bean.MessageEvent
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.FreshDealerTask
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.http.exception.ApiException
import okhttp3.Headers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 店铺页：hosts the store content (FreshDealerContentHema for stores with ads, otherwise
 * FreshDealerContentCommon; a landing page when opened with a url), the store's cart bar, the
 * coupon panel (FreshDealerCoupon) and goods details (FreshGoodsDetails) over the store.
 *
 * Extras: dealerId; goodsId (scrolled to, or opened with OPEN_GOODS_DETAILS); task
 * (FreshDealerTask) with taskExtension (the coupon id for EXPAND_COUPON, the sub category for
 * SUB_CATEGORY, the live id for ADD_CAR_LIVE_ID); url (landing page).
 */
class FreshDealerDetails : BaseActivity() {

    companion object {
        @JvmStatic
        @JvmOverloads
        fun start(mContext: Context?, dealerId: String, goodsId: String? = null, task: FreshDealerTask? = null,
                  isAddShopCar: Boolean? = null, taskExtension: String? = null, url: String? = null) {
            // A null context starts nothing.
            mContext ?: return
            val intent = Intent(mContext, FreshDealerDetails::class.java)
            intent.putExtra("dealerId", dealerId)
            intent.putExtra("goodsId", goodsId)
            intent.putExtra("task", task)
            intent.putExtra("isAddShopCar", isAddShopCar ?: false)
            intent.putExtra("taskExtension", taskExtension)
            intent.putExtra("url", url)
            mContext.startActivity(intent)
            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }

    /**
     * Hosted fragments can read it. Only loadData sets it, to an empty string when the extra is
     * missing.
     */
    var dealerId = ""
        private set
    private var goodsId: String? = null
    private var task: FreshDealerTask? = null
    private var taskExtension: String? = null
    private var url: String? = null
    /**
     * Set only when the task is ADD_CAR_LIVE_ID. It is passed to every goods details opened from
     * here.
     */
    private var liveId: String? = null
    private var dealerBean: FreshDealerBean? = null
    /**
     * Latest cart of this store. It is handed to goods details opened later, so they start with
     * the current cart.
     */
    private var cartBean: FreshShopCarBean? = null
    /**
     * The content fragment in the container. It stays null until the store loads, and it stays
     * null when a landing page is shown.
     */
    private var content: FreshDealerContentBase? = null

    override fun getLayoutId(): Int = R.layout.activity_fresh_dealer_details

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            isHiddenStatusBar = true
            isChangeStatusBarTextColor = true
            backgroundDrawableResource = R.color.colorTransparent
            toolBarBackgroundColor = R.color.colorTransparent
        }
    }

    override fun initView() {
    }

    override fun initData() {
        // Swallow clicks on the loading overlay
        findViewById<View>(R.id.progressBar).debounceClick {}
        findViewById<View>(R.id.btn_shopCar).debounceClick { shopCarClick() }
        findViewById<View>(R.id.btn_pay).debounceClick { shopCarClick() }
        findViewById<View>(R.id.btn_coupon_close).debounceClick { hideCouponDialog() }
        findViewById<View>(R.id.layout_coupon_panel).setOnClickListener { hideCouponDialog() }
        // Paired with the unregister in onDestroy; onMessageEvent receives events only between the
        // two.
        EventBus.getDefault().register(this)
    }

    override fun loadData() {
        dealerId = intent.getStringExtra("dealerId") ?: ""
        goodsId = intent.getStringExtra("goodsId")
        task = intent.getSerializableExtra("task") as? FreshDealerTask
        taskExtension = intent.getStringExtra("taskExtension")
        url = intent.getStringExtra("url")
        if (task == FreshDealerTask.ADD_CAR_LIVE_ID) liveId = taskExtension
        // No store id means nothing can load, so the error state is shown at once without a
        // request.
        if (TextUtils.isEmpty(dealerId)) {
            error()
            return
        }
        showShopCarLoading()
        FreshApi.dealerDetails(dealerId, object : HttpNewListener<FreshDealerBean>() {
            override fun HttpSucceed(data: String, headers: Headers?, bean: FreshDealerBean?) {
                // A callback that arrives after the activity started finishing is dropped before
                // it touches any view.
                if (isFinishing) return
                dismissShopCarLoading()
                if (bean == null) {
                    error()
                    return
                }
                dealerBean = bean
                showContent(bean)
            }

            override fun HttpFail(apiException: ApiException?) {
                if (isFinishing) return
                dismissShopCarLoading()
                error()
            }
        })
    }

    private fun showContent(bean: FreshDealerBean) {
        // A landing page takes the whole container. No goods, coupons or cart are requested for
        // it.
        if (!TextUtils.isEmpty(url)) {
            findViewById<View>(R.id.layout_shopCar).visibility = View.GONE
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, FreshLandingPage.newInstance(url!!, dealerId), "FreshLandingPage")
                .commitNowAllowingStateLoss()
            return
        }
        // A content fragment already found by its tag is reused. Otherwise, a store whose ads are
        // null or empty gets FreshDealerContentCommon and any other store gets
        // FreshDealerContentHema.
        val fragment = (supportFragmentManager.findFragmentByTag(FreshDealerContentBase.TAG) as? FreshDealerContentBase)
            ?: if (bean.ads.isNullOrEmpty()) FreshDealerContentCommon.newInstance() else FreshDealerContentHema.newInstance()
        content = fragment
        // commitNow runs the transaction before it returns, so the fragment is attached before
        // setDealerData and the loads below call into it.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment, FreshDealerContentBase.TAG)
            .commitNowAllowingStateLoss()
        // When the goods details are about to open, the content gets an empty goods id so it does
        // not also scroll to that goods.
        fragment.setDealerData(bean, dealerId, if (task == FreshDealerTask.OPEN_GOODS_DETAILS) "" else goodsId ?: "")
        loadGoods(fragment)
        // Coupons and the cart load in parallel with the goods; each result goes to the content
        // whenever it arrives.
        loadCoupon()
        loadShopCar()
        if (task == FreshDealerTask.OPEN_GOODS_DETAILS && !TextUtils.isEmpty(goodsId)) {
            showGoodsDetails(goodsId!!)
        }
    }

    private fun loadGoods(fragment: FreshDealerContentBase) {
        if (fragment is FreshDealerContentHema) {
            // This style loads its goods by sub category itself
            fragment.loadSubCategory(task, taskExtension)
            return
        }
        showShopCarLoading()
        FreshApi.dealerGoodsList(dealerId, null, object : HttpNewListener<MutableList<FreshCategoryBean>>() {
            override fun HttpSucceed(data: String, headers: Headers?, bean: MutableList<FreshCategoryBean>?) {
                if (isFinishing) return
                dismissShopCarLoading()
                // The content may have lost its view while the request was running.
                if (fragment.view == null) return
                // The total comes from the X-Total-Count header and is "0" when the header is
                // missing. A null list becomes empty.
                fragment.setGoodsList(bean ?: mutableListOf(), headers?.get("X-Total-Count") ?: "0", task, taskExtension)
            }

            override fun HttpFail(apiException: ApiException?) {
                if (isFinishing) return
                dismissShopCarLoading()
            }
        })
    }

    private fun loadCoupon() {
        FreshApi.dealerCoupon(dealerId, object : HttpNewListener<MutableList<FreshCouponBean>>() {
            override fun HttpSucceed(data: String, headers: Headers?, bean: MutableList<FreshCouponBean>?) {
                // content is read when the callback runs, so the coupons go to the content shown
                // at that moment. They are dropped if it has no view.
                if (isFinishing || content?.view == null) return
                content?.setDealerCoupon(bean, task, taskExtension)
            }

            override fun HttpFail(apiException: ApiException?) {
            }
        })
    }

    private fun loadShopCar() {
        FreshApi.shopCarList(dealerId, FreshShopCarHelper.getuuid(), object : HttpNewListener<FreshShopCarBean>() {
            override fun HttpSucceed(data: String, headers: Headers?, bean: FreshShopCarBean?) {
                if (isFinishing) return
                // true also asks the content to refresh the counts in its goods list.
                notifyCart(bean, true)
            }

            override fun HttpFail(apiException: ApiException?) {
            }
        })
    }

    /**The cart of this store changed: the content, the goods details and the cart bar follow*/
    private fun notifyCart(bean: FreshShopCarBean?, isRefreshListCount: Boolean) {
        // Kept even when null, so later goods details start from the same state as the bar.
        cartBean = bean
        content?.setDealerShopCarBean(bean, isRefreshListCount)
        (supportFragmentManager.findFragmentByTag(FreshGoodsDetails.TAG) as? FreshGoodsDetails)?.let {
            if (it.view != null) it.notifyCartBean(bean)
        }
        // Example: lines with quantities "2" and "1", with subtotals "10.5" (selected) and "3"
        // (not selected), give count 3 and total 10.5. The count includes unselected lines, and
        // text that does not parse counts as 0.
        var count = 0
        var total = 0.0
        bean?.lines?.forEach {
            count += it.quantity?.toIntOrNull() ?: 0
            if (it.selected) total += it.subtotal?.toDoubleOrNull() ?: 0.0
        }
        findViewById<TextView>(R.id.tv_count).apply {
            text = count.toString()
            // The badge is hidden when the cart is empty.
            visibility = if (count > 0) View.VISIBLE else View.GONE
        }
        findViewById<TextView>(R.id.tv_price).text = FreshPriceUtils.formatPrice(total.toString())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent<*>) {
        // Events with any other code are ignored, and so is a matching event whose data is not a
        // FreshShopCarEvent.
        if (event.code != 69921) return
        val carts = (event.data as? FreshShopCarEvent)?.carts ?: return
        // Only the cart whose store id matches this store is applied. When none matches, the bar
        // keeps its current state.
        carts.firstOrNull { TextUtils.equals(it.store?.id, dealerId) }?.let { notifyCart(it, true) }
    }

    /**
     * Lets other pages check whether this activity is showing a given store.
     */
    fun isCurrentDealer(dealerId: String?): Boolean = TextUtils.equals(this.dealerId, dealerId)

    /**
     * Shows the same overlay that every store, goods and cart request in this activity uses, and
     * that overlay swallows touches.
     */
    fun showShopCarLoading() {
        setVisibility(R.id.progressBar, View.VISIBLE)
    }

    fun dismissShopCarLoading() {
        setVisibility(R.id.progressBar, View.GONE)
    }

    /**The coupons of the store's coupon strip*/
    fun getCouponData(): MutableList<FreshCouponBean>? = content?.getCouponData()

    /**A coupon was claimed in the panel: the strip redraws*/
    fun refreshCoupon() {
        content?.refreshCoupon()
    }

    fun showCouponDialog(view: View) {
        // The panel appears at once. The coupon fragment is created on the first open and only
        // refreshed on later opens.
        findViewById<View>(R.id.layout_coupon_panel).visibility = View.VISIBLE
        val fragment = supportFragmentManager.findFragmentByTag(FreshDealerCoupon.TAG) as? FreshDealerCoupon
        if (fragment == null) {
            // Unlike the content commits, this commit does not block, and nothing here calls into
            // the new fragment straight away.
            supportFragmentManager.beginTransaction()
                .replace(R.id.container_coupon, FreshDealerCoupon.newInstance(dealerId), FreshDealerCoupon.TAG)
                .commitAllowingStateLoss()
        } else {
            fragment.refreshCoupon()
        }
    }

    private fun hideCouponDialog() {
        findViewById<View>(R.id.layout_coupon_panel).visibility = View.GONE
    }

    /**Opens the goods of this store over the store page*/
    fun showGoodsDetails(goodsId: String) {
        // Each call builds a new details fragment, which replaces any details already shown in
        // container_details.
        val fragment = FreshGoodsDetails.newInstance(dealerId, goodsId, liveId)
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_right)
            .replace(R.id.container_details, fragment, FreshGoodsDetails.TAG)
            .commitNowAllowingStateLoss()
        // The synchronous commit lets the new details receive the current cart immediately, so it
        // starts in step with the bar.
        if (fragment.view != null) fragment.notifyCartBean(cartBean)
    }

    fun shopCarClick() {
        FreshShopCar.start(this)
    }

    /**Flies a dot from [view] to the cart button*/
    fun startCartAnim(view: View?) {
        view ?: return
        val anim = findViewById<View>(R.id.pic_anim)
        val target = findViewById<View>(R.id.btn_shopCar)
        val from = IntArray(2)
        val to = IntArray(2)
        val root = IntArray(2)
        // Both positions are window coordinates. Subtracting the window position of the dot's
        // parent turns them into the parent-relative values that x and y use.
        view.getLocationInWindow(from)
        target.getLocationInWindow(to)
        (anim.parent as View).getLocationInWindow(root)
        anim.x = (from[0] - root[0]).toFloat()
        anim.y = (from[1] - root[1]).toFloat()
        val set = AnimatorSet()
        // The dot ends centred on the cart button. For example, with the button at window x 600
        // and width 100, the parent at 0 and a dot 20 wide, it ends at x 600 + 50 - 10 = 640 while
        // shrinking to half size.
        set.playTogether(
            ObjectAnimator.ofFloat(anim, "x", anim.x, (to[0] - root[0] + target.width / 2 - anim.width / 2).toFloat()),
            ObjectAnimator.ofFloat(anim, "y", anim.y, (to[1] - root[1] + target.height / 2 - anim.height / 2).toFloat()),
            ObjectAnimator.ofFloat(anim, "scaleX", 1f, 0.5f),
            ObjectAnimator.ofFloat(anim, "scaleY", 1f, 0.5f))
        set.duration = 500
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                // The dot is visible only while it is moving.
                anim.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator?) {
                anim.visibility = View.GONE
            }
        })
        set.start()
    }

    fun playerFull(mIsFullScreen: Boolean, videoView: FreshVideoView?) {
        val player = findViewById<FrameLayout>(R.id.layout_player)
        // Full screen moves the video view into the player layout over the page; leaving full
        // screen clears that layout.
        if (mIsFullScreen) {
            videoView?.let { player.addView(it) }
        } else {
            player.removeAllViews()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_DOWN) {
            // Back closes the coupon panel before anything else.
            if (findViewById<View>(R.id.layout_coupon_panel).visibility == View.VISIBLE) {
                hideCouponDialog()
                return true
            }
            // The goods details (or its full-screen video) take back first
            val details = supportFragmentManager.findFragmentByTag(FreshGoodsDetails.TAG) as? BaseFragment
            // The details returns true when it consumed the key; otherwise the activity handles
            // back as usual.
            if (details?.onKeyDown(keyCode, event) == true) return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // Unregisters before the activity goes away so the event bus stops delivering cart events
        // to it.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
