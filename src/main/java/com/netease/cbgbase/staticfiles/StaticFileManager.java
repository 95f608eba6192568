/*
 * Manages local static files through one StaticFileCopier and one StaticFileUpdater, and fans out
 * their events to three listener lists. setLoadConfig hands one shared config to the manager,
 * copier and updater, so it must run before any method that reads loadConfig. init() copies files
 * and marks the manager initialized, and downloadStaticFiles() blocks while the updater fetches
 * new files. applyDownloadFiles() then copies the downloaded files into place, records the
 * installed version and notifies listeners. Each listener list is guarded by synchronizing on the
 * list itself, both when listeners are added or removed and when they are notified.
 */
package com.netease.cbgbase.staticfiles;

import android.content.Context;

import com.netease.cbgbase.CommApp;
import com.netease.cbgbase.utils.Singleton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;


/**
 * 静态文件管理类
 */
public class StaticFileManager {

    /**
     * Created lazily on first get() from the application-wide context in CommApp, so every caller
     * shares one copier and one updater.
     */
    public static Singleton<StaticFileManager> singleton = new Singleton<StaticFileManager>() {
        @Override
        protected StaticFileManager init() {
            return createInstance();
        }

        protected StaticFileManager createInstance() {
            return new StaticFileManager(CommApp.getContext());
        }
    };

    public static StaticFileManager getInstance() {
        return singleton.get();
    }

    private List<OnStaticDownloadListener> downloadListeners;
    private List<OnStaticUpdateListener> updateListeners;
    private List<OnStaticFileInitListener> initListeners;
    private StaticFileUpdater fileUpdater;
    private StaticFileLoadConfig loadConfig;
    private Context context;
    private StaticFileCopier copier;
    private boolean initialized;
    private boolean downloading;

    private StaticFileManager(Context context) {
        this.context = context;
        downloadListeners = new ArrayList<>();
        updateListeners = new ArrayList<>();
        initListeners = new ArrayList<>();
        // The copier is built first so that the same instance can be handed to the updater. The
        // updater also gets this manager as its listener.
        copier = new StaticFileCopier(this.context);
        fileUpdater = new StaticFileUpdater(this.context);
        fileUpdater.setCopier(copier);
        fileUpdater.setListener(this);
    }

    /**
     * 开始下载静态文件 阻塞方法 需要在子线程中调用
     */
    public void downloadStaticFiles() {
        // This flag is true only while this call runs. It is cleared after the try block, so it
        // resets whether the download returns or throws.
        downloading = true;
        try {
            fileUpdater.startDownload();
        } catch (Exception e) {
            // The exception is printed and swallowed, so this method always returns normally.
            e.printStackTrace();
        }
        downloading = false;
    }

    /**
     * 静态文件初始化
     *
     * @return 拷贝是否成功
     */
    public boolean init() {
        boolean copyStatus = copier.copy();
        if (copyStatus) {
            // Update listeners run before initialized is set. A listener that calls
            // checkInitialized() during its callback therefore gets its answer from
            // copier.isCopied().
            notifyStaticUpdate();
        }
        if (copyStatus) {
            // A failed copy leaves the flag unchanged. Nothing here sets it back to false, so once
            // init() has succeeded it stays true even if a later copy fails.
            initialized = true;
        }
        return copyStatus;
    }

    /**
     * 检查资源是否已初始化
     *
     * @return 资源是否已初始化
     */
    public boolean checkInitialized() {
        // After a successful init() this answers true without asking the copier. Before that, it
        // defers to the copier's own copied state.
        return initialized ? true : copier.isCopied();
    }

    /**
     * 清除资源拷贝标记
     */
    public void reset() {
        // loadConfig is null until setLoadConfig runs, so calling this earlier throws
        // NullPointerException. The same holds for getStaticFile and getUpdatableDir.
        loadConfig.clearCopyFlag();
    }

    /**
     * 设置静态文件加载配置 必须首先设置
     *
     * @param configInstance 静态配置文件
     */
    public void setLoadConfig(StaticFileLoadConfig configInstance) {
        // The same instance is shared with the copier and the updater. Calling this again replaces
        // the config in all three.
        loadConfig = configInstance;
        copier.setLoadConfig(loadConfig);
        fileUpdater.setLoadConfig(loadConfig);
    }

    public StaticFileLoadConfig getLoadConfig() {
        return loadConfig;
    }

    /**
     * 获取一个静态文件
     *
     * @param path 文件路径
     * @return 本地文件
     */
    public File getStaticFile(String path) {
        return loadConfig.getLocalFileByPath(path);
    }

    /**
     * 静态文件是否正在下载更新
     *
     * @return 是/否
     */
    public boolean isDownloading() {
        return downloading;
    }

    /**
     * 获取可以更新的静态文件路径
     *
     * @return 静态文件路径
     */
    public File getUpdatableDir() {
        return loadConfig.getUpdatableDir();
    }

