/*
 * Queries voucher statistics and details, checks a voucher code that was typed or scanned, and
 * confirms redemption by voucher id together with a code.
 */
package com.alrolix.merchant.repository

import com.privotia.mall.basecore.PageLiveData
import com.privotia.mall.basecore.ResourceLiveData
import com.privotia.mall.basecore.http.UriEditor
import com.privotia.mall.basecore.model.Page
import com.privotia.mall.basecore.repository.BaseTaskRepository
import com.google.gson.reflect.TypeToken
import com.alrolix.merchant.bean.CouponDetail
import com.alrolix.merchant.bean.CouponStat
import com.alrolix.merchant.bean.CouponVerified

class CouponRepository : BaseTaskRepository() {

    fun getCoupons(param: Map<String, Any?>): PageLiveData<List<CouponStat>> {
        val type = object : TypeToken<Page<List<CouponStat>>>() {}.type
        return getPage(type, "business/virtual/voucher", param)
    }

    fun getCouponDetail(id: Int): ResourceLiveData<CouponDetail> {
        // The id is turned into text for the %s placeholder, so for id 7 the path ends in
        // voucher/7.
        return getLive(CouponDetail::class.java, UriEditor.format("business/virtual/voucher/%s", id.toString()), emptyMap())
    }

    fun checkCouponByCode(code: String): ResourceLiveData<CouponVerified> {
        // The manual check and the QR check differ only in endpoint, and both send the code under
        // the same key.
        return postLive(CouponVerified::class.java, "business/virtual/redeem-code", mapOf("code" to code))
    }

    fun checkCouponByQRCode(code: String): ResourceLiveData<CouponVerified> {
        return postLive(CouponVerified::class.java, "business/virtual/redeem-qrcode", mapOf("code" to code))
    }

    fun invalidCoupon(id: Int, code: String): ResourceLiveData<Any> {
        // The reply is typed Any, so no particular response shape is expected.
        return postLive(Any::class.java, UriEditor.format("business/virtual/redeem-confirm/%s", id.toString()), mapOf("code" to code))
    }

}
