/*
 * An open base class for order-action screens that supplies shared filter inputs. It has a Status
 * enum of server status strings shown as statusData choices, a mapping from date-range view ids to
 * range keys, and an operator list built from AccountRepository accounts. getOperators attaches
 * the account source only while no operator list has been set yet.
 */
package com.alrolix.merchant.viewmodel

import androidx.lifecycle.MediatorLiveData
import com.privotia.mall.basecore.viewmodel.BaseTaskViewModel
import com.alrolix.merchant.R
import com.alrolix.merchant.repository.AccountRepository
import com.alrolix.merchant.ui.display.EmployeeDisplay
import com.alrolix.merchant.ui.display.SelectionDisplay

open class OrderActionViewModel : BaseTaskViewModel() {
    enum class Status(val status: String) {
        ALL(""), UNDONE("delivering"), DONE("delivered"), DELETE("deleted")
    }

    private val repository: AccountRepository = AccountRepository().also {
        addAutoClear(it)
    }

    /**
     * Any id not matched, including no selection, maps to the empty string.
     */
    protected fun getDateRangeKey(checkedId: Int): String {
        return when (checkedId) {
            R.id.tv_today -> "today"
            R.id.tv_yesterday -> "yesterday"
            R.id.tv_7days -> "last7days"
            R.id.tv_30days -> "last30days"
            else -> ""
        }
    }

    // 状态
    val statusData = mutableListOf(
            SelectionDisplay(Status.ALL.status, "全部"),
            SelectionDisplay(Status.UNDONE.status, "未完成"),
            SelectionDisplay(Status.DONE.status, "已完成"),
            SelectionDisplay(Status.DELETE.status, "已删除")
    )

    // 操作员
    val operator: MediatorLiveData<List<EmployeeDisplay>> = MediatorLiveData()

    fun getOperators() {
        // Once a list has been published, later calls do nothing and no new request is made.
        if (operator.value == null) {
            operator.addSource(repository.getEnableAccounts()) {
                // A result whose data is null is skipped, so the previous operator value stays.
                it.data?.let { data ->
                    val operator = mutableListOf<EmployeeDisplay>()
                    // The fixed first entry comes before any accounts, and then only accounts with
                    // businessType == 1 are added, in source order. For example, types 1, 2, 1
                    // produce three entries in total.
                    operator.add(EmployeeDisplay("全部", ""))
                    data.forEach {
                        if (it.businessType == 1) {
                            operator.add(EmployeeDisplay(it.businessName, it.id.toString()))
                        }
                    }
                    // The this. qualifier is required because the local list shadows the property.
                    this.operator.value = operator
                }
            }
        }
    }
}
