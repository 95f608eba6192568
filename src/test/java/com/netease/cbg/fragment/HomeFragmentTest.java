/*
 * Runs the main screen for product "demo", with the new home page turned on, against a local
 * backend server. It checks the home feed's paging, the game-switch dialog before an item's detail
 * opens, back to top on a second home-tab tap, the header entries (banner, game grid, topic,
 * latest trades), and the login footer for guests. setUp serves the demo config, updates the
 * static files, signs in buyer, adds a finished order and 15 items for sale, selects demo, and
 * starts ProductMainActivity with the intent LoadingActivity starts. tearDown destroys the screen
 * before stopping the server and resetting the settings.
 */
package com.netease.cbg.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.StandInTest;
import com.netease.cbg.R;
import com.netease.cbg.activities.AdvertiseWebviewActivity;
import com.netease.cbg.activities.AutoTopicActivity;
import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbg.activities.LoadingActivity;
import com.netease.cbg.activities.MessageCategoryActivity;
import com.netease.cbg.activities.NewMainActivity;
import com.netease.cbg.activities.ProductMainActivity;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.SettingData;
import com.netease.cbg.models.Equip;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbg.setting.DefaultSetting;
import com.netease.cbg.setting.LoginInfoSetting;
import com.netease.cbg.stub.BackendServer;
import com.netease.cbg.stub.FavorOrderEndpoints;
import com.netease.cbgbase.widget.FlowListView;

