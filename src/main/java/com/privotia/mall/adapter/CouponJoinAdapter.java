/*
 * Lists the merchants taking part in a coupon, binding a name, an address and a logo for each row.
 * Logos load at size 320 through ImageUrlUtils and GlideLoadUtils.
 */
package com.privotia.mall.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privotia.mall.R;
import com.privotia.mall.utils.ImageUrlUtils;
import com.alrolix.baseutils.bean.CouponMerchantBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.view.CircleImageView;

import java.util.List;

public class CouponJoinAdapter extends BaseQuickAdapter<CouponMerchantBean, BaseViewHolder> {

    public CouponJoinAdapter(@Nullable List<CouponMerchantBean> data) {
        super(R.layout.item_coupon_join, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponMerchantBean item) {
        helper.setText(R.id.coupon_join_item_tv_title, item.getName());
        helper.setText(R.id.coupon_join_item_tv_address, item.getAddress());

        CircleImageView logo = helper.getView(R.id.coupon_join_item_pic);
        // An empty or null logo URL shows the bundled default image instead of starting a load.
        // This also replaces any image left over from a recycled row.
        if (TextUtils.isEmpty(item.getLogo())) {
            logo.setImageResource(R.mipmap.icon_default_coupon_logo);
        } else {
            GlideLoadUtils.getInstance().load(mContext,
                    ImageUrlUtils.ImageUrlFormat(item.getLogo(), 320), logo);
        }
    }
}
