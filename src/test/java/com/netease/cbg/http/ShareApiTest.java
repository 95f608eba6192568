/*
 * Calls ShareApi against a BackendServer started from the shipped static files, with the xyq
 * product selected and "seller" signed in. Coroutine-style calls get a Continuation whose
 * resumeWith stores the result and sets mResumed. Callback-style calls get a CbgResponseCallback
 * whose onSuccess stores the answer. Both write into mResult, which awaitResult resets and then
 * polls while idling the main looper. tearDown stops the server and restores the default test
 * server URL.
 */
package com.netease.cbg.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.netease.cbg.StandInTest;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.common.SettingData;
import com.netease.cbg.http.cbgapi.ShareApi;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbg.setting.DefaultSetting;
import com.netease.cbg.stub.BackendServer;
import com.netease.xyqcbg.net.CbgResponseCallback;

import java.io.File;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareApiTest {
    /**
     * Started by each test and stopped in tearDown.
     */
    private BackendServer mServer;
    /**
     * A single slot written by either kind of callback; null means no answer yet.
     */
    private final JSONObject[] mResult = new JSONObject[1];
    /**
     * Only the continuation sets this, so a resume with null still ends the wait.
     */
    private boolean mResumed;

    @After
    public void tearDown() throws Exception {
        StandInTest.stop(mServer);
        DefaultSetting.getInstance().mString_TestServerUrl.setDefault();
    }

    /** Waits for the request on its worker thread, then runs what it posted to the main thread. */
    private JSONObject awaitResult() throws InterruptedException {
        mResult[0] = null;
        mResumed = false;
        // Polls up to 1000 times, 5 ms apart, so at most about 5 s. Each round idles the main
        // looper so that results posted there are delivered. The loop ends on a non-null result or
        // a resume, whichever comes first, and returns null on timeout.
        for (int i = 0; i < 1000 && mResult[0] == null && !mResumed; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return mResult[0];
    }

    private Continuation<JSONObject> resumed() {
        return new Continuation<JSONObject>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                mResult[0] = (JSONObject) result;
                mResumed = true;
            }
        };
    }

    private CbgResponseCallback answered(Activity activity) {
        // onSuccess only stores the answer and leaves mResumed false, so awaitResult ends when the
        // response is non-null.
        return new CbgResponseCallback(activity, false) {
            @Override
            public void onSuccess(JSONObject response) {
                mResult[0] = response;
            }
        };
    }

    @Test
    public void authorisedShareToTheGameFeedShowsInTheItemsShareInfo() throws Exception {
        mServer = BackendServer.start(new File("src/main/static/updatable"));
        DefaultSetting.getInstance().mString_TestServerUrl.setValue(mServer.getUrl());
        // Selects the xyq product, so ProductFactory.getCurrent returns it below.
        SettingData.setCurrentIdentifier("xyq").save();
        // Signs in this device's device_id as "seller" on the server, so the following requests
        // belong to that user.
        mServer.signIn(CbgHttpRequest.COMM_URL_PARAMS.get("device_id"), "seller");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProductFactory product = ProductFactory.getCurrent();

        ShareApi.INSTANCE.getAuthConfig(activity, product, false, resumed());
        // A fresh user has no auth settings yet, so the returned object has no keys.
        assertEquals(0, awaitResult().length());
        ShareApi.INSTANCE.setAuthConfig(activity, product, "share_to_game_pyq", true, resumed());
        // Setting share_to_game_pyq to true comes back as the string "true".
        assertEquals("true", awaitResult().getString("share_to_game_pyq"));

        ShareApi.INSTANCE.shareToGamePyq(product, "e1", "12", "share_to_game_pyq", answered(activity));
        assertEquals(1, awaitResult().getInt("status"));
        ShareApi.INSTANCE.getShareEquipInfo(product, "12", "e1", answered(activity));
        // Takes the first pyq_shares entry in the share_info of item e1 on server 12, the share
        // just made.
        JSONObject share = awaitResult().getJSONObject("share_info").getJSONArray("pyq_shares").getJSONObject(0);
        assertEquals("seller", share.getString("urs"));
        assertEquals("share_to_game_pyq", share.getString("msg_type"));
    }

    @Test
    public void anErrorAnswerToTheAuthSettingsResumesTheCallerWithNothing() throws Exception {
        mServer = BackendServer.start(new File("src/main/static/updatable"));
        DefaultSetting.getInstance().mString_TestServerUrl.setValue(mServer.getUrl());
        SettingData.setCurrentIdentifier("xyq").save();
        mServer.signIn(CbgHttpRequest.COMM_URL_PARAMS.get("device_id"), "seller");
        // Replaces the auth-config endpoint with an answer carrying status 0 and a message.
        mServer.addEndpoint("user_info.py?act=get_auth_config", (user, params) -> new JSONObject().put("status", 0).put("msg", "暂不可用"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ShareApi.INSTANCE.getAuthConfig(activity, ProductFactory.getCurrent(), false, resumed());
        // The caller is still resumed, with null, rather than left waiting; mResumed tells this
        // apart from a timeout.
        assertNull(awaitResult());
        assertTrue(mResumed);
    }
}
