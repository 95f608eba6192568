/*
 * Checks the two screens that host Flutter content. The entry screen shows the route passed in its
 * initial_route extra. The web screen answers a game-switch broadcast by running a script that
 * hands the switch event to the page. Both intents name the activity by class name. Each test
 * idles the main looper before reading the result, because the work is posted rather than done at
 * once.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cbg.common.CbgIntent;
import com.netease.cbg.util.BroadcastUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlutterPagesTest {
    @Test
    public void entryOpensItsInitialRoute() {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), FlutterEntryActivity.class.getName())
                .putExtra("initial_route", "/sell/guide");
        FlutterEntryActivity activity = Robolectric.buildActivity(FlutterEntryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The page is the first child of the content view, and its text is the route it was opened
        // with.
        TextView page = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("/sell/guide", page.getText().toString());
    }

    @Test
    public void webPageHearsTheGameSwitch() {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), FlutterWebActivity.class.getName())
                .putExtra("key_param_url", "https://example.com/flutter/");
        FlutterWebActivity activity = Robolectric.buildActivity(FlutterWebActivity.class, intent).setup().get();
        // The broadcast is delivered through the main looper, so the idle() that follows runs the
        // receiver before the check.
        BroadcastUtil.sendBroadcast(activity, new Intent(CbgIntent.ACTION_SWITCH_GAME));
        shadowOf(Looper.getMainLooper()).idle();
        // The expected call names the switch event and passes null as its payload.
        assertEquals("javascript:cbg_send_bike('switch_game_success_event',null);",
                shadowOf(activity.mWebView).getLastEvaluatedJavascript());
    }
}
