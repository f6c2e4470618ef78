/*
 * Base class for queue operations. toObservable defers run until subscription, so each subscriber
 * starts the operation anew with the same session. run must complete or fail the emitter itself.
 * Anything it throws goes to tryOnError, which stays silent if the stream has already ended or
 * been disposed, and is also logged.
 */
package com.garmetor.wristband2.queue;

import com.garmetor.wristband2.transport.TransportLayer;
import com.garmetor.wristband2.utils.WristbandLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public abstract class QueueOperation<T> implements Operation<T> {

    protected TransportLayer wristband;

    public QueueOperation(TransportLayer wristband) {
        this.wristband = wristband;
    }

    @Override
    public final Observable<T> toObservable(final OperationSession session) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> observer) {
                try {
                    run(observer, session);
                } catch (Throwable tr) {
                    observer.tryOnError(tr);
                    WristbandLog.e(tr, "QueueOperation terminated with an unexpected exception");
                }
            }
        });
    }

    protected abstract void run(ObservableEmitter<T> observer, OperationSession session);
}
