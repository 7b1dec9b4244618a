// Stand-in for Google Places SDK's Places (the served versions lack calls this project makes, and
// the service needs Google's cloud): createClient gives a PlacesClient that answers offline.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {

    private Places() {
    }

    public static PlacesClient createClient(Context context) {
        return new PlacesClient();
    }
}
