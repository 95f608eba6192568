/*
 * Checks that looking up an unknown game sends an app_error trace to the trace_url named in the
 * global config. The test starts a BackendServer, rewrites the shipped global_manual_center.json
 * so trace_url points at it, and reloads GlobalConfig. It then polls the traces the server
 * received. The finally block puts the shipped file back, reloads the config and stops the server,
 * so later tests see the original config.
 */
package com.netease.cbg.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.netease.cbg.StandInTest;
import com.netease.cbg.config.AutoConfig;
import com.netease.cbg.config.GlobalConfig;
import com.netease.cbg.stub.BackendServer;
import com.netease.cbgbase.staticfiles.StaticFileManager;
import com.netease.cbgbase.utils.FileUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackerHelperTest {
    @Test
    public void anAppErrorReachesTheTraceUrlOfTheGlobalConfig() throws Exception {
        BackendServer server = BackendServer.start(Files.createTempDirectory("static").toFile());
        File configFile = StaticFileManager.getInstance().getStaticFile("global_manual_center.json");
        String shipped = FileUtil.readFileString(configFile);
        try {
            // Keeps every shipped field and only points trace_url at the server's trace path.
            FileUtil.write(configFile, new JSONObject(shipped).put("trace_url", server.getUrl() + "trace").toString());
            GlobalConfig.getInstance().reload();

            AutoConfig.get().getGameInfo("no_such_game");
            Map<String, String> event = null;
            // Polls up to 100 times at 50 ms, about five seconds, because the trace is sent
            // asynchronously. If no match arrives, event stays null and the next line fails.
            for (int i = 0; i < 100 && event == null; i++) {
                Thread.sleep(50);
                for (Map<String, String> trace : server.getTraces()) {
                    if ("app_error".equals(trace.get("event")) && "game_not_found".equals(trace.get("text"))) {
                        event = trace;
                    }
                }
            }
            // The log text ends with the missing identifier after a colon.
            assertTrue(event.get("log").endsWith(":no_such_game"));
            assertEquals("android", event.get("client_type"));
            assertEquals("xy2", event.get("app_type"));
        } finally {
            FileUtil.write(configFile, shipped);
            GlobalConfig.getInstance().reload();
            StandInTest.stop(server);
        }
    }
}
