/*
 * Generic callback carrying an integer code plus a result of type T.
 */
package com.zalvelio.sportwatch.ble.callback;

public interface ResultCallback<T> {
    void onCallback(int code,T t);
}
