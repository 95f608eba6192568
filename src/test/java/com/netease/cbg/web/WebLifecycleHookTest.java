/*
 * Opens a page in the rounded web sheet over NewMainActivity and watches the JavaScript run in its
 * web view as the screen pauses, stops, starts and resumes, and as a share finishes through
 * WebLifecycleHook. A page under GlobalConfig's mRootHttp gets cbg:onhide, cbg:onshow and
 * cbg:share:finish events. A page on another host gets no script at all. showSheet also checks the
 * sheet's title and rounded layout before it returns the sheet's web view.
 */
package com.netease.cbg.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.NewMainActivity;
import com.netease.cbg.config.GlobalConfig;
import com.netease.cbg.dialog.RoundWebPopWindow;
import com.netease.cbg.helper.RoundWebPopWindowHelper;
import com.netease.cbgbase.web.CustomWebView;
import com.netease.ps.unisharer.CopyUrlProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebLifecycleHookTest {
    /** Shows the page in the rounded web sheet over a screen of the app; the sheet's web view. */
    private static CustomWebView showSheet(ActivityController<NewMainActivity> screen, String url) {
        new RoundWebPopWindowHelper(screen.get()).showRoundWebDialog(url, 300, "说明");
        // Idling runs the fragment transaction, so requireView below has a view.
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet is looked up by the tag round_web, so the helper must add it under that tag.
        RoundWebPopWindow sheet = (RoundWebPopWindow) screen.get().getSupportFragmentManager().findFragmentByTag("round_web");
        assertEquals("说明", ((TextView) sheet.requireView().findViewById(R.id.publish_dialog_title)).getText().toString());
        assertEquals(View.VISIBLE, sheet.requireView().findViewById(R.id.publish_round_layout).getVisibility());
        return sheet.requireView().findViewById(R.id.equip_desc_webview);
    }

    @Test
    public void theSheetShowsThePageAndThePageHearsItsScreenAndShares() {
        ActivityController<NewMainActivity> screen = Robolectric.buildActivity(NewMainActivity.class).setup();
        String url = GlobalConfig.getInstance().mRootHttp.getHttpUrl("www/help.html");
        ShadowWebView web = shadowOf(showSheet(screen, url));
        assertEquals(url, web.getLastLoadedUrl());

        screen.pause().stop();
        // The script ends by calling with window, the event name and void 0, so the hide event
        // carries no data argument.
        assertTrue(web.getLastEvaluatedJavascript().contains("'cbg:onhide'"));
        assertTrue(web.getLastEvaluatedJavascript().endsWith("(window,'cbg:onhide',void 0)"));
        screen.start().resume();
        assertTrue(web.getLastEvaluatedJavascript().contains("'cbg:onshow'"));

        // sendShareFinish gets the copy-link provider and 0, and the page sees view_loc link_copy
        // with result 1, so the 0 passed here is reported as 1.
        WebLifecycleHook.Companion.sendShareFinish(screen.get(), new CopyUrlProvider(screen.get()), 0);
        assertTrue(web.getLastEvaluatedJavascript().contains("'cbg:share:finish',{\"view_loc\":\"link_copy\",\"result\":1}"));
    }

    @Test
    public void anOutsidePageHearsNothing() {
        ActivityController<NewMainActivity> screen = Robolectric.buildActivity(NewMainActivity.class).setup();
        ShadowWebView web = shadowOf(showSheet(screen, "https://elsewhere.test/page"));
        screen.pause().stop().start().resume();
        // Null rather than missing event text means no script at all ran in the web view through
        // the whole cycle.
        assertNull(web.getLastEvaluatedJavascript());
    }
}
