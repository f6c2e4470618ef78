/*
 * Single no-argument hook, also inherited by FullCallback alongside four other interfaces.
 */
package app.data.callback;

public interface CancelCallback {
    void onCancel();
}
