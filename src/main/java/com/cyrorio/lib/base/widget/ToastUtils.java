/*
 * Shows short toasts from any thread through one static Toast that only the main thread replaces.
 */
package com.cyrorio.lib.base.widget;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.cyrorio.lib.base.app.LibApplication;

/**
 * Short toasts on the application context. One toast is kept, so a new text replaces the one
 * showing instead of queueing behind it; calls from other threads are posted to the main thread.
 */
public class ToastUtils {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Toast toast;

    public static void show(final String text) {
        // Off the main thread the call is posted and runs again there, which keeps the shared
        // toast from being replaced on two threads at once.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(text);
                }
            });
            return;
        }
        if (toast != null) {
            // Cancelling first hides the current toast at once, so rapid calls show only the
            // latest text.
            toast.cancel();
        }
        toast = Toast.makeText(LibApplication.getApplication(), text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void show(int resId) {
        // The string is resolved on the calling thread, before any posting.
        show(LibApplication.getString(resId));
    }

    public static void showToast(String text) {
        show(text);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
