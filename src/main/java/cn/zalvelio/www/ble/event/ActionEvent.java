/*
 * Pairs an action name with an untyped data payload and an optional result callback, implementing
 * Event; the two-argument constructor leaves the callback null.
 */
package cn.zalvelio.www.ble.event;

import com.zalvelio.sportwatch.ble.callback.ResultCallback;

public class ActionEvent<T> implements Event<T> {
    private ResultCallback<T> callback;
    private Object data;
    private String action;

    public ActionEvent(String action, Object data) {
        this.action = action;
        this.data = data;
    }

    /**
     * 构造器允许传递一个回调
     */
    public ActionEvent(String action, Object data, ResultCallback<T> callback) {
        this.action = action;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public ResultCallback<T> getCallback() {
        return callback;
    }

    @Override
    public String action() {
        return action;
    }

    @Override
    public Object getData() {
        return data;
    }
}
