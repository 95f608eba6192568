/*
 * Before each test, starts a BackendServer serving src/main/static/updatable and points
 * DefaultSetting's test server URL at it. After each test, it resets the URL and stops the server.
 * Both tests open a live room through LiveRoomTest and wait for the first-recharge entry to show.
 * One then answers get_user_info with is_first_recharge false and restarts the room. The other
 * writes the success flag into the first-recharge preferences. Each test expects the entry to
 * hide.
 */
package com.netease.cc.activity;

import android.content.SharedPreferences;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.netease.cbg.StandInTest;
import com.netease.cbg.R;
import com.netease.cbg.setting.DefaultSetting;
import com.netease.cbg.stub.BackendServer;
import com.netease.cc.activity.firstrecharge.FirstRechargePrefs;
import com.netease.cc.activity.firstrecharge.FirstRechargeViewModel;
import com.netease.cc.stub.LiveServer;
import com.netease.ccdsroomsdk.LiveRoomTest;
import com.netease.ccdsroomsdk.activity.CCGRoomActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FirstRechargeTest {
    /**
     * The server for the current test, started in setUp and stopped in tearDown.
     */
    private BackendServer mServer;

    @Before
    public void setUp() throws Exception {
        // The server is started before the URL is set, because the URL comes from the running
        // server.
        mServer = BackendServer.start(new File("src/main/static/updatable"));
        DefaultSetting.getInstance().mString_TestServerUrl.setValue(mServer.getUrl());
    }

    @After
    public void tearDown() throws Exception {
        // setDefault resets the setting so that this test's server URL does not carry into later
        // tests.
        DefaultSetting.getInstance().mString_TestServerUrl.setDefault();
        StandInTest.stop(mServer);
    }

    /** The 首充 entry shows while the user is still unpaid, and hides once the service says paid. */
    @Test
    public void firstRechargeEntryFollowsTheRechargeState() throws Exception {
        // The room is registered on LiveServer under the same ids that openRoom uses next.
        LiveServer.get().openRoom(3101, 9, "首充房", null);
        ActivityController<CCGRoomActivity> room = LiveRoomTest.openRoom(3101, 9);
        View entry = room.get().findViewById(R.id.tv_first_recharge);
        LiveRoomTest.waitFor(() -> entry.getVisibility() == View.VISIBLE);

        // paid: this test's own answer, in place of the stand-in's
        mServer.addOpenEndpoint("webfirstrecharge/get_user_info", (user, params) -> new JSONObject().put("code", 0)
                .put("data", new JSONObject().put("is_first_recharge", false)));
        // A full stop and restart is driven so that the entry's state is fetched again after the
        // endpoint changed.
        room.pause().stop().restart().start().resume();
        LiveRoomTest.waitFor(() -> entry.getVisibility() == View.GONE);
        room.destroy();
    }

    @Test
    public void theEntryHidesOnceTheFirstRechargeIsRecordedAsDone() throws Exception {
        LiveServer.get().openRoom(3102, 9, "首充房", null);
        ActivityController<CCGRoomActivity> room = LiveRoomTest.openRoom(3102, 9);
        View entry = room.get().findViewById(R.id.tv_first_recharge);
        LiveRoomTest.waitFor(() -> entry.getVisibility() == View.VISIBLE);

        // the model's application: the first test's, kept by the shared view-model factory
        FirstRechargeViewModel model = new ViewModelProvider(room.get().getRoomFragment()).get(FirstRechargeViewModel.class);
        SharedPreferences recharge = new FirstRechargePrefs(model.getApplication()).getPreferences();
        // commit writes synchronously, so the flag is stored before the wait begins.
        recharge.edit().putBoolean("_is_first_recharge_success", true).commit();
        LiveRoomTest.waitFor(() -> entry.getVisibility() == View.GONE);
        // The flag is removed again so later tests do not start with the recharge recorded as
        // done.
        recharge.edit().remove("_is_first_recharge_success").commit();
        room.destroy();
    }
}
