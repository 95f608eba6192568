/*
 * Drives the main screen with its four tabs against mServer. Each test calls start, which keeps
 * the controller so that tearDown can pause, stop and destroy the activity and detach the filter
 * config from StaticFileManager. signIn puts an account both in LoginInfoSetting and on the
 * server. await polls the main looper, drawFrames advances time while drawing so that animations
 * can finish, and clickText clicks views found by their text or hint. The tests cover the tab
 * titles and switching, the cart login prompt, signing in and out from the Mine tab, the cart's
 * orders and unpaid count, the cart badge, the filter drawer and the privacy dialog.
 */
package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.netease.cbg.StandInTest;
import com.netease.cbg.R;
import com.netease.cbg.activities.EquipListActivity;
import com.netease.cbg.activities.LatestBrowsActivity;
import com.netease.cbg.activities.MyEquipActivity;
import com.netease.cbg.common.UserData;
import com.netease.cbg.fragments.OrderFragmentXyq;
import com.netease.cbg.models.Order;
import com.netease.cbg.stub.FavorOrderEndpoints;
import com.netease.cbgbase.adapter.ListFragmentAdapter;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xyqcbg.fragments.CartFragment;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbg.setting.LoginInfoSetting;
import com.netease.cbg.stub.BackendServer;
import com.netease.cbgbase.staticfiles.StaticFileManager;
import com.netease.xyqcbg.dialog.FilterGuideDialog;

import java.time.Duration;
import java.util.ArrayList;

