/*
 * Funnels every request to switch Bluetooth on into a single system prompt shown through
 * AsistActivity. openBlueTooth starts the helper activity only when no request is pending and the
 * user has not already declined. The helper calls onStartActivity, which launches the enable
 * request, and the outcome returns through onActivityResult. Listeners added beforehand are told
 * the outcome once and then dropped.
 */
package cn.zalvelio.www.ezonrunning.ui.ext;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.Toast;

import cn.zalvelio.www.ezonrunning.app.EzonRunningApplication;
import cn.zalvelio.www.ezonrunning.devices.BLEManagerProxy;

import com.cyrorio.lib.base.widget.TitleToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 打开蓝牙管理类，确保无论何种程序结构，都无论调用多少次打开蓝牙的功能，都只会引起一次弹框
 */

public class BluetoothOpener implements OnActivityResultCallback {

    public final static int REQUEST_ENABLE_BT = 999;

    private static BluetoothOpener mInstance;
    /**
     * Set while the prompt is pending and cleared only when a REQUEST_ENABLE_BT result arrives, so
     * calls made meanwhile start nothing.
     */
    private boolean isOpening = false;
    /**
     * Stays true after a failed attempt until resetRequestState is called.
     */
    private boolean isReject = false;   //一端时间内，不论多少次被调用，用户只会弹框提醒一次。
    private List<OnBluetoothOpenResultListener> listenerList;

    private BluetoothOpener() {
        listenerList = Collections.synchronizedList(new ArrayList<OnBluetoothOpenResultListener>());
    }

    public static synchronized BluetoothOpener getInstance() {
        if (mInstance == null) {
            mInstance = new BluetoothOpener();
        }
        return mInstance;
    }

    public void openBlueTooth() {
        if (!isOpening && !isReject) {
            isOpening = true;
            AsistActivity.setOnActivityResultListener(this);
            Intent intent = new Intent(EzonRunningApplication.getInstance(), AsistActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            EzonRunningApplication.getInstance().startActivity(intent);
        }
    }

    public void resetRequestState() {
        isReject = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ENABLE_BT) {
            isOpening = false;
            // Success is read from the adapter's actual state, not from resultCode, so a cancelled
            // result with the adapter already on still counts as success.
            boolean successful = BLEManagerProxy.getInstance().isBluetoothAdapterEnable();
            if (!successful) {
                isReject = true;
                TitleToast.makeText(EzonRunningApplication.getInstance(), "打开蓝牙失败", Toast.LENGTH_SHORT).show();
            }
            List<OnBluetoothOpenResultListener> listeners;
            // Listeners are copied and cleared under the list lock, then notified outside it, so a
            // listener that re-registers inside onResult waits for the next attempt.
            synchronized (listenerList) {
                listeners = new ArrayList<OnBluetoothOpenResultListener>(listenerList);
                listenerList.clear();
            }
            for (OnBluetoothOpenResultListener listener : listeners) {
                listener.onResult(successful);
            }

        }


    }

    @Override
    public void onStartActivity(Activity activity) {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
    }

    @Override
    public int requestCode() {
        return REQUEST_ENABLE_BT;
    }

    public BluetoothOpener addOnBluetoothOpenResultListener(OnBluetoothOpenResultListener lister) {
        // Duplicates by equals are ignored, so a listener registered twice is still called once
        // per result.
        if (!listenerList.contains(lister)) {
            listenerList.add(lister);
        }
        return this;
    }

    public interface OnBluetoothOpenResultListener {
        public void onResult(boolean successful);
    }

}
