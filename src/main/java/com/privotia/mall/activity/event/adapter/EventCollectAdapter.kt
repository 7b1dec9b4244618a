/*
 * Adds a selection mark to event live list rows: type 1 items use a select layout, and the mark
 * follows each bean's edit and select flags.
 */
package com.privotia.mall.activity.event.adapter

import com.privotia.mall.R
import com.alrolix.baseutils.bean.EventListBean
import com.alrolix.baseutils.utils.AlrolixViewHolder

class EventCollectAdapter: EventLiveListAdapter {

    constructor(list: List<EventListBean>) : super(list) {
        addItemType(1, R.layout.item_event_live_list_template_1_select)
    }

    override fun convert(helper: AlrolixViewHolder, bean: EventListBean) {
        // The parent binding runs first, then the select button is layered on top.
        super.convert(helper, bean)
        helper.setGone(R.id.item_btn_select, bean.isEdit)
        helper.setImageResource(
            R.id.item_btn_select, if (bean.isSelect) R.mipmap.icon_select_yes_fresh
                   else R.mipmap.icon_select_no
        )
    }
}
