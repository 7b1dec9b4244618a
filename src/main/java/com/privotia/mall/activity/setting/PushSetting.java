/*
 * Shows five push-notification switches, fills them from the stored user setting, and sends each
 * toggle to the server as one param set to "1" or "0". initData fills the switches first and only
 * then registers their listeners. A failed update refills them from the stored setting. The master
 * switch decides whether the expandable panel is shown, and that is re-applied after every
 * request. The switch fields are assigned in initView and read by every other method, so initView
 * has to run before initData and loadData.
 */
package com.privotia.mall.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.privotia.mall.R;
import com.privotia.mall.utils.ShSwitchView;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.bean.UserSettingBean;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.UserSetUtils;
import com.alrolix.http.exception.ApiException;

import okhttp3.Headers;

/**
 * 消息设置
 */
public class PushSetting extends BaseActivity {

    /**
     * The master switch. Its state alone decides whether layout_push_expand is shown.
     */
    private ShSwitchView btn_push;
    private ShSwitchView btn_chat;
    private ShSwitchView btn_order;
    private ShSwitchView btn_listings;
    private ShSwitchView btn_silentTime;

    /**
     * Uses GONE rather than INVISIBLE when the master switch is off, so the hidden panel takes no
     * space.
     */
    private void refreshVisibility() {
        setVisibility(R.id.layout_push_expand, btn_push.isOn() ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets each switch from the grid entry whose param matches its key. Null entries and other
     * params are skipped, and a null setting or grid leaves every switch unchanged. If a key
     * appears twice, the later entry wins.
     */
    private void setPushTag(UserSettingBean userSetting) {
        if (userSetting == null || userSetting.getSettingGrid() == null) {
            return;
        }
        for (UserSettingBean.SettingGrid item : userSetting.getSettingGrid()) {
            if (item == null) {
                continue;
            }
            if (TextUtils.equals(item.getParam(), "pushServicesEnabled")) {
                btn_chat.setOn(item.getValue());
            }
            if (TextUtils.equals(item.getParam(), "pushOrderStatusEnabled")) {
                btn_order.setOn(item.getValue());
            }
            if (TextUtils.equals(item.getParam(), "pushListingsEnabled")) {
                btn_listings.setOn(item.getValue());
            }
            if (TextUtils.equals(item.getParam(), "pushEnabled")) {
                btn_push.setOn(item.getValue());
            }
            if (TextUtils.equals(item.getParam(), "pushDisabledDuringNight")) {
                btn_silentTime.setOn(item.getValue());
            }
        }
    }

    public static void start(Context activity) {
        if (activity == null) return;
        Intent intent = new Intent(activity, PushSetting.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);

        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).openActivityAnim();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_push_setting;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = R.mipmap.icon_back_gray;
        config.titleResId = R.string.setting_push_manage;
        config.titleColorResId = R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;

        return config;
    }

    /**
     * Sends one setting as "1" or "0". On success the returned JSON replaces the stored user
     * setting and the panel follows the master switch. On failure the loading indicator is
     * cleared and the switches return to the stored setting.
     */
    private void updatePushTag(String param, String status) {
        showLoading();
        // Each request carries only the one changed param and its value. The screen changes again
        // only in the two callbacks below.
        UserApi.getInstance().updateUserSetting(param, status, new HttpNewListener<UserSettingBean>() {
            @Override
            public void HttpSucceed(String jsonString, Headers headers, UserSettingBean info) {
                dismissLoading();
                // The raw response string is what gets stored, so the next getUserSetting returns
                // the server's copy. The switches are not refilled from it here.
                UserSetUtils.updateUserSetting(jsonString);
                refreshVisibility();
            }

            @Override
            public void HttpFail(ApiException e) {
                dismissLoading();
                // Refilling from the stored setting undoes the toggle on screen. For example, if
                // the stored master value was on and sending "pushEnabled" = "0" fails, the master
                // switch goes back on and the panel is shown again.
                setPushTag(UserSetUtils.getUserSetting());
                refreshVisibility();
            }
        });
    }

    @Override
    protected void initView() {
        btn_push = (ShSwitchView) findViewById(R.id.setting_shsBtn_push);
        btn_chat = (ShSwitchView) findViewById(R.id.setting_shsBtn_chat);
        btn_order = (ShSwitchView) findViewById(R.id.setting_shsBtn_order);
        btn_listings = (ShSwitchView) findViewById(R.id.setting_shsBtn_listings);
        btn_silentTime = (ShSwitchView) findViewById(R.id.setting_shsBtn_silentTime);
    }

    @Override
    protected void initData() {
        // The switches are filled before any listener is registered, so this first fill cannot
        // send updates through the listeners set below.
        setPushTag(UserSetUtils.getUserSetting());
        // Each switch maps to one server param, with on sending "1" and off sending "0". For
        // example, turning chat off sends pushServicesEnabled = "0".
        btn_push.setOnSwitchStateChangeListener((isOn) -> updatePushTag("pushEnabled", isOn ? "1" : "0"));
        btn_silentTime.setOnSwitchStateChangeListener((isOn) -> updatePushTag("pushDisabledDuringNight", isOn ? "1" : "0"));
        btn_chat.setOnSwitchStateChangeListener((isOn) -> updatePushTag("pushServicesEnabled", isOn ? "1" : "0"));
        btn_order.setOnSwitchStateChangeListener((isOn) -> updatePushTag("pushOrderStatusEnabled", isOn ? "1" : "0"));
        btn_listings.setOnSwitchStateChangeListener((isOn) -> updatePushTag("pushListingsEnabled", isOn ? "1" : "0"));
    }

    @Override
    protected void loadData() {
        // Sets the panel visibility once from the master switch. After that it changes only when
        // an update request returns.
        refreshVisibility();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
