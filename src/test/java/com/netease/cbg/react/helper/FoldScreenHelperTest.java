/*
 * Changes the screen configuration through Robolectric and counts the fold_screen_changed events
 * that CbgReactNativeManager records as sent, to check that only a large enough size change
 * reaches the React Native pages. The helper foldEvents sets new qualifiers, notifies the
 * Application, lets the main looper run for 500 ms and then returns the running total of those
 * events.
 */
package com.netease.cbg.react.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.netease.cbg.react.CbgReactNativeManager;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class FoldScreenHelperTest {
    /** Resizes the screen as a fold does; the system tells the app's Application. */
    private static int foldEvents(String qualifiers) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        Application app = RuntimeEnvironment.getApplication();
        app.onConfigurationChanged(app.getResources().getConfiguration());
        // Idling the looper runs work the change queued on the main thread, so events sent after
        // onConfigurationChanged returns are counted too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        List<String> events = CbgReactNativeManager.getSentEvents();
        // The count covers the whole recorded list, so the test compares against a baseline
        // instead of zero.
        return Collections.frequency(events, "fold_screen_changed");
    }

    @Test
    public void aSizeChangeOfMoreThanATenthTellsTheRnPages() {
        // The first call gives the baseline, because events from the initial configuration or
        // earlier tests may already be in the list.
        int before = foldEvents("w360dp-h640dp");
        assertEquals(before, foldEvents("w380dp-h660dp"));       // about 5 %: no event
        assertEquals(before + 1, foldEvents("w600dp-h800dp"));   // unfolded
        assertEquals(before + 2, foldEvents("w360dp-h640dp"));   // folded again
    }
}
