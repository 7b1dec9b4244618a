/*
 * Shows a rental tip line in chat. The constructor inflates the tips layout into this frame, and
 * setData writes the given string into its text view.
 */
package com.privotia.mall.chat.session.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.privotia.mall.R;

/*
* 租房-提示
 */
public class RentTipsView extends FrameLayout {
    public RentTipsView(@NonNull Context context) {
        this(context, null);
    }

    public RentTipsView(@NonNull Context context, @NonNull AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RentTipsView(@NonNull Context context, @NonNull AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_chat_rent_tips, this, true);
    }

    public void setData(String tips) {
        // The layout must contain this id, since the found view is used without a null check. A
        // null tips string does not hide the view and goes straight to setText.
        TextView tipsView = findViewById(R.id.view_chat_rent_tips);
        tipsView.setText(tips);
    }
}
