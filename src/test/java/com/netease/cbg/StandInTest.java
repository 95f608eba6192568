package com.netease.cbg;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.os.Looper;

import com.netease.cbg.common.AdvertiseUtil;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ProductAdvertiseLoader;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.common.SettingData;
import com.netease.cbg.config.CbgStaticFileLoadConfig;
import com.netease.cbg.config.GlobalConfig;
import com.netease.cbg.setting.DefaultSetting;
import com.netease.cbg.setting.LoginInfoSetting;
import com.netease.cbg.stub.BackendServer;
import com.netease.cbg.stub.EquipEndpoints;
import com.netease.cbgbase.common.TaskThreaPool;
import com.netease.cbgbase.staticfiles.StaticFileManager;
import com.netease.cbgbase.utils.FileUtil;
import com.netease.xyqcbg.common.LoginManagerTest;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** A test of the xyq screens against the backend stand-in, as a guest; it leaves no sign-in behind. */
public abstract class StandInTest {
    protected BackendServer mServer;

    @Before
    public void startServer() throws Exception {
        mServer = BackendServer.start(new File("src/main/static/updatable"));
        DefaultSetting.getInstance().mString_TestServerUrl.setValue(mServer.getUrl());
        SettingData.setCurrentIdentifier("xyq").save();
    }

    @After
    public void stopServer() throws Exception {
        stop(mServer);
        LoginInformation.clearLogin();
        LoginInfoSetting.getInstance().mUrs.setDefault();
        DefaultSetting.getInstance().mString_TestServerUrl.setDefault();
    }

    /**
     * Stops the stand-in once the app's requests in flight (on its task pool) have ended, before and
     * after the stop closes what is left: their answers, posted to this test's main looper, go
     * with it, so no later test receives them.
     */
    public static void stop(BackendServer server) throws Exception {
        Field field = TaskThreaPool.class.getDeclaredField("mExecutor");
        field.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) field.get(TaskThreaPool.get());
        for (int i = 0; i < 400 && pool.getActiveCount() > 0; i++) {
            Thread.sleep(5);
        }
        server.stop();
        for (int i = 0; i < 400 && pool.getActiveCount() > 0; i++) {
            Thread.sleep(5);
        }
    }

    /**
     * The product's adverts fetched anew from this test's stand-in: the product, kept across tests,
     * still holds those of an earlier test's stand-in.
     */
    protected static void fetchAdverts() throws InterruptedException {
        ProductFactory product = ProductFactory.getCurrent();
        product.mProductAdvertiseLoader = new ProductAdvertiseLoader(RuntimeEnvironment.getApplication(), "xyq", AdvertiseUtil.getAdvertiseUrl("xyq"));
        LoginManagerTest.awaitUntil(() -> product.mProductAdvertiseLoader.load() != null);
    }

    /** The page at the address a tap opened, as its web screen gets it from the stand-in. */
    protected static String page(String url) throws java.io.IOException {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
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

    /** A product config's native overall search: the advanced search tab and the search kinds (role, equip, pet). */
    public static final String OVERALL_SEARCH;

    static {
        String level = "{'key': 'level', 'name': '等级', 'type': 'list_input', 'keys': ['level_min', 'level_max'], 'labels': ['最低', '最高'], 'input_type': 'number'}";
        String price = "{'key': 'price', 'name': '价格', 'type': 'list_input', 'keys': ['price_min', 'price_max'], 'labels': ['最低', '最高'], 'input_type': 'number'}";
        OVERALL_SEARCH = ("'advanced_search_enabled': true, 'native_overall_search': true, 'overall_search_kinds': ["
                + "{'act': 'overall_search_role', 'name': '角色', 'conditions': [" + level + ", {'key': 'school', 'name': '门派', 'type': 'select',"
                + " 'options': [{'label': '大唐官府', 'value': '1'}, {'label': '化生寺', 'value': '2'}, {'label': '方寸山', 'value': '3'}]},"
                + " {'key': 'rank', 'name': '转/等级', 'type': 'zhuan_rank', 'zhuan_key': 'zhuan_min', 'grade_key': 'level_min', 'min_grade': 69,"
                + " 'zhuan_options': ['不限', '1转', '2转']}]},"
                + " {'act': 'overall_search_equip', 'name': '装备', 'conditions': [" + level + ", " + price + "]},"
                + " {'act': 'overall_search_pet', 'name': '召唤兽', 'conditions': [" + price + "]}]").replace('\'', '"');
    }

    /** Puts more items on sale on the stand-in (20 in all for 15), so that the feeds have a second page. */
    public static void putOnSale(BackendServer server, int count) throws org.json.JSONException {
        for (int i = 0; i < count; i++) {
            EquipEndpoints.of(server).addEquip("h" + i, 1, "建邺城", "一区", "剑侠客", "109级 大唐官府", 1, 1, 109, 100000 + i, 0);
        }
    }

    /** The stand-in serves another product: its config.json (and an empty config_env.json), in its game list. */
    public static void serveProduct(BackendServer server, String product, String config) throws JSONException {
        server.putStaticFile(product + "/config/config.json", config.getBytes(StandardCharsets.UTF_8));
        server.putStaticFile(product + "/config/config_env.json", "{}".getBytes(StandardCharsets.UTF_8));
        JSONObject games = new JSONObject(new String(server.getStaticFile("global_auto_android3.json"), StandardCharsets.UTF_8));
        games.getJSONArray("game_list").put(new JSONObject().put("identifier", product).put("name", product).put("type", "端游").put("color", "2A40C8"));
        server.putStaticFile("global_auto_android3.json", games.toString().getBytes(StandardCharsets.UTF_8));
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
