package com.netease.xyqcbg.fragments;

import static com.netease.xyqcbg.common.LoginManagerTest.awaitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.StandInTest;
import com.netease.cbg.R;
import com.netease.cbg.activities.AdvertiseWebviewActivity;
import com.netease.cbg.activities.AutoTopicActivity;
import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbg.models.TopicInfo;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbg.setting.LoginInfoSetting;
import com.netease.cbg.stub.EquipEndpoints;
import com.netease.cbgbase.staticfiles.StaticFileManager;
import com.netease.cc.stub.LiveServer;
import com.netease.ccdsroomsdk.LiveRoomTest;
import com.netease.ccdsroomsdk.activity.CCGRoomActivity;
import com.netease.xyqcbg.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class XyqMainHomeFragmentNewTest extends StandInTest {
    private ActivityController<MainActivity> mController;

    @Before
    public void setUp() throws Exception {
        // Every test starts on server 1, whose listings the feed is expected to show; the topic
        // test switches to another server.
        ProductFactory.getCurrent().Session.setServerId(1).setServerName("一服").save();
    }

    @After
    public void tearDown() {
        // The filter config belongs to the cached product, so this screen's listener is removed
        // from it instead of lingering into later tests.
        mController.pause().stop().destroy();
        StaticFileManager.getInstance().removeStaticFileInitListener(ProductFactory.getCurrent().getFilterConfig());
    }

    /**
     * Depth-first search that checks a view before its children and returns the first `TextView`
     * whose text matches exactly, or null.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The `instanceof` test in the loop condition makes a non-group view skip the loop and
        // return null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private MainActivity startSignedIn() {
        LoginInfoSetting.getInstance().mUrs.setValue("buyer");
        mServer.signIn(CbgHttpRequest.COMM_URL_PARAMS.get("device_id"), "buyer");
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        return mController.get();
    }

    /** Signs in, starts the main screen and scrolls its feed to the end until the listing shows. */
    private View loadFeedUntil(String text) throws InterruptedException {
        startSignedIn();
        return feedUntil(text);
    }

    /** Scrolls the feed to the end until the text shows. */
    private View feedUntil(String text) throws InterruptedException {
        RecyclerView feed = mController.get().findViewById(R.id.recycler_view);
        View item = null;
        // Up to 2000 rounds, each a 5 ms sleep plus 16 ms of looper time, before the null check
        // fails the test.
        for (int i = 0; i < 2000 && item == null; i++) {
            Thread.sleep(5);
            feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);   // the recommendations close the feed
            // Advancing the looper by one frame's time lets layout and any posted loads run before
            // the search.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            item = findText(feed, text);
        }
        assertNotNull(item);
        return item;
    }

    @Test
    public void recommendedItemsLoadFromTheServerAndATapOpensTheDetail() throws Exception {
        View item = loadFeedUntil("无级别·屠龙刀");   // the newest listing on the server comes first
        ((View) item.getParent()).performClick();
        Intent detail = shadowOf(mController.get()).getNextStartedActivity();
        assertEquals(EquipInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("e4", ((com.netease.cbg.models.Equip) detail.getParcelableExtra(EquipInfoActivity.KEY_EQUIP_INFO)).game_ordersn);
    }

    @Test
    public void homeTabTakesAScrolledFeedBackToTop() throws Exception {
        loadFeedUntil("无级别·屠龙刀");
        MainActivity activity = mController.get();
        TextView homeLabel = activity.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.txt_tab);
        // While the feed is scrolled, the home tab's label reads as back-to-top; the tap scrolls
        // to the top and restores the plain label.
        assertEquals("回到顶部", homeLabel.getText().toString());
        activity.tabLayout.getTabAt(0).getCustomView().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        RecyclerView feed = activity.findViewById(R.id.recycler_view);
        assertEquals(0, feed.computeVerticalScrollOffset());
        assertEquals("首页", homeLabel.getText().toString());
    }

    @Test
    public void theHomeGuideShowsWhenTheHomeTabIsSwitchedBackTo() {
        // This test starts the screen without signing in.
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = mController.get();
        // Leaving for tab 3 and returning to tab 0 triggers the guide, and idling lets it appear.
        activity.tabLayout.getTabAt(3).select();
        activity.tabLayout.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(findText(activity.getWindow().getDecorView(), "下一步(1/2)"));
    }

    @Test
    public void theLiveTabShowsEachRoomOnceAndARowOpensIt() throws Exception {
        loadFeedUntil("无级别·屠龙刀");
        View liveTab = findText(mController.get().findViewById(R.id.recycler_view), "直播");
        ((View) liveTab.getParent().getParent()).performClick();
        View row = (View) feedUntil("鉴宝直播").getParent();
        awaitServer();
        View lives = row;
        // The loop walks up from the row to the list of rooms that contains it.
        while (!(lives instanceof RecyclerView)) {
            lives = (View) lives.getParent();
        }
        int rooms = LiveServer.get().getRooms().size();   // the live service's open rooms (tests before may have opened more)
        // For example, 3 rooms give (3 + 1) / 2 = 2 rows plus the footer, 3 items; 4 rooms also
        // give 2 + 1 = 3.
        assertEquals((rooms + 1) / 2 + 1, ((RecyclerView) lives).getAdapter().getItemCount());   // two rooms a row, each once, and the show-more footer
        row.performClick();
        Intent room = shadowOf(mController.get()).getNextStartedActivity();
        assertEquals(CCGRoomActivity.class.getName(), room.getComponent().getClassName());
        // The first row opens room 1; the default of 0 makes a missing extra fail the check.
        assertEquals(1, room.getIntExtra(CCGRoomActivity.EXTRA_ROOM_ID, 0));
        ActivityController<CCGRoomActivity> entered = Robolectric.buildActivity(CCGRoomActivity.class, room).setup();
        LiveRoomTest.waitFor(() -> entered.get().getRoomFragment().getPresenter().isEntered());
        TextView info = entered.get().findViewById(R.id.tv_room_info);
        LiveRoomTest.waitFor(() -> info.getText().toString().startsWith("鉴宝直播 · "));
        entered.destroy();
    }

    @Test
    public void theAdvertLayerShowsABannerAdvertAndATapOpensIt() throws Exception {
        // Adverts are fetched before the screen starts, so the advert layer has data when it is
        // built.
        fetchAdverts();
        loadFeedUntil("无级别·屠龙刀");
        View layer = mController.get().findViewById(R.id.layout_advertise);
        assertEquals(View.VISIBLE, layer.getVisibility());
        assertEquals("新区开服", ((TextView) layer.findViewById(R.id.tv_advertise_title)).getText().toString());
        ImageView image = layer.findViewById(R.id.iv_advertise);
        awaitUntil(() -> image.getDrawable() != null);   // the advert's image, from the stand-in
        assertNotNull(image.getDrawable());
        layer.performClick();
        // The tap hides the layer before it opens the advert's page.
        assertEquals(View.GONE, layer.getVisibility());
        Intent advert = shadowOf(mController.get()).getNextStartedActivity();
        assertEquals(AdvertiseWebviewActivity.class.getName(), advert.getComponent().getClassName());
        assertTrue(page(advert.getStringExtra("url")).contains("新区开服"));   // served by the stand-in
    }

    @Test
    public void aTopicTileOpensItsTopic() throws Exception {
        // the topics that have items on the user's server: on one with a role alone, 热门角色 alone
        EquipEndpoints.of(mServer).addEquip("e6", 3, "傲来国", "一区", "剑侠客", "109级 大唐官府", 1, 1, 109, 230000, 0);
        ProductFactory.getCurrent().Session.setServerId(3).setServerName("傲来国").save();
        MainActivity activity = startSignedIn();
        RecyclerView feed = activity.findViewById(R.id.recycler_view);
        GridView topics = null;
        // The feed scrolls 50 px per round until the topic grid exists and holds at least one
        // tile.
        for (int i = 0; i < 2000 && (topics == null || topics.getCount() == 0); i++) {
            Thread.sleep(5);
            feed.scrollBy(0, 50);   // down the feed's headers to the topics
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            topics = feed.findViewById(R.id.grid_auto_topic);
        }
        assertEquals(1, topics.getCount());
        // `getView` builds a fresh tile from the adapter, and that tile's click handler opens the
        // topic.
        topics.getAdapter().getView(0, null, topics).performClick();
        Intent topic = shadowOf(activity).getNextStartedActivity();
        assertEquals(AutoTopicActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("hot_roles", topic.<TopicInfo>getParcelableExtra("KEY_ENTITY").topic_id);
    }

    @Test
    public void cartAsksAGuestToLogIn() {
        // No sign-in happens here, so the cart tap takes the guest path.
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mController.get().findViewById(R.id.cart_view).performClick();
        // the sign-in SDK's dialog asks for the account
        assertEquals("登录", ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }
}
