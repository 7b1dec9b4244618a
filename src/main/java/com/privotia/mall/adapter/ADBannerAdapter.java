/*
 * Binds advertisement entries to banner rows, showing one caption and one image for each entry.
 * When an entry carries a news object, the row uses that news item's subject and cover image.
 * Otherwise it uses the entry's own title and image. Image URLs go through
 * ImageUrlUtils.ImageUrlFormat with size 720 before GlideLoadUtils loads them.
 */
package com.privotia.mall.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privotia.mall.R;
import com.privotia.mall.utils.ImageUrlUtils;
import com.alrolix.baseutils.bean.ADBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;

import java.util.List;

public class ADBannerAdapter extends BaseQuickAdapter<ADBean, BaseViewHolder> {

    private ViewGroup.LayoutParams params;

    public ADBannerAdapter(@Nullable List<ADBean> data) {
        super(R.layout.item_ad_banner, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ADBean item) {
        ImageView pic = helper.getView(R.id.item_pic);
        // Both branches set the text and the image, so a recycled row never keeps content from an
        // earlier entry.
        if (item.getNews() != null) {
            helper.setText(R.id.item_tv, item.getNews().getSubject());
            GlideLoadUtils.getInstance().load(mContext,
                    ImageUrlUtils.ImageUrlFormat(item.getNews().getCover_img(), 720), pic);
        } else {
            helper.setText(R.id.item_tv, item.getTitle());
            GlideLoadUtils.getInstance().load(mContext,
                    ImageUrlUtils.ImageUrlFormat(item.getImg(), 720), pic);
        }
    }

}
