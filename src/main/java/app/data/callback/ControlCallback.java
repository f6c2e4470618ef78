/*
 * Three no-argument hooks for start, stop and reset, inherited by FullCallback.
 */
package app.data.callback;

public interface ControlCallback {
    void onStart();
    void onStop();
    void onReset();
}
