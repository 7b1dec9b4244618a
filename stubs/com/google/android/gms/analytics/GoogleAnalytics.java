// Stand-in for Play services analytics' GoogleAnalytics (the served artifact has no classes; the
// service is Google's cloud): hands out no-op Trackers.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** configResId: the tracker's XML configuration (not read by this stand-in). */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
