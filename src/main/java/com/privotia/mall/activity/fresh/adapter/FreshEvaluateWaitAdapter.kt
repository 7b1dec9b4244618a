/*
 * Inflates the waiting-review layout for each string but binds nothing, so every row looks the
 * same.
 */
package com.privotia.mall.activity.fresh.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.alrolix.baseutils.utils.AlrolixViewHolder

class FreshEvaluateWaitAdapter(list: List<String>) : BaseQuickAdapter<String, AlrolixViewHolder>(R.layout.item_fresh_evaluate_wait, list) {

    override fun convert(helper: AlrolixViewHolder, item: String?) {

    }
}
