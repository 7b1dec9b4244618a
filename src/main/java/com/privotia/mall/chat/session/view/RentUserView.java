/*
 * Renders a rental user card in chat. Construction inflates the user layout into this frame.
 * setData fills the avatar, name and identity from a ChatRentBean.UserInfoBean and wires a button
 * that opens that user's details. A null bean hides the view with GONE.
 */
package com.privotia.mall.chat.session.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.privotia.mall.R;
import com.privotia.mall.activity.feed.FeedUserDetails;
import com.privotia.mall.utils.ImageUrlUtils;
import com.alrolix.baseutils.bean.ChatRentBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;

/*
* 租房-用户
*/
public class RentUserView extends FrameLayout {
    public RentUserView(@NonNull Context context) {
        this(context, null);
    }

    public RentUserView(@NonNull Context context, @NonNull AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RentUserView(@NonNull Context context, @NonNull AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_chat_rent_user, this, true);
    }

    /**
     * Returns null without changing anything when the id is not in the layout. Otherwise it sets
     * the text and returns the view.
     */
    private <T extends TextView> T setText(@IdRes int viewId, CharSequence text) {
        TextView view = findViewById(viewId);
        if (view == null)
            return null;
        view.setText(text);
        return (T) view;
    }

    /**
     * The bean is final because the click listener below captures it and reads its id only when
     * clicked.
     */
    public void setData(final ChatRentBean.UserInfoBean bean) {
        if (bean == null) {
            setVisibility(GONE);
            return;
        }
        ImageView imageView = findViewById(R.id.view_chat_rent_user_pic);
        GlideLoadUtils.getInstance().load(getContext(), ImageUrlUtils.ImageUrlFormat(bean.getAvatar(), 200), imageView);

        //姓名
        setText(R.id.view_chat_rent_user_tv_title, bean.getName());
        //身份
        setText(R.id.view_chat_rent_user_tv_content, bean.getIdentity());

        // Each setData call installs a new listener in place of the previous one, so the button
        // opens the user from the most recent bean.
        findViewById(R.id.view_chat_rent_user_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                FeedUserDetails.start(getContext(), bean.getId());
            }
        });
    }
}
