/*
 * Tells the server to offer a patch one version above the installed one, whose entrance class maps
 * CurrencyUtil to YuanToFenThunder. It then runs checkAndApply and polls until the runtime reports
 * that version. The patched yuanToFen must then answer the thunder's 42. The After method clears
 * CurrencyUtil.thunder, and the finally block resets the root URL and stops the server, so later
 * tests run the unpatched method.
 */
package com.netease.cbg.kylin;

import static org.junit.Assert.assertEquals;

import com.netease.cbg.StandInTest;
import com.netease.cbg.kylin.model.MethodInfo;
import com.netease.cbg.kylin.model.NameMatcher;
import com.netease.cbg.kylin.model.PatchedClassInfo;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.stub.BackendServer;
import com.netease.cbg.util.CurrencyUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * The hot-patch runtime fetches the patch that the server names and installs its thunder on
 * CurrencyUtil's hooks.
 */
@RunWith(RobolectricTestRunner.class)
public class ThunderUtilTest {

    /** Claims CurrencyUtil.yuanToFen only and answers 42. */
    public static class YuanToFenThunder implements Thunder {
        /**
         * Matches on the class, the method name "yuanToFen" and the method type flag.
         */
        static final NameMatcher YUAN_TO_FEN = new NameMatcher(CurrencyUtil.class, "yuanToFen", NameMatcher.TYPE_METHOD);

        @Override
        public boolean canDrop(MethodInfo info) {
            // Returns true only when the matcher accepts the call's MethodInfo.
            return YUAN_TO_FEN.matcher(info);
        }

        @Override
        public Object drop(MethodInfo info) {
            // A boxed long, so it compares equal to the 42L asserted below.
            return 42L;
        }
    }

    /**
     * The server names this class, and getPatchedClassesInfo pairs CurrencyUtil with the thunder
     * class to install on it.
     */
    public static class CurrencyPatchEntrance extends AbsPatchEntrance {
        @Override
        public List<PatchedClassInfo> getPatchedClassesInfo() {
            return Collections.singletonList(new PatchedClassInfo(CurrencyUtil.class, YuanToFenThunder.class));
        }
    }

    @After
    public void clearPatch() {
        CurrencyUtil.thunder = null;
    }

    @Test
    public void checkAndApplyAppliesThePatchTheServerNamesOnce() throws Exception {
        BackendServer server = BackendServer.start(new File("src/main/static/updatable"));
        try {
            // One above the installed version, so the runtime treats it as new.
            int version = Kylin.get().getPatchVersion() + 1;
            server.setPatch(version, CurrencyPatchEntrance.class.getName());
            Kylin.get().setRootUrl(server.getUrl());
            // The patch is applied asynchronously, hence the polling below: up to 1000 rounds of 5
            // ms, about 5 s.
            Kylin.get().checkAndApply();
            for (int i = 0; i < 1000 && Kylin.get().getPatchVersion() < version; i++) {
                Thread.sleep(5);
            }
            assertEquals(version, Kylin.get().getPatchVersion());
            // With the thunder installed, the call answers 42 whatever amount string it is given.
            assertEquals(42L, CurrencyUtil.yuanToFen("1"));
        } finally {
            Kylin.get().setRootUrl(null);
            StandInTest.stop(server);
        }
    }
}
