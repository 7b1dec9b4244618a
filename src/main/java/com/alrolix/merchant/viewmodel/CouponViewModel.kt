/*
 * Pages coupon statistics through a helper backed by repository.getCoupons. Lookups, invalidation
 * and detail loading go straight to CouponRepository, and its result is returned unchanged.
 * Refresh and load-more send only offset and limit.
 */
package com.alrolix.merchant.viewmodel

import com.privotia.mall.basecore.helper.LiveDataPagingHelper
import com.privotia.mall.basecore.viewmodel.BaseTaskViewModel
import com.alrolix.merchant.bean.CouponStat
import com.alrolix.merchant.repository.CouponRepository

class CouponViewModel : BaseTaskViewModel() {

    private val repository = CouponRepository().apply { addAutoClear(this) }
    val paging = LiveDataPagingHelper.createList<CouponStat> { repository.getCoupons(it) }

    fun refreshCoupons() {
        paging.refreshParam { offset, limit -> pagingParam(offset, limit) }
    }

    fun moreCoupons() {
        paging.nextPageParam { offset, limit -> pagingParam(offset, limit) }
    }

    /**
     * A scanned QR code and a typed code use separate repository calls.
     */
    fun checkCouponByQRCode(code: String) = repository.checkCouponByQRCode(code)

    fun checkCouponByCode(code: String) = repository.checkCouponByCode(code)

    fun invalidCoupon(id: Int, code: String) = repository.invalidCoupon(id, code)

    fun getCouponDetail(id: Int) = repository.getCouponDetail(id)
}
