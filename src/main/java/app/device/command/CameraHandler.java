/*
 * Drives the device's camera mode and reports its replies. Connecting sends the open-camera
 * command and disconnecting sends the close command. Each reply frame is mapped to an
 * ECameraStatus and passed to the CameraListener stored by onResponse. onResponse must run before
 * onDataReceived is called directly, because onDataReceived reads that stored listener.
 */
package app.device.command;

import androidx.annotation.Nullable;

import app.ble.callback.ResponseMarker;
import app.protocol.CommandCodes;
import app.core.BaseCommand;
import app.data.callback.CameraListener;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.i.j.f_2;
import com.veepoo.protocol.model.enums.ECameraStatus;

public class CameraHandler extends BaseCommand {

    private CameraListener listener;

    /**
     * Byte 2 picks the operation (1 open, 2 photo readiness, 0 close) and byte 1 gives its outcome
     * (1 success or can, 0 fail or cannot). For example, {x, 1, 2} gives TAKEPHOTO_CAN. Frames
     * under 3 bytes and any other pair give UNKONW, and every branch returns an enum constant.
     */
    @Nullable
    private ECameraStatus parseCameraStatus(byte[] value) {
        if (value.length < 3) return ECameraStatus.UNKONW;
        byte status = value[1];
        byte type = value[2];
        if (type == 1 && status == 0) return ECameraStatus.OPEN_FALI;
        if (type == 1 && status == 1) return ECameraStatus.OPEN_SUCCESS;
        if (type == 2 && status == 0) return ECameraStatus.TAKEPHOTO_CAN_NOT;
        if (type == 2 && status == 1) return ECameraStatus.TAKEPHOTO_CAN;
        if (type == 0 && status == 0) return ECameraStatus.CLOSE_FAIL;
        if (type == 0 && status == 1) return ECameraStatus.CLOSE_SUCCESS;
        return ECameraStatus.UNKONW;
    }

    @Override
    public void onConnected(BluetoothClient client, String macAddress, f_2 callback) {
        super.onConnected(client, macAddress, callback);
        // The open command goes out after the base connect handling, using the same client,
        // address and callback.
        super.sendCommand(CommandCodes.CAMERA_OPEN, client, macAddress, callback);
    }

    @Override
    public void onDisconnected(BluetoothClient client, String macAddress, f_2 callback) {
        super.onDisconnected(client, macAddress, callback);
        super.sendCommand(CommandCodes.CAMERA_CLOSE, client, macAddress, callback);
    }

    @Override
    public void onResponse(byte[] data, ResponseMarker callback) {
        // The cast throws ClassCastException if the callback is not a CameraListener. The field is
        // kept because onDataReceived uses it for this and any later frames.
        this.listener = (CameraListener) callback;
        onDataReceived(data);
    }

    @Override
    public void onDataReceived(byte[] value) {
        super.onDataReceived(value);
        ECameraStatus status = parseCameraStatus(value);
        listener.onCameraStatus(status);
    }
}
