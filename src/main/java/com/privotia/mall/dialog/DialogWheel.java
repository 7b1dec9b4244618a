/*
 * Shows a bottom-anchored picker dialog that displays a string array on a WheelView. It can
 * preselect an earlier value. When OK is tapped, it returns the chosen string through
 * OnStringBackListener. onCreate builds the wheel from the array, so the wheel's position is an
 * index into that array.
 */
package com.privotia.mall.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.privotia.mall.R;
import com.privotia.mall.adapter.DateArrayAdapter;
import com.privotia.mall.wheel.WheelView;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.baseutils.utils.ScreenUtil;

public class DialogWheel extends AlertDialog implements View.OnClickListener {
    private WheelView wheel;
    /**
     * Wheel positions map one to one onto these indices.
     */
    private String[] str;
    private String title;
    /**
     * When non-empty and found in str, this value sets the starting position; otherwise the wheel
     * stays where the adapter put it.
     */
    private String lastStr;
    private Context context;
    private OnStringBackListener listener;

    /**
     * Passes null for lastStr and title, so no value is preselected and the layout's default title
     * stays.
     */
    public DialogWheel(Context context, String str[], OnStringBackListener listener) {
        this(context, null, str, listener);
    }

    public DialogWheel(Context context, String lastStr, String str[], OnStringBackListener listener) {
        this(context, lastStr, str, null, listener);
    }

    public DialogWheel(Context context, String lastStr, String str[], String title, OnStringBackListener listener) {
        super(context);
        this.str = str;
        this.title = title;
        this.lastStr = lastStr;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_wheel_btn_cancel:
                dismiss();
                break;
            case R.id.dialog_wheel_btn_ok:
                // An empty array sends nothing. Cancel never calls the listener.
                if (str.length != 0)
                    listener.onStringBack(str[wheel.getCurrentItem()]);
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wheel);
        wheel = findViewById(R.id.dialog_wheel_wheel);
        Window window = getWindow();
        window.setWindowAnimations(R.style.popupAnimation);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(null);
        window.setLayout(ScreenUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        wheel.SetIsNeedScale(true);
        findViewById(R.id.dialog_wheel_btn_ok).setOnClickListener(this);
        findViewById(R.id.dialog_wheel_btn_cancel).setOnClickListener(this);
        wheel.setViewAdapter(new DateArrayAdapter(context, str, 0));
        // For str {"A","B","C"} and lastStr "B", the index is 1. A value not in str falls back to
        // 0.
        if (!TextUtils.isEmpty(lastStr)) {
            int index = 0;
            for (int i = 0; i < str.length; i++) {
                if (lastStr.equals(str[i])) {
                    index = i;
                    break;
                }
            }
            wheel.setCurrentItem(index);
        }
        // An empty title keeps the layout's own text.
        if (!TextUtils.isEmpty(title))
            ((TextView) findViewById(R.id.dialog_wheel_tv_title)).setText(title);
    }
}
