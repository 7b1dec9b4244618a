/*
 * Abstract base fragment for the dealer-detail tabs that holds the shared dealer state: the dealer
 * bean, dealer id, top goods id, goods count and cart bean. setDealerData and setDealerShopCarBean
 * push that state in and pass it to subclasses through the abstract hooks. Loading indicators, the
 * coupon dialog and goods details go to the host activity when it is FreshDealerDetails. Follow
 * toggling, WeChat sharing, the freight dialog and search all read the same bean and return early
 * while the fragment has no activity or view. countDown drives a one-second tick into
 * onCountDownChange until onDestroy cancels it.
 */
package com.privotia.mall.activity.fresh

import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.privotia.mall.MyApplication
import com.privotia.mall.R
import com.privotia.mall.activity.account.LoginActivity
import com.privotia.mall.activity.fresh.bean.FreshCategoryBean
import com.privotia.mall.activity.fresh.bean.FreshCouponBean
import com.privotia.mall.activity.fresh.bean.FreshDealerBean
import com.privotia.mall.activity.fresh.bean.FreshGoodsBean
import com.privotia.mall.activity.fresh.bean.FreshShopCarBean
import com.privotia.mall.activity.fresh.dialog.FreshFreight
import com.privotia.mall.fragment.BaseFragment
import com.privotia.mall.utils.ImageUrlUtils
import com.privotia.mall.utils.ImageUtil
import com.privotia.mall.utils.ShareUtils
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.FreshDealerTask
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

abstract class FreshDealerContentBase : BaseFragment() {
    companion object{
        const val TAG = "FreshDealerContentBase"
    }
    @JvmField protected var dealerId = ""
    @JvmField protected var topGoodsId = ""
    @JvmField protected var goodsCount = ""
    /**
     * Only one timer is kept, and countDown replaces it, so subclasses get a single tick stream
     * however often they call countDown.
     */
    private var countDownTimer: CountDownTimer? = null
    @JvmField protected var bean: FreshDealerBean? = null

    // Ticks every second for up to a day
    protected fun countDown() {
        // Without this cancel, a second countDown call would leave the old timer running, and
        // onCountDownChange would fire twice per second.
        countDownTimer?.cancel()
        // Total length is 1000*60*60*24 = 86,400,000 ms with a 1000 ms interval, so
        // onCountDownChange runs about 86,400 times before the timer stops.
        countDownTimer = object : CountDownTimer(1000 * 60L * 60 * 24 , 1000 * 1) {
            override fun onTick(millisUntilFinished: Long) {
                onCountDownChange()
            }

            // After the day runs out, ticks stop for good until countDown is called again.
            override fun onFinish() {
                //do nothing
            }
        }
        countDownTimer?.start()
    }

    /**
     * Inside FreshDealerDetails the activity's cart loading indicator is used instead of the
     * fragment's own; dismissLoading below mirrors this choice so the two stay paired.
     */
    override fun showLoading() {
        val activity = activity
        if(activity is FreshDealerDetails){
            activity.showShopCarLoading()
        }else{
            super.showLoading()
        }
    }

    override fun dismissLoading() {
        val activity = activity
        if(activity is FreshDealerDetails){
            activity.dismissShopCarLoading()
        }else{
            super.dismissLoading()
        }
    }

