/*
 * Configures the static-file updater: it builds the remote URLs of updatable files and of the md5
 * manifest, and names the local md5 file and the update interval. Stored manifests are JSON
 * objects with a "global" section and a "products" object of per-product sections.
 * parseDownloadStatic diffs the previous and latest manifests section by section through the
 * inherited parseUpdateList. mergeNewMd5File folds a flat key-to-md5 map back into that layout.
 * Remote URLs depend on the root URL and on versionName, which setVersionName can replace after
 * construction.
 */
package com.netease.cbg.common;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cbg.config.GlobalConfig;
import com.netease.cbgbase.CommApp;
import com.netease.cbgbase.staticfiles.DownloadStaticInfo;
import com.netease.cbgbase.staticfiles.StaticFileLoadConfig;
import com.netease.cbgbase.utils.AppUtil;
import com.netease.cbgbase.utils.Singleton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CbgStaticFileLoadConfig extends StaticFileLoadConfig {

    /**
     * Shared instance, built on the application context from CommApp when the Singleton runs init.
     */
    private static Singleton<CbgStaticFileLoadConfig> defaultInstance =
            new Singleton<CbgStaticFileLoadConfig>() {
                @Override
                protected CbgStaticFileLoadConfig init() {
                    return create();
                }

                protected CbgStaticFileLoadConfig create() {
                    return new CbgStaticFileLoadConfig(CommApp.getContext());
                }
            };

    public static CbgStaticFileLoadConfig getDefault() {
        return defaultInstance.get();
    }

    private String versionName;

    public CbgStaticFileLoadConfig(Context context) {
        super(context);
        versionName = AppUtil.getVersionName(context);
    }

    @Override
    public boolean canUpdate() {
        // Debug builds never fetch static file updates.
        return !BuildCheck.isDebug();
    }

    /**
     * Adds the changed entries of the "global" section; both manifests must have that section,
     * since getJSONObject throws JSONException on a missing key.
     */
    protected void parseGlobal(List<DownloadStaticInfo> result, JSONObject previous,
                               JSONObject latest) throws JSONException {
        List<DownloadStaticInfo> list = parseUpdateList(latest.getJSONObject("global"),
                previous.getJSONObject("global"));
        if (list != null && list.size() > 0) {
            result.addAll(list);
        }
    }

    protected void parseProducts(List<DownloadStaticInfo> result, JSONObject previous,
                                 JSONObject latest) throws JSONException {
        JSONObject latestProducts = latest.getJSONObject("products");
        JSONObject previousProducts = previous.getJSONObject("products");

        Iterator<String> productList = latestProducts.keys();
        while (productList.hasNext()) {
            String product = productList.next();
            // Only products present in both manifests are compared; a product that appears only in
            // latest adds nothing here.
            if (previousProducts.has(product)) {
                List<DownloadStaticInfo> list = parseUpdateList(latestProducts.getJSONObject(product),
                        previousProducts.getJSONObject(product));
                if (list != null && list.size() > 0) {
                    result.addAll(list);
                }
            }
        }
    }

    @Override
    public String getRemoteStaticUrl(String fileName) {
        // For example, root R, app name A and version 1.2 give
        // R/android/A-1.2/updatable/<fileName>.
        return String.format("%s/%s/%s/%s", getUpdateRootUrl(), getRemoteUpdatePath(mContext), "updatable", fileName);
    }

    @Override
    public String getRemoteMd5FileUrl() {
        return String.format("%s/%s/file_md5s.json", getUpdateRootUrl(), getRemoteUpdatePath(mContext));
    }

    /**
     * Built from the current versionName field rather than the context argument, so setVersionName
     * changes every remote URL.
     */
    public String getRemoteUpdatePath(Context context) {
        return String.format("android/%s-%s", AppType.getInstance().getName(), versionName);
    }

    @Override
    public String getMd5FileName() {
        return "static_file_md5s.dat";
    }

    @Override
    public int getStaticUpdateIntervalMinutes() {
        return 10;
    }

    /**
     * The root config in GlobalConfig takes priority; SettingData is the fallback when no
     * GlobalConfig instance exists.
     */
    protected String getUpdateRootUrl() {
        if (GlobalConfig.getInstance() != null) {
            return GlobalConfig.getInstance().mRootConfig.getFileUpdateRootUrl();
        }
        return SettingData.getFileUpdateRootUrl();
    }

    /**
     * 本地存放子目录
     */
    @Override
    public String getUpdatablePath() {
        return "updatable";
    }

    @Override
    public List<DownloadStaticInfo> parseDownloadStatic(JSONObject previous, JSONObject latest)
            throws JSONException {
        // Global changes come first, then per-product changes, in one list.
        List<DownloadStaticInfo> result = new ArrayList<>();
        parseGlobal(result, previous, latest);
        parseProducts(result, previous, latest);
        return result;
    }

    @Override
    public void mergeNewMd5File(JSONObject previous, JSONObject latest) throws JSONException {
        JSONObject global = previous.getJSONObject("global");
        JSONObject products = previous.getJSONObject("products");

        Iterator<String> keys = latest.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            String value = latest.getString(key);
            if (key.contains("/")) {
                // product file
                String product = key.substring(0, key.indexOf("/"));
                if (products.has(product)) {
                    products.getJSONObject(product).put(key, value);
                } else {
                    global.put(key, value);
                }
            } else {
                global.put(key, value);
            }
        }
    }

    /**
     * 设置版本号
     */
    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionName() {
        return this.versionName;
    }
}
