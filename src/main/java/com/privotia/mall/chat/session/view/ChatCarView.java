/*
 * Renders a car item inside a chat message. Construction inflates the view's own layout, and
 * setData fills the cover image and title from a ChatCarBean.CarInfoBean. A null bean hides the
 * whole view with GONE.
 */
package com.privotia.mall.chat.session.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.privotia.mall.R;
import com.privotia.mall.utils.ImageUrlUtils;
import com.alrolix.baseutils.bean.ChatCarBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;

public class ChatCarView extends FrameLayout {
    public ChatCarView(@NonNull Context context) {
        this(context, null);
    }

    public ChatCarView(@NonNull Context context, @NonNull AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatCarView(@NonNull Context context, @NonNull AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot is true, so the layout's views become children of this FrameLayout and
        // findViewById on this view can reach them.
        inflater.inflate(R.layout.view_chat_car, this, true);
    }

    /**
     * Sets the text and returns the view cast to T. When the id is not in the inflated layout, it
     * changes nothing and returns null, so callers that ignore the result skip missing views.
     */
    private <T extends TextView> T setText(@IdRes int viewId, CharSequence text) {
        TextView view = findViewById(viewId);
        if (view == null)
            return null;
        view.setText(text);
        return (T) view;
    }

    public void setData(ChatCarBean.CarInfoBean bean) {
        if (bean == null) {
            setVisibility(GONE);
            return;
        }
        ImageView imageView = findViewById(R.id.view_chat_car_pic);
        GlideLoadUtils.getInstance().load(getContext(), ImageUrlUtils.ImageUrlFormat(bean.getCover(), 200), imageView);

        //标题
        setText(R.id.view_chat_car_tv_title,bean.getTitle());
    }
}
