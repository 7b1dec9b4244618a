/*
 * Fills each item_change_region row with a RegionBean's name, keeping the row's selection marker
 * hidden.
 */
package com.privotia.mall.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privotia.mall.R;
import com.alrolix.baseutils.bean.RegionBean;

import java.util.List;

public class SelectRegionAdapter extends BaseQuickAdapter<RegionBean, BaseViewHolder> {

    public SelectRegionAdapter(@Nullable List<RegionBean> data) {
        super(R.layout.item_change_region, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RegionBean item) {
        // The marker is hidden on every bind, so no row in this list ever shows it, even after
        // recycling.
        helper.setVisible(R.id.changeRegion_item_isSelect,false);
        helper.setText(R.id.changeRegion_item_tv, item.getName());
    }
}
