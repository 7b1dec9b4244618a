/*
 * Lists knowledge categories as selectable rows, showing each name with a check icon on the right
 * that reflects isSelect().
 */
package com.privotia.mall.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privotia.mall.R;
import com.alrolix.baseutils.bean.KnowledgeCategoryBean;

import java.util.List;

public class EventTypeAdapter extends BaseQuickAdapter<KnowledgeCategoryBean, BaseViewHolder> {

    public EventTypeAdapter(@Nullable List<KnowledgeCategoryBean> data) {
        super(R.layout.item_event_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, KnowledgeCategoryBean item) {
        TextView tv = helper.getView(R.id.roomie_publish_age_tv);
        tv.setText(item.getName());
        // Both branches set the icon, so recycled rows never show another item's selection state.
        if (item.isSelect()) {
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_select_yes_fresh, 0);
        } else {
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_select_no, 0);
        }
    }
}