    /**
     * 注册文件下载事件监听
     *
     * @param listener 监听器
     */
    public void addStaticDownloadListener(OnStaticDownloadListener listener) {
        synchronized (downloadListeners) {
            // The contains check keeps each listener, compared by equals, registered at most once.
            // The other add methods do the same.
            if (!downloadListeners.contains(listener)) {
                downloadListeners.add(listener);
            }
        }
    }

    /**
     * 移除文件下载监听器
     *
     * @param listener 监听器
     */
    public void removeStaticDownloadListener(OnStaticDownloadListener listener) {
        synchronized (downloadListeners) {
            downloadListeners.remove(listener);
        }
    }

    /**
     * 注册文件变化监听
     *
     * @param listener 监听器
     */
    public void addStaticUpdateListener(OnStaticUpdateListener listener) {
        synchronized (updateListeners) {
            if (!updateListeners.contains(listener)) {
                updateListeners.add(listener);
            }
        }
    }

    /**
     * 移除文件变化监听
     *
     * @param listener 监听器
     */
    public void removeStaticUpdateListener(OnStaticUpdateListener listener) {
        synchronized (updateListeners) {
            updateListeners.remove(listener);
        }
    }

    /**
     * 注册文件拷贝完成监听
     *
     * @param listener 监听器
     */
    public void addStaticFileInitListener(OnStaticFileInitListener listener) {
        synchronized (initListeners) {
            if (!initListeners.contains(listener)) {
                initListeners.add(listener);
            }
        }
    }

    /**
     * 移除拷贝完成事件的监听
     *
     * @param listener 监听器
     */
    public void removeStaticFileInitListener(OnStaticFileInitListener listener) {
        synchronized (initListeners) {
            initListeners.remove(listener);
        }
    }


    private void notifyStaticFileInit() {
        synchronized (initListeners) {
            for (OnStaticFileInitListener listener : initListeners) {
                listener.onStaticFileInit();
            }
        }
    }

    public void notifyStaticUpdate() {
        synchronized (updateListeners) {
            for (OnStaticUpdateListener listener : updateListeners) {
                listener.onStaticFileUpdate();
            }
        }
    }

    public void notifyDownloadSuccess() {
        synchronized (downloadListeners) {
            // This loop and notifyDownloadError iterate over a copy of the list, so a listener may
            // unregister itself from inside these callbacks.
            for (OnStaticDownloadListener listener : new ArrayList<>(downloadListeners)) {
                listener.onStaticFileDownloadSuccess();
            }
        }
    }

    public void notifyStaticFileProgressChanged(int totalCount, int downloadedCount) {
        synchronized (downloadListeners) {
            for (OnStaticDownloadListener listener : downloadListeners) {
                // The counts are passed through unchanged. For example, (10, 3) means 3 of 10
                // files have been downloaded.
                listener.onStaticFileDownloadProgress(totalCount, downloadedCount);
            }
        }
    }

    public void notifyDownloadError(String msg) {
        synchronized (downloadListeners) {
            for (OnStaticDownloadListener listener : new ArrayList<>(downloadListeners)) {
                listener.onStaticFileDownloadError(msg);
            }
        }
    }

    public boolean checkHasDownloadFile() {
        return copier.checkHasDownloadFile();
    }


    public boolean applyDownloadFiles() {
        boolean applyStatus = false;
        try {
            applyStatus = copier.copyDownloadFiles();
            if (applyStatus) {
                // The installed version is set to the current static version only when the copy
                // succeeded, so a failed copy leaves the previous installed version in place.
                StaticFileSettings.getInstance().installedVersion.setValue(StaticFileSettings.getInstance().staticVersion.value());
                // Init listeners are notified before update listeners.
                notifyStaticFileInit();
                notifyStaticUpdate();
            }
        } catch (Exception e) {
            // Exceptions from the copy or from a listener are swallowed. If a listener throws
            // after the copy succeeded, this still returns true.
            e.printStackTrace();
        }
        return applyStatus;
    }

    public String getStaticVersion() {
        return StaticFileSettings.getInstance().staticVersion.value();
    }

    public void clearCopyFlag() {
        // This goes through StaticFileSettings directly, while reset() goes through loadConfig, so
        // this one works before a config is set.
        StaticFileSettings.getInstance().copyFlag.setDefault();
    }

    public boolean checkProductData(String productName) {
        return copier.checkProductData(productName);
    }

    /**
     * 静态文件初始化完毕事件监听器
     */
    public interface OnStaticFileInitListener {

        /**
         * 静态文件已经初始化
         */
        void onStaticFileInit();
    }

    /**
     * 静态文件更新事件监听器
     */
    public interface OnStaticUpdateListener {

        /**
         * 静态文件有更新
         */
        void onStaticFileUpdate();

    }

    /**
     * 静态文件下载事件监听器
     */
    public interface OnStaticDownloadListener {

        /**
         * 下载进度更新
         *
         * @param totalCount      静态文件个数
         * @param downloadedCount 已下载文件个数
         */
        void onStaticFileDownloadProgress(int totalCount, int downloadedCount);

        /**
         * 下载完毕
         */
        void onStaticFileDownloadSuccess();

        /**
         * 下载出错
         *
         * @param msg 错误信息
         */
        void onStaticFileDownloadError(String msg);
    }
}
