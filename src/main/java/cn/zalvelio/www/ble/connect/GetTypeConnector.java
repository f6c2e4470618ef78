/*
 * Identifies a watch's model and id through a short two-step GATT exchange. When the session is
 * ready it writes a watch request and maps the reply to a model through DeviceModelTable. It then
 * writes the "RN" id request and reports "model_id". Every step runs on the main looper through
 * handler messages: 0 requests the watch, 1 requests the id and 2 delivers the result. dataType
 * records which request is outstanding, so onDataChanged routes each reply to the right parser.
 * TypeCallback receives code 1 on success and code 2 on any failure.
 */
package cn.zalvelio.www.ble.connect;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.zalvelio.www.ble.callback.BLEDeviceScanResult;
import cn.zalvelio.www.ble.device.BleUtils;
import cn.zalvelio.www.ble.device.DeviceModelTable;

import java.util.List;

public class GetTypeConnector extends BaseConnector {

    private static final String dataType_read_watch = "DATA_TYPE_READ_WATCH";
    private static final String dataType_read_id = "DATA_TYPE_READ_ID";
    /**
     * Set just before each write, so it must name the latest request when its reply arrives.
     */
    private String dataType;

    private String deviceId;
    private TypeCallback typeCallback;
    private Handler handler;

    public GetTypeConnector(Context context, BLEDeviceScanResult deviceScanResult) {
        super(context, deviceScanResult, false);
        handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    requestWatch();
                } else if (msg.what == 1) {
                    requestId();
                } else if (msg.what == 2) {
                    if (typeCallback != null) {
                        // arg1 carries the result code. A null obj is delivered as an empty
                        // string.
                        typeCallback.onResult(msg.arg1, msg.obj == null ? "" : msg.obj.toString());
                    }
                }
            }
        };
    }

    public interface TypeCallback {
        void onResult(int code, String deviceId);
    }

    public void setTypeCallback(TypeCallback typeCallback) {
        this.typeCallback = typeCallback;
    }

    @Override
    protected boolean checkServices(List<BluetoothGattService> services) {
        return true;
    }

    @Override
    protected void onRelease() {
        // Only pending "request watch" messages are removed. After this the handler is null, so
        // nothing may post to it later.
        handler.removeMessages(0);
        handler = null;
    }

    @Override
    protected void prepareSession() {
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onDataChanged(int status, int uuid, BluetoothGattCharacteristic characteristic) {
        // A failed GATT status ends the exchange with code 2 and an empty id.
        if (BluetoothGatt.GATT_SUCCESS != status) {
            handler.obtainMessage(2, 2, 2, "").sendToTarget();
            return;
        }

        byte[] value = characteristic.getValue();
        if (dataType_read_watch.equals(dataType)) {
            handleWatchResponse(value);
        } else if (dataType_read_id.equals(dataType)) {
            handleIdResponse(value);
        }
    }

    private void handleWatchResponse(byte[] value) {
        // The reply needs at least 8 bytes. Bytes 0 to 3 are read as text and bytes 4 to 7 are
        // each appended as hex. For example, bytes 1, 0, 2, 10 append "102a". A negative byte is
        // sign-extended, so -1 appends "ffffffff".
        if (value == null || value.length < 8) {
            handler.obtainMessage(2, 2, 2, "").sendToTarget();
            return;
        }
        byte[] watchCharBytes = new byte[4];
        System.arraycopy(value, 0, watchCharBytes, 0, 4);
        StringBuilder builder = new StringBuilder();
        builder.append(new String(watchCharBytes));
        builder.append(Integer.toHexString(value[4]));
        builder.append(Integer.toHexString(value[5]));
        builder.append(Integer.toHexString(value[6]));
        builder.append(Integer.toHexString(value[7]));
        String s = builder.toString();
        deviceId = DeviceModelTable.lookupModel(s);
        // An unknown model reports failure. A known model posts message 1, which sends the id
        // request.
        if (TextUtils.isEmpty(deviceId)) {
            handler.obtainMessage(2, 2, 2, deviceId).sendToTarget();
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    // reply to the "RN" request: bytes 2..17 hold the watch id
    private void handleIdResponse(byte[] value) {
        Message message;
        if (value == null || value.length < 18) {
            handler.obtainMessage(2, 2, 2, "").sendToTarget();
            return;
        }
        // Only a reply for which BleUtils.toReadableString(value, 2) gives "RN" is accepted. Any
        // other reply reports code 2.
        String s = BleUtils.toReadableString(value, 2);
        if ("RN".equals(s)) {
            byte[] watchCharBytes = new byte[16];
            System.arraycopy(value, 2, watchCharBytes, 0, 16);
            String idText = BleUtils.toReadableString(watchCharBytes, 16);
            // The success payload joins the model and the id with an underscore, for example model
            // "M1" and id "ABC" give "M1_ABC".
            message = handler.obtainMessage(2, 1, 1, deviceId + "_" + idText);
        } else {
            message = handler.obtainMessage(2, 2, 2, "");

        }
        message.sendToTarget();
        //回调给上层
    }

    private void requestId() {
        // Requests are 20-byte zero-padded frames. dataType is set before writeData so that the
        // reply is parsed as an id reply.
        byte[] bytes = new byte[20];
        bytes[0] = (byte) 0x52;
        bytes[1] = (byte) 0x4e;
        dataType = dataType_read_id;
        writeData(bytes);
    }

    private void requestWatch() {
        byte[] bytes = new byte[20];
        bytes[0] = 0x43;
        bytes[1] = 0;
        dataType = dataType_read_watch;
        writeData(bytes);
    }
}
