/*
 * PopupWindow base whose helpers find views in the content view by id and read or set text, text
 * colour and visibility, doing nothing or returning null when the content view or target view is
 * missing. It cancels EasyHttp requests tagged with its class name, and on API 24 and later
 * showAsDropDown first sizes the popup to fill the space below the anchor.
 */
package com.privotia.mall.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.utils.AlroLixNewHttpUtils;
import com.alrolix.http.EasyHttp;

@SuppressWarnings("all")
public  class BasePopupWindow extends PopupWindow {

    public BasePopupWindow(Context context) {
        super(context);
    }


    @CallSuper
    protected <T extends View> T findViewById2(@IdRes int id) {
        View view = null;
        if (getContentView() != null)
            view = getContentView().findViewById(id);
        return (T) view;
    }

    public void cancelHttpRequest() {
        final String className = AlroLixNewHttpUtils.getClassName(this.getClass().getName());
        // Calls EasyHttp.getInstance without the isInitialize check the dialog bases use, so
        // EasyHttp must already be initialized when this runs.
        EasyHttp.getInstance().cancelTag(className);
    }

    public String getViewText(@IdRes int textViewId) {
        // Returns null for id 0, a missing content view, a missing view or a view that is not a
        // TextView.
        if (textViewId == 0 || getContentView() == null || getContentView().findViewById(textViewId) == null
                || !(getContentView().findViewById(textViewId) instanceof TextView)) {
            return null;
        }
        return ((TextView) getContentView().findViewById(textViewId)).getText().toString();
    }

    public void setText(@IdRes int viewId, CharSequence text) {
        if (viewId == 0 || getContentView() == null || getContentView().findViewById(viewId) == null) {
            return;
        }
        // Null or empty text is turned into an empty string before it is set.
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        if (!(getContentView().findViewById(viewId) instanceof TextView)) {
            return;
        }
        ((TextView) getContentView().findViewById(viewId)).setText(text);
    }

    public void setTextColorRes(@IdRes int viewId, int resId) {
        if (viewId == 0 || getContentView() == null || getContentView().findViewById(viewId) == null) {
            return;
        }
        // Only the view's existence is checked here, not its type, so the id must name a TextView
        // or the cast throws ClassCastException.
        int color = BaseApplication.getResColor(resId);
        ((TextView) getContentView().findViewById(viewId)).setTextColor(color);
    }

    public void setVisibility(@IdRes int viewId, int visibility) {
        if (viewId == 0 || getContentView() == null || getContentView().findViewById(viewId) == null) {
            return;
        }
        // Values other than VISIBLE, INVISIBLE and GONE are silently ignored.
        if (visibility == View.VISIBLE || visibility == View.INVISIBLE
                || visibility == View.GONE) {
            getContentView().findViewById(viewId).setVisibility(visibility);
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= 24) {
            // Limit the height to the space between the anchor and the bottom of the visible window frame
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            Rect windowFrame = new Rect();
            anchor.getWindowVisibleDisplayFrame(windowFrame);
            // Height is the gap between the bottom of the anchor's visible area and the bottom of
            // the visible window frame; for example, a window bottom of 1920 and an anchor bottom
            // of 400 give 1520 pixels.
            int height = windowFrame.bottom - visibleFrame.bottom;
            setHeight(height);
        }

        // Below API 24 the height is left as set, and the call goes straight to the platform.
        super.showAsDropDown(anchor);
    }
}
