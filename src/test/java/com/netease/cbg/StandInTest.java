package com.netease.cbg;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.os.Looper;

import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.SettingData;
import com.netease.cbg.config.CbgStaticFileLoadConfig;
import com.netease.cbg.config.GlobalConfig;
import com.netease.cbg.setting.DefaultSetting;
import com.netease.cbg.setting.LoginInfoSetting;
import com.netease.cbg.stub.BackendServer;
import com.netease.cbg.stub.EquipEndpoints;
import com.netease.cbgbase.staticfiles.StaticFileManager;
import com.netease.cbgbase.utils.FileUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Set;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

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

    /** Puts more items on sale on the stand-in (20 in all for 15), so that the feeds have a second page. */
    public static void putOnSale(BackendServer server, int count) throws org.json.JSONException {
        for (int i = 0; i < count; i++) {
            EquipEndpoints.of(server).addEquip("h" + i, 1, "建邺城", "一区", "剑侠客", "109级 大唐官府", 1, 2, 109, 100000 + i, 0);
        }
    }

    /** The stand-in serves another product: its config.json (and an empty config_env.json). */
    public static void serveProduct(BackendServer server, String product, String config) {
        server.putStaticFile(product + "/config/config.json", config.getBytes(StandardCharsets.UTF_8));
        server.putStaticFile(product + "/config/config_env.json", "{}".getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The app updates its static files from the stand-in, taking every product it serves (the
     * shipped list holds xyq alone), into the files dir the manager reads (kept from the first test
     * of the run).
     */
    public static void updateStaticFiles(BackendServer server) throws Exception {
        StaticFileManager manager = StaticFileManager.getInstance();
        File configFile = manager.getStaticFile("global_manual_center.json");
        FileUtil.write(configFile, new JSONObject(FileUtil.readFileString(configFile))
                .put("file_update_root_url_android", server.getUrl() + "static").toString());
        GlobalConfig.getInstance().reload();
        final File filesDir = manager.getUpdatableDir().getParentFile();
        manager.setLoadConfig(new CbgStaticFileLoadConfig(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public File getFilesDir() {
                return filesDir;
            }
        }) {
            @Override
            public boolean checkProduct(Set<String> localProducts, String product) {
                return true;
            }
        });
        manager.getLoadConfig().setForceUpdate(true);
        manager.downloadStaticFiles();
        if (!manager.applyDownloadFiles()) {
            throw new IllegalStateException("the static-file update failed");
        }
        manager.setLoadConfig(CbgStaticFileLoadConfig.getDefault());
    }
}
