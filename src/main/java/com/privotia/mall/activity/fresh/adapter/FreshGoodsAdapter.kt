/*
 * Binds FreshGoodsBean rows into seven item types sharing five layouts, choosing the binding by
 * itemViewType in convert. Store rows go through convertDealer, which wires an AnimShopButton to
 * add and sub. Those call FreshApi.shopCarAdd or shopCarSub, move the button's count only after a
 * successful reply, and hand the returned cart to post for EventBus. Once the host registers the
 * adapter as a lifecycle observer, ON_DESTROY sets destroyed, the one piece of state these replies
 * check. autoClick reuses the same path by pressing a row's add button in code.
 */
package com.privotia.mall.activity.fresh.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.FreshDealerDetails
import com.privotia.mall.activity.fresh.FreshGoodsDetailsAlone
import com.privotia.mall.activity.fresh.FreshGoodsSaleTagView
import com.privotia.mall.activity.fresh.VoucherOrderVerify
import com.privotia.mall.activity.fresh.anim.AnimShopButton
import com.privotia.mall.activity.fresh.anim.IOnAddDelListener
import com.privotia.mall.activity.fresh.bean.FreshDealerBean
import com.privotia.mall.activity.fresh.bean.FreshGoodsBean
import com.privotia.mall.activity.fresh.bean.FreshShopCarBean
import com.privotia.mall.activity.fresh.bean.FreshShopCarEvent
import com.privotia.mall.activity.fresh.utils.FreshPriceUtils
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.privotia.mall.utils.ImageUrlUtils
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.bean.MessageEvent
import com.alrolix.baseutils.enum_.FreshGoodsItem
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.http.exception.ApiException
import okhttp3.Headers
import org.greenrobot.eventbus.EventBus

/**
 * 商品列表，按 FreshGoodsBean.mItemType (FreshGoodsItem) 分行样式。
 *
 * Store rows (DEALER) carry an add/reduce button that talks to the cart itself and posts the new
 * cart as EventBus 69921; goods with a specification or vouchers are opened instead. The grid,
 * voucher and line rows report their buttons as child clicks (item_btn_add, item_btn_check).
 * Observes the host's lifecycle so replies arriving after the host is gone are dropped.
 */
