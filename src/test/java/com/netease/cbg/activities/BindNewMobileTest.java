/*
 * Starts its own BackendServer from the static files under src/main/static/updatable and points
 * the app's test server URL at it. It signs in as a buyer and checks that
 * MobileServiceHelper.checkBindStatus first opens BindNewMobile. The bind screen must refuse a
 * 10-digit number with a toast, then send an SMS code for an 11-digit number and bind it with that
 * code. After binding, the screen opens MobileServiceActivity with the number, and a second status
 * check goes straight there. tearDown stops the server and returns the URL setting to its default
 * so later tests do not reach a stopped server.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.netease.cbg.StandInTest;
import com.netease.cbg.R;
import com.netease.cbg.common.SettingData;
import com.netease.cbg.setting.DefaultSetting;
import com.netease.cbg.stub.BackendServer;
import com.netease.cbg.util.MobileServiceHelper;
import com.netease.xyqcbg.common.LoginManagerTest;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BindNewMobileTest {
    private BackendServer mServer;

    @After
    public void tearDown() throws Exception {
        StandInTest.stop(mServer);
        DefaultSetting.getInstance().mString_TestServerUrl.setDefault();
    }

    /**
     * Starts the bind-status check from the given activity and waits until that activity has
     * started another. It returns the intent of that new screen.
     */
    private Intent checkBindStatus(Activity activity) throws InterruptedException {
        new MobileServiceHelper(activity).checkBindStatus();
        // A one-element array lets the lambda record the intent it polls for, because a lambda can
        // only capture effectively final locals.
        Intent[] opened = new Intent[1];
        LoginManagerTest.awaitUntil(() -> (opened[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return opened[0];
    }

    @Test
    public void bindingRefusesA10DigitNumberAndBindsAn11DigitOneWithItsCode() throws Exception {
        mServer = BackendServer.start(new File("src/main/static/updatable"));
        // Every request the app sends from here on goes to this server's URL.
        DefaultSetting.getInstance().mString_TestServerUrl.setValue(mServer.getUrl());
        SettingData.setCurrentIdentifier("xyq").save();
        // A plain Activity is enough to host the sign-in and the helper's startActivity calls.
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(LoginManagerTest.signIn(me, "buyer@163.com"));

        Intent opened = checkBindStatus(me);
        assertEquals(BindNewMobile.class.getName(), opened.getComponent().getClassName());
        BindNewMobile bind = Robolectric.buildActivity(BindNewMobile.class, opened).setup().get();
        EditText mobile = bind.findViewById(R.id.edit_text_mobile);
        // Ten digits, so the SMS button shows the format toast instead of sending.
        mobile.setText("1380013800");
        bind.findViewById(R.id.btn_send_sms_code).performClick();
        assertEquals("手机号格式有误", ShadowToast.getTextOfLatestToast());

        mobile.setText("13800138000");
        bind.findViewById(R.id.btn_send_sms_code).performClick();
        // Waits until the server has an SMS for the number and the send button is disabled, so the
        // code exists and the app has taken the send response before the code is typed.
        LoginManagerTest.awaitUntil(() -> mServer.mobile.getLastSms("13800138000") != null);
        LoginManagerTest.awaitUntil(() -> !bind.findViewById(R.id.btn_send_sms_code).isEnabled());
        // Removes every non-digit from the SMS text to leave only the code.
        String code = mServer.mobile.getLastSms("13800138000").replaceAll("\\D", "");
        ((EditText) bind.findViewById(R.id.edit_text_sms_code)).setText(code);
        bind.findViewById(R.id.btn_bind).performClick();
        // The bind screen finishes once binding succeeds, which is the sign the server accepted
        // the code.
        LoginManagerTest.awaitUntil(bind::isFinishing);

        Intent service = shadowOf(bind).getNextStartedActivity();
        assertEquals(MobileServiceActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("13800138000", service.getStringExtra("key_mobile"));
        // The check now goes straight to the service screen because the number is bound.
        assertEquals(MobileServiceActivity.class.getName(), checkBindStatus(me).getComponent().getClassName());
    }
}
