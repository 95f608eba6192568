package com.netease.cc.rx;

import com.netease.cc.common.log.AppLog;

import io.reactivex.observers.DisposableObserver;

/** An observer that only needs onNext; errors are logged. */
public abstract class SimpleObserver<T> extends DisposableObserver<T> {
    @Override
    public void onError(Throwable e) {
        AppLog.warn("SimpleObserver", String.valueOf(e));
    }

    @Override
    public void onComplete() {
    }
}
