/*
 * Drives a pick task screen. It loads unfinished tasks in one unpaged request, loads finished ones
 * through a paging helper, turns a task detail into address and consignee groups with counts, and
 * sends parcel status changes to the repository. Detail loading runs taskDetail, then
 * taskDetailParam, then switchMap, then convertDisplay, then scrollPosition. A status update
 * fetches the detail again, writes the new display straight into taskDetailData and sets
 * refreshTask once all is done. taskDetailData, undoneTask and scrollPositionData are shared state
 * that several methods write into by casting to MutableLiveData.
 */
package com.alrolix.merchant.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations.switchMap
import com.privotia.mall.basecore.ResourceLiveData
import com.privotia.mall.basecore.helper.DataConvertHelper
import com.privotia.mall.basecore.helper.LiveDataPagingHelper
import com.privotia.mall.basecore.model.Page
import com.privotia.mall.basecore.model.Resource
import com.privotia.mall.basecore.viewmodel.ShareViewModel
import com.alrolix.merchant.bean.ParcelDetail
import com.alrolix.merchant.bean.PickTask
import com.alrolix.merchant.bean.PickTaskDetail
import com.alrolix.merchant.repository.DeliveryRepository
import com.alrolix.merchant.ui.display.RouteTaskDetailAddressDisplay
import com.alrolix.merchant.ui.display.RouteTaskDetailConsigneeDisplay
import com.alrolix.merchant.ui.display.RouteTaskDetailDisplay
import kotlin.math.min

class PickTaskViewModel : ShareViewModel() {
    private val repository = DeliveryRepository().apply {
        addAutoClear(this)
    }


    /**
     * Fixed list of ten SMS template texts, exposed as a read-only List.
     */
    val SMSTemplateData: List<CharSequence> = mutableListOf(
        "您好，我们即将到达送货点",
        "这里是短信模版2",
        "这里是短信模版3",
        "这里是短信模版4",
        "这里是短信模版5",
        "这里是短信模版6",
        "这里是短信模版7",
        "这里是短信模版8",
        "这里是短信模版9",
        "这里是短信模版10",
    )

    /**
     * 待取货面板
     */
    private val undoneTaskParam = liveOfMap()
    /**
     * Each new undoneTaskParam value starts a new getDeliveryTasks request, and observers only
     * follow the latest one.
     */
    val undoneTask: LiveData<Resource<Page<List<PickTask>>>> = switchMap(undoneTaskParam) { param ->
        repository.getDeliveryTasks(param)
    }

    /**
     * 刷新任务列表
     */
    val refreshTask = liveOfBoolean()

    /**
     * Copies total from each successful undoneTask result. Loading and error results keep the last
     * count, and a null page sets the count to null.
     */
    val taskCount = MediatorLiveData<Int>().apply {
        addSource(undoneTask) { result ->
            if (result is Resource.Success) {
                value = result.data?.total
            }
        }
    }


    /**
     * 已去货的数据
     */
    val paging = LiveDataPagingHelper.createList<PickTask> { page ->
        repository.getDeliveryTasks(page)
    }

    /**
     * 获取未完成任务列表
     */
    fun getUndoneTask() {
        // Starting at 0 with Int.MAX_VALUE as the size asks for every task with status 0 or 1 at
        // once, so this list is never paged.
        undoneTaskParam.value = pagingParam(0, Int.MAX_VALUE).apply {
            put("status", "0,1")
        }
    }

    /**
     * 加载更多已完成的
     */
    fun moreDoneTask() {
        // Finished tasks (status 2) go through the paging helper, which supplies the offset and
        // limit for the next page.
        paging.nextPageParam { o, l -> pagingParam(o, l).apply { put("status", "2") } }
    }

    /**
     * 加载已完成任务列表
     */
    fun refreshDoneTask() {
        // Same status 2 filter as moreDoneTask, but through refreshParam so the list starts over.
        paging.refreshParam { o, l -> pagingParam(o, l).apply { put("status", "2") } }
    }

    /**
     * 获取任务详情
     */
    private val taskDetailParam = liveOfString()

    /**
     * 任务详情
     */
    val taskDetailData: LiveData<Resource<RouteTaskDetailDisplay>> = switchMap(taskDetailParam) { id ->
        DataConvertHelper.convertData(repository.getDeliveryTaskDetail(id)) { task ->
            task?.let {
                // A null detail maps to null. Otherwise the display is built and the scroll
                // position set before the display is emitted.
                val display = convertDisplay(it)
                //计算列表视觉呈现位置
                scrollPosition(display)
                display
            }
        }
    }

