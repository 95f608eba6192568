package com.netease.cc.common.upload;

import com.netease.cc.stub.LiveServer;
import com.netease.cc.utils.UiThread;

import java.io.File;
import java.nio.file.Files;

/**
 * Stand-in for the live SDK's file uploader: keeps a local file in the live service's file store
 * (LiveServer) under a business type; the callback gets the file's address there, or an error
 * number if the file can't be read, on the main thread.
 */
public class FileUploader {
    public static final int ERROR_READ = 1;

    public interface Callback {
        void onSuccess(String url);

        void onFailure(int errno);
    }

    public static UploadTask upload(String path, String type, Callback callback) {
        UploadTask task = new UploadTask();
        new Thread(() -> {
            byte[] data;
            try {
                data = Files.readAllBytes(new File(path).toPath());
            } catch (Exception e) {
                finish(task, () -> callback.onFailure(ERROR_READ));
                return;
            }
            String url = LiveServer.get().upload(type, data);
            finish(task, () -> callback.onSuccess(url));
        }).start();
        return task;
    }

    private static void finish(UploadTask task, Runnable callback) {
        UiThread.post(() -> {
            if (!task.cancelled) {
                callback.run();
            }
        });
    }
}
