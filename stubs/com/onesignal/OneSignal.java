// Stand-in for the OneSignal 4.x push SDK (the served 4.8.12 clashes with the build's versions
// and does heavy start-up work; push needs OneSignal's cloud). Plain stand-in for the calls this
// project makes: nothing is registered or sent, so no notification is ever opened through the
// handler.
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public class OneSignal {

    public enum LOG_LEVEL {
        NONE,
        VERBOSE
    }

    /** Told when the user opens a notification. */
    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }

    private static OSNotificationOpenedHandler notificationOpenedHandler;

    private OneSignal() {
    }

    public static void setAppId(String appId) {
    }

    public static void initWithContext(Context context) {
    }

    public static void setLogLevel(LOG_LEVEL logCatLevel, LOG_LEVEL visualLevel) {
    }

    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
        notificationOpenedHandler = handler;
    }

    public static void unsubscribeWhenNotificationsAreDisabled(boolean set) {
    }

    public static void pauseInAppMessages(boolean pause) {
    }

    public static void setLocationShared(boolean enable) {
    }

    public static void sendTags(JSONObject keyValues) {
    }

    public static void deleteTag(String key) {
    }
}
