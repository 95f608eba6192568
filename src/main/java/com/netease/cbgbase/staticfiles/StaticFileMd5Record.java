/*
 * Caches, for each local static file, a fingerprint made of the expected hash, modification time
 * and size in a shared-preferences store, keyed by the file's absolute path. recordFiles writes
 * fingerprints for a list of file infos, and checkFileChanged compares against them. Only when a
 * fingerprint differs does checkFileChanged fall back to computing the file's MD5.
 */
package com.netease.cbgbase.staticfiles;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.netease.cbgbase.CommApp;
import com.netease.cbgbase.sp.SettingPrefs;
import com.netease.cbgbase.utils.MD5Util;
import com.netease.cbgbase.utils.Singleton;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * 静态文件md5 离线记录
 */
public class StaticFileMd5Record extends SettingPrefs{

    private static Singleton<StaticFileMd5Record> singleton = new Singleton<StaticFileMd5Record>() {
        @Override
        protected StaticFileMd5Record init() {
            return createInstance();
        }

        protected StaticFileMd5Record createInstance() {
            return new StaticFileMd5Record();
        }
    };

    public static StaticFileMd5Record getInstance() {
        return singleton.get();
    }
    
    private StaticFileMd5Record() {
        super(CommApp.getContext(), "StaticFileMd5Record");
    }

    public void recordFiles(List<StaticFileInfo> fileInfos) {
        if (fileInfos != null) {
            SharedPreferences.Editor editor = edit();
            for (StaticFileInfo info : fileInfos) {
                // The file is resolved through StaticFileManager, so that manager's load config
                // must already be set.
                File file = StaticFileManager.getInstance().getStaticFile(info.fileName);
                editor.putString(getRecordKey(file), getRecordValue(file, info.fileHash));
            }
            // commit writes all of these entries in one synchronous batch.
            editor.commit();
        }
    }

    public String getRecordValue(File file, String fileHash) {
        // For example, hash "abc", lastModified 12345 and length 2048 give "abc-12345-2048".
        // Touching the file or changing its size alters the value even when the content hash is
        // the same.
        return String.format("%s-%s-%s", fileHash, file.lastModified(), file.length());
    }

    public String getRecordKey(File file) {
        return file.getAbsolutePath();
    }

    /**
     * 判断文件是否变化
     * @param file 本地文件
     * @param md5 期望的md5
     * @return false 表示文件未变化 true 发生了变化
     */
    public boolean checkFileChanged(File file, String md5) {
        if (TextUtils.isEmpty(md5)) {
            // An empty or null expected hash always counts as changed, and the file is not read.
            return true;
        }

        boolean changed = false;
        String value = getString(getRecordKey(file));
        String recordValue = getRecordValue(file, md5);
        // A mismatch (no stored record, a changed timestamp or size, or a different expected hash)
        // is only a suspicion, which is settled by hashing the file. The record is not rewritten
        // here, so later calls hash the file again until recordFiles runs.
        if (!TextUtils.equals(recordValue, value)) {
            changed = checkMd5Changed(file, md5);
        }
        return changed;
    }

    /**
     * 判断md5是否变化
     * @param file 本地文件
     * @param md5 期望的md5
     * @return true 表示变了 false表示没变
     */
    private boolean checkMd5Changed(File file, String md5) {
        // This starts as true, so a missing file or a FileNotFoundException during hashing reports
        // the file as changed.
        boolean changed = true;
        if (file.exists()) {
            try {
                String fileMd5 = MD5Util.getMd5(file);
                changed = !TextUtils.equals(fileMd5, md5);
            } catch(FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return changed;
    }


}
