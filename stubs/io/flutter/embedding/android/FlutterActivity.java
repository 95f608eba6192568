package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Stand-in for Flutter's host activity (the Flutter engine, which runs Dart natively, can't be had
 * here). It takes the engine that provideFlutterEngine gives (a new one when null), lets
 * configureFlutterEngine set it up, shows it in a FlutterView and calls onFlutterUiDisplayed once
 * that view is on screen. No Dart runs: the view shows the route of the page on top.
 */
public class FlutterActivity extends Activity {
    private FlutterEngine mFlutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFlutterEngine = provideFlutterEngine(this);
        if (mFlutterEngine == null) {
            mFlutterEngine = new FlutterEngine(this);
        }
        configureFlutterEngine(mFlutterEngine);
        FlutterView view = new FlutterView(this);
        view.attachToFlutterEngine(mFlutterEngine);
        setContentView(view);
        view.post(this::onFlutterUiDisplayed);
    }

    public FlutterEngine provideFlutterEngine(Context context) {
        return null;
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public void onFlutterUiDisplayed() {
    }

    public FlutterEngine getFlutterEngine() {
        return mFlutterEngine;
    }
}
