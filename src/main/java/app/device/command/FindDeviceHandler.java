/*
 * Reports the result of turning the find-device feature on or off. processData wraps the parsed
 * status in a result object for the listener stored by onResponse. On each connection change it
 * sends the open command if the connection succeeded, and the close command otherwise.
 */
package app.device.command;

import app.core.BaseCommand;
import app.ble.callback.ResponseMarker;
import app.data.callback.WatchListener;
import app.protocol.CommandCodes;

import com.inuker.bluetooth.library.BluetoothClient;
import com.veepoo.protocol.model.enums.EFindDeviceStatus;

public class FindDeviceHandler extends BaseCommand {

    WatchListener listener;

    /**
     * Byte 2 selects open (1), close (0) or read (any other value), and byte 1 equal to 1 means
     * success. For example, byte 2 of 5 with byte 1 of 0 gives READ_FAIL.
     */
    public EFindDeviceStatus parseStatus(byte[] data) {
        // Replies shorter than 4 bytes are reported as unknown, not rejected.
        if (data.length < 4) {
            return EFindDeviceStatus.UNKONW;
        }

        int opt = data[1];
        int onoff = data[2];
        if (onoff == 1) {
            return opt == 1 ? EFindDeviceStatus.OPEN_SUCCESS : EFindDeviceStatus.OPEN_FAIL;
        } else if (onoff == 0) {
            return opt == 1 ? EFindDeviceStatus.CLOSE_SUCCESS : EFindDeviceStatus.CLOSE_FAIL;
        } else {
            return opt == 1 ? EFindDeviceStatus.READ_SUCCESS : EFindDeviceStatus.READ_FAIL;
        }
    }

    @Override
    public void onResponse(byte[] recvBytes, ResponseMarker listener) {
        this.listener = (WatchListener) listener;
        processData(recvBytes);
    }

    @Override
    public void onConnectStatus(BluetoothClient client, String address,
                                com.inuker.bluetooth.library.i.j.f_2 response, boolean result) {
        super.onConnectStatus(client, address, response, result);
        // A true result means the connection succeeded. It triggers FIND_DEVICE_OPEN, and any
        // failure sends FIND_DEVICE_CLOSE.
        if (result) {
            super.sendCommand(CommandCodes.FIND_DEVICE_OPEN, client, address, response);
        } else {
            super.sendCommand(CommandCodes.FIND_DEVICE_CLOSE, client, address, response);
        }
    }

    @Override
    public void processData(byte[] recvBytes) {
        super.processData(recvBytes);
        com.veepoo.protocol.model.datas.s findStatus = new com.veepoo.protocol.model.datas.s();
        findStatus.b(parseStatus(recvBytes));
        listener.onWatch(findStatus);
    }

}
