/*
 * startDownload() is the entry point, and it calls the copier, listener and load config, so all
 * three setters must run before it. It asks for the md5 list with If-Modified-Since, picks changed
 * entries with findChanged(), and fetches each with download() into a temp path. It then stores
 * the pending list, the Last-Modified header and the check time in the copier. The listener hears
 * progress per file, then either success or the error.
 */
package com.netease.cbgbase.staticfiles;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cbgbase.utils.FileUtil;
import com.netease.cbgbase.utils.MD5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads the static files that changed on the server: fetches the remote md5 list, compares it
 * with the installed one, saves each changed file to the download dir and records the pending list
 * in the copier, from which StaticFileManager.applyDownloadFiles installs it.
 */
public class StaticFileUpdater {
    private final Context mContext;
    private StaticFileCopier mCopier;
    private StaticFileManager mListener;
    private StaticFileLoadConfig mLoadConfig;

    public StaticFileUpdater(Context context) {
        mContext = context;
    }

    public void setCopier(StaticFileCopier copier) {
        mCopier = copier;
    }

    public void setListener(StaticFileManager listener) {
        mListener = listener;
    }

    public void setLoadConfig(StaticFileLoadConfig loadConfig) {
        mLoadConfig = loadConfig;
    }

    /**
     * Blocking. Runs when updates are allowed and, unless forced, once the update interval has
     * passed since the last check.
     */
    public void startDownload() throws IOException, JSONException {
        boolean force = mLoadConfig.isForceUpdate();
        long now = System.currentTimeMillis();
        // Example: with a 30-minute interval the check is skipped until 1,800,000 ms have passed
        // since the copier's last timestamp; force skips both this and canUpdate().
        if (!force && (!mLoadConfig.canUpdate()
                || now - mCopier.getLastUpdateTimestamp() < mLoadConfig.getStaticUpdateIntervalMinutes() * 60000L)) {
            return;
        }
        try {
            HttpURLConnection connection = open(mLoadConfig.getRemoteMd5FileUrl());
            String lastModified = mCopier.getLastModified();
            // Forced runs send no If-Modified-Since, so the server returns the full list.
            if (!force && !TextUtils.isEmpty(lastModified)) {
                connection.setRequestProperty("If-Modified-Since", lastModified);
            }
            // A 304 only moves the check time on; nothing is downloaded and the pending list is
            // left as it was.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                mCopier.setLastUpdateTimestamp(now);
                mCopier.saveMd5Data();
                return;
            }
            JSONObject remote = new JSONObject(FileUtil.readStreamString(connection.getInputStream()));
            List<StaticFileInfo> changed = findChanged(remote);
            // A failed download throws before saveDownloadDta and setLastUpdateTimestamp, so the
            // next call repeats the whole check.
            for (int i = 0; i < changed.size(); i++) {
                StaticFileInfo info = changed.get(i);
                download(info);
                // Reports total and done, e.g. (5, 1) after the first of five files.
                mListener.notifyStaticFileProgressChanged(changed.size(), i + 1);
            }
            mCopier.saveDownloadDta(changed);
            mCopier.setLastModified(connection.getHeaderField("Last-Modified"));
            mCopier.setLastUpdateTimestamp(now);
            mCopier.saveMd5Data();
            StaticFileSettings.getInstance().staticVersion.setValue(remote.optString("version"));
            mListener.notifyDownloadSuccess();
        } catch (IOException | JSONException e) {
            mListener.notifyDownloadError(e.getMessage());
            // Rethrown after the listener hears it, so the caller sees the failure too.
            throw e;
        }
    }

    /** The remote files whose md5 differs from the installed list, or whose local copy changed. */
    private List<StaticFileInfo> findChanged(JSONObject remote) {
        JSONObject local = mCopier.getMd5Data();
        JSONObject localGlobal = local == null ? null : local.optJSONObject("global");
        JSONObject localProducts = local == null ? null : local.optJSONObject("products");
        // The names of the installed products, passed to checkProduct to decide which product
        // files are considered.
        Set<String> products = new HashSet<>();
        if (localProducts != null) {
            Iterator<String> keys = localProducts.keys();
            while (keys.hasNext()) {
                products.add(keys.next());
            }
        }
        List<StaticFileInfo> changed = new ArrayList<>();
        for (StaticFileInfo info : mCopier.parseStaticFile(remote)) {
            boolean global = TextUtils.isEmpty(info.product);
            if (mLoadConfig.checkStaticFileIgnore(info) || (!global && !mLoadConfig.checkProduct(products, info.product))) {
                continue;
            }
            JSONObject installed = global ? localGlobal : (localProducts == null ? null : localProducts.optJSONObject(info.product));
            // A file missing from the installed list gets null, which differs from the remote
            // hash, so it counts as changed.
            String localHash = installed == null ? null : installed.optString(info.fileName, null);
            File localFile = mLoadConfig.getLocalFileByPath(info.fileName);
            // Also downloads again when the installed hash matches but the local file is gone or
            // checkFileChanged reports it.
            if (!TextUtils.equals(localHash, info.fileHash) || !localFile.exists()
                    || StaticFileMd5Record.getInstance().checkFileChanged(localFile, info.fileHash)) {
                changed.add(info);
            }
        }
        return changed;
    }

    private void download(StaticFileInfo info) throws IOException {
        HttpURLConnection connection = open(mLoadConfig.getRemoteStaticUrl(info.fileName));
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("download " + info.fileName + ": HTTP " + connection.getResponseCode());
        }
        byte[] data = FileUtil.readStreamByte(connection.getInputStream());
        // The body is checked against the listed md5 before anything is written, so a bad download
        // never reaches disk.
        if (!TextUtils.equals(MD5Util.getMd5(data), info.fileHash)) {
            throw new IOException("md5 mismatch: " + info.fileName);
        }
        // Written to the temp path, not the live file; installing happens later from the pending
        // list.
        File temp = mLoadConfig.getLocalTempFileByPath(info.fileName);
        // Creates the nested folders of a path such as a/b/c.js.
        temp.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(temp)) {
            out.write(data);
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // 15 s each for connecting and for every read, so a stalled server fails with an
        // IOException instead of blocking for good.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        return connection;
    }
}
