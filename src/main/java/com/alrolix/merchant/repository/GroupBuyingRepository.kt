/*
 * Reads group-buying deals: a paged list filtered by the caller's params, and the detail of one
 * deal by id.
 */
package com.alrolix.merchant.repository

import com.privotia.mall.basecore.PageLiveData
import com.privotia.mall.basecore.ResourceLiveData
import com.privotia.mall.basecore.http.UriEditor
import com.privotia.mall.basecore.model.Page
import com.privotia.mall.basecore.repository.BaseTaskRepository
import com.google.gson.reflect.TypeToken
import com.alrolix.merchant.bean.GroupBuying
import com.alrolix.merchant.bean.GroupBuyingDetail

class GroupBuyingRepository : BaseTaskRepository() {

    fun getGroupBuyingList(param: Map<String, Any?>): PageLiveData<List<GroupBuying>> {
        // The response is typed as a Page of lists to match the PageLiveData returned by getPage.
        val type = object : TypeToken<Page<List<GroupBuying>>>() {}.type
        return getPage(type, "business/groupbuyings", param)
    }

    fun getGroupBuyingDetail(id: Int): ResourceLiveData<GroupBuyingDetail> {
        // The detail query sends no params, and the integer id fills the %d path placeholder.
        return getLive(GroupBuyingDetail::class.java, UriEditor.format("business/groupbuyings/%d", id), emptyMap())
    }

}
