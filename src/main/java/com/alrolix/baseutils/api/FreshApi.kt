package com.alrolix.baseutils.api

import android.text.TextUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.UrlsConfig
import com.alrolix.baseutils.utils.UserSetUtils

/**
 * 生鲜 (groceries): stores, goods, cart, orders, vouchers and payment. Lists paged with a
 * 1-based page send it as "page"; those paged from 0 send offset = page * 10, limit = 10.
 * Parameters that are null or empty are left out.
 */
object FreshApi {

    private fun params(vararg pairs: Pair<String, String?>): MutableMap<String, String> {
        val map = mutableMapOf<String, String>()
        pairs.forEach { (key, value) -> if (!TextUtils.isEmpty(value)) map[key] = value!! }
        return map
    }

    private fun offset(page: Int) = arrayOf("offset" to (page * 10).toString(), "limit" to "10")

    /** The visitor's cart id (carts of users not logged in). */
    private fun uuid(): String? = UserSetUtils.getUUID()

    // ---- home shell

    /** Open orders; reads "count". */
    fun orderCount(listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/orders/count"), listener)
    }

    /** Goods in the cart; reads "count". */
    fun shopCarCount(listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/cart/count", params("uuid" to uuid())), listener)
    }

    fun userAddressList(listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/addresses"), listener)
    }

    /** The last order, to ask for an app rating when it is done. */
    fun rating(listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/rating"), listener)
    }

    /** The customer service account. */
    fun serviceId(listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/service"), listener)
    }

    /** The goods category tree (top categories with their sub-categories in cc). */
    fun categoryList(listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/categories"), listener)
    }

    /** Goods of all stores on a running or coming special offer (home page strip). */
    fun specialGoods(listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/specials"), listener)
    }

    /** Regions under id ("0": provinces). */
    fun chinaAddress(id: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/china-regions", id ?: "0"), true, listener)
    }

    // ---- stores

    fun dealerDetails(dealerId: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/dealers", dealerId), listener)
    }

    /** The store as a card in a web page. */
    fun dealerDetailsToNews(id: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/dealers", id, "card"), true, listener)
    }

