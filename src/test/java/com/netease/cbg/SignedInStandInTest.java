package com.netease.cbg;

import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbg.setting.LoginInfoSetting;
import com.netease.cbg.stub.BackendServer;
import com.netease.cbg.stub.FavorOrderEndpoints;

import org.junit.Before;

/** A test of the xyq screens of a signed-in user ("buyer") against the backend stand-in. */
public abstract class SignedInStandInTest extends StandInTest {
    protected BackendServer.User mUser;
    protected FavorOrderEndpoints mStore;

    @Before
    public void signIn() throws Exception {
        LoginInfoSetting.getInstance().mUrs.setValue("buyer");
        mUser = mServer.signIn(CbgHttpRequest.COMM_URL_PARAMS.get("device_id"), "buyer");
        mStore = FavorOrderEndpoints.of(mServer);
    }
}
