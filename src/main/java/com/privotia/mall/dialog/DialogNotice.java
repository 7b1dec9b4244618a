package com.privotia.mall.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * The shop's notice (e.g. holiday delivery times, maintenance) shown when the main screen opens.
 * A normal notice is closed with "我知道了", the back key or a tap outside. A notice that may not
 * be closed (isForce, e.g. the shop is down) cannot be dismissed: its only button leaves the app.
 */
public class DialogNotice extends AlertDialog {

    /**
     * @param message the notice text
     * @param isForce true when the notice may not be closed
     */
    public DialogNotice(Context context, String message, boolean isForce) {
        super(context);
        setTitle("公告");
        setMessage(message);
        setCancelable(!isForce);
        setCanceledOnTouchOutside(!isForce);
        if (isForce) {
            setButton(DialogInterface.BUTTON_POSITIVE, "退出应用", (dialog, which) -> {
                if (context instanceof Activity) {
                    ((Activity) context).finishAffinity();
                }
            });
        } else {
            setButton(DialogInterface.BUTTON_POSITIVE, "我知道了", (dialog, which) -> dismiss());
        }
    }
}
