/*
 * Shows a one-button "find my phone" dialog over the current top activity. It appears either when
 * a FIND_PHONE_ACTION broadcast arrives while the receiver is registered, or when the owning
 * activity was launched with a bundle marking that action. Confirming the dialog cancels
 * notification 1000 and broadcasts the stop action that RingService listens for.
 * registerStopReceiver and unregisterStopReceiver must be paired on the same activity.
 */
package cn.zalvelio.www.ezonrunning.devices.findPhone;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import cn.zalvelio.www.ezonrunning.app.AbsRunningApplication;
import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.dialog.ActionListener;
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog;

import com.zalvelio.sportwatch.ble.service.BleServiceAction;
import com.cyrorio.lib.base.app.AppActivityManager;
import com.cyrorio.lib.base.utils.ResourceUtil;

public class FindPhoneHelper {

    /**
     * FindPhoneService posts its notification under this same value, so cancelling it here removes
     * that notification.
     */
    private static int notificationId = 1000;//状态栏通知ID
    private Activity activity;

    public FindPhoneHelper(Activity activity) {
        this.activity = activity;
    }

    //取消通知
    public static void stopFindPhone(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notificationId);
        // RingService filters on this exact action; its receiver stops the sound and the service,
        // and RingService's onDestroy then stops FindPhoneService.
        Intent intent = new Intent("com.zalvelio.sportwatch.ble.ACTION_FIND_PHONE_STOP");
        context.sendBroadcast(intent);
    }

    /**
     * Set when a dialog is shown and cleared only by the confirm button, so later triggers are
     * ignored until the user confirms.
     */
    private boolean dialogShowing = false;
    private BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BleServiceAction.FIND_PHONE_ACTION.equals(intent.getAction())) {
                showFindPhoneDialog();
            }
        }
    };

    private void showFindPhoneDialog() {
        if (!dialogShowing) {
            // With no current activity there is nothing to attach the dialog to, so the trigger is
            // dropped without setting dialogShowing.
            if (AppActivityManager.getInstance().getCurrentActivity() == null) {
                return;
            }
            MessageDialog dialog = new MessageDialog(AppActivityManager.getInstance().getCurrentActivity());
            dialog.setHideCancel(true);
            dialog.setTitle(ResourceUtil.getString(activity, R.string.tips_find_myphone));
            dialog.setMessage(ResourceUtil.getString(activity, R.string.tips_find_myphone));
            dialog.setListener(new ActionListener() {
                @Override
                public void onEnter() {
                    dialogShowing = false;
                    stopFindPhone(AbsRunningApplication.getInstance());
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.show();
            dialogShowing = true;
        }
    }

    public void unregisterStopReceiver() {
        // Android throws IllegalArgumentException here if the receiver is not currently registered
        // on this activity.
        activity.unregisterReceiver(stopReceiver);
    }

    /**
     * 注册寻找手机广播，并判断是否由寻找手机启动
     */
    public void registerStopReceiver() {
        IntentFilter filter = new IntentFilter(BleServiceAction.FIND_PHONE_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 a runtime receiver must state its export status; not exported means
            // broadcasts from other apps are not delivered.
            activity.registerReceiver(stopReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(stopReceiver, filter);
        }

        //不存在直接返回
        Bundle bundle = activity.getIntent().getBundleExtra("KEY_BUNDLE");
        // The bundle expected here has the shape FindPhoneService.createBroadcastIntent builds,
        // with key and value both FIND_PHONE_ACTION.
        if (bundle == null) {
            return;
        }

        //状态判断
        String action = bundle.getString(BleServiceAction.FIND_PHONE_ACTION, "");
        if (!BleServiceAction.FIND_PHONE_ACTION.equals(action)) {
            return;
        }

        showFindPhoneDialog();
    }

}
