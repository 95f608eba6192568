/*
 * Holds the chosen test server and a separate is-test-server flag, both in one lazily created
 * singleton. The chosen index is persisted in DefaultSetting and read back in the constructor, so
 * the choice survives restarts. Each TestServer can rewrite a URL by inserting its suffix into the
 * host.
 */
package com.netease.cbg.network;

import android.text.TextUtils;

import com.netease.cbg.setting.DefaultSetting;
import com.netease.cbgbase.utils.Singleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TestServerSetting {
    public static abstract class TestServer {
        public String name;

        public TestServer(String name) {
            this.name = name;
        }

        /**
         * Inserts the suffix just before the first dot, e.g. "abc.example.com" with "qa" becomes
         * "abcqa.example.com"; null, empty or dotless input comes back unchanged.
         */
        public String toServerUrl(String srcUrl) {
            String url = srcUrl;
            if (!TextUtils.isEmpty(srcUrl)) {
                int index = srcUrl.indexOf(".");
                if (index >= 0) {
                    url = srcUrl.substring(0, index) + getSuffix() + srcUrl.substring(index, srcUrl.length());
                } else {
                    url = srcUrl;
                }
            }
            return url;
        }

        public abstract String getSuffix();
    }

    private static Singleton<TestServerSetting> instanceHolder = new Singleton<TestServerSetting>() {
        @Override
        protected TestServerSetting init() {
            return createInstance();
        }

        protected TestServerSetting createInstance() {
            return new TestServerSetting();
        }
    };
    private static TestServer devServer = new TestServer("程序开发") {
        @Override
        public String getSuffix() {
            return "";
        }
    };
    private static TestServer frontendDevServer = new TestServer("前端开发") {
        @Override
        public String getSuffix() {
            return "2";
        }
    };
    private static TestServer qaServer = new TestServer("QA测试") {
        @Override
        public String getSuffix() {
            return "qa";
        }
    };

    /**
     * The order fixes the persisted indices: 0 is qaServer, 1 devServer, 2 frontendDevServer.
     */
    private List<TestServer> serverList = Arrays.asList(qaServer, devServer, frontendDevServer);
    private TestServer selectedServer;
    private boolean testServer;

    public static TestServerSetting getInstance() {
        return instanceHolder.get();
    }

    private TestServerSetting() {
        selectedServer = qaServer;
        setSelectServer(DefaultSetting.getInstance().mTestServerIndex.value());
    }

    public List<TestServer> getServerList() {
        // A copy, so callers cannot reorder the list that the indices refer to.
        return new ArrayList<>(serverList);
    }

    public int getSelectIndex() {
        // -1 when a server set directly is not one of the three in the list.
        return serverList.indexOf(current());
    }

    public void setSelectServer(TestServer server) {
        this.selectedServer = server;
    }

    public void setSelectServer(int index) {
        // The index is stored before the range check, so an out-of-range value such as 5 stays
        // persisted while qaServer, at index 0, is selected.
        DefaultSetting.getInstance().mTestServerIndex.setValue(index);
        if (index >= 0 && index < serverList.size()) {
            this.selectedServer = serverList.get(index);
        } else {
            this.selectedServer = serverList.get(0);
        }
    }

    public TestServer current() {
        return selectedServer;
    }

    public void setTestServer(boolean testServer) {
        this.testServer = testServer;
    }

    public boolean isTestServer() {
        return testServer;
    }

    /**
     * Returns the input as is; neither the selection nor the flag is applied here.
     */
    public String toServerUrl(String rawUrl) {
        return rawUrl;
    }
}