    /** The store's goods grouped by category (X-Total-Count: all goods). */
    fun dealerGoodsList(dealerId: String?, categoryId: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/dealers", dealerId, "listings",
                params("categoryId" to categoryId)), listener)
    }

    fun categorySubFromDealer(dealerId: String?, topGoodsId: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/dealers", dealerId, "categories",
                params("topListingId" to topGoodsId)), listener)
    }

    /** Ads of a store category ("all"); tagged with httpTag so the screen can drop an older one. */
    fun dealerAd(dealerId: String?, categoryId: String?, httpTag: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/dealers", dealerId, "ads",
                params("categoryId" to categoryId)), false, httpTag, listener)
    }

    /** The posts (or recipes, isRecipe) about a store; page 0-based. */
    fun dealerFeed(dealerId: String?, isRecipe: Boolean, page: Int, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/dealers", dealerId, if (isRecipe) "recipes" else "feeds",
                params(*offset(page))), listener)
    }

    /** Follow a store. */
    fun dealerLink(dealerId: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("fresh/dealers", dealerId, "f"), HashMap(), listener)
    }

    fun dealerLinkCancel(dealerId: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.delete(UrlsConfig.URL_GET("fresh/dealers", dealerId, "f"), listener)
    }

    /** Followed stores. */
    fun deaderLinkList(page: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/dealers/followed", params("page" to page)), listener)
    }

    fun nearbyDealer(page: Int, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/dealers/nearby", params("page" to page.toString())), listener)
    }

    /** Goods of all stores by keyword and category. */
    fun dealerSearch(sort: String?, page: String?, keyword: String?, categoryId: String?, subCategoryId: String?,
                     listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/listings", params("sort" to sort, "page" to page,
                "keyword" to keyword, "categoryId" to categoryId, "subCategoryId" to subCategoryId)), listener)
    }

    fun dealerCoupon(dealerId: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/dealers", dealerId, "coupons"), listener)
    }

    fun receiveCoupon(couponId: String?, dealerId: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("fresh/coupons", couponId, "claim"),
                params("dealerId" to dealerId), listener)
    }

    /** Goods of one store by keyword. */
    fun search(q: String?, dealerId: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/dealers", dealerId, "search", params("q" to q)), listener)
    }

    /** Search suggestions for a keyword: goods, stores and keywords (FreshSearchBean rows). */
    fun searchSuggest(q: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/search/suggest", params("q" to q)), listener)
    }

    // ---- goods

    /** card "1": the goods as a card in a web page. */
    @JvmOverloads
    fun goodsDetails(goodsId: String?, dealerId: String?, listener: HttpNewListener<*>?, card: String? = null) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/listings", goodsId,
                params("dealerId" to dealerId, "card" to card)), !TextUtils.isEmpty(card), listener)
    }

    fun dealerGoodsRecommend(dealerId: String?, goodsId: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/listings", goodsId, "recommend",
                params("dealerId" to dealerId)), listener)
    }

    fun goodsCoupon(goodsId: String?, dealerId: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/listings", goodsId, "coupons",
                params("dealerId" to dealerId)), listener)
    }

    /** Feeds about the goods (X-Total-Count). */
    fun goodsFeed(goodsId: String?, page: Int, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/listings", goodsId, "feeds", params(*offset(page))), listener)
    }

    fun goodsRecipe(goodsId: String?, page: Int, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/listings", goodsId, "recipes", params(*offset(page))), listener)
    }

    /** Life videos, of one goods/store or (both "") of all. */
    fun zhenXian(goodsId: String?, dealerId: String?, page: Int, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/videos",
                params("listingId" to goodsId, "dealerId" to dealerId, *offset(page))), listener)
    }

    fun goodsEvaluateList(goodsId: String?, page: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/listings", goodsId, "comments",
                params("page" to page)), listener)
    }

    /** action "like" or "unlike". */
    fun likeEvaluate(commentId: String?, action: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("fresh/comments", commentId, action), HashMap(), listener)
    }

    /** What each store still lacks for free delivery; dealerIds comma-joined. */
    fun freightTips(dealerIds: String?, httpTag: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/freight-tips", params("dealerIds" to dealerIds)),
                false, httpTag, listener)
    }

    /** Goods by id: "listings" = Base64 of a JSON [{id, storeId}]. */
    fun goodsFromIds(map: Map<String, Any?>, listener: HttpNewListener<*>?) {
        val form = mutableMapOf<String, String>()
        map.forEach { (key, value) -> if (value != null) form[key] = value.toString() }
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("fresh/listings/by-ids"), form, listener)
    }

    // ---- cart

    fun shopCarList(uuid: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/cart", params("uuid" to uuid)), listener)
    }

    /** The cart of one store. */
    fun shopCarList(dealerId: String?, uuid: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/cart", dealerId, params("uuid" to uuid)), listener)
    }

    /** One more of the goods. */
    fun shopCarAdd(goodsId: String?, dealerId: String?, liveId: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("fresh/cart/add"), params("listingId" to goodsId,
                "dealerId" to dealerId, "liveId" to liveId, "quantity" to "1", "uuid" to uuid()), listener)
    }

    /** quantity of the goods with a specification (sku, addons), into line lineId when given. */
    fun shopCarAdd(goodsId: String?, sku: String?, addons: String?, quantity: Int, lineId: String?, dealerId: String?,
                   liveId: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("fresh/cart/add"), params("listingId" to goodsId,
                "sku" to sku, "addons" to addons, "quantity" to quantity.toString(), "lineId" to lineId,
                "dealerId" to dealerId, "liveId" to liveId, "uuid" to uuid()), listener)
    }

    fun shopCarSku(goodsId: String?, dealerId: String?, lineId: String?, skuId: String?, skuSerial: String?,
                   skuNum: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.put(UrlsConfig.URL_GET("fresh/cart/sku"), params("listingId" to goodsId,
                "dealerId" to dealerId, "lineId" to lineId, "skuId" to skuId, "skuSerial" to skuSerial,
                "quantity" to skuNum, "uuid" to uuid()), listener)
    }

    /** One less of the goods. */
    fun shopCarSub(goodsId: String?, dealerId: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("fresh/cart/sub"), params("listingId" to goodsId,
                "dealerId" to dealerId, "uuid" to uuid()), listener)
    }

    /** Empties a store's cart; unavailable true: only its unavailable goods. */
    fun shopCarRemove(cartId: String?, unavailable: Boolean, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.delete(UrlsConfig.URL_GET("fresh/cart", cartId,
                params("unavailable" to if (unavailable) "1" else "0", "uuid" to uuid())), listener)
    }

    /** Selects lines for checkout: dealerIds, selectedIds, unselectedIds (comma-joined). */
    fun refreshShopCarSelect(checkIds: Map<String, String>, listener: HttpNewListener<*>?) {
        val form = HashMap(checkIds)
        uuid()?.takeIf { it.isNotEmpty() }?.let { form["uuid"] = it }
        AlroLixNewHttpUtils.put(UrlsConfig.URL_GET("fresh/cart/select"), form, listener)
    }

    // ---- orders and reviews

    fun orderDetails(orderId: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/orders", orderId), listener)
    }

    /** An image (Base64) for reviews; answers {src, name}. */
    fun uploadingPic(image: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("fresh/image"), params("src" to image), listener)
    }

    /** json: {score, comments:[{listingId, score, anonymous, content, images}], content, anonymous, images}. */
    fun orderEvaluate(orderId: String?, json: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.postJson(UrlsConfig.URL_GET("fresh/orders", orderId, "comments"), json, listener)
    }

    fun orderEvaluateDetails(orderId: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/orders", orderId, "comments"), listener)
    }

    fun evaluateDelete(commentId: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.delete(UrlsConfig.URL_GET("fresh/comments", commentId), listener)
    }

    // ---- checkout, order list and account pages (cart checkout, orders, addresses, coupons, after-sale)

    /** Orders of the cart's selected lines: cartIds and lineIds comma-joined (409: out of stock). */
    fun orderCreate(cartIds: String?, lineIds: String?, excludeCode: List<Int>?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("fresh/orders"), params("cartIds" to cartIds,
                "lineIds" to lineIds, "uuid" to uuid()), excludeCode, listener)
    }

    /** An order of one goods bought at once (buy now / group buy), without the cart. */
    fun orderCreateAlone(dealerId: String?, goodsId: String?, sku: String?, addons: String?, quantity: Int,
                         excludeCode: List<Int>?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("fresh/orders/buy-now"), params("dealerId" to dealerId,
                "listingId" to goodsId, "sku" to sku, "addons" to addons, "quantity" to quantity.toString()),
                excludeCode, listener)
    }

    /** Checkout changes of one order: type (delivery/pickup), addressId, pickupType, the delivery or
     *  pickup period (day, start, end: unix seconds), contact name and phone; answers the order group. */
    fun orderChange(orderIds: String?, orderId: String?, map: Map<String, String?>, listener: HttpNewListener<*>?) {
        val form = params("orderIds" to orderIds)
        map.forEach { (key, value) -> if (!TextUtils.isEmpty(value)) form[key] = value!! else form[key] = "" }
        AlroLixNewHttpUtils.put(UrlsConfig.URL_GET("fresh/orders", orderId, "checkout"), form, listener)
    }

    /** Days and periods the order can be delivered ("delivery") or picked up ("pickup"). */
    fun orderDeliveryTimes(orderId: String?, type: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/orders", orderId, "times", params("type" to type)), listener)
    }

    /** Cash coupons usable on the orders (comma-joined ids). */
    fun orderCashList(orderIds: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/orders/cash", params("orderIds" to orderIds)), listener)
    }

    /** Stores the user bought from most often; 1-based page. */
    fun oftenDealerList(page: Int, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/dealers/often", params("page" to page.toString())), listener)
    }

    /** The user's orders by status (placed, paid, unused, done, cancel; "" all); 1-based page. */
    fun orderList(status: String?, page: Int, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/orders", params("status" to status,
                "page" to page.toString())), listener)
    }

    fun orderCancel(orderId: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.put(UrlsConfig.URL_GET("fresh/orders", orderId, "cancel"), HashMap(), listener)
    }

    /** The user confirms the goods arrived. */
    fun orderReceived(orderId: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.put(UrlsConfig.URL_GET("fresh/orders", orderId, "received"), HashMap(), listener)
    }

    /** Progress of an order (FreshOrderBean.History list). */
    fun orderHistory(orderId: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/orders", orderId, "history"), listener)
    }

    /** Orders done and not yet reviewed; 1-based page. */
    fun evaluateWaitList(page: Int, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/comments/wait", params("page" to page.toString())), listener)
    }

    /** The user's own reviews; 1-based page. */
    fun evaluateAfterList(page: Int, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/comments/mine", params("page" to page.toString())), listener)
    }

    /** After-sale requests of the user; 1-based page. */
    fun afterSaleList(page: Int, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/after-sales", params("page" to page.toString())), listener)
    }

    /** The user's coupons and cash coupons; 1-based page. */
    fun userCouponList(page: Int, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/coupons/mine", params("page" to page.toString())), listener)
    }

    /** Adds (id empty) or edits a shipping address: consignee, mobile, address, note, tag, isDefault. */
    fun userAddressSave(id: String?, map: Map<String, String?>, listener: HttpNewListener<*>?) {
        val form = mutableMapOf<String, String>()
        map.forEach { (key, value) -> if (!TextUtils.isEmpty(value)) form[key] = value!! }
        if (TextUtils.isEmpty(id)) {
            AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("fresh/addresses"), form, listener)
        } else {
            AlroLixNewHttpUtils.put(UrlsConfig.URL_GET("fresh/addresses", id), form, listener)
        }
    }

    fun userAddressDelete(id: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.delete(UrlsConfig.URL_GET("fresh/addresses", id), listener)
    }

    // ---- vouchers (e-coupons) and their orders

    /** map: page, order, businessZone, subCategoryId. */
    fun voucherList(map: Map<String, String>, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/vouchers", map), listener)
    }

    /** map: page, order, businessZone, subCategoryId. */
    fun voucherDealerList(map: Map<String, String>, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/vouchers/dealers", map), listener)
    }

    fun businessZone(listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/business-zones"), true, listener)
    }

    /** Categories of vouchers, each with its sub-categories (cc). */
    fun voucherCategory(listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/vouchers/categories"), true, listener)
    }

    /** The voucher as a card in a web page. */
    fun voucherDetails(voucherId: String?, dealerId: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/vouchers", voucherId, params("dealerId" to dealerId)),
                true, listener)
    }

    /** excludeCode: error codes the caller shows itself (409: out of stock). */
    fun voucherOrderCreate(goodsId: String?, dealerId: String?, quantity: String?, excludeCode: List<Int>?,
                           listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("fresh/vouchers/orders"), params("listingId" to goodsId,
                "dealerId" to dealerId, "quantity" to quantity), excludeCode, listener)
    }

    /** quantity: the new quantity, one more than before. */
    fun voucherOrderCountAdd(orderId: String?, quantity: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.put(UrlsConfig.URL_GET("fresh/orders", orderId, "add"), params("quantity" to quantity), listener)
    }

    /** quantity: the new quantity, one less than before. */
    fun voucherOrderCountSub(orderId: String?, quantity: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.put(UrlsConfig.URL_GET("fresh/orders", orderId, "sub"), params("quantity" to quantity), listener)
    }

    fun orderCashApply(orderId: String?, cashId: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.put(UrlsConfig.URL_GET("fresh/orders", orderId, "cash"), params("cashId" to cashId), listener)
    }

    /** Applies a group-leader code, or with isDelete removes it. */
    fun orderCommanderApply(orderId: String?, code: String?, isDelete: Boolean, listener: HttpNewListener<*>?) {
        if (isDelete) {
            AlroLixNewHttpUtils.delete(UrlsConfig.URL_GET("fresh/orders", orderId, "commander"), listener)
        } else {
            AlroLixNewHttpUtils.put(UrlsConfig.URL_GET("fresh/orders", orderId, "commander"), params("code" to code), listener)
        }
    }

    fun orderCouponApply(orderId: String?, couponId: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.put(UrlsConfig.URL_GET("fresh/orders", orderId, "coupon"), params("couponId" to couponId), listener)
    }

    /** Usable coupons, keyed by order id. */
    fun orderCouponList(orderId: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/orders", orderId, "coupons"), listener)
    }

    /** need "1"/"0"; email: where the invoice goes. */
    fun orderInvoiceChange(orderId: String?, need: String?, email: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.put(UrlsConfig.URL_GET("fresh/orders", orderId, "invoice"),
                params("invoiceNeed" to need, "invoiceEmail" to email), listener)
    }

    /** excludeCode: error codes the caller shows itself (409: out of stock). */
    fun orderConfirm(orderId: String?, remark: String?, excludeCode: List<Int>?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.put(UrlsConfig.URL_GET("fresh/orders", orderId, "confirm"), params("remark" to remark),
                excludeCode, listener)
    }

    fun voucherCode(orderId: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/orders", orderId, "voucher-code"), listener)
    }

    // ---- payment

    fun orderPaymentMethod(orderIds: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/payments/methods", params("orderIds" to orderIds)), listener)
    }

    /**
     * method: wallet, stripe, poli, union, wechat, alipay; creditCardId: a saved card (stripe);
     * password: the wallet pay password.
     */
    @JvmOverloads
    fun orderPayment(orderIds: String?, method: String?, listener: HttpNewListener<*>?, creditCardId: String? = null,
                     password: String? = null) {
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("fresh/payments"), params("orderIds" to orderIds,
                "method" to method, "creditCardId" to creditCardId, "password" to password), listener)
    }

    /** Tells the server a payment finished in the payment app. */
    fun orderPaymentSucceed(payId: String?) {
        AlroLixNewHttpUtils.put(UrlsConfig.URL_GET("fresh/payments", payId, "succeed"), HashMap(), null)
    }

    fun creditCardList(listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/credit-cards"), listener)
    }

    /** ids comma-joined. */
    fun creditCardDelete(ids: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.delete(UrlsConfig.URL_GET("fresh/credit-cards", ids), listener)
    }

    // ---- specials
    /** The sessions (time slots) of a special event. */
    fun specialSessions(id: String?, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/specials", id, "sessions"), listener)
    }

    /** The goods of one session (startAt, unix seconds) of a special event; page 1-based. */
    fun specialGoods(id: String?, startAt: String?, page: Int, listener: HttpNewListener<*>?) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/specials", id, "listings",
                params("startAt" to startAt, "page" to page.toString())), listener)
    }

    /** Reminds (remind true) or stops reminding the user when the special of a goods starts. */
    fun specialRemind(goodsId: String?, remind: Boolean, listener: HttpNewListener<*>?) {
        if (remind) {
            AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("fresh/listings", goodsId, "special-remind"), HashMap(), listener)
        } else {
            AlroLixNewHttpUtils.delete(UrlsConfig.URL_GET("fresh/listings", goodsId, "special-remind"), listener)
        }
    }


    /** A special event; adId: the ad it was opened from; card "1": as a card in a web page. */
    @JvmOverloads
    fun specialsCard(id: String?, listener: HttpNewListener<*>?, adId: String? = null, card: String? = null) {
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("fresh/specials", id, params("adId" to adId, "card" to card)),
                !TextUtils.isEmpty(card), listener)
    }
}
