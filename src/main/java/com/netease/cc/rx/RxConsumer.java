package com.netease.cc.rx;

import io.reactivex.functions.Consumer;

/** An Rx consumer that throws no checked exception. */
public interface RxConsumer<T> extends Consumer<T> {
    @Override
    void accept(T t);
}
