/*
 * Finish and error hooks, both without arguments, inherited by FullCallback.
 */
package app.data.callback;

public interface ResetCallback {
    void onFinish();

    void onError();
}
