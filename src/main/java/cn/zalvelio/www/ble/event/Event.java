/*
 * Contract for an event exposing an action name, payload and typed result callback.
 */
package cn.zalvelio.www.ble.event;

import com.zalvelio.sportwatch.ble.callback.ResultCallback;

public interface Event<T> {
    ResultCallback<T> getCallback();


    String action();

    Object getData();
}
