/*
 * Sends app events to Firebase Analytics and screen views to the application's Google Analytics
 * tracker. Almost every helper fixes a category such as engagement, navigation, chat or shopping,
 * builds an action string, and goes through the three-argument logEvent into logAnalyticsTrack,
 * which logs one event named analytics_track carrying the three values as parameters. The
 * one-argument logEvent instead logs the given name with no parameters.
 */
package com.alrolix.baseutils.analyze;

import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.alrolix.baseutils.BaseApplication;

@SuppressWarnings("ALL")
public final class GoogleAnalyticsUtils {
    public static void logAnalyticsTrack(String category, String action, String label) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", category);
        bundle.putString("event_action", action);
        // A null label becomes the literal "<null>", so the parameter is always present; an empty
        // string, as logChatEvent sends, is kept unchanged.
        bundle.putString("event_label", label == null ? "<null>" : label);

        FirebaseAnalytics.getInstance(BaseApplication.getInstance()).logEvent("analytics_track", bundle);
    }

    public static void logChat(String action, String label) {
        // Prefixed helpers join prefix and action directly, e.g. logChat("open", "x") records
        // action "chat_open" under category engagement.
        logEvent("engagement", "chat_" + action, label);
    }

    public static void logChatEvent(String action) {
        logEvent("chat", action, "");
    }

    public static void logEmail(String action, String label) {
        logEvent("engagement", "email_" + action, label);
    }

    public static void logEmailSent(String action, String label) {
        logEvent("engagement", "email_sent_" + action, label);
    }

    public static void logEngagementAction(String action, String label) {
        logEvent("engagement", action, label);
    }

    /**
     * Unlike the three-argument overload, eventName becomes the Firebase event name itself rather
     * than an analytics_track parameter.
     */
    public static void logEvent(String eventName) {
        FirebaseAnalytics.getInstance(BaseApplication.getInstance()).logEvent(eventName, null);
    }

    public static void logFavourite(String action, String label) {
        logEvent("engagement", "favourite_" + action, label);
    }

    public static void logLogin(String label) {
        logEvent("engagement", "login", label);
    }

    public static void logNavigation(String action, String label) {
        logEvent("navigation", action, label);
    }

    public static void logPhone(String action, String label) {
        logEvent("engagement", "phone_" + action, label);
    }

    public static void logScreen(String screenName) {
        BaseApplication application = BaseApplication.getInstance();
        Tracker mTracker = application.getDefaultTracker();
        // The screen name is set on the shared tracker, so it also applies to hits that tracker
        // sends afterward.
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public static void logSearch(String label) {
        logEvent("engagement", "search", label);
    }

    public static void logShare(String action, String label) {
        logEvent("engagement", "share_" + action, label);
    }

    public static void logShareSent(String action, String label) {
        logEvent("engagement", "share_sent_" + action, label);
    }

    public static void logShoppingEvent(String action, String label) {
        logEvent("shopping", action, label);
    }

    public static void logSignUp(String label) {
        logEvent("engagement", "sign_up", label);
    }

    public static void logText(String action, String label) {
        logEvent("engagement", "text_" + action, label);
    }

    public static void logWechat(String action, String label) {
        logEvent("engagement", "wechat_" + action, label);
    }

    public static void logEvent(String category, String action, String label) {
        logAnalyticsTrack(category, action, label);
    }
}
