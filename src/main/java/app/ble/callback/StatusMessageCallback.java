/*
 * Callback passing an int code together with a message string.
 */
package app.ble.callback;

public interface StatusMessageCallback {
    public void onStatusMessage(int code,String message);
}
