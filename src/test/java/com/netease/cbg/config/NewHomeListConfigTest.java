package com.netease.cbg.config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;
import com.netease.cbg.StandInTest;
import com.netease.cbg.adapter.CbgMultiTypeAdapter;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.models.HomeEquip;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbg.setting.DefaultSetting;
import com.netease.cbg.setting.LoginInfoSetting;
import com.netease.cbg.stub.BackendServer;
import com.netease.cbg.viewholder.viewbinder.HomeEquipViewBinder;
import com.netease.cbgbase.widget.flowlist.FlowRecyclerViewHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.Items;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewHomeListConfigTest {
    private BackendServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = BackendServer.start(new File("001_com/src/main/static/updatable"));
        DefaultSetting.getInstance().mString_TestServerUrl.setValue(mServer.getUrl());
        LoginInfoSetting.getInstance().mUrs.setValue("buyer");
        mServer.signIn(CbgHttpRequest.COMM_URL_PARAMS.get("device_id"), "buyer");
        StandInTest.putOnSale(mServer, 15);
    }

    @After
    public void tearDown() {
        LoginInformation.clearLogin();
        mServer.stop();
    }

    private static void awaitServer() throws InterruptedException {
        for (int round = 0; round < 3; round++) {
            for (int i = 0; i < 400 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
                Thread.sleep(5);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The feed's rows page in from the stand-in as the list scrolls, until its last page. */
    @Test
    public void recommendedItemsPageInAsTheListScrolls() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        activity.setContentView(recyclerView);
        final Items items = new Items();
        final CbgMultiTypeAdapter adapter = CbgMultiTypeAdapter.create(null);
        adapter.setItems(items);
        adapter.register(HomeEquip.class, new HomeEquipViewBinder());
        FlowRecyclerViewHelper<Object> helper = new FlowRecyclerViewHelper<>(activity);
        helper.attachRecyclerView(recyclerView);
        NewHomeListConfig config = new NewHomeListConfig(activity, adapter) {
            @Override
            protected void onFirstPageLoaded(java.util.List<Object> l) {
                items.clear();
                items.addAll(l);
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onMorePageLoaded(java.util.List<Object> l) {
                items.addAll(l);
                adapter.notifyDataSetChanged();
            }
        };
        helper.setConfig(config);
        Map<String, String> params = new HashMap<>();
        params.put("num_per_page", "15");
        params.put("view_loc", "reco_newhome");
        config.setRequest(new CbgHttpRequest(GlobalConfig.getInstance().getHttpUrl() + "recommend/recommd_home", params, null));
        helper.refresh();
        awaitServer();
        assertEquals(15, items.size());
        assertEquals(1, config.currentPage);
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 480, 800);
        TextView name = recyclerView.getChildAt(0).findViewById(R.id.tv_equip_name);
        assertEquals("龙太子", name.getText().toString());

        recyclerView.scrollToPosition(14);
        recyclerView.scrollBy(0, 100000);
        awaitServer();
        assertEquals(20, items.size());
        assertEquals(2, config.currentPage);
    }
}
