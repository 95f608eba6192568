/*
 * Points the static-file update root at a local backend server, publishes a changed
 * config_env.json there, and checks that a forced download followed by applyDownloadFiles writes
 * the server's content into the local copy. The shipped global config is read first and restored
 * in finally, together with the force flag and the server, so later tests see the original files
 * and settings.
 */
package com.netease.cbg.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.netease.cbg.StandInTest;
import com.netease.cbg.stub.BackendServer;
import com.netease.cbgbase.staticfiles.StaticFileManager;
import com.netease.cbgbase.utils.FileUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StaticFileUpdateTest {
    @Test
    public void aFileChangedOnTheServerIsDownloadedAndApplied() throws Exception {
        BackendServer server = BackendServer.start(new File("src/main/static/updatable"));
        StaticFileManager manager = StaticFileManager.getInstance();
        File configFile = manager.getStaticFile("global_manual_center.json");
        String shipped = FileUtil.readFileString(configFile);
        try {
            // The update root is read from global_manual_center.json, so the edited JSON is
            // written and the config reloaded before anything is downloaded.
            FileUtil.write(configFile, new JSONObject(shipped)
                    .put("file_update_root_url_android", server.getUrl() + "static").toString());
            GlobalConfig.getInstance().reload();
            String env = "{\"cgi_root_url_android\": \"http://127.0.0.1/cgi-bin/v2/\"}";
            server.putStaticFile("xyq/config/config_env.json", env.getBytes(StandardCharsets.UTF_8));

            // Forcing the update makes the download run in this test; the finally block sets the
            // flag back to false.
            manager.getLoadConfig().setForceUpdate(true);
            manager.downloadStaticFiles();
            assertTrue(manager.applyDownloadFiles());
            // The local file must now hold exactly the JSON string the server served.
            assertEquals(env, FileUtil.readFileString(manager.getStaticFile("xyq/config/config_env.json")));
        } finally {
            manager.getLoadConfig().setForceUpdate(false);
            FileUtil.write(configFile, shipped);
            GlobalConfig.getInstance().reload();
            StandInTest.stop(server);
        }
    }
}
