package com.netease.cc.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.netease.cbg.R;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.dialog.CustomShareDialog;
import com.netease.cc.browser.fragment.WebBrowserFragment;
import com.netease.cc.common.tcp.event.SID2Event;
import com.netease.ccdsroomsdk.activity.CCGRoomActivity;
import com.netease.ccdsroomsdk.activity.room.ComponentLoader;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebBrowserFragmentTest {
    /**
     * Set by the listener's onClose, so the test can see that the close button reached the
     * listener.
     */
    private boolean closed;

    @After
    public void tearDown() {
        LoginInformation.clearLogin();
    }

    /** The room's web banner routes its links (cc:// into the room, QQ to its app, recharge to the counter), shares and closes. */
    @Test
    public void bannerRoutesItsLinksSharesAndCloses() throws Exception {
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebBrowserFragment banner = WebBrowserFragment.newInstance(new PageParams().setUrl("https://banner.invalid/page"));
        // Only onClose matters here; the other callbacks do nothing or return null.
        banner.setListener(new BrowserListener() {
            public void onClose() {
                closed = true;
            }

            public void onMargins(int marginRight, int marginTop, int marginBottom, int marginLeft) {
            }

            public void onTitle(String title) {
            }

            public void onBackVisible(boolean visible) {
            }

            public JSONObject handleRequest(JSONObject tag) {
                return null;
            }

            public JSONObject getExtraData() {
                return null;
            }
        });
        // commitNow attaches the fragment synchronously, so getView() is not null on the next
        // line.
        room.getSupportFragmentManager().beginTransaction().add(android.R.id.content, banner).commitNow();
        WebView web = banner.getView().findViewById(R.id.webview_banner);
        WebViewClient client = web.getWebViewClient();

        // a guest's cc:// link goes to an app that takes it, and there is none
        assertFalse(client.shouldOverrideUrlLoading(web, "cc://join?roomid=3201&channelid=4"));
        assertEquals("应用跳转失败", ShadowToast.getTextOfLatestToast());
        LoginInformation.saveLogin("viewer@163.com");
        assertTrue(client.shouldOverrideUrlLoading(web, "cc://join?roomid=3201&channelid=4"));
        // getNextStartedActivity takes the recorded intent off the queue, so the next call below
        // sees the QQ intent.
        Intent opened = shadowOf(room).getNextStartedActivity();
        assertEquals(CCGRoomActivity.class.getName(), opened.getComponent().getClassName());
        // 3201 comes from the roomid query parameter of the link.
        assertEquals(3201, opened.getIntExtra(CCGRoomActivity.EXTRA_ROOM_ID, 0));

        assertTrue(client.shouldOverrideUrlLoading(web, "mqqopensdkapi://bizAgent/qm/qr?url=x"));
        assertEquals("mqqopensdkapi://bizAgent/qm/qr?url=x", shadowOf(room).getNextStartedActivity().getDataString());

        ComponentLoader.getInstance().load();
        // The recharge link is tried only after ComponentLoader has loaded its components, and the
        // dialog then reports recharge as unavailable.
        assertTrue(client.shouldOverrideUrlLoading(web, "ccwebview://recharge"));
        AlertDialog counter = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("充值服务暂不可用", ((TextView) counter.findViewById(android.R.id.message)).getText().toString());

        banner.onDeliverPageData(new JSONObject().put("title", "开箱活动"));
        banner.getView().findViewById(R.id.btn_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomShareDialog);

        banner.getView().findViewById(R.id.btn_close).performClick();
        assertTrue(closed);
    }

    @Test
    public void aLoginChangeBeforeThePageIsShownIsTakenQuietly() {
        WebBrowserFragment banner = WebBrowserFragment.newInstance(new PageParams().setUrl("https://banner.invalid/page"));
        // No activity, view or login exists here, so the whole check is that the event passes
        // without an exception.
        banner.onEvent(new SID2Event());
    }
}