    /**
     * Each order in taskDetail.orders becomes one address entry. Its parcels are grouped by
     * consignee, and the statuses and counts are derived from them. Example: one order with
     * parcels A (status 1) and B (status 0) for the same nickname gives one consignee with status
     * 0, an address with status 0, parcelCount 2, doneParcelCount 1, and allDoOrderStatus false.
     */
    private fun convertDisplay(taskDetail: PickTaskDetail): RouteTaskDetailDisplay {
        val display = mutableListOf<RouteTaskDetailAddressDisplay>()
        var parcelCount = 0
        var doneParcelCount = 0
        var doneAddressCount = 0
        // Counts every order, done or not, and is passed on as the total address count.
        var lastAddressCount = 0
        var allDoOrderStatus = true
        taskDetail.orders.forEachIndexed { _, parcels ->
            lastAddressCount++
            //收件人合并
            val consigneeMap = linkedMapOf<String, RouteTaskDetailConsigneeDisplay>()
            parcels.forEach {
                // The key is the trimmed nickname. Only a null nickname falls back to the trimmed
                // mobile, and a null mobile then yields the string "null", so such parcels merge.
                val key = it.nickname?.trim() ?: ("" + it.mobile?.trim())
                // The first parcel for a key fixes the consignee's address, note, mobile and
                // nickname, with status 0. Later parcels with that key are only appended.
                if (consigneeMap[key] == null) {
                    consigneeMap[key] = RouteTaskDetailConsigneeDisplay(
                        it.address,
                        it.note,
                        it.mobile,
                        it.nickname,
                        0,
                        mutableListOf(it)
                    )
                } else {
                    consigneeMap[key]?.parcels?.add(it)
                }
            }

            //等待自己对所有自己的包裹状态做完判断
            var allDoAddressStatus = 1

            // The linked map keeps first-seen order, so consignees keep the order of their
            // parcels.
            consigneeMap.values.forEach {
                // Any parcel whose status is not 1 overwrites both the consignee and the address
                // status, so the last unfinished parcel wins. For example, statuses 1, 0, 2 give
                // 2.
                var initStatus = 1
                it.parcels.forEach { parcel ->
                    parcelCount++
                    if (parcel.status == 1) {
                        doneParcelCount++
                    }
                    else {
                        allDoAddressStatus = parcel.status
                        initStatus = parcel.status
                    }
                }
                it.status = initStatus
            }
            // An address is done only if every parcel in it had status 1. Any unfinished address
            // makes allDoOrderStatus false.
            if (allDoAddressStatus == 1) {
                doneAddressCount++
            } else {
                allDoOrderStatus = false
            }
            // Address text and coordinates come from the first parcel, so each order must hold at
            // least one parcel.
            display.add(
                RouteTaskDetailAddressDisplay(
                    allDoAddressStatus,
                    parcels[0].address,
                    parcels[0].lat,
                    parcels[0].lng,
                    consigneeMap.values.toMutableList()
                )
            )
        }

        // Arguments in order: id, total parcels, done parcels, total addresses, done addresses,
        // time, distance, all-done flag, address list.
        return RouteTaskDetailDisplay(
            taskDetail.id,
            parcelCount,
            doneParcelCount,
            lastAddressCount,
            doneAddressCount,
            taskDetail.time,
            taskDetail.distance,
            allDoOrderStatus,
            display
        )
    }

    /**
     * 获取任务详情
     */
    fun taskDetail(id: Int) {
        // Setting the id as a string sets off the taskDetailData switchMap.
        taskDetailParam.value = "$id"
    }

    /**
     * 完成所有的包裹
     */
    fun doneAllTaskParcelStatus(
        id: Int,
        addressList: List<RouteTaskDetailAddressDisplay>
    ): ResourceLiveData<Any> {
        // Only consignees with status 0 are collected. Done ones (1) and ones with any other
        // status, such as 2, are left out. All collected consignees are then sent with status "1".
        val consignees = mutableListOf<RouteTaskDetailConsigneeDisplay>()
        addressList.forEach {
            it.consignees.forEach { consignee ->
                if (consignee.status == 0) {
                    consignees.add(consignee)
                }
            }
        }
        return doneTaskParcelStatus(id, "1", consignees)
    }

    /**
     * 完成包裹，（同一个地址下，收件人信息相同）
     */
    fun doneTaskParcelStatus(
        id: Int,
        status: String,
        consignee: RouteTaskDetailConsigneeDisplay,
        lat: String? = null,
        lng: String? = null
    ): ResourceLiveData<Any> {
        // Wraps the single consignee in a list so it takes the same batch path.
        return doneTaskParcelStatus(id, status, mutableListOf(consignee), lat, lng)
    }

