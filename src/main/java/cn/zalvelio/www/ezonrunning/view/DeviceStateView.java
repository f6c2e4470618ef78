package cn.zalvelio.www.ezonrunning.view;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import cn.zalvelio.www.ble.callback.BLEDeviceScanResult;
import cn.zalvelio.www.ezonrunning.common.R;

import com.zalvelio.sportwatch.ble2.BLEManagerProxy;

/**
 * One line of state text for the page it sits on. The listen type is a set of flags saying which
 * states the line shows: LISTEN_BLUETOOTH (the phone's Bluetooth is off), LISTEN_DEVICE (the
 * watch: its name when connected, else "not connected") and LISTEN_GPS (GPS is off). The home page
 * listens to Bluetooth and the watch, the run page to GPS. While attached, the view follows
 * the watch's connection and the Bluetooth and location switches; refreshState() reads them again.
 */
public class DeviceStateView extends AppCompatTextView implements BLEManagerProxy.ConnectListener {

    public static final int LISTEN_BLUETOOTH = 2;
    public static final int LISTEN_DEVICE = 4;
    public static final int LISTEN_GPS = 8;

    private int listenType;
    private boolean attached;

    private final BroadcastReceiver switchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshState();
        }
    };

    public DeviceStateView(Context context) {
        super(context);
    }

    public DeviceStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeviceStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListenType(int listenType) {
        if (attached) {
            stopListening();
        }
        this.listenType = listenType;
        if (attached) {
            startListening();
        }
        refreshState();
    }

    public void refreshState() {
        StringBuilder text = new StringBuilder();
        if ((listenType & LISTEN_BLUETOOTH) != 0) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null || !adapter.isEnabled()) {
                append(text, getContext().getString(R.string.text_invalid_ble));
            }
        }
        if ((listenType & LISTEN_DEVICE) != 0) {
            BLEManagerProxy proxy = BLEManagerProxy.getInstance();
            if (proxy.isConnected()) {
                BLEDeviceScanResult device = proxy.getConnectedDevice();
                String name = device == null ? null : device.getName();
                append(text, TextUtils.isEmpty(name) ? getContext().getString(R.string.run_status_device_connected) : name);
            } else {
                append(text, getContext().getString(R.string.run_status_device_unconnect));
            }
        }
        if ((listenType & LISTEN_GPS) != 0) {
            LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null || !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                append(text, getContext().getString(R.string.open_gps));
            }
        }
        setText(text);
    }

    private static void append(StringBuilder text, String part) {
        if (text.length() > 0) {
            text.append("  ");
        }
        text.append(part);
    }

    @Override
    public void onConnect(int state, BLEDeviceScanResult result) {
        post(this::refreshState);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        startListening();
        refreshState();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        stopListening();
        super.onDetachedFromWindow();
    }

    private void startListening() {
        if ((listenType & LISTEN_DEVICE) != 0) {
            BLEManagerProxy.getInstance().addConnectListener(this);
        }
        IntentFilter filter = new IntentFilter();
        if ((listenType & LISTEN_BLUETOOTH) != 0) {
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        }
        if ((listenType & LISTEN_GPS) != 0) {
            filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        }
        if (filter.countActions() > 0) {
            getContext().registerReceiver(switchReceiver, filter);
        }
    }

    private void stopListening() {
        if ((listenType & LISTEN_DEVICE) != 0) {
            BLEManagerProxy.getInstance().removeConnectListener(this);
        }
        if ((listenType & (LISTEN_BLUETOOTH | LISTEN_GPS)) != 0) {
            getContext().unregisterReceiver(switchReceiver);
        }
    }
}
