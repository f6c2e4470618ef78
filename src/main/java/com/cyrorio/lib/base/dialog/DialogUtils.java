/*
 * Keeps at most one indeterminate ProgressDialog per activity and lets callers show, update, hide
 * or query it. The map holds the activity weakly and the dialog through a WeakReference. A
 * destroyed activity or a collected dialog therefore drops out, and the next show builds a fresh
 * dialog. Callers must pass the same activity to all three methods, because that activity is the
 * only key.
 */
package com.cyrorio.lib.base.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The loading dialog, one per activity.
 */
public class DialogUtils {

    /**
     * The keys are weak, so an activity's entry goes away once nothing else references that
     * activity.
     */
    private static final Map<Activity, WeakReference<ProgressDialog>> loadingDialogs = new WeakHashMap<>();

    /**
     * Shows the activity's loading dialog, or updates the one showing; an empty message shows
     * none.
     */
    public static void showLoadingDialog(Activity activity, String msg, boolean cancelable) {
        WeakReference<ProgressDialog> ref = loadingDialogs.get(activity);
        ProgressDialog dialog = ref == null ? null : ref.get();
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setIndeterminate(true);
            loadingDialogs.put(activity, new WeakReference<>(dialog));
        }
        // A null or empty msg sets a null message, so the dialog shows only the spinner.
        dialog.setMessage(TextUtils.isEmpty(msg) ? null : msg);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void hideLoadingDialog(Activity activity) {
        // The entry is removed rather than read, so the next showLoadingDialog for this activity
        // always builds a new dialog.
        WeakReference<ProgressDialog> ref = loadingDialogs.remove(activity);
        ProgressDialog dialog = ref == null ? null : ref.get();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static boolean isLoadingDialogShowing(Activity activity) {
        WeakReference<ProgressDialog> ref = loadingDialogs.get(activity);
        ProgressDialog dialog = ref == null ? null : ref.get();
        return dialog != null && dialog.isShowing();
    }
}
