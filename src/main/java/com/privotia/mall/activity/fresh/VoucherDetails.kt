/*
 * Loads one voucher goods with FreshApi.goodsDetails for the voucher and dealer ids from the
 * intent, keeps it in bean and fills the cover, price, title, subtitle, store name and HTML
 * description. Missing ids, a failed request or a null reply show the error state instead. The buy
 * and store-name clicks are wired in initData but read the ids and bean only when tapped, so
 * buying does nothing until a reply has been stored.
 */
package com.privotia.mall.activity.fresh

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.bean.FreshGoodsBean
import com.privotia.mall.activity.fresh.utils.FreshPriceUtils
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.utils.ImageUrlUtils
import com.privotia.mall.view.HtmlView
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

/**
 * 代金券详情：the voucher (a goods of the store) with its price, store and description; "抢购" opens
 * the voucher order (VoucherOrderVerify), the store name the store page.
 */
class VoucherDetails : BaseActivity() {

    companion object {
        fun start(mContext: Context?, voucherId: String, dealerId: String) {
            mContext ?: return
            val intent = Intent(mContext, VoucherDetails::class.java)
            intent.putExtra("voucherId", voucherId)
            intent.putExtra("dealerId", dealerId)
            mContext.startActivity(intent)
            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }

    private var voucherId = ""
    private var dealerId = ""
    /**
     * Last loaded voucher; it stays null until a non-null reply arrives, and until then the buy
     * button does nothing.
     */
    private var bean: FreshGoodsBean? = null

    override fun getLayoutId(): Int = R.layout.activity_voucher_details

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            title = "代金券详情"
            titleColorResId = R.color.colorGrayMore_1a
            isChangeStatusBarTextColor = true
            navigateId = R.mipmap.icon_back_gray
            statusBarBackgroundColorRes = R.color.colorWhite
            toolBarBackgroundColor = R.color.colorWhite
        }
    }

    override fun initView() {
        // HtmlView is registered as a lifecycle observer of this activity, so it receives the
        // activity's lifecycle events.
        lifecycle.addObserver(findViewById<HtmlView>(R.id.htmlView))
    }

    override fun initData() {
        findViewById<View>(R.id.btn_buy).debounceClick {
            val goods = bean ?: return@debounceClick
            // Passes the voucher's goodsAddMaxCount to the order page along with both ids.
            VoucherOrderVerify.start(context, voucherId, dealerId, goods.goodsAddMaxCount)
        }
        findViewById<View>(R.id.tv_dealer_name).debounceClick {
            FreshDealerDetails.start(context, dealerId)
        }
    }

    override fun loadData() {
        voucherId = intent.getStringExtra("voucherId") ?: ""
        dealerId = intent.getStringExtra("dealerId") ?: ""
        // Either id empty, or absent and so read as empty, skips the request and shows the error
        // state.
        if (TextUtils.isEmpty(voucherId) || TextUtils.isEmpty(dealerId)) {
            error()
            return
        }
        showLoading()
        FreshApi.goodsDetails(voucherId, dealerId, object : HttpNewListener<FreshGoodsBean>() {
            override fun HttpSucceed(data: String, headers: Headers?, result: FreshGoodsBean?) {
                // The loading dialog is dismissed before the isFinishing check, so it closes even
                // when the reply arrives while the screen is closing.
                dismissLoading()
                if (isFinishing) return
                if (result == null) {
                    error()
                    return
                }
                bean = result
                show(result)
            }

            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
                if (!isFinishing) error()
            }
        })
    }

    private fun show(bean: FreshGoodsBean) {
        // The cover falls back to the first entry of images when cover is null.
        GlideLoadUtils.getInstance().load(context, ImageUrlUtils.ImageUrlFormat(bean.cover ?: bean.images?.firstOrNull(), 720),
            findViewById<ImageView>(R.id.pic_cover))
        // The price prefers currentPrice over purePrice and originalPrice over purePrevPrice; e.g.
        // a null currentPrice with purePrice set is priced by purePrice.
        findViewById<TextView>(R.id.tv_price).text = FreshPriceUtils.createPrice(bean.currentPrice ?: bean.purePrice,
            bean.originalPrice ?: bean.purePrevPrice, bean.unit)
        setText(R.id.tv_title, bean.title ?: "")
        setText(R.id.tv_content, bean.subTitle ?: "")
        setText(R.id.tv_dealer_name, bean.storeInfo?.name ?: "")
        // Without storeInfo the store name is hidden, so there is no store link to tap.
        setVisibility(R.id.tv_dealer_name, if (bean.storeInfo == null) View.GONE else View.VISIBLE)
        findViewById<HtmlView>(R.id.htmlView).loadHtmlCode(bean.description ?: "")
    }
}
