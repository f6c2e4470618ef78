/*
 * Single-method callback that passes one int code to its implementer.
 */
package app.ble.callback;

public interface ErrorCodeCallback {
    void onErrorCode(int i);
}
