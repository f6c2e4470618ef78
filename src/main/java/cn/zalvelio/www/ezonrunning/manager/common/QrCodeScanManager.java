/*
 * Singleton that runs a camera-permission check before opening the ZXing capture screen, and
 * routes scan outcomes from an app-wide broadcast receiver to registered listeners.
 * registerScanReceiver must run before a scan for results to arrive; unregisterScanReceiver undoes
 * it, and a flag stops either from repeating. Permission handling has two steps: requestPermission
 * registers this object as the listener of PermissionAsistActivity and launches it, then startScan
 * and onRequestPermissionsResult, its overrides of that listener, drive a PermissionRequester.
 */
package cn.zalvelio.www.ezonrunning.manager.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import cn.zalvelio.www.ezonrunning.app.AbsRunningApplication;
import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.ui.PermissionAsistActivity;
import cn.zalvelio.www.ezonrunning.utils.PermissionRequester;

import com.google.zxing.client.android.CaptureActivity;
import com.cyrorio.lib.base.widget.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QrCodeScanManager implements PermissionAsistActivity.PermissionListener {

    private static QrCodeScanManager instance;
    private BroadcastReceiver scanReceiver;
    private boolean receiverRegistered = false;
    private List<QrCodeListener> listeners;
    private PermissionRequester permissionHelper = null;

    private QrCodeScanManager() {
        // Reads the KEY_ACTION extra of each page event: clicks on the own QR code are ignored,
        // scan successes and scan errors are forwarded, and any other action is dropped.
        scanReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getStringExtra("KEY_ACTION");
                if (!"KEY_ACTION_CLICK_MY_QRCODE".equals(action)) {
                    if ("KEY_ACTION_SCAN_QRCODE".equals(action)) {
                        String qrContent = intent.getStringExtra("KEY_EXTRA_QR_CONTENT");
                        handleScanResult(qrContent);
                    } else if ("KEY_ACTION_SCAN_QRCODE_ERROR".equals(action)) {
                        // The error text travels in the same extra key as a successful result.
                        String errorMsg = intent.getStringExtra("KEY_EXTRA_QR_CONTENT");
                        handleScanError(errorMsg);
                    }
                }
            }
        };
        listeners = Collections.synchronizedList(new ArrayList<QrCodeListener>());
    }

    /**
     * Only the most recently added listener receives the outcome, e.g. with listeners A then B
     * registered, B alone is called; with an empty list it is dropped.
     */
    private void handleScanResult(String contents) {
        if (listeners.size() > 0) {
            listeners.get(listeners.size() - 1).onScanResult(contents);
        }
    }

    private void handleScanError(String errMsg) {
        if (listeners.size() > 0) {
            listeners.get(listeners.size() - 1).onScanError(errMsg);
        }
    }

    /**
     * Lazily creates the single instance, locking on the class only while it is still null.
     */
    public static QrCodeScanManager getInstance() {
        if (instance == null) {
            synchronized (QrCodeScanManager.class) {
                if (instance == null) {
                    instance = new QrCodeScanManager();
                }
            }
        }
        return instance;
    }

    /**
     * 开始扫描二维码
     */
    @Override
    public void startScan(@NotNull final Activity activity) {
        // Each call builds a new PermissionRequester, replacing the one that
        // onRequestPermissionsResult forwards to.
        permissionHelper = new PermissionRequester(activity);
        permissionHelper.setCallback(new PermissionRequester.PermissionCallback() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    Intent intent = new Intent(activity, CaptureActivity.class);
                    activity.startActivity(intent);
                } else {
                    ToastUtils.showToast(R.string.com_gen_text366);
                }
                // The activity passed in is finished whether permission was granted or refused,
                // after the capture screen has been started in the granted case.
                activity.finish();
            }
        });
        permissionHelper.requestCameraPermission();
    }

    public void addListener(QrCodeListener listener) {
        // Adding a listener that is already present does nothing, so a listener sits in the list
        // at most once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void registerScanReceiver() {
        // The flag is set first, so a second call registers nothing.
        if (!receiverRegistered) {
            receiverRegistered = true;
            IntentFilter filter = new IntentFilter("com.google.zxing.ACTION_PAGE_EVENT");
            // From Android 13 a dynamically registered receiver must declare whether it is
            // exported; this one is not, so broadcasts from other apps do not reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                AbsRunningApplication.getInstance().registerReceiver(scanReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                AbsRunningApplication.getInstance().registerReceiver(scanReceiver, filter);
            }
        }
    }

    public void removeListener(QrCodeListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void requestPermission(Activity activity) {
        // Static hand-off: the permission activity gets this manager as its listener before it
        // starts.
        PermissionAsistActivity.Companion.setCallback(this);
        activity.startActivity(new Intent(activity, PermissionAsistActivity.class));
    }

    public void unregisterScanReceiver() {
        if (receiverRegistered) {
            receiverRegistered = false;
            AbsRunningApplication.getInstance().unregisterReceiver(scanReceiver);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @Nullable String[] permissions, @Nullable int[] grantResults) {
        // Results arriving before any startScan call are ignored, since no helper exists yet.
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public interface QrCodeListener {

        void onScanResult(String contents);

        void onScanError(String errMsg);
    }
}
