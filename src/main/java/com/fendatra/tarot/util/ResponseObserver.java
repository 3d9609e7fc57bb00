/*
 * Adapts an RxJava Observer to a single callback, onResp. It receives each emitted value with a
 * null error, or a null value with the error after the error's stack trace is printed.
 * Subscription and completion are ignored.
 */
package com.fendatra.tarot.util;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class ResponseObserver<T> implements Observer<T> {

    public abstract void onResp(T resp, Throwable ex);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onResp(t, null);
    }

    @Override
    public void onError(Throwable e) {
        if (e != null) {
            e.printStackTrace();
        }
        onResp(null, e);
    }

    @Override
    public void onComplete() {
    }
}
