/*
 * Checks how the shipped config files load at start: the global config and the "xyq" product
 * config are valid, an env file overrides the product's cgi root, and the test-server setting
 * overrides the HTTP root. The breaking tests write bad or incomplete JSON into a static file and
 * check that the config becomes invalid or reports an error. They then call StaticFileManager.init
 * and reload to get the shipped files back, so tests that run later read the original content.
 */
package com.netease.cbg.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.netease.cbg.setting.DefaultSetting;
import com.netease.cbgbase.staticfiles.StaticFileManager;
import com.netease.cbgbase.staticfiles.StaticFileSettings;
import com.netease.cbgbase.utils.FileUtil;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoadTest {
    @Test
    public void shippedConfigsLoadAtStart() {
        GlobalConfig global = GlobalConfig.getInstance();
        assertTrue(global.isValid());
        // Both calls are checked because a config can be valid and still report an error, as
        // productConfigWithoutItsKeys shows.
        assertFalse(global.checkConfigError());
        assertTrue(global.mBoolean_isTestServer.isTrue());
        assertEquals("http://127.0.0.1/trace", global.mString_TraceUrl.value());
        assertEquals(Arrays.asList("urs", "mobile"), global.getLoginWays());

        ProductConfig product = new ProductConfig("xyq");
        assertTrue(product.isValid());
        assertEquals("file:///android_asset/www/license.html", product.licenseUrl);
        // from the env file laid over config.json
        assertEquals("http://127.0.0.1/cgi-bin/", product.cgiRootUrl);
        assertEquals("一区", new ServerListData("xyq").getServerById(1).area_name);
        assertEquals("xyq", AutoConfig.get().getGameInfo("xyq").name);
    }

    @Test
    public void testServerSettingReplacesTheCgiRoot() {
        GlobalConfig global = GlobalConfig.getInstance();
        // Starts from the default so that getHttpUrl returns the config's own cgi root.
        DefaultSetting.getInstance().mString_TestServerUrl.setDefault();
        assertEquals(global.cgiRootUrl, global.getHttpUrl());
        DefaultSetting.getInstance().mString_TestServerUrl.setValue("http://127.0.0.1:8123/");
        try {
            // The override is returned unchanged as the https root as well.
            assertEquals("http://127.0.0.1:8123/", global.getHttpsUrl());
        } finally {
            DefaultSetting.getInstance().mString_TestServerUrl.setDefault();
        }
    }

    @Test
    public void brokenFileTakesTheErrorPathAndIsCopiedAgain() {
        GlobalConfig global = GlobalConfig.getInstance();
        StaticFileManager files = StaticFileManager.getInstance();
        // A lone "{" is JSON that cannot be parsed.
        FileUtil.write(files.getStaticFile("global_manual_center.json"), "{");
        global.reload();
        assertFalse(global.isValid());
        // After the failed load copyFlag is empty. The successful init and the valid reload that
        // follow show that the shipped file has been put back.
        assertTrue(StaticFileSettings.getInstance().copyFlag.isEmpty());

        assertTrue(files.init());
        global.reload();
        assertTrue(global.isValid());
    }

    @Test
    public void productConfigWithoutItsKeys() {
        StaticFileManager files = StaticFileManager.getInstance();
        // Without license_url the config is invalid. With it, the config is valid but still
        // reports an error; this JSON also has no cgi root key, unlike the shipped xyq config.
        FileUtil.write(files.getStaticFile("none/config/config.json"), "{\"role_info_classify\": [], \"pet_info_classify\": []}");
        assertFalse(new ProductConfig("none").isValid());

        FileUtil.write(files.getStaticFile("none/config/config.json"),
                "{\"license_url\": \"x\", \"role_info_classify\": [], \"pet_info_classify\": []}");
        ProductConfig noRoot = new ProductConfig("none");
        assertTrue(noRoot.isValid());
        assertTrue(noRoot.checkConfigError());
        assertTrue(StaticFileSettings.getInstance().copyFlag.isEmpty());
        // Restores the shipped files. The result is asserted so a failed restore shows up in this
        // test rather than in a later one.
        assertTrue(files.init());
    }
}
