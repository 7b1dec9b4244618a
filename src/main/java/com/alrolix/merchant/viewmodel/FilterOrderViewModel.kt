/*
 * Builds the option lists for an order filter screen: four fixed lists of SelectionDisplay
 * choices, plus dealer and user lists that are fetched from UserRepository and published through
 * ResourceLiveData. Both fetches run the same pipeline, where DataConvertStream maps each record
 * to a SelectionDisplay keyed by its id as a String and then writes the result to its LiveData.
 * The class also converts areas to and from SelectionDisplay<Int> and joins chosen labels into one
 * line. userVisibilityData is read from preferences once, at construction.
 */
package com.alrolix.merchant.viewmodel

import androidx.lifecycle.MutableLiveData
import com.privotia.mall.basecore.ResourceLiveData
import com.privotia.mall.basecore.helper.DataConvertStream
import com.privotia.mall.basecore.helper.PreferHelper
import com.privotia.mall.basecore.viewmodel.BaseTaskViewModel
import com.alrolix.merchant.bean.Area
import com.alrolix.merchant.repository.OrderRepository
import com.alrolix.merchant.repository.UserRepository
import com.alrolix.merchant.ui.display.SelectionDisplay

class FilterOrderViewModel : BaseTaskViewModel() {
    private val orderRepository: OrderRepository = OrderRepository().also {
        addAutoClear(it)
    }

    private val userRepository: UserRepository = UserRepository().also {
        addAutoClear(it)
    }

    // 经销商
    val dealersData: ResourceLiveData<List<SelectionDisplay<String>>> = ResourceLiveData()

    // 用户
    val usersData: ResourceLiveData<List<SelectionDisplay<String>>> = ResourceLiveData()
    /**
     * Set only in init, from the KEY_SUPER_ADMIN preference with false as the default. Nothing
     * else in this class changes it later.
     */
    val userVisibilityData: MutableLiveData<Boolean> = liveOfBoolean()

    val orderStatusData: List<SelectionDisplay<String>> = mutableListOf(
        SelectionDisplay("paid", "待处理"),
        SelectionDisplay("picking", "待发货"),
        SelectionDisplay("delivered", "待收货"),
        SelectionDisplay("done", "已完成")
    )

    val type = mutableListOf(
        SelectionDisplay("", "全部"),
        SelectionDisplay("normal", "实物订单"),
        SelectionDisplay("virtual", "代金券")
    )

    val payTypeData = mutableListOf(
        SelectionDisplay("", "全部"),
        SelectionDisplay("alipay", "支付宝"),
        SelectionDisplay("wechat", "微信"),
        SelectionDisplay("poli", "POLI"),
        SelectionDisplay("credit_card", "信用卡"),
        SelectionDisplay("wallet", "钱包")
    )

    val deliveryTypeData = mutableListOf(
        SelectionDisplay("", "全部"),
        SelectionDisplay("delivery", "配送"),
        SelectionDisplay("pickup", "自提")
    )

    init {
        userVisibilityData.value = PreferHelper.getBoolean("KEY_SUPER_ADMIN", false)
    }

    /**
     * Joins the display labels with single spaces and adds no space after the last label, so "A",
     * "B", "C" gives "A B C" and an empty list gives an empty sequence. The StringBuilder itself
     * is returned as the CharSequence.
     */
    fun displayCities(districts: List<SelectionDisplay<Int>>): CharSequence {
        val sb = StringBuilder()
        districts.forEachIndexed { index, display ->
            if (index != districts.size - 1) {
                sb.append("${display.display} ")
            } else {
                sb.append(display.display)
            }
        }
        return sb
    }

    /**
     * Does the opposite of getSelectionAreas: id becomes unique and label becomes display. The
     * result is mutable so the caller can add to it or remove from it.
     */
    fun getCities(areas: List<Area>): MutableList<SelectionDisplay<Int>> {
        return areas.map { SelectionDisplay(it.id, it.label) }.toMutableList()
    }

    /**
     * Dealer ids become Strings so they fit the SelectionDisplay<String> type of dealersData. Each
     * call starts a new request, and its result goes to the same LiveData.
     */
    fun getDealers() {
        DataConvertStream.create(userRepository.getAllDealers())
                .convertData { dealers ->
                    dealers.map { SelectionDisplay(it.id.toString(), it.name) }
                }
                .mapLiveResource(dealersData)
    }

    fun getSelectionAreas(districts: List<SelectionDisplay<Int>>): ArrayList<Area> {
        val areas = ArrayList<Area>()
        // Makes each Area from unique and display, the same two fields that getCities fills from
        // id and label.
        districts.forEach { areas.add(Area(it.unique, it.display)) }
        return areas
    }

    /**
     * Runs the same conversion as getDealers, but uses the getUsersBySuper source and writes to
     * usersData.
     */
    fun getUsers() {
        DataConvertStream.create(userRepository.getUsersBySuper())
                .convertData { users ->
                    users.map { SelectionDisplay(it.id.toString(), it.name) }
                }
                .mapLiveResource(usersData)
    }
}
