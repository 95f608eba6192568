package com.netease.cc.common.upload;

/** One file upload; cancelled, its callback is not called. */
public class UploadTask {
    volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }
}