import java.io.File;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The home tab of a product's main screen ("demo", with the new home and its adverts). */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private BackendServer mServer;
    /**
     * The controller is kept so tearDown can take the screen through pause, stop and destroy.
     */
    private ActivityController<ProductMainActivity> mController;

    @Before
    public void setUp() throws Exception {
        mServer = BackendServer.start(new File("src/main/static/updatable"));
        DefaultSetting.getInstance().mString_TestServerUrl.setValue(mServer.getUrl());
        StandInTest.serveProduct(mServer, "demo", "{\"license_url\": \"file:///android_asset/www/license.html\","
                + " \"is_new_mainhome\": true, \"ad_app_name\": \"demo\", \"role_info_classify\": [], \"pet_info_classify\": [],"
                + " \"publish_items\": [{\"btn_text\": \"出售角色\", \"jump_inner_action\": \"http://127.0.0.1/www/sell_role.html\"}]}");
        StandInTest.updateStaticFiles(mServer);
        LoginInfoSetting.getInstance().mUrs.setValue("buyer");
        BackendServer.User buyer = mServer.signIn(CbgHttpRequest.COMM_URL_PARAMS.get("device_id"), "buyer");
        // The price is in fen: 880000 is shown as 8800元 in the latest trades.
        FavorOrderEndpoints.of(mServer).addOrder(buyer, "o1", 2, "已成交", 880000,
                new JSONObject().put("server_name", "建邺城").put("equip_name", "龙太子"));
        // 15 items for sale fill the first page of the feed.
        StandInTest.putOnSale(mServer, 15);
        SettingData.setCurrentIdentifier("demo").save();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Opens the main screen with the intent LoadingActivity started, as after a normal app
        // start.
        mController = Robolectric.buildActivity(ProductMainActivity.class, shadowOf(loading).getNextStartedActivity()).setup();
        awaitServer();
        mController.pause().resume();   // the adverts have arrived: the tab reads them again
        awaitServer();
    }

    @After
    public void tearDown() throws Exception {
        mController.pause().stop().destroy();   // the screen stops listening to the app-wide static files
        StandInTest.stop(mServer);
        LoginInfoSetting.getInstance().mUrs.setDefault();
        DefaultSetting.getInstance().mString_TestServerUrl.setDefault();
    }

    /**
     * Each round waits up to 400 * 5 ms = 2 s while the looper is empty, then runs what has
     * arrived. Three rounds cover answers that set off further requests, up to three in a row.
     */
    private static void awaitServer() throws InterruptedException {
        for (int round = 0; round < 3; round++) {
            for (int i = 0; i < 400 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
                Thread.sleep(5);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Measures and lays the list out at 480 x 800 so it binds views for the positions on screen.
     */
    private static RecyclerView layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void recommendedItemsPageInAndOpenTheirDetailAfterTheGameSwitch() throws Exception {
        ProductMainActivity activity = mController.get();
        RecyclerView list = activity.findViewById(R.id.home_fragment_recycler_view);
        // 1 + 15 + 3 = 19.
        assertEquals(1 + 15 + 3, list.getAdapter().getItemCount());   // header, a page, footers (login, state, end)
        layout(list).scrollToPosition(16);
        // Scrolling past the end loads the next page, and the item count grows from 15 to 20.
        list.scrollBy(0, 100000);
        awaitServer();
        assertEquals(1 + 20 + 3, list.getAdapter().getItemCount());

        // the first item is of xyq: the game switch is asked first, then its detail opens
        layout(list).scrollToPosition(0);
        // Position 1 is the first feed item after the header.
        layout(list).findViewHolderForAdapterPosition(1).itemView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));   // the detail opens 50 ms after the switch
        assertEquals("xyq", SettingData.getCurrentIdentifier());
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(EquipInfoActivity.class.getName(), detail.getComponent().getClassName());
        EquipInfoActivity info = Robolectric.buildActivity(EquipInfoActivity.class, detail).setup().get();
        awaitServer();
        assertEquals("龙太子", ((TextView) info.findViewById(R.id.tv_equip_name)).getText().toString());
        assertEquals("龙太子，129级 化生寺，服务器：建邺城", ((TextView) info.findViewById(R.id.tv_equip_desc)).getText().toString());

        // the message icon opens the message categories
        activity.findViewById(R.id.layout_msg).performClick();
        assertEquals(MessageCategoryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSecondTapOnTheHomeTabTakesTheScrolledFeedBackToTop() throws Exception {
        ProductMainActivity activity = mController.get();
        RecyclerView list = activity.findViewById(R.id.home_fragment_recycler_view);
        layout(list).scrollToPosition(16);
        list.scrollBy(0, 100000);
        awaitServer();
        // from 我, one tap on 首页 only switches back
        activity.findViewById(R.id.layout_me_tab).performClick();
        activity.findViewById(R.id.layout_main_tab).performClick();
        // The 1000 ms lets any scroll animation finish before the position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(((LinearLayoutManager) layout(list).getLayoutManager()).findFirstVisibleItemPosition() > 0);
        // A tap on the home tab while it is already showing takes the feed back to position 0.
        activity.findViewById(R.id.layout_main_tab).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(0, ((LinearLayoutManager) layout(list).getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void headerBannerGameEntranceTopicAndTradesReachTheirTargets() throws Exception {
        ProductMainActivity activity = mController.get();
        ViewFlipper banner = activity.findViewById(R.id.home_banner);
        banner.getCurrentView().performClick();
        Intent advert = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdvertiseWebviewActivity.class.getName(), advert.getComponent().getClassName());
        assertTrue(advert.getStringExtra("url").endsWith("/ad/b1"));

        GridView games = activity.findViewById(R.id.gv_game_list);
        // The game's view is built straight from the adapter and clicked.
        games.getAdapter().getView(0, null, games).performClick();
        Intent choice = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), choice.getComponent().getClassName());
        assertEquals("xyq", choice.getStringExtra("key_jump_product"));

        // a recommended topic opens with its items
        activity.findViewById(R.id.layout_topic_item_left).performClick();
        // Starts the topic screen with the intent the click started, then waits for its items.
        AutoTopicActivity topic = Robolectric.buildActivity(AutoTopicActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        awaitServer();
        assertTrue(((FlowListView) topic.findViewById(R.id.flow_listview_equip)).getListView().getItemAtPosition(2) instanceof Equip);   // after the two headers

        // the latest trades: a tap opens the publish sheet (signed in)
        ViewFlipper trades = activity.findViewById(R.id.vf_latest_trade);
        assertEquals("建邺城 龙太子 以8800元成交", ((TextView) trades.getCurrentView().findViewById(R.id.tv_content)).getText().toString());
        trades.getCurrentView().performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.publish_tab_dialog_container).getVisibility());
    }

    @Test
    public void guestsSeeTheLoginFooterFromPageTwoUntilTheySignIn() throws Exception {
        ProductMainActivity activity = mController.get();
        // Logging out after the screen has loaded makes the feed behave as for a guest from page
        // two on.
        LoginInformation.clearLogin();
        RecyclerView list = activity.findViewById(R.id.home_fragment_recycler_view);
        layout(list).scrollToPosition(16);
        list.scrollBy(0, 100000);
        awaitServer();
        // Scrolling to the last position binds the footer, so its sign-in button can be found.
        layout(list).scrollToPosition(list.getAdapter().getItemCount() - 1);
        View signIn = layout(list).findViewById(R.id.btn_login);
        // The button's parent is the footer row that shows or hides.
        assertEquals(View.VISIBLE, ((View) signIn.getParent()).getVisibility());

        signIn.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("buyer");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitServer();
        assertEquals(View.GONE, ((View) signIn.getParent()).getVisibility());
        // After sign-in the feed reloads from its first page and the login footer is gone.
        assertEquals(1 + 15 + 3, list.getAdapter().getItemCount());   // the feed starts again
    }
}
