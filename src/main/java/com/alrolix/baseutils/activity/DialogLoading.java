/*
 * Shows one cancellable progress dialog for a context and, when the user cancels it, closes the
 * hosting screen. The showLoading overloads resolve their text through BaseApplication and all end
 * in the String overload, which creates a dialog only when none is held or the held one is hidden.
 * dismiss hides the held dialog and swallows any exception.
 */
package com.alrolix.baseutils.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.R;

@SuppressWarnings("ALL")
public class DialogLoading {
    private ProgressDialog dialog;
    private Context context;

    public DialogLoading(Context context) {
        this.context = context;
    }

    /**
     * Runs only from the cancel listener: a BaseActivity gets dismissLoadingAndFinish then
     * runCloseAnim, any other Activity gets plain finish, and a non-Activity context gets nothing.
     */
    private void finish() {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                return;
            }
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).dismissLoadingAndFinish();
                ((BaseActivity) context).runCloseAnim();
            } else {
                ((Activity) context).finish();
            }
        }
    }

    public void dismiss() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLoading() {
        showLoading(BaseApplication.getResString(R.string.Loading_later));
    }

    public void showLoading(int msgId) {
        showLoading(BaseApplication.getResString(msgId));
    }

    public void showLoading(String msg) {
        if (context == null) {
            return;
        }
        // A finishing or destroyed activity gets no dialog; a non-Activity context passes straight
        // through.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                return;
            }
        }
        // While the held dialog is showing nothing happens, so a second call with new text keeps
        // the old message on screen.
        if (dialog == null) {
            // Arguments mean no title, not indeterminate and cancelable, so the back key still
            // cancels and fires the listener, while the next call blocks cancelling by outside
            // taps.
            dialog = ProgressDialog.show(context, null, msg, false, true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
        } else if (!dialog.isShowing()) {
            dialog = ProgressDialog.show(context, null, msg, false, true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
        }
    }
}