    protected fun toggleFollow() {
        if (activity == null || view == null) return
        val c = bean ?: return
        // When isLogin returns false, no request is sent and no loading indicator is shown.
        if(!UserConfig.isLogin(activity, LoginActivity::class.java)) return
        showLoading()
        // "both" and "f" mean the dealer is already followed
        if (TextUtils.equals(c.relation, "both") || TextUtils.equals(c.relation, "f")) {
            // Unfollowing sends the bean's own id, while following below sends the dealerId field.
            FreshApi.dealerLinkCancel(c.id, object : HttpNewListener<Any>() {
                override fun HttpFail(apiException: ApiException?) {
                    dismissLoading()
                }

                override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                    dismissLoading()
                    // Only the local relation is changed, so the button can redraw without
                    // reloading the dealer; on failure relation stays as it was and the button is
                    // left alone.
                    c.relation = null
                    updateFollowButton()
                }
            })
        } else {
            FreshApi.dealerLink(dealerId, object : HttpNewListener<Any>() {
                override fun HttpFail(apiException: ApiException?) {
                    dismissLoading()
                }

                override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                    dismissLoading()
                    // Setting "f" makes updateFollowButton treat the dealer as followed, and the
                    // next toggleFollow call takes the cancel branch.
                    c.relation = "f"
                    updateFollowButton()
                }
            })
        }
    }

    protected fun updateFollowButton() {
        if (activity == null || view == null) return
        bean?:return
        // A relation of "self" hides the button entirely and skips the styling below.
        if(TextUtils.equals(bean?.relation, "self")){
            setVisibility(R.id.dealer_detail_title_follow, View.GONE)
            return
        }
        // For example, relation "both" or "f" gives the gray background and "已关注", while null or
        // any other value gives the green background and "关注".
        val hasLink = TextUtils.equals(bean?.relation, "both") || TextUtils.equals(bean?.relation, "f")
        setVisibility(R.id.dealer_detail_title_follow, View.VISIBLE)
        setBackgroundRes(R.id.dealer_detail_title_follow, if (hasLink) R.drawable.oval_fresh_shade_gray_15 else R.drawable.oval_fresh_shade_green_15)
        setText(R.id.dealer_detail_title_follow, if (hasLink) "已关注" else "关注")
    }

    protected fun shareToWeChat() {
        if (activity == null || view == null) return
        val c = bean ?: return
        // Glide is bound to the application rather than this fragment, so the load is not
        // cancelled with the fragment's lifecycle; the logo URL is formatted with size 320 before
        // loading.
        Glide.with(MyApplication.getInstance())
            .load(ImageUrlUtils.ImageUrlFormat(c.logo, 320))
            .into(object : CustomTarget<Drawable>(){
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    ShareUtils(context).apply {
                        initShareUtils(c.name, c.brief, c.logo, "https://shop.example", ImageUtil.DrawableToBitmap(resource),
                            "pages/store/detail/index?id=$dealerId&shareType=" + "'shop'")
                        shareToWX(2)
                    }
                }

                // Nothing here keeps a reference to the drawable, so there is nothing to release
                // when it is cleared.
                override fun onLoadCleared(placeholder: Drawable?) {

                }
            })
    }

    /**
     * The cart is stored even without a view, so getCartBean returns it later, but
     * notifyGoodsCountChange runs only while attached and only when isRefreshListCount is true.
     */
    fun setDealerShopCarBean(cartBean: FreshShopCarBean?, isRefreshListCount: Boolean) {
        this.cartBean = cartBean
        if (activity == null || view == null) return
        if (isRefreshListCount) notifyGoodsCountChange()
    }

    /**
     * Data that arrives before the view exists is still kept, but onDealerDataChange is not called
     * for it at that point.
     */
    fun setDealerData(bean: FreshDealerBean, dealerId: String, topGoodsId: String) {
        this.bean = bean
        this.dealerId = dealerId
        this.topGoodsId = topGoodsId
        if (activity == null || view == null) return
        onDealerDataChange(bean)
    }

    protected fun getTopGoodsId(): String {
        return topGoodsId
    }

    protected fun setTopGoodsId(topGoodsId: String) {
        this.topGoodsId = topGoodsId
    }

    protected fun getBean() = bean
    protected fun getDealerId() = dealerId

    @JvmField protected var cartBean: FreshShopCarBean? = null

    protected fun getCartBean(): FreshShopCarBean?{
        return cartBean
    }

    protected fun setGoodsCount(goodsCount: String) {
        this.goodsCount = goodsCount
    }

    protected fun getGoodsCount() = goodsCount

    /**
     * This does nothing unless the host is FreshDealerDetails.
     */
    protected fun showCouponDialog(view: View) {
        val activity = activity
        if(activity is FreshDealerDetails){
            activity.showCouponDialog(view)
        }
    }

    protected fun showFreight(){
        if (activity == null || view == null) return
        val c = bean ?: return
        // The dialog goes on childFragmentManager, so it is attached to this fragment rather than
        // to the activity.
        FreshFreight.newInstance(c).show(childFragmentManager, "FreshFreight")
    }

    protected fun showGoodsDetail(goodsId: String){
        if (activity == null || view == null) return
        val activity = activity
        if(activity is FreshDealerDetails){
            activity.showGoodsDetails(goodsId)
        }
    }

    protected fun openSearch() {
        if (activity == null || view == null) return
        activity?.let { FreshSearch.start(it, getDealerId(), getGoodsCount()) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Cancelling here stops onCountDownChange from running on a destroyed fragment while up to
        // a day of ticks remains.
        countDownTimer?.cancel()
        super.onDestroy()
    }

    /**
     * Subclasses implement these hooks; the dealer data and cart hooks above are called from this
     * class, and the coupon, freight and goods-list ones are left for other callers.
     */
    abstract fun onDealerDataChange(bean: FreshDealerBean)
    abstract fun onCountDownChange()
    abstract fun setDealerFreight(est: String)
    abstract fun setDealerCoupon(beans: MutableList<FreshCouponBean>?, couponTaskType: FreshDealerTask?, couponType: String?)
    abstract fun getCouponData() : MutableList<FreshCouponBean>
    abstract fun refreshCoupon()
    abstract fun notifyGoodsCountChange()
    abstract fun setGoodsList(beans: MutableList<FreshCategoryBean>, goodsCount: String, couponTaskType: FreshDealerTask?,
                              couponType: String?)

    abstract fun getVoucherData(): MutableList<FreshGoodsBean>
}
