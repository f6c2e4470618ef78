/*
 * Shows a blocking find-phone alert over the top visible activity. The alert appears when a
 * find-phone broadcast arrives, or when the owning activity was launched with the find-phone
 * marker in its KEY_BUNDLE extra. Confirming the alert calls clearFindPhoneNotify, which removes
 * the notification posted under the shared id and broadcasts the stop action that ends the
 * ringing. registerBroadcastReceiver must run before destory, which unregisters the same receiver
 * from the same activity.
 */
package cn.zalvelio.www.ezonrunning.ui.ext.findPhone;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.app.EzonRunningApplication;
import cn.zalvelio.www.ezonrunning.dialog.ActionListener;
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog;

import com.cyrorio.lib.base.app.ActivityStack;
import com.cyrorio.lib.base.utils.ResourceUtil;

public class FindPhoneManager {
    private Activity activity;
    /**
     * Same id FindPhoneService posts its notification under, so cancelling it here removes that
     * notification.
     */
    private static int NOTIFY_ID = 1000;
    public final static String ACTION_FIND_PHONE_STOP = "com.zalvelio.sportwatch.ble.ACTION_FIND_PHONE_STOP";

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.zalvelio.sportwatch.ble.ACTION_FIND_PHONE".equals(intent.getAction())) {
                showFindPhoneMsg();
            }
        }
    };

    public static void clearFindPhoneNotify(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NOTIFY_ID);
        Intent intent = new Intent(ACTION_FIND_PHONE_STOP);
        context.sendBroadcast(intent);
    }

    public FindPhoneManager(Activity activity) {
        this.activity = activity;
    }

    public void destory() {
        activity.unregisterReceiver(broadcastReceiver);
    }

    public void registerBroadcastReceiver() {
        IntentFilter filter = new IntentFilter("com.zalvelio.sportwatch.ble.ACTION_FIND_PHONE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(broadcastReceiver, filter);
        }
        // 启动的Intent中带有查找手机的标记时，直接弹出提示
        Bundle bundle = activity.getIntent().getBundleExtra("KEY_BUNDLE");
        // Covers an activity opened by a find-phone launch intent, which never received the
        // broadcast itself; the empty default makes a missing key fail the comparison.
        if (bundle != null) {
            String findPhone = bundle.getString("com.zalvelio.sportwatch.ble.ACTION_FIND_PHONE", "");
            if ("com.zalvelio.sportwatch.ble.ACTION_FIND_PHONE".equals(findPhone)) {
                showFindPhoneMsg();
            }
        }
    }

    /**
     * Keeps a second broadcast from stacking another dialog; reset only when the user confirms.
     */
    private boolean isShowing = false;

    private void showFindPhoneMsg() {
        // The dialog attaches to whichever activity is on top, not necessarily the owning one.
        // With none visible, nothing is shown and isShowing stays false, so a later broadcast can
        // try again.
        if (!isShowing && ActivityStack.getInstance().topVisibleActivity() != null) {
            MessageDialog dialog = new MessageDialog(ActivityStack.getInstance().topVisibleActivity());
            dialog.setCancelableAndOutside(false);
            dialog.setTitle(ResourceUtil.getString(activity, R.string.tips_find_myphone));
            dialog.setHideCancel(true);
            dialog.setMessage(ResourceUtil.getString(activity, R.string.tips_find_myphone));
            dialog.setListener(new ActionListener() {
                @Override
                public void onEnter() {
                    isShowing = false;
                    clearFindPhoneNotify(EzonRunningApplication.getInstance());
                }

                @Override
                public void onCancel() {
                }

            });
            dialog.show();
            isShowing = true;
        }
    }


}
