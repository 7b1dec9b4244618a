// Stand-in for XPopup's core.BasePopupView (XPopup is not served by any reachable registry),
// written from this project's callers: a custom popup is a subclass that names its content layout
// (getImplLayoutId) and sets it up in onCreate. show() puts it in a PopupWindow on a dimmed
// background - below the atView anchor if one was given, else over the whole window with the
// content centred - and calls onPopupShow; a tap on the dimmed part or dismiss() closes it and
// calls onDismiss.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

public abstract class BasePopupView extends FrameLayout {

    private static final int SHADOW_COLOR = 0x80000000;

    private View atView;
    private View implView;
    private PopupWindow popupWindow;
    private boolean created = false;

    public BasePopupView(@NonNull Context context) {
        super(context);
        setBackgroundColor(SHADOW_COLOR);
    }

    /** Set by XPopup.Builder.atView. */
    public void setAtView(View atView) {
        this.atView = atView;
    }

    /** Layout of the popup's content (0: none, the subclass adds its own views). */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Called once, after the content layout has been inflated into this view. */
    protected void onCreate() {
    }

    /** Called each time the popup has been shown. */
    protected void onPopupShow() {
    }

    /** Called each time the popup has been closed. */
    protected void onDismiss() {
    }

    public boolean isShow() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public BasePopupView show() {
        if (isShow()) {
            return this;
        }
        if (!created) {
            created = true;
            int layoutId = getImplLayoutId();
            if (layoutId != 0) {
                implView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
                LayoutParams params = new LayoutParams(implView.getLayoutParams());
                params.gravity = atView != null ? Gravity.TOP : Gravity.CENTER;
                addView(implView, params);
            }
            onCreate();
        }
        View root;
        if (atView != null) {
            root = atView.getRootView();
            int[] location = new int[2];
            atView.getLocationInWindow(location);
            int below = location[1] + atView.getHeight();
            int height = root.getHeight() > below ? root.getHeight() - below : ViewGroup.LayoutParams.MATCH_PARENT;
            popupWindow = newWindow(height);
            popupWindow.showAsDropDown(atView, 0, 0);
        } else {
            root = findRoot();
            if (root == null) {
                return this;
            }
            popupWindow = newWindow(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.showAtLocation(root, Gravity.CENTER, 0, 0);
        }
        post(this::onPopupShow);
        return this;
    }

    public void dismiss() {
        if (isShow()) {
            popupWindow.dismiss();
        }
    }

    private PopupWindow newWindow(int height) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        PopupWindow window = new PopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, height, false);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(false);
        window.setOnDismissListener(this::onDismiss);
        return window;
    }

    private View findRoot() {
        Context context = getContext();
        while (context instanceof android.content.ContextWrapper) {
            if (context instanceof android.app.Activity) {
                return ((android.app.Activity) context).getWindow().getDecorView();
            }
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** A tap on the dimmed background (outside the content) closes the popup. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            boolean inContent = false;
            if (implView != null) {
                Rect rect = new Rect();
                implView.getHitRect(rect);
                inContent = rect.contains((int) event.getX(), (int) event.getY());
            }
            if (!inContent) {
                dismiss();
            }
        }
        return true;
    }
}
