/*
 * Checks that a user-data refresh against a local backend server picks up the new-message count
 * and the unpaid order nearest to expiry, and that the order reminder fires at the right point on
 * the looper clock. signIn starts the server, points the test-server setting at it, selects
 * product "xyq" and signs in "buyer". loadUserData then requests the data and drains the main
 * looper until the answer has been handled. tearDown stops the server and restores the setting and
 * the login, so the next test starts signed out against the default URL.
 */
package com.netease.cbg.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.netease.cbg.StandInTest;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbg.setting.DefaultSetting;
import com.netease.cbg.setting.LoginInfoSetting;
import com.netease.cbg.stub.BackendServer;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserDataTest {
    /**
     * Set only by signIn, so it stays null in a test that never calls it.
     */
    private BackendServer mServer;

    @After
    public void tearDown() throws Exception {
        StandInTest.stop(mServer);
        // Going back to the default keeps later tests from sending requests to a server that has
        // been stopped.
        DefaultSetting.getInstance().mString_TestServerUrl.setDefault();
        LoginInformation.clearLogin();
    }

    private BackendServer.User signIn() throws Exception {
        // The server has to be running before its URL can go into the setting and before any login
        // request is made.
        mServer = BackendServer.start(new File("src/main/static/updatable"));
        DefaultSetting.getInstance().mString_TestServerUrl.setValue(mServer.getUrl());
        SettingData.setCurrentIdentifier("xyq").save();
        LoginInfoSetting.getInstance().mUrs.setValue("buyer");
        // Uses the same device id the request layer keeps in its common parameters, so the server
        // links the session to the requests the app will send.
        return mServer.signIn(CbgHttpRequest.COMM_URL_PARAMS.get("device_id"), "buyer");
    }

    /** Asks for the user data and runs the main looper until the stand-in has answered. */
    private static Activity loadUserData() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserData.get().requestUpdate(activity);
        // The 100 ms idle runs the work the request posted. The loop then waits in 5 ms steps, up
        // to 1000 steps (about 5 s), while the looper has nothing queued, which lasts until the
        // server's answer is posted back. The final idle runs that answer. If no answer arrives,
        // the loop ends and the assertions that follow fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < 1000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void soonestOrderIsRemindedFiveMinutesBeforeItExpires() throws Exception {
        BackendServer.User user = signIn();
        user.newMsgCount = 2;
        // Expiry is given in seconds: 20 * 60 = 1200 s for order_late and 15 * 60 = 900 s for
        // order_soon, so order_soon is the order that expires first.
        user.addUnpaidOrder("order_late", 20 * 60);
        user.addUnpaidOrder("order_soon", 15 * 60);
        Activity activity = loadUserData();
        assertEquals(2, UserData.get().getNewMsgCount());
        assertEquals("order_soon", UserData.get().getMinExpireOrder().orderid);

        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // order_soon expires 15 minutes out, so a reminder five minutes before it is due at minute
        // 10. After 9 minutes nothing has been posted; one more minute reaches minute 10 and
        // exactly one notification appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertEquals(0, shadowOf(notifications).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(1, shadowOf(notifications).size());
    }

    @Test
    public void aLogoutDropsTheOldAccountsOrderReminder() throws Exception {
        signIn().addUnpaidOrder("order_soon", 15 * 60);
        Activity activity = loadUserData();
        assertEquals("order_soon", UserData.get().getMinExpireOrder().orderid);

        // reset comes before the clock moves. Idling 11 minutes passes the 10-minute mark, so a
        // reminder still scheduled for the old account would have fired, and the count of zero
        // shows that none did.
        UserData.get().reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        assertEquals(0, shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }
}
