package de.sydevia.tresor.status;

import rx.Subscriber;

/**
 * Ignores every event, including the Throwable passed to onError, so errors reported through it are
 * dropped.
 */
public class NoOpCallback<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {
        onSuccess();
    }

    public void onSuccess() {

    }

    @Override
    public void onNext(T t) {

    }

    @Override
    public void onError(Throwable e) {

    }
}
