package com.privotia.mall.receiver;

import android.content.Intent;

import com.privotia.mall.MyApplication;
import com.privotia.mall.activity.fresh.FreshMain;
import com.alrolix.baseutils.bean.MessageEvent;
import com.alrolix.baseutils.model.HouseResultCode;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Opens what a tapped system notification links to. Its additional data is a PushBean (pushId,
 * object, objectId, url, title) and goes, as the "payload" JSON, to FreshMain, which reports the
 * push (pushAnalyze) and routes it through AdIntentUtils. While StartActivity is still showing
 * the splash, the payload is handed to it instead (EventBus code 32), and it passes it on to
 * FreshMain when the splash ends.
 */
public class NotificationOpenedHandler implements OneSignal.OSNotificationOpenedHandler {

    @Override
    public void notificationOpened(OSNotificationOpenedResult result) {
        if (result == null || result.getNotification() == null) {
            return;
        }
        JSONObject data = result.getNotification().getAdditionalData();
        MyApplication application = MyApplication.getInstance();
        // A notification without data only brings the app forward, which the system already does.
        if (data == null || data.length() == 0 || application == null) {
            return;
        }
        String payload = data.toString();
        if (application.starting) {
            EventBus.getDefault().post(new MessageEvent<>(HouseResultCode.PUSH, payload));
            return;
        }
        Intent intent = new Intent(application, FreshMain.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("payload", payload);
        application.startActivity(intent);
    }
}
