/*
 * Exercises the current product's HTTP client against the server from StandInTest. It covers a
 * normal answer, each error-status branch, the licence dialog, a network failure, and a toast
 * asked for from a worker thread. request sends a GET whose handler asserts it runs on the main
 * looper and stores the answer, then awaitMain waits for the worker to post and runs what it
 * posted. Each test sets the server's per-user flags before the request that should hit them.
 */
package com.netease.cbg.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Toast;

import com.netease.cbg.StandInTest;
import com.netease.cbg.R;
import com.netease.cbg.common.CbgIntent;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.dialog.LicenseDialog;
import com.netease.cbg.setting.LoginInfoSetting;
import com.netease.cbg.stub.BackendServer;
import com.netease.cbg.util.BroadcastUtil;
import com.netease.cbgbase.utils.ToastUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CbgHttpRequestTest extends StandInTest {
    private Activity mActivity;
    private JSONObject mSuccess;

    @Before
    public void setUp() throws Exception {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the request of the current product and waits for its answer on the main thread. */
    private void request(String path) throws InterruptedException {
        // Cleared so that a request ending in an error leaves null instead of the previous answer.
        mSuccess = null;
        ProductFactory.getCurrent().Http.get(path, null, new CbgAsyncHttpResponseHandler(mActivity) {
            @Override
            public void onSuccess(JSONObject response) {
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                mSuccess = response;
            }
        });
        awaitMain();
    }

    static void awaitMain() throws InterruptedException {
        // Polls up to 1000 × 5 ms while the main looper has nothing queued, that is, until the
        // worker thread posts its result. After at most about 5 s it idles the looper anyway and
        // returns.
        for (int i = 0; i < 1000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String latestAlert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Reads the message of the most recently shown AlertDialog.
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void answerReachesTheHandler() throws Exception {
        // The user's newMsgCount of 3 comes back as new_msg_cnt.
        mServer.signIn(CbgHttpRequest.COMM_URL_PARAMS.get("device_id"), "buyer").newMsgCount = 3;
        request("user_info.py?act=get_user_data");
        assertEquals(3, mSuccess.getInt("new_msg_cnt"));
    }

    @Test
    public void errorStatusesTakeTheirBranches() throws Exception {
        // Only the local login name is set and the server has no session for it, so the server
        // answers with the login-timeout status.
        LoginInfoSetting.getInstance().mUrs.setValue("buyer");
        final boolean[] invalid = {false};
        BroadcastUtil.registerReceiver(mActivity, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                invalid[0] = true;
            }
        }, CbgIntent.ACTION_LOGIN_STATUS_INVALID);
        request("user_info.py?act=get_user_data");
        assertEquals("登录超时，请重新登录", latestAlert());
        assertFalse(LoginInformation.checkIsLogin());
        assertTrue(invalid[0]);   // the home pages hear that the login went

        // Signing in again gives the server a session, so the following requests reach the other
        // branches.
        BackendServer.User user = mServer.signIn(CbgHttpRequest.COMM_URL_PARAMS.get("device_id"), "buyer");
        request("user_info.py?act=no_such_act");
        assertEquals("未知请求：user_info.py?act=no_such_act", latestAlert());

        // With needOtpCheck set, the answer is shown as a toast instead of an alert.
        user.needOtpCheck = true;
        request("user_info.py?act=get_user_data");
        assertEquals("需要验证密保", ShadowToast.getTextOfLatestToast());

        // A limit of 0 requests per minute makes the next request exceed it.
        mServer.setRequestsPerMinute(0);
        request("user_info.py?act=get_user_data");
        assertEquals("您访问太频繁了！", latestAlert());
    }

    @Test
    public void licenceDialogAcceptedTellsTheServer() throws Exception {
        BackendServer.User user = mServer.signIn(CbgHttpRequest.COMM_URL_PARAMS.get("device_id"), "buyer");
        // With licenseAccepted false, the server's answer makes the client show a LicenseDialog
        // instead of calling onSuccess.
        user.licenseAccepted = false;
        request("user_info.py?act=get_user_data");
        LicenseDialog dialog = (LicenseDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // the shipped config's agreement, among the app's assets
        String agreement = shadowOf((WebView) dialog.findViewById(R.id.web_view)).getLastLoadedUrl();
        // Opening the file proves the loaded URL points into the app's assets, since open throws
        // if the asset is missing.
        mActivity.getAssets().open(agreement.replace("file:///android_asset/", "")).close();

        // btn_right accepts the licence. The request that tells the server runs off the main
        // thread, hence awaitMain before checking the user's flag.
        dialog.findViewById(R.id.btn_right).performClick();
        awaitMain();
        assertTrue(user.licenseAccepted);
        assertFalse(dialog.isShowing());
        request("user_info.py?act=get_user_data");
        // Once accepted, the same request succeeds and new_msg_cnt is 0.
        assertEquals(0, mSuccess.getInt("new_msg_cnt"));
    }

    @Test
    public void networkFailureShowsTheErrorToast() throws Exception {
        // With the server stopped, the connection fails and no answer arrives.
        mServer.stop();
        request("user_info.py?act=get_user_data");
        assertEquals("网络连接异常，请检查后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aToastAskedForOffTheMainThreadShowsOnIt() throws Exception {
        // ToastUtils.show is called from a worker thread. After join, idling the main looper is
        // enough for the toast to appear, so show posts its work to the main thread.
        Thread worker = new Thread(() -> ToastUtils.show(mActivity, "已保存", Toast.LENGTH_LONG));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
    }
}
