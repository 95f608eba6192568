package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.systemchannels.NavigationChannel;

/**
 * Stand-in for the Flutter engine (it runs Dart natively and can't be had here): it keeps only
 * the navigation that the host pushes pages through.
 */
public class FlutterEngine {
    private final NavigationChannel mNavigationChannel = new NavigationChannel();

    public FlutterEngine(Context context) {
    }

    public NavigationChannel getNavigationChannel() {
        return mNavigationChannel;
    }
}
