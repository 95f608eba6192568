package com.netease.xyqcbg.ivas;

import static com.netease.xyqcbg.common.LoginManagerTest.awaitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.netease.cbg.StandInTest;
import com.netease.cbg.R;
import com.netease.cbg.activities.ContainerActivity;
import com.netease.cbg.activities.WalletPayActivity;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbg.setting.SettingManager;
import com.netease.cbg.stub.BackendServer;
import com.netease.cbg.stub.IvasEndpoints;
import com.netease.cbg.stub.WalletEndpoints;
import com.netease.xyqcbg.common.LoginManagerTest;
import com.netease.xyqcbg.ivas.fragment.BargainHistoryFragment;
import com.netease.xyqcbg.ivas.fragment.RecordContainerFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TradeHistoryQueryTest extends StandInTest {
    private IvasEndpoints mIvas;
    private Activity mMe;

    @Before
    public void setUp() throws Exception {
        mIvas = IvasEndpoints.of(mServer);
        mMe = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(LoginManagerTest.signIn(mMe, "buyer@163.com"));
    }

    @After
    public void tearDown() {
        // The tick is stored in settings, so it is reset here to keep later tests starting with it
        // cleared.
        SettingManager.getInstance().historyDealLicenseChecked.setDefault();
    }

    /** The page that ContainerActivity.showFragment opened, started and shown. */
    private static Activity open(Intent intent) {
        return Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
    }

    private Activity show(Class<? extends androidx.fragment.app.Fragment> fragment) {
        ContainerActivity.showFragment(mMe, fragment);
        // `showFragment` starts the container from `mMe`, so the next intent started by `mMe` is
        // the one that shows the fragment.
        return open(shadowOf(mMe).getNextStartedActivity());
    }

    /**
     * The position counts laid-out children, not adapter items, so only rows already on screen can
     * be read.
     */
    private static String rowText(RecyclerView list, int position) {
        StringBuilder text = new StringBuilder();
        collect(list.getChildAt(position), text);
        return text.toString();
    }

    /**
     * Depth-first walk that appends each text followed by a bar: a row with texts "A" and "B"
     * gives "A|B|"; other views add nothing.
     */
    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('|');
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    @Test
    public void recordTabsListThePacksOrderedAndTheItemsQueried() throws Exception {
        BackendServer.User user = mServer.signIn(CbgHttpRequest.COMM_URL_PARAMS.get("device_id"), "buyer@163.com");
        mIvas.order(user, "sku_5");
        mIvas.use(user, new JSONObject().put("equip_name", "龙太子").put("level_desc", "129级 化生寺").put("status", 2));

        Activity records = show(RecordContainerFragment.class);
        ViewPager pager = records.findViewById(R.id.viewpager);
        // Pager child 0 holds the pay records and child 1 the used records; both exist at once
        // because a pager keeps the neighbour page.
        RecyclerView payList = pager.getChildAt(0).findViewById(R.id.recycler_view);
        RecyclerView usedList = pager.getChildAt(1).findViewById(R.id.recycler_view);
        // The wait lasts until both lists have laid out at least one row each.
        awaitUntil(() -> payList.getChildCount() > 0 && usedList.getChildCount() > 0);
        assertEquals(1, payList.getAdapter().getItemCount());
        String pay = rowText(payList, 0);
        // The row's text is the failure message, so a failed check shows what was actually read.
        assertTrue(pay, pay.contains("5次") && pay.contains("¥4") && pay.contains("待支付"));
        assertEquals(1, usedList.getAdapter().getItemCount());
        String used = rowText(usedList, 0);
        assertTrue(used, used.contains("龙太子") && used.contains("使用"));
    }

    @Test
    public void aPackIsOrderedOnlyWithTheNoticeTickedAndGoesToThePayUnpaid() throws Exception {
        fetchAdverts();   // the tiles from this test's stand-in
        Activity hub = show(BargainHistoryFragment.class);
        // The count text fills only after the server answers, so its length is awaited first.
        awaitUntil(() -> ((TextView) hub.findViewById(R.id.tv_times)).length() > 0);
        assertEquals("3", ((TextView) hub.findViewById(R.id.tv_times)).getText().toString());
        assertTrue(((TextView) hub.findViewById(R.id.tv_desc)).getText().toString().startsWith("其中3次将在"));
        assertEquals(3, ((android.view.ViewGroup) hub.findViewById(R.id.layout_free_query)).getChildCount());
        assertEquals(1, ((android.view.ViewGroup) hub.findViewById(R.id.layout_paid_query)).getChildCount());
        hub.findViewById(R.id.layout_rules_instructions).performClick();
        assertEquals("file:///android_asset/xyq/www/bargain_history_rules.html", shadowOf(hub).getNextStartedActivity().getStringExtra("key_param_url"));
        ((android.view.ViewGroup) hub.findViewById(R.id.layout_free_query)).getChildAt(0).performClick();
        assertTrue(page(shadowOf(hub).getNextStartedActivity().getStringExtra("key_param_url")).contains("免费查询一个角色的历史成交记录"));
        ((android.view.ViewGroup) hub.findViewById(R.id.layout_paid_query)).getChildAt(0).performClick();
        assertTrue(page(shadowOf(hub).getNextStartedActivity().getStringExtra("url")).contains("查询任一角色、装备或召唤兽的历史成交记录"));

        hub.findViewById(R.id.tv_go_to_pay_page).performClick();
        Activity pay = open(shadowOf(hub).getNextStartedActivity());
        GridView skus = pay.findViewById(R.id.gv_pay_choice);
        awaitUntil(() -> skus.getAdapter().getCount() > 0);
        assertEquals(3, skus.getAdapter().getCount());
        awaitUntil(() -> skus.getChildCount() == 3);
        for (int i = 0; i < 3; i++) {
            // Each of the three tiles must end within the grid's height, meaning none is cut off.
            assertTrue("pack " + i + " shows whole", skus.getChildAt(i).getBottom() <= skus.getHeight());
        }
        // Position and id 1 choose the second pack; no view is passed.
        skus.performItemClick(null, 1, 1);
        pay.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请阅读协议并勾选同意", ShadowToast.getTextOfLatestToast());
        // Without the tick, confirm only shows the toast and starts no page.
        assertEquals(null, shadowOf(pay).getNextStartedActivity());

        pay.findViewById(R.id.iv_check).performClick();
        pay.findViewById(R.id.tv_confirm).performClick();
        Intent[] started = new Intent[1];
        // The assignment inside the check keeps the first started intent, because reading it takes
        // it off the queue.
        awaitUntil(() -> (started[0] = shadowOf(pay).getNextStartedActivity()) != null);
        assertEquals(WalletPayActivity.class.getName(), started[0].getComponent().getClassName());
        assertTrue(WalletEndpoints.of(mServer).isUnpaid("ivas1"));
    }
}
