/*
 * Listener for float progress updates and a final completion call.
 */
package protocol.callback;

public interface ProgressCallback {
    void onProgress(float progress);
    void onFinish();
}
