/*
 * Pages the delivery route plan list. Refresh and next-page calls let the paging helper supply
 * offset and limit, which are pushed as string parameters into separate LiveData triggers. Each
 * trigger is switch-mapped to a repository request through the same helper, so refresh and
 * load-more results arrive on their own streams. Plans edited elsewhere are patched in place, and
 * the changed index is published so that one item can be redrawn.
 */
package com.alrolix.merchant.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.privotia.mall.basecore.ResourceLiveData
import com.privotia.mall.basecore.helper.BorderlessPagingHelper
import com.privotia.mall.basecore.helper.PagingHelper
import com.privotia.mall.basecore.viewmodel.BaseTaskViewModel
import com.alrolix.merchant.bean.RoutePlan
import com.alrolix.merchant.bean.RoutePlanDetail
import com.alrolix.merchant.repository.DeliveryRepository

class RouteListViewModel : BaseTaskViewModel() {
    private val paging: BorderlessPagingHelper<List<RoutePlan>> = BorderlessPagingHelper.createList()
    private val repository = DeliveryRepository().addAutoClear()

    private val refreshParam = liveOfMap()
    private val moreParam = liveOfMap()

    val notifyChangePosition: MutableLiveData<Int> = liveOfInt()
    val refreshRouteList: LiveData<PagingHelper<List<RoutePlan>>> =
        Transformations.switchMap(refreshParam) { input -> switchData(input) }
    val moreRouteList: LiveData<PagingHelper<List<RoutePlan>>> =
        Transformations.switchMap(moreParam) { input -> switchData(input) }

    /**
     * Both streams use this one paging helper object for their requests.
     */
    private fun switchData(param: Map<String, Any>): LiveData<PagingHelper<List<RoutePlan>>> =
        paging.switchBorderlessData(repository.orderDeliverPlans(param))

    /**
     * Only the first plan with a matching id is updated. If none matches, nothing changes and no
     * position is published.
     */
    fun changeRouteItem(plans: List<RoutePlan>, routePlanDetail: RoutePlanDetail) {
        plans.forEachIndexed { index, routePlan ->
            if (routePlan.id == routePlanDetail.id) {
                routePlan.status = routePlanDetail.status
                routePlan.assignees = routePlanDetail.assignees
                notifyChangePosition.value = index
                return
            }
        }
    }

    fun moreRouteList() {
        paging.nextPage { offset, limit ->
            moreParam.value = mapOf(
                "offset" to offset.toString(),
                "limit" to limit.toString()
            )
        }
    }

    fun refreshRouteList() {
        paging.refresh { offset, limit ->
            refreshParam.value = mapOf(
                "offset" to offset.toString(),
                "limit" to limit.toString()
            )
        }
    }

    /**
     * Returns the request's LiveData directly, so the caller observes the result itself.
     */
    fun setAlias(id: Int, alias: String): ResourceLiveData<Any> = repository.postDeliveryPlanAlias(id, alias)
}
