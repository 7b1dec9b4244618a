/*
 * Handles the response to removing a goods item from the cart on a FreshGoodsDetails screen. On
 * success it updates the add button, stores the returned cart and notifies the screen, and on
 * failure it only hides the loading indicator.
 */
package com.privotia.mall.activity.fresh

import com.privotia.mall.activity.fresh.bean.FreshShopCarBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

class FreshShopCarDeleteListener(private val details: FreshGoodsDetails) :
    HttpNewListener<FreshShopCarBean>() {
    override fun HttpSucceed(data: String, header: Headers?, beanT: FreshShopCarBean?) {
        // Returns before dismissLoading when the screen is gone, so a destroyed screen is never
        // touched.
        if (details.activity == null || details.view == null) {
            //already destroy
            return
        }
        details.btn_add.onDelClickSuccess()
        details.cartBean = beanT
        beanT?.apply {
            details.notifyShopCarChange(this)
        }
        details.dismissLoading()
    }

    override fun HttpFail(apiException: ApiException?) {
        details.dismissLoading()
    }
}
