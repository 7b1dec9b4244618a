/*
 * Hosts the goods detail fragment in a full-screen activity with a transparent toolbar, and gives
 * that fragment helpers for fullscreen video, the add-to-cart fly animation, a loading overlay and
 * dealer navigation. loadData reads the goods, dealer and live ids from the intent, reuses or
 * creates the fragment under the tag "FreshGoodsDetails", then requests the cart list and hands
 * the result to that fragment. The back key is offered to the hosted fragments before the default
 * handling. setAnimPic should run before startCartAnim so the flying image shows the product.
 */
package com.privotia.mall.activity.fresh

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View

import com.privotia.mall.R
import com.privotia.mall.activity.fresh.utils.FreshShopCarHelper
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.fragment.BaseFragment
import com.privotia.mall.utils.ImageUrlUtils
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ScreenUtil
import com.nineoldandroids.animation.Animator
import com.nineoldandroids.animation.AnimatorSet
import com.nineoldandroids.animation.ObjectAnimator
import com.privotia.mall.activity.fresh.bean.FreshShopCarBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.http.exception.ApiException
import kotlinx.android.synthetic.main.activity_fresh_goods_details_alone.*

import okhttp3.Headers

/**
 *Description: 商品详情
 */
class FreshGoodsDetailsAlone : BaseActivity() {
    companion object {
        /**
         * A null context launches nothing, and the animation call is skipped too because the safe
         * cast fails. isCallback is true only when the caller is FreshDealerDetails, so this
         * screen can later return to it instead of opening another dealer page.
         */
        fun start(mContext: Context?, goodsId: String, dealerId: String,liveId: String? = null) {
            mContext?.apply {
                val intent = Intent(this, FreshGoodsDetailsAlone::class.java)
                intent.putExtra("goodsId", goodsId)
                intent.putExtra("dealerId", dealerId)
                intent.putExtra("isCallback", this is FreshDealerDetails)
                liveId?.let { intent.putExtra("liveId", it) }
                startActivity(intent)
            }
            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }

    /**
     * When true, toDealerDetails closes this screen rather than starting a new dealer page.
     */
    private var isCallback: Boolean = false
    var liveId: String? = null
        private set
    private var goodsId = ""
    private var dealerId = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_fresh_goods_details_alone
    }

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
        progressBar.debounceClick {}
    }

    override fun loadData() {
        // Each extra falls back to the field's current value, so a missing extra keeps "" for the
        // ids and null for liveId.
        liveId = intent.getStringExtra("liveId") ?: liveId
        goodsId = intent.getStringExtra("goodsId") ?: goodsId
        dealerId = intent.getStringExtra("dealerId") ?: dealerId
        isCallback = intent.getBooleanExtra("isCallback", isCallback)
        // Both ids are required; if either is empty, error() runs and neither the fragment nor the
        // cart request is created.
        if (TextUtils.isEmpty(goodsId)
            || TextUtils.isEmpty(dealerId)
        ) {
            error()
            return
        }
        // Reusing the tagged fragment keeps an existing instance, for example after recreation; a
        // new one is built only when none is found.
        var fragment: FreshGoodsDetails? =
            supportFragmentManager.findFragmentByTag("FreshGoodsDetails") as? FreshGoodsDetails
                ?: FreshGoodsDetails.newInstance(dealerId, goodsId,liveId)
        //添加到页面
        fragment?.let {
            // commitAllowingStateLoss lets the commit proceed even after state was saved, at the
            // cost of that change possibly not being restored.
            supportFragmentManager.beginTransaction().replace(
                R.id.container, it,
                "FreshGoodsDetails"
            ).commitAllowingStateLoss()
        }

        //获取购物车数据
        FreshApi.shopCarList(
            dealerId,FreshShopCarHelper.getuuid(),object :HttpNewListener<FreshShopCarBean>(){
                // The bean is forwarded even when null, so the fragment must handle a missing
                // cart.
                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    bean: FreshShopCarBean?
                ) {
                    fragment?.notifyCartBean(bean)
                }

                // A failed cart request is ignored and not retried.
                override fun HttpFail(apiException: ApiException?) {
                }
            }
        )
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only back-key down events are offered to fragments; everything else goes straight to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_DOWN) {
            val list = supportFragmentManager.fragments
            // The list is walked from its last entry to its first, and the first BaseFragment that
            // returns true consumes the event.
            list.reverse()
            list.forEach {
                if ((it as? BaseFragment)?.onKeyDown(keyCode, event) == true) {
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * When entering fullscreen, a null view adds nothing. On exit, every child of layout_player is
     * removed, whatever view is passed.
     */
    fun playerFull(mIsFullScreen: Boolean, videoView: FreshVideoView?) {
        if (mIsFullScreen){
            videoView?.let {
                layout_player.addView(it)
            }
        }else{
            layout_player.removeAllViews()
        }
    }

    fun setAnimPic(images: List<String>?) {
        // A null or empty list leaves pic_anim unchanged; only the first image is loaded,
        // formatted with size 200.
        if (images.isNullOrEmpty()) return
        GlideLoadUtils.getInstance().load(getContext(),
            ImageUrlUtils.ImageUrlFormat(images[0], 200), pic_anim
        )
    }

    fun toDealerDetails() {
        if (isCallback){
            closeActivity()
        }else{
            FreshDealerDetails.start(getContext(),dealerId,goodsId)
        }
    }

    fun startCartAnim(view: View?) {
        // The image flies right by 2/5 of the screen width and up by 2/5 of the height. For
        // example, on a 1080x1920 screen translationX goes 0 to 432 and translationY goes 0 to
        // -768.
        val screenWidth = ScreenUtil.getScreenWidth() * 2 / 5
        val screenHeight = -ScreenUtil.getScreenHeight() * 2 / 5
        val set = AnimatorSet()
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            // The view is hidden at its end position. The next run still starts from 0 because
            // each animator is given explicit start values.
            override fun onAnimationEnd(animation: Animator?) {
                pic_anim.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator?) {
                pic_anim.visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animator?) {
                pic_anim.visibility = View.VISIBLE
            }

        })
        set.playTogether(
            ObjectAnimator.ofFloat(pic_anim, "translationX", 0f, screenWidth.toFloat()),
            ObjectAnimator.ofFloat(pic_anim, "translationY", 0f, screenHeight.toFloat()),
            ObjectAnimator.ofFloat(pic_anim, "alpha", 1.0f, 0.5f),
            ObjectAnimator.ofFloat(pic_anim, "scaleX", 1.0f, 0.5f),
            ObjectAnimator.ofFloat(pic_anim, "scaleY", 1.0f, 0.5f)
        )
        // All five animators run together for 600 ms.
        set.duration = 600
        set.start()
    }

    fun dismissShopCarLoading() {
        setVisibility(R.id.progressBar, View.GONE)
    }

    /**
     * The empty click handler set in initData keeps taps from reaching the content behind the
     * overlay while it is shown.
     */
    fun showShopCarLoading() {
        setVisibility(R.id.progressBar, View.VISIBLE)
    }
}
