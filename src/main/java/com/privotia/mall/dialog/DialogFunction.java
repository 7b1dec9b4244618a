/*
 * Shows a four-entry list dialog and maps each entry to a screen by its position. A click on an
 * entry first dismisses the dialog, then passes the clicked position to open. Positions 0 to 2
 * start FreshMain: with no target, with "shopCar", or with "order". Position 3 starts ChatList
 * only when UserConfig.isLogin, given LoginActivity, returns true.
 */
package com.privotia.mall.dialog;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.alrolix.baseutils.model.UserConfig;
import com.privotia.mall.activity.account.LoginActivity;
import com.privotia.mall.activity.chat.ChatList;
import com.privotia.mall.activity.fresh.FreshMain;

/**
 * Quick menu behind the "more" icon of list screens: back to the shop's home, the shopping cart,
 * my orders, or my messages (messages ask for login first). Picking an entry closes the menu.
 */
public class DialogFunction extends AlertDialog {
    /**
     * The order of these labels must match the case numbers in open, so reordering or inserting an
     * entry means renumbering the switch.
     */
    private static final String[] ITEMS = {"首页", "购物车", "我的订单", "消息"};

    public DialogFunction(Context context) {
        super(context);
        setTitle("快捷功能");
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, ITEMS));
        // The dialog is dismissed before the next screen starts, so it is gone even when the login
        // check blocks the messages entry.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            open(context, position);
        });
        setView(listView);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Any position outside 0 to 3 falls through to default and opens nothing.
     */
    private static void open(Context context, int position) {
        switch (position) {
            case 0:
                FreshMain.Companion.start(context);
                break;
            case 1:
                FreshMain.Companion.start(context, "shopCar", null, null);
                break;
            case 2:
                FreshMain.Companion.start(context, "order", null, null);
                break;
            case 3:
                if (UserConfig.isLogin(context, LoginActivity.class)) {
                    ChatList.Companion.start(context);
                }
                break;
            default:
                break;
        }
    }
}
