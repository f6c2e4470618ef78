/*
 * Paired no-argument connect and disconnect hooks, also inherited by FullCallback.
 */
package app.data.callback;

public interface ConnectCallback {
    void onConnect();
    void onDisconnect();
}
