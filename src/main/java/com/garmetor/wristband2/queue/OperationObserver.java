/*
 * Subclasses supply onNext; this base wires up the subscription, completion and failure.
 */
package com.garmetor.wristband2.queue;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observes the device's replies for a queued operation and passes its results to the operation's
 * emitter. Completing or failing ends the session; disposing the emitter disposes the replies'
 * subscription.
 */
abstract class OperationObserver<T, R> implements Observer<T> {

    protected final ObservableEmitter<R> observer;
    protected final OperationSession session;

    protected OperationObserver(ObservableEmitter<R> observer, OperationSession session) {
        this.observer = observer;
        this.session = session;
    }

    @Override
    public void onSubscribe(Disposable d) {
        observer.setDisposable(d);
    }

    @Override
    public void onError(Throwable e) {
        fail(e);
    }

    @Override
    public void onComplete() {
        // The session ends before completion is signalled, so the next queued operation can take
        // its turn.
        session.finish();
        observer.onComplete();
    }

    void fail(Throwable e) {
        session.finish();
        // tryOnError drops the error if the emitter is already disposed, instead of passing it to
        // RxJavaPlugins.
        observer.tryOnError(e);
    }
}