import com.netease.cbg.activities.AreaSelectActivity;
import com.netease.cbg.condition.TwoLevelSelectActivity;
import com.netease.cbg.condition.TwoLevelSelectGroup;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends StandInTest {
    /**
     * Set only by start; tearDown uses it without a null check, so any new test must call start.
     */
    private org.robolectric.android.controller.ActivityController<MainActivity> mController;

    @After
    public void tearDown() {
        // Runs the remaining lifecycle in order before the shared listener is removed.
        mController.pause().stop().destroy();
        // the filter config this app loaded listens to the app-wide file manager, which outlives
        // the test: a later test's file update must not reload it without a current game
        StaticFileManager.getInstance().removeStaticFileInitListener(ProductFactory.getCurrent().getFilterConfig());
    }

    /** Runs the main looper until the condition holds (answers of the stand-in arrive on it). */
    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Allows at most 2000 rounds of 5 ms, about ten seconds, then asserts so that a timeout
        // fails the test.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Lets the frames of an animation run (the drawer settles while it is drawn). */
    private static void drawFrames(MainActivity activity) {
        View decor = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's size, so the decor must already be laid out;
        // Bitmap.createBitmap throws IllegalArgumentException for a width or height of zero.
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms advance the looper by about 960 ms, drawing the window after each
        // frame.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }

    private BackendServer.User signIn(String urs) {
        // Writes the account into the app's login setting, then signs the same name in on mServer;
        // the returned User lets a test change server-side state.
        LoginInfoSetting.getInstance().mUrs.setValue(urs);
        return mServer.signIn(CbgHttpRequest.COMM_URL_PARAMS.get("device_id"), urs);
    }

    private MainActivity start() {
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        return mController.get();
    }

    private static View tab(MainActivity activity, int index) {
        // Each tab has a custom view, and clicks are made on that view rather than on the tab.
        return activity.tabLayout.getTabAt(index).getCustomView();
    }

    @Test
    public void showsFourTabsAndSwitchesBetweenThem() {
        MainActivity activity = start();
        assertEquals(4, activity.tabLayout.getTabCount());
        String[] titles = {"首页", "分类", "购物车", "我的"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) tab(activity, i).findViewById(R.id.txt_tab)).getText().toString());
        }
        ViewPager pager = activity.findViewById(R.id.viewpager_main);
        tab(activity, 3).performClick();
        assertEquals(3, pager.getCurrentItem());
        // A guest sees "未登录" on the Mine tab.
        assertEquals("未登录", ((TextView) activity.findViewById(R.id.tv_urs)).getText().toString());
        tab(activity, 1).performClick();
        assertEquals(1, pager.getCurrentItem());
        // no server chosen yet: the area picker was opened, and it stays until one is picked
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(AreaSelectActivity.class.getName(), picker.getComponent().getClassName());
        assertFalse(picker.getBooleanExtra("key_can_finish", true));
    }

    @Test
    public void cartTabAsksAGuestToLogIn() {
        MainActivity activity = start();
        tab(activity, 2).performClick();
        // the sign-in SDK's dialog asks for the account
        assertEquals("登录", ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The pager stays on the first page, because the cart tab is refused for a guest.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewpager_main)).getCurrentItem());
    }

    @Test
    public void mineSignsInOpensARowAndSignsOut() throws Exception {
        MainActivity activity = start();
        tab(activity, 3).performClick();
        TextView login = activity.findViewById(R.id.tv_login);
        login.performClick();
        AlertDialog signIn = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(signIn).getView()).setText("buyer@163.com");
        signIn.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The same button reads "退出登录" once the sign-in reply has arrived.
        await(() -> "退出登录".equals(login.getText().toString()));
        assertEquals("buyer@163.com", ((TextView) activity.findViewById(R.id.tv_urs)).getText().toString());

        // Drains every activity started so far, so the next read sees only the start caused by the
        // my-equipment row.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        activity.findViewById(R.id.tv_my_equip).performClick();
        assertEquals(MyEquipActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Now that the user is signed in, the same button signs out.
        login.performClick();
        await(() -> "未登录".equals(((TextView) activity.findViewById(R.id.tv_urs)).getText().toString()));
        assertEquals("登录", login.getText().toString());
    }

    @Test
    public void cartTabListsTheOrdersAndTheEntranceCountsTheUnpaid() throws Exception {
        BackendServer.User user = signIn("buyer");
        // Adds order o1 in the state "待支付" with the price 880000 and an equipment name in its
        // extra JSON.
        FavorOrderEndpoints.of(mServer).addOrder(user, "o1", 1, "待支付", 880000, new JSONObject().put("equip_name", "龙太子"));
        MainActivity activity = start();
        tab(activity, 2).performClick();
        // 100 ms of looper time lets the cart page create its child fragments before they are
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The pager's third item is the CartFragment; its child fragment holds its own pager,
        // whose first page lists all orders.
        CartFragment cart = (CartFragment) ((ListFragmentAdapter) ((ViewPager) activity.findViewById(R.id.viewpager_main)).getAdapter()).getItem(2);
        OrderFragmentXyq orders = (OrderFragmentXyq) cart.getChildFragmentManager().findFragmentById(R.id.layout_fragment);
        ListFragmentAdapter pages = (ListFragmentAdapter) ((ViewPager) orders.getView().findViewById(R.id.view_pager)).getAdapter();
        ListView all = ((FlowListView) pages.getItem(0).getView()).getListView();
        // Waits for the list to hold more than one entry and for the unpaid count to reach 1.
        await(() -> all.getCount() > 1 && UserData.get().getAllUnPaidNum() == 1);
        assertEquals("o1", ((Order) all.getItemAtPosition(0)).orderid);

        LatestBrowsActivity recent = Robolectric.buildActivity(LatestBrowsActivity.class).setup().get();
        // A separately built LatestBrowsActivity shows the unpaid count left by the cart load as
        // "订单(1)".
        assertEquals("订单(1)", ((TextView) recent.findViewById(R.id.ce_flow_cart_entrance)).getText().toString());
    }

    @Test
    public void cartBadgeFollowsTheBroadcast() {
        MainActivity activity = start();
        TextView badge = tab(activity, 2).findViewById(R.id.txt_tip_num);
        // 5 is shown as is, 12 is capped as "9+", and 0 hides the badge.
        int[] counts = {5, 12, 0};
        String[] shown = {"5", "9+", null};
        for (int i = 0; i < counts.length; i++) {
            LocalBroadcastManager.getInstance(activity).sendBroadcast(
                    new Intent("local.action_update_cart_num").putExtra("extra_cart_num", counts[i]));
            // LocalBroadcastManager delivers through the main looper, so the looper is idled
            // before the badge is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(shown[i] == null ? View.GONE : View.VISIBLE, badge.getVisibility());
            if (shown[i] != null) {
                assertEquals(shown[i], badge.getText().toString());
            }
        }
    }

    @Test
    public void filterDrawerConfirmOpensTheItemListWithItsArgs() {
        MainActivity activity = start();
        // Removes one pending started intent before the filter flow, so later reads see only the
        // drawer's starts.
        shadowOf(activity).getNextStartedActivity();
        tab(activity, 1).performClick();
        activity.findViewById(R.id.btn_filter).performClick();
        drawFrames(activity);
        // The guide dialog is expected only once the drawer's frames have run.
        assertTrue(ShadowDialog.getLatestDialog() instanceof FilterGuideDialog);
        // Closed so that the drawer's conditions can be clicked.
        ShadowDialog.getLatestDialog().dismiss();

        ViewGroup conditions = activity.findViewById(R.id.layout_conditions);
        // clickText clicks every view that matches, not just the first.
        clickText(conditions, "化生寺");
        // the server picker opens for the drawer's server condition, whose result fills it
        clickText(conditions, "全部服务器");
        // The server picker is started for a result and carries its groups as an extra.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        ArrayList<TwoLevelSelectGroup> groups = pick.getParcelableArrayListExtra(TwoLevelSelectActivity.KEY_SELECT_GROUPS);
        // Returns the first group's items as the selection; the server id checked below comes from
        // them.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(
                TwoLevelSelectActivity.KEY_SELECTED_ITEMS, new ArrayList<>(groups.get(0).selectItems)));
        activity.findViewById(R.id.btn_confirm).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(EquipListActivity.class.getName(), list.getComponent().getClassName());
        Bundle args = list.getBundleExtra("key_advance_search_params");
        // The school picked by its label "化生寺" reaches the list as the id string "2".
        assertEquals("2", args.getString("school"));
        assertEquals("1", args.getString("serverid"));
    }

    private static void clickText(View view, String text) {
        // A null hint becomes the string "null", so only a text of "null" could match through the
        // hint.
        if (view instanceof TextView && (text.equals(((TextView) view).getText().toString())
                || text.equals(String.valueOf(((TextView) view).getHint())))) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    @Test
    public void privacyDialogAgreePostsAcceptLicense() throws Exception {
        BackendServer.User user = signIn("buyer");
        // The server now reports the licence as not accepted, so the privacy dialog is expected
        // when the screen starts.
        user.licenseAccepted = false;
        MainActivity activity = start();
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.tv_privacy));
        // The dialog cannot be cancelled; it can only be closed through its confirm button.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.tv_privacy).performClick();
        // The privacy link opens a page from the app's local assets.
        assertEquals("file:///android_asset/www/privacy_policy.html", shadowOf(activity).getNextStartedActivity().getStringExtra("key_param_url"));

        dialog.findViewById(R.id.btn_confirm).performClick();
        // Confirming posts the acceptance, and the wait ends when the server-side user's flag
        // turns true.
        await(() -> user.licenseAccepted);
    }
}