class FreshGoodsAdapter(list: List<FreshGoodsBean>) :
    BaseMultiItemQuickAdapter<FreshGoodsBean, AlrolixViewHolder>(list), LifecycleObserver {

    /**
     * Set once by onDestroy and never cleared; while it is true, cart replies neither update a
     * button nor post or toast.
     */
    private var destroyed = false

    init {
        addItemType(FreshGoodsItem.CATEGORY.ordinal, R.layout.item_fresh_goods_category)
        addItemType(FreshGoodsItem.DEALER.ordinal, R.layout.item_fresh_goods_dealer)
        addItemType(FreshGoodsItem.VOUCHER.ordinal, R.layout.item_fresh_goods_voucher)
        // The two grid types share one layout and the order and cart types share another; convert
        // tells them apart by itemViewType.
        addItemType(FreshGoodsItem.GRID_HOT.ordinal, R.layout.item_fresh_goods_grid)
        addItemType(FreshGoodsItem.GRID_RECOMMEND.ordinal, R.layout.item_fresh_goods_grid)
        addItemType(FreshGoodsItem.ORDER.ordinal, R.layout.item_fresh_goods_line)
        addItemType(FreshGoodsItem.SHOP_CAR.ordinal, R.layout.item_fresh_goods_line)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        destroyed = true
    }

    /**
     * Adds the goods [goodsId] to the cart as if its add button were tapped (a store page opened to
     * add one goods). Only rows on screen can be clicked.
     */
    fun autoClick(goodsId: String, recyclerView: MyRecyclerView) {
        // Only store rows (DEALER) carry the add button, so only they are searched; a goodsId not
        // in the list does nothing.
        val index = data.indexOfFirst { it.mItemType == FreshGoodsItem.DEALER.ordinal && TextUtils.equals(it.id, goodsId) }
        if (index < 0) return
        // Adapter positions count the header rows, hence index + headerLayoutCount; posting runs
        // the lookup after the pending layout.
        recyclerView.post {
            (getViewByPosition(recyclerView, index + headerLayoutCount, R.id.item_btn_add) as? AnimShopButton)?.onAddClick()
        }
    }

    private fun price(bean: FreshGoodsBean): CharSequence =
        FreshPriceUtils.createPrice(bean.currentPrice ?: bean.purePrice, bean.originalPrice ?: bean.purePrevPrice, bean.unit)

    private fun loadCover(helper: AlrolixViewHolder, bean: FreshGoodsBean) {
        helper.getView<ImageView>(R.id.item_pic)?.let {
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.cover, 320), it)
        }
    }

    override fun convert(helper: AlrolixViewHolder, bean: FreshGoodsBean) {
        when (helper.itemViewType) {
            FreshGoodsItem.CATEGORY.ordinal -> {
                // Category rows show title, or categoryName when title is null.
                helper.setText(R.id.item_tv, bean.title ?: bean.categoryName)
            }
            FreshGoodsItem.DEALER.ordinal -> convertDealer(helper, bean)
            FreshGoodsItem.VOUCHER.ordinal -> {
                loadCover(helper, bean)
                helper.setText(R.id.item_tv_title, bean.title ?: bean.name)
                    .setText(R.id.item_tv_dealer, bean.storeInfo?.name)
                    .setText(R.id.item_tv_price, price(bean))
                    .addOnClickListener(R.id.item_btn_add)
            }
            FreshGoodsItem.GRID_HOT.ordinal, FreshGoodsItem.GRID_RECOMMEND.ordinal -> {
                loadCover(helper, bean)
                helper.setText(R.id.item_tv_title, bean.title ?: bean.name)
                    .setText(R.id.item_tv_price, price(bean))
                    .setText(R.id.item_tv_dealer, bean.storeInfo?.name)
                    .setGone(R.id.item_tv_dealer, helper.itemViewType == FreshGoodsItem.GRID_HOT.ordinal && bean.storeInfo != null)
                    .setGone(R.id.item_btn_add, !bean.hideAdd)
                    .addOnClickListener(R.id.item_btn_add)
                // Sale tags are built for the row's type, since getSaleTags takes itemViewType.
                helper.getView<FreshGoodsSaleTagView>(R.id.item_saleTags)?.setData(bean.getSaleTags(helper.itemViewType))
                helper.getView<View>(R.id.item_tv_special)?.visibility = if (bean.runningSale.isNullOrEmpty()) View.GONE else View.INVISIBLE
            }
            else -> {
                // Order and cart lines: the line's subtotal and count
                loadCover(helper, bean)
                helper.setText(R.id.item_tv_title, bean.title)
                    .setText(R.id.item_tv_content, bean.subTitle)
                    .setGone(R.id.item_tv_content, !bean.subTitle.isNullOrEmpty())
                    .setText(R.id.item_tv_price, price(bean))
                    .setText(R.id.item_tv_count, String.format("x%s", bean.quantity))
                    .setGone(R.id.item_btn_check, helper.itemViewType == FreshGoodsItem.SHOP_CAR.ordinal)
                    .setChecked(R.id.item_btn_check, bean.selected)
                    .addOnClickListener(R.id.item_btn_check)
                // An invalid line dims its picture to 0.4 alpha.
                helper.setAlpha(R.id.item_pic, if (bean.isInvalid) 0.4f else 1f)
            }
        }
    }

    private fun convertDealer(helper: AlrolixViewHolder, bean: FreshGoodsBean) {
        loadCover(helper, bean)
        helper.setText(R.id.item_tv_title, bean.title ?: bean.name)
            .setText(R.id.item_tv_content, bean.subTitle)
            .setGone(R.id.item_tv_content, !bean.subTitle.isNullOrEmpty())
            .setText(R.id.item_tv_dealer, bean.storeInfo?.name)
            .setGone(R.id.item_tv_dealer, bean.showDealer && bean.storeInfo != null)
            .setText(R.id.item_tv_price, price(bean))
            .setGone(R.id.item_btn_check, bean.showSelect)
            .setChecked(R.id.item_btn_check, bean.selected)
            .addOnClickListener(R.id.item_btn_check)
        helper.getView<FreshGoodsSaleTagView>(R.id.item_saleTags)?.setData(bean.getSaleTags(helper.itemViewType))
        if (bean.runningSale.isNullOrEmpty()) helper.setGone(R.id.item_tv_special, false)
        else helper.getView<View>(R.id.item_tv_special)?.visibility = View.INVISIBLE
        val button = helper.getView<AnimShopButton>(R.id.item_btn_add) ?: return
        // The button is hidden when hideAdd or showSelect is set, so a row in select mode shows
        // only the check box.
        button.visibility = if (bean.hideAdd || bean.showSelect) View.GONE else View.VISIBLE
        button.setMaxCount(bean.goodsAddMaxCount)
        // Specification, voucher and cash goods always show 0, because their add tap opens a page
        // instead of adding; other goods show the stored quantity.
        button.setCount(if (bean.hasSku || bean.isVoucher || bean.isCash) 0 else bean.quantity)
        // The listener is set again on each bind, so a recycled view acts on the bean it shows
        // now, not the one it showed before.
        button.setOnAddDelListener(object : IOnAddDelListener {
            override fun onAddClick() {
                add(bean, button)
            }

            override fun onAddSuccess(count: Int) {
                // Keeps the new count in the bean so it survives rebinding; the cart animation
                // runs only when the host is FreshDealerDetails.
                bean.quantity = count
                (mContext as? FreshDealerDetails)?.startCartAnim(button)
            }

            override fun onAddFailed(count: Int, failType: IOnAddDelListener.FailType?) {
                // Only a failure at count 0 is reported, as sold out; other failures stay silent.
                if (count == 0) ToastUtil.show("该商品已售罄")
            }

            override fun onDelClick() {
                sub(bean, button)
            }

            override fun onDelSuccess(count: Int) {
                bean.quantity = count
            }

            override fun onDelFaild(count: Int, failType: IOnAddDelListener.FailType?) {}
        })
    }

    private fun dealerIdOf(bean: FreshGoodsBean): String =
        bean.storeInfo?.id ?: (mContext as? FreshDealerDetails)?.dealerId ?: ""

    /**Goods that need a choice (specification) or are vouchers open their own page*/
    private fun add(bean: FreshGoodsBean, button: AnimShopButton) {
        // Goods without an id are ignored.
        val goodsId = bean.id ?: return
        val dealerId = dealerIdOf(bean)
        if (bean.isVoucher || bean.isCash) {
            VoucherOrderVerify.start(mContext, goodsId, dealerId, bean.goodsAddMaxCount)
            return
        }
        if (bean.hasSku) {
            val host = mContext as? FreshDealerDetails
            if (host != null) host.showGoodsDetails(goodsId) else FreshGoodsDetailsAlone.start(mContext, goodsId, dealerId)
            return
        }
        // Only plain goods reach the cart call, and the button's count moves only when the server
        // confirms.
        FreshApi.shopCarAdd(goodsId, dealerId, null, object : HttpNewListener<FreshShopCarBean>() {
            // Inside the reply, bean is the returned cart, shadowing the goods parameter.
            override fun HttpSucceed(data: String, headers: Headers?, bean: FreshShopCarBean?) {
                if (destroyed) return
                button.onAddClickSuccess()
                bean?.let { post(it, dealerId) }
            }

            override fun HttpFail(apiException: ApiException?) {
                if (destroyed) return
                // A toast appears only when the exception isn't flagged isHttpError; a null
                // exception also gets a toast.
                if (apiException?.isHttpError != true) ToastUtil.show("加入购物车失败，请稍后重试")
            }
        })
    }

    private fun sub(bean: FreshGoodsBean, button: AnimShopButton) {
        val goodsId = bean.id ?: return
        val dealerId = dealerIdOf(bean)
        FreshApi.shopCarSub(goodsId, dealerId, object : HttpNewListener<FreshShopCarBean>() {
            override fun HttpSucceed(data: String, headers: Headers?, bean: FreshShopCarBean?) {
                if (destroyed) return
                // Same flow as add: the count drops only after a successful reply, and the new
                // cart is posted.
                button.onDelClickSuccess()
                bean?.let { post(it, dealerId) }
            }

            override fun HttpFail(apiException: ApiException?) {
                if (destroyed) return
                // A toast appears only when the exception isn't flagged isHttpError, a null
                // exception included.
                if (apiException?.isHttpError != true) ToastUtil.show("操作失败，请稍后重试")
            }
        })
    }

    private fun post(cart: FreshShopCarBean, dealerId: String) {
        // A cart without a store gets a FreshDealerBean holding only the request's dealer id, so
        // the posted cart always names the store it was changed in.
        if (cart.store == null) cart.store = FreshDealerBean(id = dealerId)
        val event = MessageEvent<Any>()
        // The event is marked with code 69921 and carries a list holding just this cart.
        event.code = 69921
        event.data = FreshShopCarEvent(mutableListOf(cart), true, true)
        EventBus.getDefault().post(event)
    }
}
