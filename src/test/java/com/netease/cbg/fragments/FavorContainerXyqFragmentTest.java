/*
 * Runs the favourites container screen as a guest against the backend server from the signed-in
 * base test. While still signed in, it adds e2 to the user's collection and records e5 in the
 * browse history, then clears the login so the 我的收藏 tab must go through the sign-in dialog. After
 * setup it reads the three page views from the container's child fragment manager once and reuses
 * them for every later check. It then checks each tab's rows in turn, and finally checks that the
 * bottom bar hides on a swipe and comes back.
 */
package com.netease.cbg.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.netease.cbg.R;
import com.netease.cbg.SignedInStandInTest;
import com.netease.cbg.activities.FavorContainerActivity;
import com.netease.cbg.common.BrowseHistoryManager;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.config.AppServices;
import com.netease.cbg.models.Equip;
import com.netease.cbg.widget.EquipListView;
import com.netease.xyqcbg.common.LoginManagerTest;
import com.netease.xyqcbg.net.ResponseCallback;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FavorContainerXyqFragmentTest extends SignedInStandInTest {

    /**
     * Joins the game_ordersn of each Equip row in list order, separated by single spaces. Rows
     * that are not Equip, such as headers or footers, are skipped, and trim drops the trailing
     * space, so a list with no Equip rows yields an empty string.
     */
    private static String ordersns(ListView list) {
        StringBuilder ordersns = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof Equip) {
                ordersns.append(((Equip) list.getItemAtPosition(i)).game_ordersn).append(' ');
            }
        }
        return ordersns.toString().trim();
    }

    /**
     * Both down time and event time are now, x is fixed at 100 and meta state is 0. The event goes
     * through the activity's dispatchTouchEvent, so activity-level touch handling sees it before
     * any child view.
     */
    private static void touch(FavorContainerActivity activity, int action, float y) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
    }

    @Test
    public void tabsRankCollectAndHistoryAndMyCollectAsksAGuestToSignIn() throws Exception {
        // Adds e2 through the app's own HTTP client while the base class's login is still valid.
        // The callback ignores the answer, and awaitServer waits for it to finish.
        Map<String, String> params = new HashMap<>();
        params.put("game_ordersn", "e2");
        params.put("serverid", "1");
        AppServices.getInstance().http.request("user_info.py?act=add_collect", params, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
            }
        });
        awaitServer();
        Equip viewed = new Equip();
        viewed.game_ordersn = "e5";
        viewed.serverid = 2;
        // Clearing first leaves e5 as the only history entry, whatever earlier tests recorded.
        BrowseHistoryManager.getInstance().clearAll();
        BrowseHistoryManager.getInstance().add(viewed);
        // From here on the app treats the user as a guest, which is what makes the 我的收藏 tab ask
        // for sign-in.
        LoginInformation.clearLogin();

        FavorContainerActivity activity = Robolectric.buildActivity(FavorContainerActivity.class).setup().get();
        // Waits for the pages' first list requests to be answered before their rows are read.
        awaitServer();
        assertEquals("收藏榜", activity.getTitle().toString());
        TabLayout tabs = activity.findViewById(R.id.tab_browse_collect);
        assertEquals("我的足迹", ((TextView) tabs.getTabAt(2).getCustomView().findViewById(R.id.txt_tab)).getText().toString());
        ViewPager pager = activity.findViewById(R.id.viewpager_browse_collect);
        FavorContainerXyqFragment container = (FavorContainerXyqFragment) activity.getSupportFragmentManager().findFragmentById(R.id.layout_fragment);
        View[] pages = new View[3];
        for (int i = 0; i < 3; i++) {
            pages[i] = container.getChildFragmentManager().getFragments().get(i).getView();
        }
        // 收藏榜: every server's items, most collected first
        assertEquals("e3 e4 e1 e2 e5", ordersns(((EquipListView) ((ViewGroup) pages[0]).getChildAt(1)).getListView()));

        // a guest tapping 我的收藏 is asked to sign in first; the tab opens once signed in
        tabs.getTabAt(1).getCustomView().performClick();
        // The tap alone does not switch pages: the pager stays on tab 0 while the sign-in dialog
        // is up.
        assertEquals(0, pager.getCurrentItem());
        AlertDialog signIn = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(signIn).getView()).setText("buyer");
        // Confirming with the account "buyer" signs in. The tab switch happens asynchronously, so
        // awaitUntil polls for it, and awaitServer then waits for that page's list.
        signIn.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoginManagerTest.awaitUntil(() -> pager.getCurrentItem() == 1);
        awaitServer();
        assertEquals(1, pager.getCurrentItem());
        // Only e2 is listed, because it is the one item collected before the login was cleared.
        assertEquals("e2", ordersns(((EquipListView) pages[1]).getListView()));

        pager.setCurrentItem(2);
        // The history page's list is the first child of its root view, unlike the collect pages,
        // which are read through an EquipListView.
        assertEquals("e5", ordersns((ListView) ((ViewGroup) pages[2]).getChildAt(0)));

        // an upward swipe hides the bottom bar; it comes back 2 s after the finger is lifted
        View bar = activity.findViewById(R.id.layout_tab);
        // The finger moves from y 400 to y 100, an upward drag of 300 pixels, then lifts.
        touch(activity, MotionEvent.ACTION_DOWN, 400);
        touch(activity, MotionEvent.ACTION_MOVE, 100);
        touch(activity, MotionEvent.ACTION_UP, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Half a second later the bar has moved down by its own height, to within half a pixel.
        // The not-equal check keeps a zero-height bar from passing vacuously.
        assertNotEquals(0f, bar.getTranslationY(), 0f);
        assertEquals(bar.getHeight(), bar.getTranslationY(), 0.5f);
        // The further 2000 ms take the clock past the 2 s delay after the lift, so the bar is back
        // at translation 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(0f, bar.getTranslationY(), 0f);
    }
}
