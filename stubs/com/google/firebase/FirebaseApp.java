// Stand-in for Firebase's FirebaseApp (the served one needs google-services config and merged
// manifests to start): initializeApp returns the one app object; no Firebase service is
// contacted.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static final FirebaseApp INSTANCE = new FirebaseApp();

    private FirebaseApp() {
    }

    public static FirebaseApp initializeApp(Context context) {
        return INSTANCE;
    }
}
