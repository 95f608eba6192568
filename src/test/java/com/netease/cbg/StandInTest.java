package com.netease.cbg;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.SettingData;
import com.netease.cbg.setting.DefaultSetting;
import com.netease.cbg.setting.LoginInfoSetting;
import com.netease.cbg.stub.BackendServer;

import java.io.File;

import org.junit.After;
import org.junit.Before;

/** A test of the xyq screens against the backend stand-in, as a guest; it leaves no sign-in behind. */
public abstract class StandInTest {
    protected BackendServer mServer;

    @Before
    public void startServer() throws Exception {
        mServer = BackendServer.start(new File("001_com/src/main/static/updatable"));
        DefaultSetting.getInstance().mString_TestServerUrl.setValue(mServer.getUrl());
        SettingData.setCurrentIdentifier("xyq").save();
    }

    @After
    public void stopServer() {
        mServer.stop();
        LoginInformation.clearLogin();
        LoginInfoSetting.getInstance().mUrs.setDefault();
        DefaultSetting.getInstance().mString_TestServerUrl.setDefault();
    }

    /** Lets the stand-in answer and the answers reach the screen (and the requests they lead to). */
    protected static void awaitServer() throws InterruptedException {
        for (int round = 0; round < 3; round++) {
            for (int i = 0; i < (round == 0 ? 1000 : 40) && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
                Thread.sleep(5);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
