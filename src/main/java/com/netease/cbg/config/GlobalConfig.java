/*
 * Holds the app-wide settings read from "global_manual_center.json" as one lazily created
 * instance, and serves as the IRootUrl source for ConfigAsyncHttp. loadConfig runs the base load
 * and then parseManaulConfig, which copies required fields out of mData through loadData, builds
 * mRootHttp, adds jump schemes to IntentWebHook's scheme set, parses the startup advert and keeps
 * root_url_config. The typed Config* fields are bound to this object by JSON key. The HTTP and
 * HTTPS URL getters substitute a test-server base when test mode is configured. Most methods first
 * offer the call to ThunderUtil when the static thunder field is set.
 */
package com.netease.cbg.config;

import android.text.TextUtils;

import com.netease.cbg.CbgApp;
import com.netease.cbg.common.AdvertiseUtil;
import com.netease.cbg.common.AppType;
import com.netease.cbg.common.ProductAdvertiseLoader;
import com.netease.cbg.common.Test;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.StartupAdvertise;
import com.netease.cbg.network.ConfigAsyncHttp;
import com.netease.cbg.setting.DefaultSetting;
import com.netease.cbgbase.staticfiles.BaseStaticConfig;
import com.netease.cbgbase.staticfiles.configs.ConfigArray;
import com.netease.cbgbase.staticfiles.configs.ConfigBoolean;
import com.netease.cbgbase.staticfiles.configs.ConfigInteger;
import com.netease.cbgbase.staticfiles.configs.ConfigString;
import com.netease.cbgbase.web.hook.IntentWebHook;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalConfig extends BaseStaticConfig implements ConfigAsyncHttp.IRootUrl {

    private static GlobalConfig instance = null;
    /**
     * When non-null, each guarded method asks ThunderUtil.canDrop first and, if it agrees, returns
     * what ThunderUtil.drop gives instead of running its own body.
     */
    public static Thunder thunder;

    /**
     * Each Config* field is bound to this config under the JSON key given as its first argument; a
     * third argument is the default handed to it.
     */
    public final ConfigString mString_TraceUrl = new ConfigString("trace_url", this,
            "http://tracer.example/1.gif");
    public final ConfigString mString_GameCenterUrl = new ConfigString("game_center_android_url", this,
            "http://tracer.example/1.gif");
    /**
     * Read by resolveTestUrl, which switches to the test base only when this is true and
     * DefaultSetting holds a test server URL.
     */
    public final ConfigBoolean mBoolean_isTestServer = new ConfigBoolean("is_test_server", this);
    /**
     * Copied into IntentWebHook.sSupportSchemeSet by initRootConfig; addAll only adds, so schemes
     * from an earlier load stay in that set.
     */
    public final ConfigArray<String> mArray_AppJumpScheme = new ConfigArray<>("android_support_app_jump_scheme",
            this,
            ConfigArray.STRING_FETCH);
    public final ConfigString mString_FileUpdateUrl = new ConfigString("file_update_root_url_android", this);
    public final ConfigString mString_RootUrl = new ConfigString("root_url_android", this);
    public final ConfigArray<String> mArray_PayMenthodSort = new ConfigArray<>("pay_method_sort", this,
            ConfigArray.STRING_FETCH);
    public final ConfigString mString_payAds = new ConfigString("pay_ad", this);
    public final ConfigString mString_PrivacyPolicyUrl = new ConfigString("privacy_policy_url", this);
    /** How long (ms) a list row is to stay on screen to count as seen. */
    public final ConfigInteger mExposureDuration = new ConfigInteger("exposure_duration", this, 1000);
    public String forumClientType;
    public String forumClientSource;
    public String spriteUrl;

    /**
     * Creates the instance on first use; the private constructor calls init(), so the first caller
     * pays for loading the config file.
     */
    public static GlobalConfig getInstance() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, null, thunder, true, 1652)) {
                return (GlobalConfig) ThunderUtil.drop(new Object[]{}, null, null, thunder, true, 1652);
            }
        }
        if (instance == null) {
            instance = new GlobalConfig();
        }
        return instance;
    }

    /**
     * Rebuilt on every initRootConfig call, with this object passed as its IRootUrl.
     */
    public ConfigAsyncHttp mRootHttp;
    private String checkAndroidUpdateUrl;
    public JSONObject configData;
    public JSONObject homePage;
    /**
     * Raw "root_url_config" array, null when the key is absent because optJSONArray is used.
     */
    public JSONArray mRootUrlConfig;
    public StartupAdvertise mLoadingPageAdvertise;
    public String cgiRootUrl;
    public String httpsCgiRootUrl;
    public String epayUrl;
    /**
     * Maps each app name to its list of login way strings, as built by parseLoginWays.
     */
    public HashMap<String, ArrayList<String>> loginWays;
    public String commonCookieDomain;
    public static final String HTTP_TRACE_URL_BASE = "http://tracer.example/1.gif";

    private GlobalConfig() {
        // Private, so getInstance is the only way to obtain this config.
        super("global_manual_center.json");
        init();
    }

    protected void parseManaulConfig() throws JSONException {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1653)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this,thunder, false, 1653);
                return;
            }
        }
        // Runs first; if a required key is missing, loadData throws and the advert and
        // root_url_config keep their previous values.
        initRootConfig(mData);
        loadStartupAdvertise(mData);
        mRootUrlConfig = mData.optJSONArray("root_url_config");
    }

    private void loadStartupAdvertise(JSONObject dataConfig) throws JSONException {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{dataConfig}, argTypes, this, thunder, false, 1654)) {
                ThunderUtil.dropVoid(new Object[]{dataConfig}, argTypes, this,thunder, false, 1654);
                return;
            }
        }
        // isNull is true both for a missing key and for JSON null, so either case clears the
        // advert instead of keeping an older one.
        if (!dataConfig.isNull("startup_advertisement")) {
            mLoadingPageAdvertise = StartupAdvertise.parseStartupAdvertise(dataConfig.getJSONObject(
                    "startup_advertisement"));
        } else {
            mLoadingPageAdvertise = null;
        }
    }

    private void initRootConfig(JSONObject dataConfig) throws JSONException {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{dataConfig}, argTypes, this, thunder, false, 1655)) {
                ThunderUtil.dropVoid(new Object[]{dataConfig}, argTypes, this,thunder, false, 1655);
                return;
            }
        }
        loadData(dataConfig);
        mRootHttp = new ConfigAsyncHttp(this);
        List<String> schemes = mArray_AppJumpScheme.getDatas();
        // getDatas can return null when no schemes are configured, so the set is left untouched in
        // that case.
        if (schemes != null) {
            IntentWebHook.sSupportSchemeSet.addAll(schemes);
        }
    }

    @Override
    public void loadConfig() throws IOException, JSONException {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1656)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this,thunder, false, 1656);
                return;
            }
        }
        super.loadConfig();
        parseManaulConfig();
    }

    public void loadData(JSONObject dataConfig) throws JSONException {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{dataConfig}, argTypes, this, thunder, false, 1657)) {
                ThunderUtil.dropVoid(new Object[]{dataConfig}, argTypes, this,thunder, false, 1657);
                return;
            }
        }
        // Fields read with get* are required and throw JSONException when missing; any field
        // assigned before the failing key keeps its new value while later ones keep their old
        // values. Fields read with opt* become empty strings instead.
        configData = dataConfig;
        homePage = dataConfig.getJSONObject("home_page");
        checkAndroidUpdateUrl = dataConfig.optString("check_android_update_url2");
        commonCookieDomain = dataConfig.getString("common_cookie_domain");
        cgiRootUrl = dataConfig.getString("cgi_root_url_android");
        cgiRootUrl = dataConfig.getString("cgi_root_url_android");
        httpsCgiRootUrl = dataConfig.getString("https_cgi_root_url_android");
        epayUrl = dataConfig.getString("epay_url");
        loginWays = parseLoginWays(dataConfig);
        forumClientSource = dataConfig.optString("forum_client_source");
        forumClientType = dataConfig.optString("forum_client_type");
        spriteUrl = dataConfig.optString("sprite_url");
    }

    @Override
    public boolean checkConfigError() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1658)) {
                return (boolean) ThunderUtil.drop(new Object[]{}, null, this,thunder, false, 1658);
            }
        }
        return mString_FileUpdateUrl.isEmpty()
                || mString_TraceUrl.isEmpty()
                || TextUtils.isEmpty(cgiRootUrl)
                || TextUtils.isEmpty(httpsCgiRootUrl);
    }

    /**
     * Builds a fresh map from the required "login_ways" object. A key whose value is not an array
     * is skipped, so {"a":["x","y"],"b":1} gives {a=[x, y]}; an array item that getString cannot
     * return throws and aborts the whole parse.
     */
    private HashMap<String, ArrayList<String>> parseLoginWays(JSONObject jsonObject) throws JSONException {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{jsonObject}, argTypes, this, thunder, false, 1659)) {
                return (HashMap<String, ArrayList<String>>) ThunderUtil.drop(new Object[]{jsonObject}, argTypes,
                        this, thunder, false,
                        1659);
            }
        }
        HashMap<String, ArrayList<String>> ret = new HashMap<>();
        JSONObject json = jsonObject.getJSONObject("login_ways");
        Iterator<String> iter = json.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            JSONArray array = json.optJSONArray(key);
            if (array == null) {
                continue;
            }
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
            ret.put(key, list);
        }
        return ret;
    }

    public String getCheckAndroidUpdateUrl() {
        // Empty string when "check_android_update_url2" was absent, because loadData uses
        // optString.
        return checkAndroidUpdateUrl;
    }

    public String getHomePage() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1660)) {
                return (String) ThunderUtil.drop(new Object[]{}, null, this,thunder, false, 1660);
            }
        }
        // Looks up the current AppType name in "home_page"; an app with no entry gets an empty
        // string.
        return homePage.optString(AppType.getInstance().getName());
    }

    public ArrayList<String> getLoginWays() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1661)) {
                return (ArrayList<String>) ThunderUtil.drop(new Object[]{}, null, this,thunder, false, 1661);
            }
        }
        // Returns null when the current app name has no entry in "login_ways".
        return loginWays.get(AppType.getInstance().getName());
    }

    /**
     * Ignores url and returns the test base from Test when DefaultSetting holds a test server URL
     * and is_test_server is true; otherwise returns url unchanged. It reads the flag through
     * getInstance, which is this object once it has been created.
     */
    private String resolveTestUrl(String url) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{url}, argTypes, this, thunder, false, 1662)) {
                return (String) ThunderUtil.drop(new Object[]{url}, argTypes, this,thunder, false, 1662);
            }
        }
        if (!DefaultSetting.getInstance().mString_TestServerUrl.isEmpty()
                && GlobalConfig.getInstance().mBoolean_isTestServer.isTrue()) {
            return Test.getCenterCgiHttpUrlBase(CbgApp.getContext());
        }
        return url;
    }

    @Override
    public String getHttpUrl() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1663)) {
                return (String) ThunderUtil.drop(new Object[]{}, null, this,thunder, false, 1663);
            }
        }
        return resolveTestUrl(cgiRootUrl);
    }

    @Override
    public String getHttpsUrl() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1664)) {
                return (String) ThunderUtil.drop(new Object[]{}, null, this,thunder, false, 1664);
            }
        }
        return resolveTestUrl(httpsCgiRootUrl);
    }

    /**
     * Created on first request in the synchronized getter, so concurrent callers share one loader.
     */
    private ProductAdvertiseLoader mDefaultAdvertise;

    /** The app's own adverts (app "xy2"), for the screens shown while no game is chosen. */
    public synchronized ProductAdvertiseLoader getDefaultProductConfig() {
        if (mDefaultAdvertise == null) {
            mDefaultAdvertise = new ProductAdvertiseLoader(CbgApp.getContext(), "xy2", AdvertiseUtil.getAdvertiseUrl("xy2"));
        }
        return mDefaultAdvertise;
    }
}
