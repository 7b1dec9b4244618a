/*
 * Builds a placeholder frame that shows one centred TextView, with a drawable above its text, for
 * screens that have nothing to list. The static inflater factories go through the four-argument
 * constructor. That constructor picks the icon and the message, falling back to the field defaults
 * when either id is 0, and only then calls init to add the child. The other constructors leave the
 * frame with no children.
 */
package com.alrolix.baseutils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alrolix.baseutils.R;
import com.alrolix.baseutils.utils.ScreenUtil;

public class EmptyView extends FrameLayout {

    private int icon = R.drawable.ic_no_data;
    private int tips = R.string.tips_no_data;

    public EmptyView(@NonNull Context context) {
        this(context, null);
    }

    public EmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EmptyView(@NonNull Context context, int tips, int resId) {
        this(context);
        // A 0 keeps the default. For example, inflater(context, 0, someIcon) keeps the default
        // message and shows someIcon.
        this.icon = resId == 0 ? icon : resId;
        this.tips = tips == 0 ? this.tips : tips;
        // init reads both fields once, so it runs only after they are settled. Changing them later
        // does not alter the shown view.
        init();
    }

    public static EmptyView inflater(@NonNull Context context) {
        return inflater(context, 0, 0);
    }

    public static EmptyView inflater(@NonNull Context context, int tips, int resId) {
        return new EmptyView(context, tips, resId);
    }

    private void init() {
        TextView textView = new TextView(getContext());
        textView.setText(tips);
        textView.setTextSize(15);
        textView.setGravity(Gravity.CENTER);
        // One 15 dp value, converted to pixels, serves both as horizontal padding and as the gap
        // between the icon and the text.
        final int allowance = ScreenUtil.getPxByDp(15);
        textView.setPadding(allowance, 0, allowance, 0);
        textView.setCompoundDrawablePadding(allowance);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorGraySmall));
        // The icon goes in the top slot, sized to its intrinsic bounds, so it sits above the
        // centred text.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.CENTER;
        textView.setLayoutParams(params);
        addView(textView);
    }
}
