/*
 * Wraps the merchant after-sale service endpoints: a paged search, a detail lookup, and four state
 * actions. Each state action POSTs to an action path under the service id and returns the updated
 * AfterSale.
 */
package com.alrolix.merchant.repository

import com.privotia.mall.basecore.PageLiveData
import com.privotia.mall.basecore.ResourceLiveData
import com.privotia.mall.basecore.http.UriEditor
import com.privotia.mall.basecore.model.Page
import com.privotia.mall.basecore.repository.BaseTaskRepository
import com.google.gson.reflect.TypeToken
import com.alrolix.merchant.bean.AfterSale
import com.alrolix.merchant.bean.AfterSaleDetail

class AfterSaleRepository : BaseTaskRepository() {

    fun searchAfterSales(param: Map<String, Any?>): PageLiveData<List<AfterSale>> {
        // The response is typed as a Page of AfterSale lists, which matches the PageLiveData that
        // getPage returns.
        val type = object : TypeToken<Page<List<AfterSale>>>() {}.type
        return getPage(type, "business/after-sales-services", param)
    }

    fun getAfterSaleDetail(id: Int): ResourceLiveData<AfterSaleDetail> {
        return getLive(AfterSaleDetail::class.java, UriEditor.format("business/after-sales-services/%d", id), emptyMap())
    }

    fun approveAfterSale(id: Int, needReturn: Int): ResourceLiveData<AfterSale> {
        // Only approve sends a body; needReturn is forwarded as given, with no check on its value.
        return postLive(AfterSale::class.java, UriEditor.format("business/after-sales-services/%d/approve", id), mapOf("needReturn" to needReturn))
    }

    fun completeAfterSale(id: Int): ResourceLiveData<AfterSale> {
        // Complete, reject and received send an empty body, so the id in the path alone selects
        // the service.
        return postLive(AfterSale::class.java, UriEditor.format("business/after-sales-services/%d/complete", id), emptyMap())
    }

    fun rejectAfterSale(id: Int): ResourceLiveData<AfterSale> {
        return postLive(AfterSale::class.java, UriEditor.format("business/after-sales-services/%d/reject", id), emptyMap())
    }

    fun receivedAfterSale(id: Int): ResourceLiveData<AfterSale> {
        return postLive(AfterSale::class.java, UriEditor.format("business/after-sales-services/%d/received", id), emptyMap())
    }

}
