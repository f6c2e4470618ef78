/*
 * Listener for a single text message, extended by OtaCallback.
 */
package protocol.callback;

public interface TextCallback {
    void onText(String text);
}
