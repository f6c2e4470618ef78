/*
 * Turns wear detection on or off and reports the device's reply. checkWear picks the open or close
 * command from the setting and sends it. onResponse decodes the reply into an ECheckWear, wraps it
 * in an l object and passes it to a ModeListener.
 */
package app.device.command;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.i.j.f_2;
import com.veepoo.protocol.model.datas.l;
import com.veepoo.protocol.model.enums.ECheckWear;

import app.ble.callback.ResponseMarker;
import app.protocol.CommandCodes;
import app.bean.param.CheckWearSetting;
import app.core.BaseCommand;
import app.data.callback.ModeListener;

public class CheckWearHandler extends BaseCommand {

    /**
     * Needs a full 20-byte frame, otherwise the result is UNKONW. Byte 2 selects the action (1
     * open, 0 close, any other value read), and byte 1 equal to 1 means it worked. For example,
     * byte 1 = 0 and byte 2 = 5 gives READ_FAIL, and byte 1 = 1 and byte 2 = 0 gives
     * CLOSE_SUCCESS.
     */
    private ECheckWear parseCheckWearStatus(byte[] value) {
        if (value.length < 20) {
            return ECheckWear.UNKONW;
        } else {
            byte status = value[1];
            byte state = value[2];
            byte type = value[3];
            if (state == 1) {
                if (status == 1) {
                    return ECheckWear.OPEN_SUCCESS;
                }
                return ECheckWear.OPEN_FAIL;
            } else if (state == 0) {
                if (status == 1) {
                    return ECheckWear.CLOSE_SUCCESS;
                }
                return ECheckWear.CLOSE_FAIL;
            } else if (status == 1) {
                return ECheckWear.READ_SUCCESS;
            }
            return ECheckWear.READ_FAIL;
        }
    }

    @Override
    public void checkWear(BluetoothClient client,
                          String macAddress,
                          f_2 callback,
                          CheckWearSetting setting) {
        // The setting's isOpen flag alone decides which of the two command arrays is sent.
        byte[] cmd = setting.isOpen() ?
                CommandCodes.CHECK_WEAR_OPEN :
                CommandCodes.CHECK_WEAR_CLOSE;
        super.checkWear(client, macAddress, callback, setting);
        super.sendCommand(cmd, client, macAddress, callback);
    }

    @Override
    public void onResponse(byte[] data, ResponseMarker listener) {
        // There is no override here, so the base frame handling runs first. The cast then throws
        // ClassCastException if the marker is not a ModeListener.
        super.onDataReceived(data);
        ModeListener mode_listener = (ModeListener) listener;
        l result = new l();
        result.b(parseCheckWearStatus(data));
        mode_listener.onModeData(result);
    }
}
