/*
 * Extends RestrictOrderDetail by highlighting, through setLightItemIds, the ids of every
 * insufficient line in the shared pick detail. Any refresh sets a flag, and finishing then reloads
 * the shared pick detail.
 */
package com.alrolix.merchant.ui

import androidx.activity.viewModels
import com.privotia.mall.basecore.viewmodel.ShareViewModelFactory
import com.alrolix.merchant.viewmodel.PickDetailShareViewModel

class UpdateShortageActivity : RestrictOrderDetail() {

    /**
     * Once any refresh sets this flag, it is never cleared.
     */
    private var updateShortage = false

    private val shareViewModel: PickDetailShareViewModel by viewModels { ShareViewModelFactory.getInstance() }

    override fun refresh() {
        super.refresh()
        updateShortage = true
    }

    override fun finish() {
        super.finish()
        // The reload runs only if a refresh happened on this screen.
        if (updateShortage) {
            shareViewModel.refreshPickDetail()
        }
    }

    override fun initData() {
        super.initData()

        shareViewModel.pickDetail.observe(this) { detail ->
            val ids = arrayListOf<String>()
            detail.orders.forEach { order ->
                order.insufficientLines.forEach { line ->
                    ids.add(line.id.toString())
                }
            }
            setLightItemIds(ids)
        }
    }

}
