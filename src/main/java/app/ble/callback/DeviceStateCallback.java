/*
 * Start, success and failure hooks; the latter two receive a baseMac string.
 */
package app.ble.callback;

public interface DeviceStateCallback {

    void onStart();

    void onSuccess(String baseMac);

    void onFailure(String baseMac);
}
