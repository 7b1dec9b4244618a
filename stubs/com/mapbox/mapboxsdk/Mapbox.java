// Stand-in for the Mapbox Maps SDK's Mapbox (needs a non-served accounts library and native
// code): getInstance returns the one instance; no map engine is started.
package com.mapbox.mapboxsdk;

import android.content.Context;

public final class Mapbox {

    private static final Mapbox INSTANCE = new Mapbox();

    private Mapbox() {
    }

    public static Mapbox getInstance(Context context, String accessToken) {
        return INSTANCE;
    }
}
