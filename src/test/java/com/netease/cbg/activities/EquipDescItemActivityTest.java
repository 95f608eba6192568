/*
 * Opens the detail of role e1 through EquipInfoActivity.showEquip and waits for its description
 * page buttons. It taps the first one to open EquipDescItemActivity, whose WebView loads the local
 * desc.html with the order number in its query. The test then plays the page's side of the
 * JavaScript bridge named "cbg". "ready" must make the activity push the item's data back through
 * a javascript: setup call. "show_desc_item" must start another description screen at the given
 * index with the item's data.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cbg.StandInTest;
import com.netease.cbg.R;
import com.netease.cbg.models.Equip;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbgbase.web.hook.WebHookDispatcher;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EquipDescItemActivityTest extends StandInTest {

    @Before
    public void setUp() throws Exception {
        mServer.signIn(CbgHttpRequest.COMM_URL_PARAMS.get("device_id"), "buyer");
    }

    @Test
    public void aRolesDescriptionPagesOpenAndTheirPageIsFilled() throws Exception {
        // A bare host activity to call showEquip from. The detail is built from the intent it
        // started.
        Activity host = Robolectric.setupActivity(Activity.class);
        Equip role = new Equip();
        role.game_ordersn = "e1";
        role.serverid = 1;
        role.eid = "eid_e1";
        EquipInfoActivity.showEquip(host, role);
        EquipInfoActivity detail = Robolectric.buildActivity(EquipInfoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ViewGroup pages = detail.findViewById(R.id.layout_detail_con);
        // Polls up to about 5 s, idling the main looper, until the detail has added at least two
        // page buttons.
        for (int i = 0; i < 1000 && pages.getChildCount() < 2; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("技能修炼", ((TextView) pages.getChildAt(1)).getText().toString());
        // The first button is the 人物属性 page, as the title checked next shows.
        pages.getChildAt(0).performClick();

        EquipDescItemActivity desc = Robolectric.buildActivity(EquipDescItemActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("人物属性", desc.getTitle().toString());
        ViewGroup container = desc.findViewById(R.id.layout_con);
        android.webkit.WebView page = (android.webkit.WebView) container.getChildAt(0);
        // The URL must be a file URL ending in xyq/www/desc.html with ordersn=e1 somewhere in its
        // query.
        assertTrue(shadowOf(page).getLastLoadedUrl().matches("file://.*/xyq/www/desc.html\\?.*ordersn=e1.*"));

        // the page asks for its data, then for another page of the item
        WebHookDispatcher.Bridge bridge = (WebHookDispatcher.Bridge) shadowOf(page).getJavascriptInterface("cbg");
        // Calls the bridge as the page's script would once it has loaded.
        bridge.call("ready", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        // The answer is delivered by loading a javascript: URL, so the last loaded URL holds the
        // setup call with the item's description at the start and its create_time and index 0 at
        // the end.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:setup({desc:\"龙太子，129级 化生寺"));
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("create_time:\"2026-01-01 10:00:00\",index:0});"));
        bridge.call("show_desc_item", "{\"title\":\"技能修炼\",\"file\":\"desc.html\",\"index\":1}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(desc).getNextStartedActivity();
        // The requested index 1 arrives as currentIdx. The default of 0 would fail this check.
        assertEquals(1, next.getIntExtra("currentIdx", 0));
        // The item's fields travel as a serializable map under "data".
        assertEquals("e1", ((Map<?, ?>) next.getSerializableExtra("data")).get("game_ordersn"));
    }
}
