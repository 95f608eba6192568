package com.netease.cc.rx;

import io.reactivex.disposables.Disposable;

/** Rx helpers. */
public class RxUtils {
    /** Disposes work that may be null or done. */
    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
