/*
 * Listener receiving a type, data, id0 and a success flag in one call.
 */
package protocol.callback;

public interface ResultCallback {
    void onResult(int type, String data, String id0, boolean success);
}
