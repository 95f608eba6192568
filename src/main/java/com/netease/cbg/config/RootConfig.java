/*
 * Turns the root configuration JSON into fields and into lookups that depend on the current app
 * type. loadData must run before any getter, since every getter reads what it fills; the raw
 * object is kept so getString and getBoolean can read keys that have no field. The HTTP root URLs
 * are passed through TestServerSetting, and loadData pushes the is_test_server flag into that
 * singleton.
 */
package com.netease.cbg.config;

import com.netease.cbg.common.AppType;
import com.netease.cbg.network.ConfigAsyncHttp;
import com.netease.cbg.network.TestServerSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据配置JSON构建的config数据。
 *
 */
public class RootConfig implements ConfigAsyncHttp.IRootUrl {
    public JSONObject configData;
    private String checkAndroidUpdateUrl;
    private String fileUpdateRootUrlAndroid;
    public String commonCookieDomain;
    private String cgiRootUrlAndroid;
    private String httpsCgiRootUrlAndroid;

    public String epayUrl;
    public HashMap<String, ArrayList<String>> loginWays;
    public JSONObject homePage;
    public String forumClientSource;
    public String forumClientType;
    public String spriteUrl;

    /**
     * Keys read with get* are required and throw JSONException when absent, while opt* keys fall
     * back to an empty string or false; a throw leaves the earlier fields set and the test-server
     * flag untouched.
     */
    public void loadData(JSONObject root) throws JSONException {
        this.configData = root;
        homePage = root.getJSONObject("home_page");
        checkAndroidUpdateUrl = root.optString("check_android_update_url2");
        fileUpdateRootUrlAndroid = root.getString("file_update_root_url_android");
        commonCookieDomain = root.getString("common_cookie_domain");
        cgiRootUrlAndroid = root.getString("cgi_root_url_android");
        httpsCgiRootUrlAndroid = root.getString("https_cgi_root_url_android");

        epayUrl = root.getString("epay_url");
        loginWays = parseLoginWays(root);
        forumClientSource = root.optString("forum_client_source");
        forumClientType = root.optString("forum_client_type");
        spriteUrl = root.optString("sprite_url");

        TestServerSetting.getInstance().setTestServer(root.optBoolean("is_test_server"));
    }

    /**
     * Maps each app-type name to its login ways and skips keys whose value is not an array, e.g.
     * {"a":["x","y"],"b":1} gives only a -> [x, y].
     */
    private HashMap<String, ArrayList<String>> parseLoginWays(JSONObject root) throws JSONException {
        HashMap<String, ArrayList<String>> result = new HashMap<>();
        JSONObject loginWaysObj = root.getJSONObject("login_ways");
        Iterator<String> keys = loginWaysObj.keys();
        while (keys.hasNext()){
            String key = keys.next();
            JSONArray ways = loginWaysObj.optJSONArray(key);
            if(ways==null){
                continue;
            }
            ArrayList<String> waysList = new ArrayList<>();
            for(int i=0;i<ways.length();i++) {
                waysList.add(ways.getString(i));
            }
            result.put(key,waysList);
        }
        return result;
    }

    /**
     * Joins four parts with slashes: root R, remote path P and "logo.png" give
     * R/P/updatable/logo.png.
     */
    public String getStaticFileUrl(String path) {
        return String.format("%s/%s/%s/%s", getFileUpdateRootUrl(), CbgStaticFileLoadConfig.getDefault().getRemoteUpdatePath(),
                "updatable", path);
    }

    public String getCheckAndroidUpdateUrl() {
        return checkAndroidUpdateUrl;
    }

    /**
     * Empty string when the current app-type name has no entry.
     */
    public String getHomePage(){
        return homePage.optString(AppType.getInstance().getName());
    }

    /**
     * Returns null, not an empty list, when the current app type has no login ways.
     */
    public ArrayList<String> getLoginWays(){
        return loginWays.get(AppType.getInstance().getName());
    }

    private String toTestServerUrl(String url) {
        return TestServerSetting.getInstance().toServerUrl(url);
    }

    @Override
    public String getHttpUrl() {
        // Passed through TestServerSetting.toServerUrl, which as shown returns its input as is.
        return toTestServerUrl(cgiRootUrlAndroid);
    }

    public String getFileUpdateRootUrl() {
        return fileUpdateRootUrlAndroid;
    }

    @Override
    public String getHttpsUrl() {
        return toTestServerUrl(httpsCgiRootUrlAndroid);
    }

    public String getString(String key){
        return this.configData.optString(key);
    }

    public Boolean getBoolean(String key){
        return this.configData.optBoolean(key);
    }

    public String getString(String key, String defaultValue){
        return this.configData.optString(key, defaultValue);
    }

    public Boolean getBoolean(String key, boolean defaultValue){
        return this.configData.optBoolean(key, defaultValue);
    }
}
