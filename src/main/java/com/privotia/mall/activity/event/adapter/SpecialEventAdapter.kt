/*
 * Binds special-event cards that come in two layouts, grid and vertical, chosen per item by the
 * multi-item adapter from the registered item types. Both layouts go through the one convert
 * method, filling the title, content, image, button and tags from the same bean. The button's
 * caption and background come from the bean's status string.
 */
package com.privotia.mall.activity.event.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.bean.SpecialEventBean
import com.privotia.mall.utils.ImageUrlUtils
import com.privotia.mall.view.SpecialEventTagView
import com.alrolix.baseutils.enum_.SpecialEventItem
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder

class SpecialEventAdapter(list: List<SpecialEventBean.SpecialEventGrid>) : BaseMultiItemQuickAdapter<SpecialEventBean.SpecialEventGrid, AlrolixViewHolder>(list) {

    init {
        // Layouts are keyed by the enum ordinals, so each bean's item type must return
        // SpecialEventItem.GRID.ordinal or VERTICAL.ordinal to find a layout.
        addItemType(SpecialEventItem.GRID.ordinal, R.layout.item_special_event_grid)
        addItemType(SpecialEventItem.VERTICAL.ordinal, R.layout.item_special_event_vertical)
    }

    override fun convert(helper: AlrolixViewHolder, bean: SpecialEventBean.SpecialEventGrid) {
        helper.setText(R.id.item_tv_title, bean.label)
        helper.setText(R.id.item_tv_content, bean.content)
        // The image and tag views are fetched null-safely, so a layout without them is skipped
        // rather than bound.
        helper.getView<ImageView>(R.id.item_pic)?.let {
            GlideLoadUtils.getInstance().load(mContext,
                    ImageUrlUtils.ImageUrlFormat(bean.image, 320), it)
        }
        // Only status "1" gets the enabled caption and background; any other value, including
        // null, takes the disabled pair.
        if (TextUtils.equals(bean.status,"1")){
            helper.setText(R.id.item_tv_btn, bean.buttonEnabled)
            helper.setBackgroundRes(R.id.item_tv_btn, R.drawable.bg_sepcial_button_enabled)
        }else{
            helper.setText(R.id.item_tv_btn, bean.buttonDisabled)
            helper.setBackgroundRes(R.id.item_tv_btn, R.drawable.bg_sepcial_button_disabled)
        }

        // The tag list is passed straight to the custom tag view, which renders it.
        helper.getView<SpecialEventTagView>(R.id.item_tagView)?.setData(bean.tags)
    }
}
