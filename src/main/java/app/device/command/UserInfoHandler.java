/*
 * Sends the user's profile to the device as a 20-byte packet and reports the device's reply. The
 * reply's byte 1 becomes a success, failure or unknown status for the OperateListener that
 * onResponse stores. onResponse must run before onDataReceived, which reads that stored listener.
 */
package app.device.command;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.i.j.f_2;
import com.veepoo.protocol.model.datas.j0;
import com.veepoo.protocol.model.enums.EOprateStauts;
import com.veepoo.protocol.model.enums.ESex;

import app.ble.callback.ResponseMarker;
import app.core.BaseCommand;
import app.data.callback.OperateListener;
import app.health.HexUtils;

public class UserInfoHandler extends BaseCommand {
    OperateListener listener;

    /**
     * Only WOMEN maps to 0, and every other value maps to 1. A null sex throws
     * NullPointerException from the switch.
     */
    private byte sexToByte(ESex sex) {
        int gender = 1;
        switch (sex) {
            case WOMEN:
                gender = 0;
                break;
            default:
                break;
        }
        return (byte) gender;
    }

    /**
     * Packet layout: byte 0 is opcode -93. Bytes 1–3 take element 3 of intToBytes for age, height
     * and weight, so each keeps only one byte. Byte 4 is the sex. Bytes 5–6 and 7–8 are the step
     * size and the target split by highByte and lowByte. Bytes 9–19 stay zero.
     */
    private byte[] buildUserInfoPacket(j0 userInfo) {
        byte[] bytes = new byte[20];
        bytes[0] = -93;

        byte[] age = HexUtils.intToBytes(userInfo.c());
        bytes[1] = age[3];

        byte[] height = HexUtils.intToBytes(userInfo.f());
        bytes[2] = height[3];

        byte[] weight = HexUtils.intToBytes(userInfo.a());
        bytes[3] = weight[3];

        bytes[4] = sexToByte(userInfo.b());

        // The short cast wraps values above 32767. For example, 70000 becomes 4464.
        short stepSize = (short) userInfo.e();
        bytes[5] = HexUtils.highByte(stepSize);
        bytes[6] = HexUtils.lowByte(stepSize);

        short target = (short) userInfo.d();
        bytes[7] = HexUtils.highByte(target);
        bytes[8] = HexUtils.lowByte(target);

        return bytes;
    }

    @Override
    public void setUserInfo(BluetoothClient client, String macAddress, f_2 callback, j0 userInfo) {
        // The base setUserInfo runs before the packet is sent, with the same arguments.
        super.setUserInfo(client, macAddress, callback, userInfo);
        super.sendCommand(buildUserInfoPacket(userInfo), client, macAddress, callback);
    }

    @Override
    public void onResponse(byte[] data, ResponseMarker listener) {
        // The cast throws ClassCastException if the marker is not an OperateListener.
        this.listener = (OperateListener) listener;
        onDataReceived(data);
    }

    @Override
    public void onDataReceived(byte[] value) {
        super.onDataReceived(value);

        // A reply too short to hold a status byte reports UNKNOW instead of reading past the end.
        if (value.length < 2) {
            this.listener.onOperateStatus(EOprateStauts.UNKNOW);
            return;
        }

        // Byte 1 is the status: 1 means success, 0 means failure, and any other value is unknown.
        if (value[1] == 1) {
            this.listener.onOperateStatus(EOprateStauts.OPRATE_SUCCESS);
        } else if (value[1] == 0) {
            this.listener.onOperateStatus(EOprateStauts.OPRATE_FAIL);
        } else {
            this.listener.onOperateStatus(EOprateStauts.UNKNOW);
        }
    }
}
