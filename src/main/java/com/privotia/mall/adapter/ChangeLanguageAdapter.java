/*
 * Lists language choices in a layout supplied by the caller, showing each entry's label and a
 * selection mark only on entries whose isSelect() is true.
 */
package com.privotia.mall.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privotia.mall.R;
import com.alrolix.baseutils.bean.LanguageBean;
import com.alrolix.baseutils.utils.AlrolixViewHolder;

import java.util.List;

public class ChangeLanguageAdapter extends BaseQuickAdapter<LanguageBean, AlrolixViewHolder> {

    public ChangeLanguageAdapter(List<LanguageBean> datas,@LayoutRes int itemLayout) {
        super(itemLayout, datas);
    }

    @Override
    protected void convert(@NonNull AlrolixViewHolder baseViewHolder, LanguageBean s) {
        baseViewHolder.setText(R.id.changeRegion_item_tv,s.getLabel());
        // Visibility is set in both branches so a recycled row does not keep a stale selection
        // mark from another language.
        if (s.isSelect()){
            baseViewHolder.setVisible(R.id.changeRegion_item_isSelect,true);
        }else {
            baseViewHolder.setVisible(R.id.changeRegion_item_isSelect,false);
        }
    }
}
