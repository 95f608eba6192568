package com.netease.xyqcbg.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.netease.cbg.StandInTest;
import com.netease.cbg.common.LoginInformation;
import com.netease.xyqcbg.callback.LoginCallback;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest extends StandInTest {
    private Activity mActivity;

    @Before
    public void setUp() throws Exception {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Signs in through the sign-in SDK's dialog with the account typed; true once the caller heard of it. */
    public static boolean signIn(Activity activity, String account) throws InterruptedException {
        // A one-element array lets the anonymous callback set a flag the method can read back,
        // since a captured local must be effectively final.
        final boolean[] signedIn = {false};
        LoginManager.requireLogin(activity, new LoginCallback() {
            @Override
            public void onLoginSuccess() {
                signedIn[0] = true;
            }
        });
        // The latest alert is taken to be the sign-in prompt, because `requireLogin` has just been
        // called.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(account);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // If the callback never arrives, the wait gives up at its bound and `signIn` returns false
        // instead of throwing.
        awaitUntil(() -> signedIn[0]);
        return signedIn[0];
    }

    /** Runs the main looper, as the stand-in's answers arrive, until done holds (5 s at most). */
    public static void awaitUntil(BooleanSupplier done) throws InterruptedException {
        // 1000 rounds of a 5 ms sleep make the 5 s ceiling; a timeout returns silently, so callers
        // must assert the condition themselves.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void guestSignsInThroughTheSdkAndLogoutClearsTheAccount() throws Exception {
        assertTrue(signIn(mActivity, "buyer@163.com"));
        assertEquals("buyer@163.com", LoginInformation.getLoginUrs());

        final boolean[] loggedOut = {false};
        LoginManager.getInstance().logout(mActivity, () -> loggedOut[0] = true);
        awaitUntil(() -> loggedOut[0]);
        assertTrue(loggedOut[0]);
        assertFalse(LoginManager.getInstance().isLogin());
    }

    @Test
    public void logoutClearsTheStoredLoginEvenWhenTheServerRefuses() throws Exception {
        LoginInformation.saveLogin("stale@163.com");
        final boolean[] loggedOut = {false};
        LoginManager.getInstance().logout(mActivity, () -> loggedOut[0] = true);
        // The wait is on the stored state rather than the callback, because a refused logout never
        // calls back.
        awaitUntil(() -> !LoginInformation.checkIsLogin());
        assertFalse(loggedOut[0]);
        assertFalse(LoginManager.getInstance().isLogin());
    }
}
