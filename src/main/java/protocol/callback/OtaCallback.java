/*
 * Listener extending TextCallback with status, device, progress-rate and notice events.
 */
package protocol.callback;

public interface OtaCallback extends TextCallback {
    void onStatus(int status);

    void onDevice(int code, String deviceVersion, String deviceNumber);

    void onProgressRate(float per);

    void onNotice(String content);
}
