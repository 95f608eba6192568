package com.netease.cc.rx;

import java.util.concurrent.TimeUnit;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * The room's Rx requests: a value, or values that a source emits, worked out on the I/O scheduler.
 */
public class RxRequest {
    public interface Source<T> {
        void subscribe(RxEmitter<T> emitter) throws Exception;
    }

    public static <T> Observable<T> of(T value) {
        return Observable.just(value);
    }

    public static <T> Observable<T> create(Source<T> source) {
        return Observable.<T>create(e -> {
            source.subscribe(e::onNext);
            e.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    /** Counts up from 0 on the computation scheduler, every period after the initial delay. */
    public static Observable<Long> interval(long initialDelay, long period, TimeUnit unit) {
        return Observable.interval(initialDelay, period, unit);
    }
}
