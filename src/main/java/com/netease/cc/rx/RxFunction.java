package com.netease.cc.rx;

import io.reactivex.functions.Function;

/** An Rx mapping that throws no checked exception. */
public interface RxFunction<T, R> extends Function<T, R> {
    @Override
    R apply(T t);
}
