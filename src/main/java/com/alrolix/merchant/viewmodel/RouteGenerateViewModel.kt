/*
 * Drives route-plan generation and viewing. On creation it reads either a saved plan id or a list
 * of delivery ids from the SavedStateHandle, then loads either a stored plan's detail or a preview
 * of the parcels to route. Preview parcels are kept in routeParcels so addDeliveryPlans can submit
 * them with a start time and driver addresses. Detail responses are flattened into per-route
 * displays with numbered stops, path points and parcels grouped by address. The plan id kept from
 * the last detail load is the one actionDeliverTask posts against before reloading.
 */
package com.alrolix.merchant.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.privotia.mall.basecore.ResourceLiveData
import com.privotia.mall.basecore.helper.DataConvertHelper
import com.privotia.mall.basecore.helper.DataConvertStream
import com.privotia.mall.basecore.model.Resource
import com.privotia.mall.basecore.viewmodel.BaseTaskViewModel
import com.alrolix.merchant.bean.Assignee
import com.alrolix.merchant.bean.RouteParcel
import com.alrolix.merchant.bean.RoutePlanDetail
import com.alrolix.merchant.repository.AccountRepository
import com.alrolix.merchant.repository.DeliveryRepository
import com.alrolix.merchant.ui.display.RouteAddressDisplay
import com.alrolix.merchant.ui.display.RouteDetailDisplay
import com.alrolix.merchant.ui.display.RoutePreviewAddressDisplay
import com.alrolix.merchant.ui.display.RoutePreviewDisplay

class RouteGenerateViewModel(savedStateHandle: SavedStateHandle) : BaseTaskViewModel() {
    private val repository = DeliveryRepository().addAutoClear()
    private val accountRepository = AccountRepository().addAutoClear()

    /**
     * Set from each non-null plan detail and stays 0 until one arrives; actionDeliverTask uses it
     * both as the plan to post to and as the plan to reload afterwards.
     */
    private var routeId = 0

    /**
     * Filled only by the preview conversion and cleared at each new preview, so addDeliveryPlans
     * sends the parcels of the latest non-null preview, or an empty list if none has arrived.
     */
    private val routeParcels = mutableListOf<RouteParcel>()
    var planPreview = true
    val routePlanData = ResourceLiveData<RoutePreviewDisplay>()
    val routePlanDetailData = ResourceLiveData<RouteDetailDisplay>()
    val addRoutePlanData = ResourceLiveData<RoutePlanDetail>()
    val changeRoutePlanData = MutableLiveData<RoutePlanDetail>()
    private val riderData = ResourceLiveData<List<Assignee.User>>()
    val addressNext = MutableLiveData<Boolean>()
    val settingNext = MutableLiveData<Boolean>()

    init {
        // The presence of the key decides the mode, not its value: a PLAN_ID entry holding null
        // still takes the detail path, with id 0.
        if (savedStateHandle.contains("PLAN_ID")) {
            val id: Int? = savedStateHandle["PLAN_ID"]
            getDeliverPlanDetail(id ?: 0)
        } else {
            val ids: List<Int>? = savedStateHandle["SEND_IDS"]
            getDeliverPlanPreview(ids ?: listOf())
        }
    }

