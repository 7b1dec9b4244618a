/*
 * Binds image URLs to pages, sizing every page either to full width or to 80% of the screen width,
 * depending on isFull. Full-width pages load without extra options, and narrower pages load with
 * the application's default rounded options.
 */
package com.privotia.mall.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privotia.mall.R;
import com.privotia.mall.utils.ImageUrlUtils;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.utils.ScreenUtil;

import java.util.List;

public class CycleImageRecyclerPagerAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * These layout params are built once on the first bind and then shared by every page's image
     * view, so isFull and the screen width are read only at that moment.
     */
    private ViewGroup.LayoutParams params;
    private Boolean isFull;

    public CycleImageRecyclerPagerAdapter(@Nullable List<String> data, Boolean isFull) {
        super(R.layout.item_cycle_image_recycler_pager, data);
        this.isFull = isFull;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView pic = helper.getView(R.id.cycle_image_recycler_pager_item_pic);


        if (this.params == null) {
            // For example, on a 1080 px wide screen a page that is not full width gets 1080 * 8 /
            // 10 = 864 px; the height always matches the parent.
            params = new ViewGroup.LayoutParams(isFull ? ViewGroup.LayoutParams.MATCH_PARENT : ScreenUtil.getScreenWidth() * 8 / 10, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        pic.setLayoutParams(this.params);

        // An empty or null URL shows a placeholder image instead of starting a load.
        if (TextUtils.isEmpty(item)) {
            pic.setImageResource(R.mipmap.ic_picture_nodata);
        } else {
            GlideLoadUtils.getInstance().load(mContext,
                    ImageUrlUtils.ImageUrlFormat(item, 720), pic, isFull ? null : BaseApplication.getInstance().getDefaultRoundOptions());
        }
    }
}
