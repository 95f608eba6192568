/*
 * Checks that QRCodeConfirmActivity posts a scanned code for the signed-in account to a local
 * BackendServer and that the same code is not accepted twice. The confirm helper opens the screen
 * with a code in the qrcode_text extra, presses confirm, and waits until the screen finishes.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.netease.cbg.StandInTest;
import com.netease.cbg.common.SettingData;
import com.netease.cbg.setting.DefaultSetting;
import com.netease.cbg.stub.BackendServer;
import com.netease.xy2cbg.R;
import com.netease.xyqcbg.common.LoginManagerTest;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QRCodeConfirmActivityTest {
    private BackendServer mServer;

    @After
    public void tearDown() throws Exception {
        StandInTest.stop(mServer);
        // Resets the server URL setting, which this test pointed at its own server.
        DefaultSetting.getInstance().mString_TestServerUrl.setDefault();
    }

    private QRCodeConfirmActivity confirm(String qrCode) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QRCodeConfirmActivity.class).putExtra("qrcode_text", qrCode);
        QRCodeConfirmActivity screen = Robolectric.buildActivity(QRCodeConfirmActivity.class, intent).setup().get();
        screen.findViewById(R.id.btn_confirm_login).performClick();
        // The screen finishes when the post succeeds, so the wait ends as soon as the answer has
        // been handled.
        LoginManagerTest.awaitUntil(screen::isFinishing);
        return screen;
    }

    @Test
    public void confirmPostsTheScannedCodeForTheSignedInAccountOnce() throws Exception {
        mServer = BackendServer.start(new File("src/main/static/updatable"));
        DefaultSetting.getInstance().mString_TestServerUrl.setValue(mServer.getUrl());
        SettingData.setCurrentIdentifier("xyq").save();
        // Signs in through LoginManagerTest on a plain activity; the confirm screen then shows
        // this account name.
        assertTrue(LoginManagerTest.signIn(Robolectric.buildActivity(Activity.class).setup().get(), "seller@163.com"));

        QRCodeConfirmActivity screen = confirm("qr-123");
        assertEquals("seller@163.com", ((TextView) screen.findViewById(R.id.txt_urs)).getText().toString());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // A second confirm of the same code must leave the screen open.
        assertFalse(confirm("qr-123").isFinishing());
    }
}