    /**
     * Builds one display route per route feature, pairing it with the stop features that carry the
     * same routeName; if either routes or stops is null, the result has no routes at all.
     */
    private fun convertRouteDetailDisplay(routePlanDetail: RoutePlanDetail): RouteDetailDisplay {
        val routes = mutableListOf<RouteDetailDisplay.Route>()

        if (routePlanDetail.routes != null && routePlanDetail.stops != null) {
            routePlanDetail.routes!!.value.featureSet.features.forEachIndexed { index, feature ->
                val rider = routePlanDetail.assignees?.get(feature.attributes.routeName)
                val paths = mutableListOf<RouteDetailDisplay.Path>()
                val parcelAddress = mutableListOf<RouteDetailDisplay.AddressParcel>()
                val stops = mutableListOf<RouteDetailDisplay.Stop>()
                // Each path is a list of points whose first two entries are read as numbers for
                // the two coordinates; a feature without geometry or paths gets no path points.
                feature.geometry?.paths?.forEach { path ->
                    path.forEach {
                        paths.add(RouteDetailDisplay.Path((it[0] as Number).toDouble(), (it[1] as Number).toDouble()))
                    }
                }

                var indexOfStop = 0
                var parcelIndex = 0
                // Stops keep response order: the start becomes S, the end E, and each Stop takes
                // the next number, so start, two stops and end give S, 1, 2, E; other stop types
                // are ignored.
                routePlanDetail.stops!!.value.featureSet.features.forEach {
                    if (feature.attributes.routeName == it.attributes.routeName) {
                        when (it.attributes.stopType) {
                            "Route start" -> {
                                stops.add(RouteDetailDisplay.Stop("S", it.geometry.x, it.geometry.y))
                            }
                            "Stop" -> {
                                indexOfStop++
                                stops.add(
                                    RouteDetailDisplay.Stop(
                                        indexOfStop.toString(),
                                        it.geometry.x,
                                        it.geometry.y
                                    )
                                )
                                val address = it.attributes.address
                                if (address != null) {
                                    // Order groups are matched to a stop by the first order's
                                    // address. Every matching group is added, and parcelIndex
                                    // counts all their orders, so groups of 2 and 3 at one address
                                    // add 5.
                                    routePlanDetail.orders.forEach { orders ->
                                        if (orders[0].address == address) {
                                            val parcels = mutableListOf<RoutePlanDetail.Order>()
                                            orders.forEach { order ->
                                                parcelIndex++
                                                parcels.add(order)
                                            }
                                            parcelAddress.add(
                                                RouteDetailDisplay.AddressParcel(
                                                    address,
                                                    parcels
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                            "Route end" -> {
                                stops.add(RouteDetailDisplay.Stop("E", it.geometry.x, it.geometry.y))
                            }
                        }
                    }
                }
                // Routes are labelled with a one-based index. parcelIndex becomes the route's
                // parcel count, and totalMiles times 1.6093 becomes the distance, so 10 gives
                // 16.093.
                routes.add(
                    RouteDetailDisplay.Route(
                        "线路${index + 1}",
                        feature.attributes.stopCount,
                        feature.attributes.routeName,
                        feature.attributes.totalTime.toInt(),
                        // miles to kilometres
                        feature.attributes.totalMiles * 1.6093,
                        rider,
                        parcelIndex, stops, paths, parcelAddress
                    )
                )
            }
        }

        return RouteDetailDisplay(routePlanDetail.id, routePlanDetail.status, routes)
    }

    /**
     * Each address group's parcels are sent as one nested list, keeping the route's grouping, and
     * the user ids are passed through splitParam with each element unchanged.
     */
    private fun getAddTaskParam(
        route: RouteDetailDisplay.Route,
        userIds: List<Int>
    ): Map<String, Any> {
        val orders = mutableListOf<Any>()

        route.addressParcels.forEach {
            orders.add(it.parcels)
        }

        return mapOf(
            "orders" to orders,
            "userId" to splitParam(userIds) { it },
            "routeName" to route.routeName,
            "stopCount" to route.stopCount,
            "distance" to route.distance,
            "time" to route.time
        )
    }

    /**
     * Besides building the display, each non-null response updates routeId and pushes the raw
     * detail to changeRoutePlanData; a null response leaves both untouched and yields null.
     */
    private fun getDeliverPlanDetailData(planId: Int): ResourceLiveData<RouteDetailDisplay> {
        return DataConvertStream.create(repository.getDeliverPlanDetail(planId))
            .convertData {
                return@convertData if (it == null)
                    null
                else {
                    routeId = it.id
                    changeRoutePlanData.value = it
                    convertRouteDetailDisplay(it)
                }
            }.result()
    }

    /**
     * Posts the task for the current routeId, then chains a reload of that plan's detail, so
     * routePlanDetailData receives the updated plan rather than the post's own response.
     */
    fun actionDeliverTask(route: RouteDetailDisplay.Route, userIds: List<Int>) {
        DataConvertStream.create(
            repository.addDeliverTask(
                routeId.toString(),
                getAddTaskParam(route, userIds)
            )
        )
            .switchLiveResource {
                getDeliverPlanDetailData(routeId)
            }
            .mapLiveResource(routePlanDetailData)
    }

    /**
     * Submits the parcels cached by the last preview, so it depends on getDeliverPlanPreview
     * having produced data first.
     */
    fun addDeliveryPlans(startAt: Long, address: List<RouteAddressDisplay>) {
        val param = mapOf(
            "startAt" to startAt,
            "drivers" to address,
            "orders" to routeParcels
        )

        DataConvertHelper.mapData(repository.addDeliverPlans(param), addRoutePlanData)
    }

    /**
     * Only ever set to true and never reset here, so an observer that attaches again receives true
     * again.
     */
    fun addressNext() {
        addressNext.value = true
    }

    fun settingNext() {
        settingNext.value = true
    }

    /**
     * Switches to detail mode before the load starts, whatever its outcome.
     */
    fun getDeliverPlanDetail(planId: Int) {
        planPreview = false
        DataConvertStream.create(getDeliverPlanDetailData(planId))
            .mapLiveResource(routePlanDetailData)
    }

    fun getDeliverPlanPreview(ids: List<Int>) {
        planPreview = true
        DataConvertStream.create(
            repository.deliverPlansPreview(
                mapOf("deliveryIds" to splitParam(ids) { it })
            )
        ).convertData {
            return@convertData if (it == null)
                null
            else {
                // Cleared before refilling so that repeated previews do not accumulate parcels.
                routeParcels.clear()

                val addressParcels = mutableListOf<RoutePreviewAddressDisplay>()
                var parcelIndex = 0

                // Each element is a group of parcels that share one address, taken from its first
                // parcel; parcelIndex totals all parcels, so groups of 1 and 4 give 5.
                it.forEach {
                    val parcels = mutableListOf<RouteParcel>()
                    it.forEach { parcel ->
                        parcelIndex++
                        parcels.add(parcel)
                        routeParcels.add(parcel)
                    }
                    addressParcels.add(RoutePreviewAddressDisplay(it[0].address, parcels))
                }

                RoutePreviewDisplay(parcelIndex, addressParcels)
            }
        }.mapLiveResource(routePlanData)
    }

    fun getRiders(): ResourceLiveData<List<Assignee.User>> {
        // Requests only when no success is cached, so a failed or still-loading state starts
        // another request on the next call.
        if (riderData.value !is Resource.Success) {
            DataConvertStream.create(
                accountRepository.getRiders(mapOf())
            )
                // Riders come as business accounts; the dialog lists them as assignee users.
                .convertData { list -> list.orEmpty().map { Assignee.User(it.id, it.businessName) } }
                .mapLiveResource(riderData)
        }

        return riderData
    }
}
