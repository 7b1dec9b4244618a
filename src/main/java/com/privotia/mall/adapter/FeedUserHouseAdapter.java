/*
 * Fills each item_feed_user_house row from a HouseListBean: the bold price, a title, the price
 * colour and a thumbnail. Items whose type id is "-99" get a title built from address parts and a
 * fixed red price colour. Other items show their teaser, with the colorRed resource on the price.
 * A single StringBuilder field is reused for every row.
 */
package com.privotia.mall.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privotia.mall.R;
import com.privotia.mall.utils.ImageUrlUtils;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;

import java.util.List;

public class FeedUserHouseAdapter extends BaseQuickAdapter<HouseListBean, BaseViewHolder> {


    /**
     * Shared by every call to convert, so it is emptied before each "-99" title is built;
     * otherwise text from earlier rows would carry over.
     */
    private StringBuilder str = new StringBuilder();

    public FeedUserHouseAdapter(@Nullable List<HouseListBean> data) {
        super(R.layout.item_feed_user_house, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseListBean item) {

        helper.setText(R.id.feed_user_house_item_tv_price, item.getPrice_bold());

        if (TextUtils.equals(item.getType_id(), "-99")) {
            str.setLength(0);
            // With no address, the title is street, a newline, then suburb, each skipped when
            // empty. For example, street "1 Main St" and suburb "Elm" give "1 Main St\nElm".
            if (item.getAddress() == null) {
                if (!TextUtils.isEmpty(item.getStreet())) {
                    str.append(item.getStreet()).append("\n");
                }
                if (!TextUtils.isEmpty(item.getSuburb_name())) {
                    str.append(item.getSuburb_name());
                }
            } else {
                for (String s : item.getAddressList()) {
                    if (TextUtils.isEmpty(s)) continue;
                    // The separator goes in only once the buffer holds text, so empty leading
                    // entries never produce a leading ", ".
                    if (!TextUtils.isEmpty(str)) {
                        str.append(", ");
                    }
                    str.append(s);
                }
            }
            // The builder itself is passed as the CharSequence to set on the title view.
            helper.setText(R.id.feed_user_house_item_tv_title,str);
            helper.setTextColor(R.id.feed_user_house_item_tv_price, Color.parseColor("#ff3838"));
        } else {
            helper.setText(R.id.feed_user_house_item_tv_title,item.getTeaser());
            helper.setTextColor(R.id.feed_user_house_item_tv_price, BaseApplication.getResColor(R.color.colorRed));
        }
        ImageView imageView = helper.getView(R.id.feed_user_house_item_pic);
        // Only the first image is shown, formatted at size 200; a null or empty list shows the
        // no-data picture.
        if (item.getImages() != null && !item.getImages().isEmpty()) {
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(item.getImages().get(0), 200),imageView);
        }else{
            imageView.setImageResource(R.mipmap.ic_picture_nodata);
        }
    }
}
