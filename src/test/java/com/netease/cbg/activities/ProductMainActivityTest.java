/*
 * Exercises ProductMainActivity end to end against a local BackendServer that each test starts on
 * the shipped static directory. setUp serves three products with different configs and pulls them
 * in through a static update: demo with plain search, home with the configured home form, and
 * search with overall search kinds. After that, a test only saves a product identifier and
 * launches. launch goes through LoadingActivity as the launcher would and keeps the controller for
 * tearDown, which also clears the login so the next test starts as a guest. awaitServer, and
 * awaitUntil from LoginManagerTest, wait for answers from other threads before the main looper,
 * which Robolectric runs by hand, handles them.
 */
package com.netease.cbg.activities;

import static com.netease.xyqcbg.common.LoginManagerTest.awaitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.netease.cbg.R;
import com.netease.cbg.StandInTest;
import com.netease.cbg.common.CbgIntent;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.SettingData;
import com.netease.cbg.config.GlobalConfig;
import com.netease.cbg.dialog.LicenseDialog;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.StartupAdvertise;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbg.setting.DefaultSetting;
import com.netease.cbg.setting.LoginInfoSetting;
import com.netease.cbg.stub.BackendServer;
import com.netease.cbg.util.BroadcastUtil;
import com.netease.cbg.widget.EquipListView;
import com.netease.cbgbase.adapter.ListFragmentAdapter;
import com.netease.cbgbase.common.ActivityStack;
import com.netease.cbgbase.staticfiles.StaticFileManager;
import com.netease.cbgbase.utils.FileUtil;
import com.netease.xyqcbg.fragments.MineFragment;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProductMainActivityTest {
    private BackendServer mServer;
    private ActivityController<ProductMainActivity> mLaunched;

    /** The stand-in serves a second product, "demo" (with search configured), and the app updates to it. */
    @Before
    public void setUp() throws Exception {
        // Each test gets a new server and points the test server URL setting at it, so the app's
        // requests go to this server.
        mServer = BackendServer.start(new File("src/main/static/updatable"));
        DefaultSetting.getInstance().mString_TestServerUrl.setValue(mServer.getUrl());
        StandInTest.serveProduct(mServer, "demo", "{\"license_url\": \"file:///android_asset/www/license.html\","
                + " \"role_info_classify\": [], \"pet_info_classify\": [], \"search_config\": {}}");
        // "home" picks a configured home form: the product home, with a topic and role registration
        StandInTest.serveProduct(mServer, "home", "{\"license_url\": \"file:///android_asset/www/license.html\","
                + " \"simple_home_enabled\": true, \"support_register\": true, \"is_preparing\": true, \"search_config\": {}, \"role_info_classify\": [], \"pet_info_classify\": [],"
                + " \"topic_config\": [{\"title\": \"角色\", \"params\": {\"kindid\": \"1\"}}]}");
        // OVERALL_SEARCH adds the search kinds config that the advanced search tab test lists.
        StandInTest.serveProduct(mServer, "search", "{\"license_url\": \"file:///android_asset/www/license.html\","
                + " \"role_info_classify\": [], \"pet_info_classify\": [], " + StandInTest.OVERALL_SEARCH + "}");
        // Serving a config changes nothing in the app by itself; this update downloads the served
        // configs into the static files so launch can pick any of the three products.
        StandInTest.updateStaticFiles(mServer);
    }

    @After
    public void tearDown() throws Exception {
        // Only launch sets mLaunched, and xyqHandsOverToItsMainScreen builds its activity without
        // it, so the field stays null in that test.
        if (mLaunched != null) {
            mLaunched.pause().stop().destroy();
        }
        StandInTest.stop(mServer);
        // Clearing the login and resetting the saved account name keeps a signed-in state from
        // reaching the next test, where it would change the order tab and the guest prompts.
        LoginInformation.clearLogin();
        LoginInfoSetting.getInstance().mUrs.setDefault();
    }

    private BackendServer.User signIn() {
        // The account name is saved first. The server then signs in "buyer" under the same device
        // id the app sends with its requests, so the app's next requests are made as that user.
        LoginInfoSetting.getInstance().mUrs.setValue("buyer");
        return mServer.signIn(CbgHttpRequest.COMM_URL_PARAMS.get("device_id"), "buyer");
    }

    /** Runs the main looper until the stand-in's answers have arrived. */
    private static void awaitServer() throws InterruptedException {
        // Three rounds cover answers that trigger further requests. Each round sleeps in 5 ms
        // steps while the looper has nothing queued, for at most 400 steps (2 s), then runs
        // whatever arrived. A round that times out just idles an empty looper.
        for (int round = 0; round < 3; round++) {
            for (int i = 0; i < 400 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
                Thread.sleep(5);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The launcher opens the main screen of the saved product; the product's tabs are built. */
    private ProductMainActivity launch(String savedProduct) {
        // The identifier is saved before LoadingActivity starts, and that saved value decides
        // which product's main screen it routes to.
        SettingData.setCurrentIdentifier(savedProduct).save();
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent main = shadowOf(loading).getNextStartedActivity();
        // The launcher screen must finish itself once it has started the main screen.
        assertTrue(loading.isFinishing());
        mLaunched = Robolectric.buildActivity(ProductMainActivity.class, main).setup();
        return mLaunched.get();
    }

    @Test
    public void launcherOpensTheTabsAndTheySwitchAndOrdersAskForLogin() throws Exception {
        ProductMainActivity activity = launch("demo");
        ViewPager pager = activity.findViewById(R.id.vp_fragment);
        // demo shows four pages. The tab indexes used below are 1 for search, 2 for orders and 3
        // for me.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("搜索", ((TextView) activity.findViewById(R.id.tv_tab_search)).getText().toString());
        assertEquals("demo", SettingData.getCurrentIdentifier());

        activity.findViewById(R.id.layout_me_tab).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.layout_me_tab).isSelected());
        activity.findViewById(R.id.layout_order_tab).performClick();   // logged out: stays on 我, offers the sign-in
        assertEquals(3, pager.getCurrentItem());
        // The sign-in prompt is the latest alert dialog; its custom view is an EditText for the
        // account name.
        AlertDialog signIn = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(signIn).getView()).setText("buyer");
        signIn.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the sign-in answer; only after it arrives does the order tab switch pages.
        awaitServer();
        activity.findViewById(R.id.layout_order_tab).performClick();
        assertEquals(2, pager.getCurrentItem());
        activity.findViewById(R.id.layout_search_tab).performClick();
        assertEquals(1, pager.getCurrentItem());
        // Selecting another tab clears the me tab's selected state.
        assertFalse(activity.findViewById(R.id.layout_me_tab).isSelected());
    }

    /**
     * The pager's adapter is a ListFragmentAdapter, so getItem returns the fragment for a page
     * index.
     */
    private static ListFragmentAdapter pages(ProductMainActivity activity) {
        return (ListFragmentAdapter) ((ViewPager) activity.findViewById(R.id.vp_fragment)).getAdapter();
    }

    /** Each tab shows its page; a static update that turns 搜索 into 分类 relabels the tab. */
    @Test
    public void eachTabShowsItsPageAndTheSearchTabFollowsAnUpdate() throws Exception {
        signIn();
        ProductMainActivity activity = launch("demo");
        activity.findViewById(R.id.layout_search_tab).performClick();
        // Page 1 is the search fragment. Its root view holds the search box and, as child 1, the
        // EquipListView that shows the results.
        View search = pages(activity).getItem(1).getView();
        ((EditText) search.findViewById(R.id.et_search)).setText("龙太子");
        search.findViewById(R.id.btn_search).performClick();
        ListView found = ((EquipListView) ((ViewGroup) search).getChildAt(1)).getListView();
        awaitUntil(() -> found.getItemAtPosition(0) != null);   // the launch's requests answer first
        // e1 is the game_ordersn of the first result the server answers for this search.
        assertEquals("e1", ((Equip) found.getItemAtPosition(0)).game_ordersn);
        assertTrue(pages(activity).getItem(3) instanceof MineFragment);

        // demo is re-served with category_enabled and updated again while the activity is open,
        // and this must relabel the search tab without a relaunch. Idling the looper delivers the
        // update's callbacks.
        StandInTest.serveProduct(mServer, "demo", "{\"license_url\": \"file:///android_asset/www/license.html\","
                + " \"role_info_classify\": [], \"pet_info_classify\": [], \"search_config\": {}, \"category_enabled\": true}");
        StandInTest.updateStaticFiles(mServer);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分类", ((TextView) activity.findViewById(R.id.tv_tab_search)).getText().toString());
        // After the relabel, page 1's filter button opens the V2 list filter.
        pages(activity).getItem(1).getView().findViewById(R.id.btn_filter).performClick();
        assertEquals(EquipListFilterActivityV2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The advanced search tab lists the product's search kinds; a kind's conditions list its items, of that kind alone. */
    @Test
    public void advancedSearchTabOpensAKindsConditionsAndTheirItems() throws Exception {
        signIn();
        ProductMainActivity activity = launch("search");
        activity.findViewById(R.id.layout_search_tab).performClick();
        // On the search product, page 1's root view is itself the ListView of search kinds, and
        // its config yields three of them.
        ListView kinds = (ListView) pages(activity).getItem(1).getView();
        assertEquals(3, kinds.getCount());
        // Tapping kind 0 opens ConditionActivity titled with the kind's name. Confirming with no
        // conditions set opens the equip list for that kind.
        kinds.performItemClick(null, 0, 0);
        ConditionActivity conditions = Robolectric.buildActivity(ConditionActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("角色", conditions.getTitle().toString());
        conditions.findViewById(R.id.btn_confirm).performClick();
        EquipListActivity list = Robolectric.buildActivity(EquipListActivity.class, shadowOf(conditions).getNextStartedActivity()).setup().get();
        ListView roles = list.findViewById(R.id.lv_equips);
        awaitUntil(() -> roles.getCount() > 1);   // the launch's requests answer first
        assertEquals(3 + 1, roles.getCount());   // the three roles

        // 装备 at 1000 - 6000 yuan: the price is sent in fen
        kinds.performItemClick(null, 1, 1);
        conditions = Robolectric.buildActivity(ConditionActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ((ListView) conditions.findViewById(R.id.lv_conditions)).performItemClick(null, 1, 1);
        // Condition row 1 opens its picker with startActivityForResult. The intent is therefore
        // read from the for-result queue, and the picker's result is handed back with that same
        // intent.
        Intent pick = shadowOf(conditions).getNextStartedActivityForResult().intent;
        ListInputConditionActivity price = Robolectric.buildActivity(ListInputConditionActivity.class, pick).setup().get();
        ListView inputs = price.findViewById(R.id.lv_list_input);
        // The picker's rows are built directly with getView, and the min and max fields get 1000
        // and 6000. In fen that is 100000 to 600000.
        for (int i = 0; i < 2; i++) {
            ((EditText) inputs.getAdapter().getView(i, null, inputs).findViewById(R.id.et_input)).setText(i == 0 ? "1000" : "6000");
        }
        price.findViewById(R.id.btn_confirm).performClick();
        shadowOf(conditions).receiveResult(pick, Activity.RESULT_OK, shadowOf(price).getResultIntent());
        conditions.findViewById(R.id.btn_confirm).performClick();
        list = Robolectric.buildActivity(EquipListActivity.class, shadowOf(conditions).getNextStartedActivity()).setup().get();
        awaitServer();
        ListView equips = list.findViewById(R.id.lv_equips);
        // One item matches the kind and price, and the count again has one row more than the
        // items, as in the role list above.
        assertEquals(1 + 1, equips.getCount());
        assertEquals("无级别·屠龙刀", ((Equip) equips.getItemAtPosition(0)).equip_name);
    }

    @Test
    public void xyqHandsOverToItsMainScreen() {
        // An empty saved identifier is a first start, and the intent LoadingActivity starts then
        // carries product xyq.
        SettingData.setCurrentIdentifier("").save();   // a first start
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent main = shadowOf(loading).getNextStartedActivity();
        assertEquals("xyq", main.getStringExtra("product"));
        // Data set on this intent must be passed on unchanged to the xyq main screen.
        main.setData(Uri.parse("https://a.example/"));
        // Only create() runs. For xyq, ProductMainActivity starts the hand-over intent and
        // finishes itself during onCreate.
        ProductMainActivity activity = Robolectric.buildActivity(ProductMainActivity.class, main).create().get();
        assertTrue(activity.isFinishing());
        Intent handedOver = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.netease.xyqcbg.activities.MainActivity", handedOver.getComponent().getClassName());
        assertEquals("https://a.example/", handedOver.getDataString());
        assertNull(shadowOf(activity).getNextStartedActivity());   // the main screen routes the link
        // After the hand-over, xyq is still saved as the current identifier.
        assertEquals("xyq", SettingData.getCurrentIdentifier());
    }

    @Test
    public void anUnacceptedAgreementShowsTheGateAndAcceptingTellsTheServer() throws Exception {
        BackendServer.User user = signIn();
        // Marks the signed-in user as not having accepted the licence, so the server refuses the
        // launch's orders request.
        user.licenseAccepted = false;
        ProductMainActivity activity = launch("demo");
        awaitServer();
        // the orders request is refused with status 4: the licence dialog
        assertTrue(ShadowDialog.getLatestDialog() instanceof LicenseDialog);
        // Besides the dialog, the activity has started ProtocolWebActivity, the gate tested next.
        Intent gate = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProtocolWebActivity.class.getName(), gate.getComponent().getClassName());

        ProtocolWebActivity protocol = Robolectric.buildActivity(ProtocolWebActivity.class, gate).setup().get();
        View accept = protocol.findViewById(R.id.btn_accept_protocol);
        // The accept button stays disabled until the checkbox is ticked, and a click while it is
        // disabled sends nothing to the server.
        assertFalse(accept.isEnabled());
        accept.performClick();       // not ticked: nothing is sent
        awaitServer();
        assertFalse(user.licenseAccepted);
        protocol.<TextView>findViewById(R.id.checkbox).performClick();
        assertTrue(accept.isEnabled());
        // Once the box is ticked, accept reaches the server, which sets licenseAccepted, and the
        // protocol screen finishes.
        accept.performClick();
        awaitServer();
        assertTrue(user.licenseAccepted);
        assertTrue(protocol.isFinishing());
    }

    @Test
    public void unpaidBadgeFollowsTheOrdersAndTheBroadcast() throws Exception {
        // One unpaid order for 600 is added before launch, so the first orders answer already
        // carries it.
        signIn().addUnpaidOrder("order_1", 600);
        ProductMainActivity activity = launch("demo");
        awaitServer();
        TextView badge = activity.findViewById(R.id.tv_order_num);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The badge shows the text 待支付 ("awaiting payment") rather than a count.
        assertEquals("待支付", badge.getText().toString());

        // A local broadcast with an unpaid count of 0 must hide the badge without a new request;
        // idling delivers it.
        BroadcastUtil.sendBroadcast(activity, new Intent(CbgIntent.ACTION_UNPAID_ORDER_NUM).putExtra("unpaid_order_num", 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, badge.getVisibility());
    }

    /**
     * The configured home form lists the stand-in's items: a tap opens one; a topic or "all" opens
     * the list, the prepare tip the role registration.
     */
    @Test
    public void configuredHomeFormListsItemsAndOpensThem() throws Exception {
        signIn();
        ProductMainActivity activity = launch("home");
        awaitServer();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(1 + 5 + 1 + 1, list.getAdapter().getItemCount());   // header, the five items, footer, end
        // Robolectric does not lay out the RecyclerView after a scroll, so the list is measured
        // and laid out at its own size by hand. Without this, findViewHolderForAdapterPosition(1)
        // returns null.
        list.scrollToPosition(1);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(0, 0, list.getWidth(), list.getHeight());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // Row 1 is the first item after the header. Its Equip is passed under KEY_EQUIP_INFO, and
        // the detail screen takes the product identifier, home, as its title.
        assertEquals("e1", detail.<com.netease.cbg.models.Equip>getParcelableExtra(EquipInfoActivity.KEY_EQUIP_INFO).game_ordersn);
        assertEquals("home", Robolectric.buildActivity(EquipInfoActivity.class, detail).setup().get().getTitle().toString());

        GridView topics = activity.findViewById(R.id.gv_topic);
        // The first topic opens the list with its configured params, here kindid 1.
        topics.performItemClick(topics.getChildAt(0), 0, 0);
        Intent topic = shadowOf(activity).getNextStartedActivity();
        assertEquals(EquipListActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("1", topic.getBundleExtra("key_query_params").getString("kindid"));
        activity.findViewById(R.id.layout_all_equip).performClick();
        assertEquals(EquipListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.layout_prepare_tips).performClick();
        assertEquals(ChooseRegisterRoleActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The filter menu icon opens the overall search with the role search type.
        activity.findViewById(R.id.iv_menu_filter).performClick();
        assertEquals("overall_search_role", shadowOf(activity).getNextStartedActivity().getStringExtra("key_search_type"));
    }

    /** On the product home a guest sees the items and opens their detail; messages, my register and the prepare tip ask them to log in first. */
    @Test
    public void productHomeAsksAGuestToLogIn() throws Exception {
        ProductMainActivity activity = launch("home");
        awaitServer();
        assertEquals(1 + 5 + 1 + 1, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // Each of the three controls must show a sign-in dialog whose positive button reads 登录
        // ("log in") and must start nothing. The dialog is dismissed so the next pass finds its
        // own.
        for (int id : new int[]{R.id.iv_menu, R.id.layout_my_register, R.id.layout_prepare_tips}) {
            activity.findViewById(id).performClick();
            assertEquals("登录", ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
            assertEquals(null, shadowOf(activity).getNextStartedActivity());
        }
        // a guest opens a row: the detail shows the item, its description as the backend answers it
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.scrollToPosition(1);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(0, 0, list.getWidth(), list.getHeight());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        EquipInfoActivity detail = Robolectric.buildActivity(EquipInfoActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        awaitServer();
        assertEquals("龙太子", ((TextView) detail.findViewById(R.id.tv_equip_name)).getText().toString());
        assertEquals("龙太子，129级 化生寺，服务器：建邺城", ((TextView) detail.findViewById(R.id.tv_equip_desc)).getText().toString());
    }

    /** The startup advert of the global config shows over the home with its image from the static files. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startupAdvertShowsWithItsImage() throws Exception {
        // global_manual_center.json is read as shipped and restored in the finally block, so other
        // tests see the original config.
        File config = StaticFileManager.getInstance().getStaticFile("global_manual_center.json");
        String shipped = FileUtil.readFileString(config);
        // Times are in seconds, and the advert is valid from a minute ago to a minute ahead.
        long now = System.currentTimeMillis() / 1000;
        FileUtil.write(config, new JSONObject(shipped).put("startup_advertisement", new JSONObject().put("type", "url")
                .put("title", "开服").put("show_interval", 0).put("from_time", now - 60).put("to_time", now + 60)).toString());
        // Reloading makes GlobalConfig read the rewritten file before the activity starts.
        GlobalConfig.getInstance().reload();
        File image = StaticFileManager.getInstance().getStaticFile(StartupAdvertise.IMG_PATH_IN_UPDATABLE_DIR);
        image.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(image)) {
            // Writes a 4x4 PNG at the advert's image path. The native graphics mode of this test
            // lets compress write real image data, so the ImageView gets a drawable.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the activity stack (which tells whether the home is on top) heard the first test's Application only
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(ActivityStack.getInstance());
        try {
            ProductMainActivity activity = launch("demo");
            View advert = activity.findViewById(R.id.layout_advertise);
            assertEquals(View.VISIBLE, advert.getVisibility());
            assertNotNull(((ImageView) advert.findViewById(R.id.iv_advertise)).getDrawable());
        } finally {
            // Restores the image file and the config even when an assertion fails.
            image.delete();
            FileUtil.write(config, shipped);
            GlobalConfig.getInstance().reload();
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        ProductMainActivity activity = launch("demo");
        // The first back press does not finish the activity; a second one straight after does.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
