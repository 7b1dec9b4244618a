/*
 * Shows a bottom-anchored menu dialog of web-page actions. It passes each action button to an
 * OnWebMoreListener callback and then closes itself.
 */
package com.privotia.mall.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.privotia.mall.R;
import com.alrolix.baseutils.utils.ScreenUtil;

public class DialogWebMore extends BaseDialog implements View.OnClickListener {
    /**
     * When null, every button only closes the dialog.
     */
    private OnWebMoreListener listener;

    public DialogWebMore(Context context, OnWebMoreListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_web_more;
    }

    @Override
    protected void initView() {
        // Same full-width bottom placement as the share dialog, but with no null check on the
        // window.
        getWindow().setWindowAnimations(R.style.popupAnimation);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawableResource(R.color.colorTransparent);
        int screen_width = ScreenUtil.getScreenWidth();
        getWindow().setLayout(screen_width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initParams(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        // Five buttons are wired; close is the only one with no callback.
        findViewById(R.id.dialog_webMore_btn_url).setOnClickListener(this);
        findViewById(R.id.dialog_webMore_btn_close).setOnClickListener(this);
        findViewById(R.id.dialog_webMore_btn_system).setOnClickListener(this);
        findViewById(R.id.dialog_webMore_btn_refresh).setOnClickListener(this);
        findViewById(R.id.dialog_webMore_btn_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_webMore_btn_close:
                cancelAndDismiss();
                break;
            case R.id.dialog_webMore_btn_system:
                // Each action calls its callback first, while the dialog is still showing, and
                // then calls cancelAndDismiss.
                if (listener != null) {
                    listener.onSystem();
                }
                cancelAndDismiss();
                break;
            case R.id.dialog_webMore_btn_refresh:
                if (listener != null) {
                    listener.onRefresh();
                }
                cancelAndDismiss();
                break;
            case R.id.dialog_webMore_btn_share:
                if (listener != null) {
                    listener.onShare();
                }
                cancelAndDismiss();
                break;
            case R.id.dialog_webMore_btn_url:
                if (listener != null) {
                    listener.onUrl();
                }
                cancelAndDismiss();
                break;
        }
    }

    /**
     * Has one method for each action button except close: system, refresh, url and share.
     */
    public interface OnWebMoreListener {
        void onSystem();

        void onRefresh();

        void onUrl();

        void onShare();
    }
}
