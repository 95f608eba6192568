package com.netease.cbg;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.cbg.common.SettingData;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbg.setting.DefaultSetting;
import com.netease.cbg.setting.LoginInfoSetting;
import com.netease.cbg.stub.BackendServer;
import com.netease.cbg.stub.FavorOrderEndpoints;

import java.io.File;

import org.junit.After;
import org.junit.Before;

/** A test of the xyq screens of a signed-in user ("buyer") against the backend stand-in. */
public abstract class SignedInStandInTest {
    protected BackendServer mServer;
    protected BackendServer.User mUser;
    protected FavorOrderEndpoints mStore;

    @Before
    public void startServer() throws Exception {
        mServer = BackendServer.start(new File("001_com/src/main/static/updatable"));
        DefaultSetting.getInstance().mString_TestServerUrl.setValue(mServer.getUrl());
        SettingData.setCurrentIdentifier("xyq").save();
        LoginInfoSetting.getInstance().mUrs.setValue("buyer");
        mUser = mServer.signIn(CbgHttpRequest.COMM_URL_PARAMS.get("device_id"), "buyer");
        mStore = FavorOrderEndpoints.of(mServer);
    }

    @After
    public void stopServer() {
        mServer.stop();
        LoginInfoSetting.getInstance().mUrs.setDefault();
        DefaultSetting.getInstance().mString_TestServerUrl.setDefault();
    }

    /** Lets the stand-in answer and the answers reach the screen (and the requests they lead to). */
    protected static void awaitServer() throws InterruptedException {
        for (int round = 0; round < 3; round++) {
            for (int i = 0; i < (round == 0 ? 400 : 40) && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
                Thread.sleep(5);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