    /**
     * 完成包裹，（同一个地址下，收件人信息相同）
     */
    private fun doneTaskParcelStatus(
        id: Int,
        status: String,
        consignees: List<RouteTaskDetailConsigneeDisplay>,
        lat: String? = null,
        lng: String? = null
    ): ResourceLiveData<Any> {
        // Joins parcel names across all consignees with commas. For example, consignees [A, B] and
        // [C] give "A,B,C", and an empty list gives "".
        val sb = StringBuilder()
        consignees.forEach { cons ->
            if (sb.isNotEmpty()) {
                sb.append(",")
            }
            cons.parcels.forEachIndexed { index, p ->
                sb.append(p.name)
                if (index != cons.parcels.lastIndex) {
                    sb.append(",")
                }
            }
        }
        val parcelNames = sb.toString()


        // The lambda ignores the update result and instead fetches the task detail again by id.
        return DataConvertHelper.switchLiveResource(
            repository.updateDeliveryTaskParcelStatus(
                id.toString(),
                parcelNames,
                status,
                lat,
                lng
            )
        ) { _ ->
            DataConvertHelper.convertData(repository.getDeliveryTaskDetail(id.toString())) { task ->
                task?.let {
                    // The fresh display is written straight into taskDetailData, bypassing
                    // taskDetailParam, so observers see it without a new taskDetail call.
                    // refreshTask is set only when every address is done.
                    val display = convertDisplay(it)
                    (taskDetailData as MutableLiveData<Resource<RouteTaskDetailDisplay>>).value =
                        Resource.Success(display)
                    if (display.allDone) {
                        refreshTask.value = true
                    }
                    //触发视觉改变
                    scrollPosition(display)
                }
                // The emitted value carries no data, so callers only see the resource state.
                Any()
            }
        }
    }

    /**
     * 处理滑动位置
     */
    fun scrollPosition(routeTaskDetailDisplay: RouteTaskDetailDisplay) {
        //根据status最后一个完成的下标+1的item就是要显示的，所以需要动态计算
        if (!routeTaskDetailDisplay.allDone) {
            // The scroll target is the address after the last done one, capped at the last index.
            // For example, statuses [1,0,1,0] give 3, and all 0 gives 0. When allDone is true,
            // nothing is posted.
            val addresses = routeTaskDetailDisplay.address
            var lastDoneItem = -1
            addresses.forEachIndexed { index, address ->
                if (address.status == 1) {
                    lastDoneItem = index
                }
            }
            val index = min(addresses.lastIndex, lastDoneItem + 1)
            scrollPositionData.value = index
        }
    }


    /**
     * 启动配送
     */
    fun startPickTask(id: Int): ResourceLiveData<Any> {
        // Sends status "1" for the task and forwards every response. On success, the matching
        // cached task is set to 1 in place, and the same value is re-set to notify observers
        // without reloading.
        val result = ResourceLiveData<Any>()
        result.addSource(repository.updateDeliveryTaskStatus(id.toString(), "1")) { response ->
            result.value = response
            if (response is Resource.Success) {
                undoneTask.value?.data?.data?.let { tasks ->
                    tasks.forEach { task ->
                        if (task.id == id) {
                            task.status = 1
                        }
                    }
                }
                (undoneTask as MutableLiveData<Resource<Page<List<PickTask>>>>).value = undoneTask.value
            }
        }
        return result
    }

    /**
     * 更新包裹的照片，同一个地址的包裹
     * @param parcelId  包裹id
     * @param images 图片list
     */
    fun updateParcelImages(
        parcelId: String,
        images: String
    ): ResourceLiveData<Any> {
        // Passes each repository state through unchanged.
        val result = ResourceLiveData<Any>()
        result.addSource(repository.updateParcelImages(parcelId, images)) {
            result.value = it
        }
        return result
    }

    /**
     * 当前司机所在站位更新
     */
    fun updateCoordinates(lat: String, lng: String): ResourceLiveData<Any> {
        val result = ResourceLiveData<Any>()
        result.addSource(repository.updateCoordinates(lat, lng)) {
        }

        return result
    }

    /**
     * Copies the delivery note into every parcel of the loaded detail whose parcelId equals
     * detail.id, then re-sets the same value to notify observers. A null parcelDetail changes
     * nothing.
     */
    fun updateDeliveryNote(parcelDetail: ParcelDetail?) {
        parcelDetail?.let { detail ->
            taskDetailData.value?.data?.address?.forEach {
                it.consignees.forEach { consignee ->
                    consignee.parcels.forEach { parcel ->
                        if (parcel.parcelId == detail.id) {
                            parcel.deliveryNote = detail.deliveryNote
                        }
                    }
                }
            }
            (taskDetailData as MutableLiveData<Resource<RouteTaskDetailDisplay>>).value = taskDetailData.value
        }
    }

    //滑动的位置
    val scrollPositionData = liveOfInt()
}
