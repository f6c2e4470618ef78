/*
 * Contract for work that becomes an Observable tied to one OperationSession.
 */
package com.garmetor.wristband2.queue;

import io.reactivex.Observable;

public interface Operation<T> {
    Observable<T> toObservable(OperationSession session);
}
