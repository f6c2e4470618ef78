/*
 * Contract for executing operations and for clearing them, either all at once or for one address.
 */
package com.garmetor.wristband2.queue;

import io.reactivex.Observable;

public interface OperationQueue {
    <T> Observable<T> execute(Operation<T> operation);

    void clear();

    void clearFor(String address);
}
