package com.netease.cc.rx;

/**
 * Takes the values of an RxRequest's source.
 */
public interface RxEmitter<T> {
    void onNext(T value);
}
