/*
 * Drives the main screen's home search box through to the overall search page, then plays the
 * page's script calls on its "cbg" JavaScript bridge. Each step takes the intent the previous
 * screen started, builds that activity from it, and checks what it shows or starts next, in the
 * order a user would meet them. The next helper runs the main looper before reading an intent, so
 * any work a click posted has already started its activity.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import com.netease.cbg.StandInTest;
import com.netease.cbg.R;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.widget.CbgWebView;
import com.netease.cbgbase.staticfiles.StaticFileManager;
import com.netease.cbgbase.web.hook.WebHookDispatcher;
import com.netease.xyqcbg.activities.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OverallSearchActivityTest extends StandInTest {
    private ActivityController<MainActivity> mController;

    @After
    public void tearDown() {
        mController.pause().stop().destroy();
        // Removes the current product's filter config from the singleton StaticFileManager's init
        // listeners so it does not stay registered after this test.
        StaticFileManager.getInstance().removeStaticFileInitListener(ProductFactory.getCurrent().getFilterConfig());
    }

    private static Intent next(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theHomeSearchBoxOpensThePageWhoseCallsSearchAndPickTheServer() throws Exception {
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mController.get();
        // Drains every intent MainActivity started while launching, so the next intent read is the
        // one from the search click.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        main.findViewById(R.id.action_search).performClick();
        Intent opened = next(main);
        OverallSearchActivity search = Robolectric.buildActivity(OverallSearchActivity.class, opened).setup().get();
        assertEquals("综合搜索", search.getTitle().toString());
        // The web view is the first child of the first child of layout_con, and its last loaded
        // URL must be the overall search page for product xyq.
        CbgWebView page = (CbgWebView) ((ViewGroup) ((ViewGroup) search.findViewById(R.id.layout_con)).getChildAt(0)).getChildAt(0);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/xyq/www/overall_search.html?product=xyq"));

        // the page's calls, as its script makes them
        WebHookDispatcher.Bridge bridge = (WebHookDispatcher.Bridge) shadowOf(page).getJavascriptInterface("cbg");
        // A search call with this JSON must open EquipListActivity with each JSON field copied
        // into the query bundle, so act and level_min come back as strings.
        bridge.call("search", "{\"act\":\"overall_search_role\",\"level_min\":\"120\"}");
        Intent list = next(search);
        Bundle query = list.getBundleExtra(EquipListActivity.KEY_QUERY_PARAMS);
        assertEquals(EquipListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("overall_search_role", query.getString("act"));
        assertEquals("120", query.getString("level_min"));

        bridge.call("select_server", "{\"servers\":\"[]\"}");
        Intent picker = next(search);
        assertEquals(2, picker.getIntExtra("server_select_type", 0));
        AreaSelectActivity area = Robolectric.buildActivity(AreaSelectActivity.class, picker).setup().get();
        // Picks the first row as if tapped and hands the result code and intent back to the search
        // page. The page must then push the selection into the web view as a set_select_servers
        // call with a non-empty array.
        area.onItemClick(null, null, 0, 0);
        shadowOf(search).receiveResult(picker, shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:set_select_servers([{"));
    }
}
