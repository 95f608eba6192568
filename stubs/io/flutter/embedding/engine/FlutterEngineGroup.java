package io.flutter.embedding.engine;

import android.content.Context;

/**
 * Stand-in for Flutter's engine group (engines that share one Dart runtime): each engine it makes
 * is a new stand-in engine.
 */
public class FlutterEngineGroup {
    public FlutterEngineGroup(Context context) {
    }

    public FlutterEngine createAndRunDefaultEngine(Context context) {
        return new FlutterEngine(context);
    }
}
