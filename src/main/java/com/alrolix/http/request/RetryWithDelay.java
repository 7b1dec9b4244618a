package com.alrolix.http.request;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Repeats a request that failed on the network (IOException: no connection, timeout) up to
 * count times, waiting delay ms before the first repeat and increaseDelay ms more before each
 * following one. An answer of the server (any HTTP status) is not repeated.
 */
class RetryWithDelay implements Function<Observable<Throwable>, ObservableSource<?>> {
    private final int count;
    private final long delay;
    private final long increaseDelay;
    private int retried = 0;

    RetryWithDelay(int count, long delay, long increaseDelay) {
        this.count = count;
        this.delay = delay;
        this.increaseDelay = increaseDelay;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable t) {
                if (t instanceof IOException && retried < count) {
                    long wait = delay + retried * increaseDelay;
                    retried++;
                    return Observable.timer(wait, TimeUnit.MILLISECONDS);
                }
                return Observable.error(t);
            }
        });
    }
}
