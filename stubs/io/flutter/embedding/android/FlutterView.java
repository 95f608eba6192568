package io.flutter.embedding.android;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.systemchannels.NavigationChannel;

/**
 * Stand-in for Flutter's view (no engine draws here): it shows the route of the page on top of
 * its engine's navigation, as that changes.
 */
public class FlutterView extends TextView {
    public FlutterView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
    }

    public void attachToFlutterEngine(FlutterEngine flutterEngine) {
        final NavigationChannel navigation = flutterEngine.getNavigationChannel();
        setText(navigation.getRoute());
        navigation.setOnRouteChanged(() -> setText(navigation.getRoute()));
    }
}
