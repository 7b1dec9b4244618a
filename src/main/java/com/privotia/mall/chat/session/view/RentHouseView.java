/*
 * Renders a rental listing card within chat. Construction inflates the layout into this frame.
 * setData fills the cover image, category tag, title, address, price and room counts from a
 * ChatRentBean.HouseInfoBean, and a null bean hides the view with GONE.
 */
package com.privotia.mall.chat.session.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.privotia.mall.R;
import com.privotia.mall.utils.ImageUrlUtils;
import com.alrolix.baseutils.bean.ChatRentBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.spannable.HouseSpannable;

/*
* 租房-房源
*/
public class RentHouseView extends FrameLayout {
    public RentHouseView(@NonNull Context context) {
        this(context, null);
    }

    public RentHouseView(@NonNull Context context, @NonNull AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RentHouseView(@NonNull Context context, @NonNull AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_chat_rent_house, this, true);
    }

    /**
     * Looks up the TextView by id and sets its text. When the id is absent, it changes nothing and
     * returns null.
     */
    private <T extends TextView> T setText(@IdRes int viewId, CharSequence text) {
        TextView view = findViewById(viewId);
        if (view == null)
            return null;
        view.setText(text);
        return (T) view;
    }

    public void setData(ChatRentBean.HouseInfoBean bean) {
        if (bean == null) {
            setVisibility(GONE);
            return;
        }
        ImageView imageView = findViewById(R.id.view_chat_rent_house_pic);
        // The cover URL goes through ImageUrlUtils.ImageUrlFormat before Glide loads it into the
        // picture view.
        GlideLoadUtils.getInstance().load(getContext(), ImageUrlUtils.ImageUrlFormat(bean.getCover(), 200), imageView);

        //房源类型
        if (TextUtils.isEmpty(bean.getCategory())) {
            // INVISIBLE rather than GONE keeps the tag's space in the layout, so an empty or null
            // category leaves the surrounding views where they are.
            findViewById(R.id.view_chat_rent_house_tv_tag).setVisibility(INVISIBLE);
        } else {
            setText(R.id.view_chat_rent_house_tv_tag, bean.getCategory());
            // Visibility is set back to VISIBLE here because an earlier setData call with no
            // category may have made the tag INVISIBLE.
            findViewById(R.id.view_chat_rent_house_tv_tag).setVisibility(VISIBLE);
        }
        //标题
        setText(R.id.view_chat_rent_house_tv_title, bean.getTitle());
        //地址
        setText(R.id.view_chat_rent_house_tv_content, bean.getAddress());
        //价格
        setText(R.id.view_chat_rent_house_tv_price, bean.getPrice());
        //户型间数
        setText(R.id.view_chat_rent_house_tv_num, HouseSpannable.getHouseListTitle(bean.getBedrooms(), bean.getBathrooms(), bean.getCarspaces()));
    }
}
