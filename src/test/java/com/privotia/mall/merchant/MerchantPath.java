package com.privotia.mall.merchant;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.model.UserDataHelper;
import com.alrolix.baseutils.utils.ServiceDataUtils;
import com.alrolix.http.exception.ApiException;
import com.alrolix.merchant.ui.MerchantFreshMain;
import com.privotia.mall.AppHost;
import com.privotia.mall.R;
import com.privotia.mall.activity.fresh.FreshMain;

import okhttp3.Headers;

/**
 * The way into the merchant module as a user takes it: the app's start, the email login of the
 * business user (seed user 1003) from the "more" tab, then the merchant button of that tab.
 */
final class MerchantPath {
    private MerchantPath() {
    }

    /** Launcher start up to the app's main screen. */
    static Activity start(AppHost host) {
        host.launch();
        MerchantPath.run(host, 100);
        host.click("btn_agree");
        for (int i = 0; i < 50 && !(host.top() instanceof FreshMain); i++) MerchantPath.run(host, 100);
        return host.top();
    }

    /**
     * Lets the app run for about this much real time: network answers come on other threads, and
     * the debounced buttons take a second click only 400 ms of real time after the first.
     */
    static void run(AppHost host, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            host.run(50);
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** From the app's start to MerchantFreshMain, logged in as the business user. */
    static MerchantFreshMain enter(AppHost host) {
        start(host);
        assertTrue(host.click("main_btn_more"));
        MerchantPath.run(host, 1000);
        assertTrue(host.describe(), host.click("mainMyInfo_btn_login"));
        MerchantPath.run(host, 800);
        Activity login = host.top();
        host.click("btn_email");
        MerchantPath.run(host, 300);
        ((EditText) login.findViewById(R.id.et_email)).setText("merchant@mall.example");
        ((EditText) login.findViewById(R.id.et_password)).setText("merchant1234");
        android.widget.CheckedTextView protocol = login.findViewById(R.id.btn_protocol);
        if (!protocol.isChecked()) protocol.performClick();
        // the email form's own confirm button (the hidden phone form has one of the same id)
        ((View) login.findViewById(R.id.et_email).getParent()).findViewById(R.id.btn_confirm).performClick();
        MerchantPath.run(host, 2000);
        assertTrue(host.describe(), host.click("btn_merchant"));
        MerchantPath.run(host, 3000);
        assertTrue(host.describe(), host.top() instanceof MerchantFreshMain);
        return (MerchantFreshMain) host.top();
    }

    /** Logs in as the seeded buyer (user 1004, who has most seeded orders) and makes this call of the app's API as that buyer; its answer. */
    static String asBuyer(AppHost host, java.util.function.Consumer<HttpNewListener<Object>> call) {
        String[] answer = new String[1];
        HttpNewListener<Object> listener = new HttpNewListener<Object>() {
            @Override
            public void HttpSucceed(String result, Headers headers, Object bean) {
                if (result.contains("refresh_token")) ServiceDataUtils.saveUserData(result);
                else answer[0] = result;
            }

            @Override
            public void HttpFail(ApiException e) {
            }
        };
        new UserApi().login("buyer@mall.example", "buyer1234", listener);
        for (int i = 0; i < 50 && !"1004".equals(UserDataHelper.getUserData().getId()); i++) run(host, 100);
        call.accept(listener);
        for (int i = 0; i < 50 && answer[0] == null; i++) run(host, 100);
        return answer[0];
    }

    /** The fragment of the merchant main screen shown now under this tag, or null. */
    static Fragment shown(Activity main, String tag) {
        Fragment f = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(tag);
        return f != null && f.isAdded() && !f.isHidden() ? f : null;
    }

    /** Lays the list with this id out tall enough for all its rows; returns it. */
    static androidx.recyclerview.widget.RecyclerView list(View root, int listId) {
        androidx.recyclerview.widget.RecyclerView list = root.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    /** The texts of all rows of the list with this id. */
    static String rows(View root, int listId) {
        return texts(list(root, listId));
    }

    /** Clicks the row (or, with a child id, the row's child) of the list with this id. */
    static void clickRow(View root, int listId, int position, int childId) {
        View row = list(root, listId).findViewHolderForAdapterPosition(position).itemView;
        (childId == 0 ? row : row.findViewById(childId)).performClick();
    }

    static String texts(View v) {
        return String.join("|", AppHost.texts(v));
    }
}
