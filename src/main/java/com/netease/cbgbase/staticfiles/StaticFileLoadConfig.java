/*
 * Base project settings for static file handling: local update directories under the app files
 * dir, remote update URLs, the MD5 file name and the update policy. Subclasses must supply the
 * update root URL, app type, version name and update interval. Local paths are resolved with a
 * canonical-path check that keeps them inside their directory.
 */
package com.netease.cbgbase.staticfiles;

import android.content.Context;

import com.netease.cbgbase.common.LogHelper;

import java.io.File;
import java.io.IOException;
import java.util.Set;

import org.json.JSONObject;


// 静态文件相关配置，需要根据项目自行配置
public abstract class StaticFileLoadConfig {

    public StaticFileLoadConfig(Context ctx) {
        this.mContext = ctx;
    }

    // 分析md5 文件，检查文件是否缺失
    public boolean checkFileMissing(JSONObject jsonObject) {
        return false;
    }

    public void clearCopyFlag() {
        // Resets the stored copyFlag setting with setDefault(); StaticFileCopier.copy() compares
        // that setting with the computed flag to decide whether to re-extract.
        StaticFileSettings.getInstance().copyFlag.setDefault();
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public boolean canUpdate() {
        // Default policy returns LogHelper.IS_DEBUG, so updates are allowed only when that flag is
        // set unless a subclass overrides this.
        return LogHelper.IS_DEBUG;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void recordCurrentFileMd5() {}

    // 检查record文件中列出的文件是否被改变过
    public boolean checkRecordFileChanged(JSONObject md5File) {return  false;}

    /** 获取更新文件要放置的路径，相对于files目录 */
    public String getUpdatablePath(){
        return "updatable";
    }

    public final File getUpdatableDir(){
        return new File(mContext.getFilesDir(), getUpdatablePath());
    }

    public final File getUpdatableDownloadDir(){
        // With the default path this is "updatable_download" under the files directory.
        return new File(mContext.getFilesDir(), String.format("%s_download",getUpdatablePath()));
    }

    public final File getLocalFileByPath(String path){
        return resolveInDir(getUpdatableDir(), path);
    }

    public final File getLocalTempFileByPath(String path){
        return resolveInDir(getUpdatableDownloadDir(), path);
    }

    /**
     * Example: "../x" resolves outside dir and throws IllegalArgumentException. An IOException
     * from canonicalisation is also wrapped as IllegalArgumentException, and the returned File
     * keeps its non-canonical form.
     */
    private static File resolveInDir(File dir, String path) {
        File file = new File(dir, path);
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            if (!filePath.equals(dirPath) && !filePath.startsWith(dirPath + File.separator)) {
                throw new IllegalArgumentException("path outside of " + dirPath + ": " + path);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        return file;
    }

    public abstract String getUpdateRootUrl();

    public abstract String getAppType();

    public abstract String getVersionName();

    public boolean checkStaticFileIgnore(StaticFileInfo staticFileInfo) {
        return false;
    }

    public boolean checkProduct(Set<String> localProducts, String product) {
        return localProducts.contains(product);
    }

    public String getMd5FileName() {
        return "static_file_md5s.dat";
    }

	public abstract int getStaticUpdateIntervalMinutes();

    public String getRemoteStaticUrl(String path) {
        // Always uses the literal segment "updatable", whatever getUpdatablePath() returns; for
        // root R, type a, version 1.0 and path x.json it gives "R/android/a-1.0/updatable/x.json".
        return String.format("%s/%s/%s/%s", getUpdateRootUrl(), getRemoteUpdatePath(), "updatable", path);
    }

    public String getRemoteMd5FileUrl() {
        return String.format("%s/%s/file_md5s.json", getUpdateRootUrl(), getRemoteUpdatePath());
    }


    public String getRemoteUpdatePath() {
        // For app type a and version 1.0 this gives "android/a-1.0".
        return String.format("android/%s-%s",getAppType(), getVersionName());
    }

    protected Context mContext;

    /**
     * Only stored and returned here; setForceUpdate() and isForceUpdate() are its only uses in
     * this class.
     */
    private boolean forceUpdate;
}
