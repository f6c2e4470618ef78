/*
 * Callback handing over a whole int array in a single call.
 */
package app.data.callback;

public interface ArrayListener {
    public void onArray(int[] dataArray);
}
