// Stand-in for Flutter's FlutterLoader (see io.flutter.FlutterInjector): there is no Flutter
// engine to load, so startInitialization does nothing.
package io.flutter.embedding.engine.loader;

import android.content.Context;

public final class FlutterLoader {

    public void startInitialization(Context applicationContext) {
    }
}
