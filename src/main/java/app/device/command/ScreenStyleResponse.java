/*
 * Sets the device's screen style and reports the device's reply. sendSetting sends a 20-byte
 * packet with header -57, command 1, and HexUtils.lowByte of the style at offset 2. onResponse
 * parses the reply into ScreenStyleData and passes it to the AlarmListener given as the marker.
 * Unlike the light-time reply, byte 1 here is the operation and byte 2 the outcome.
 */
package app.device.command;

import app.core.BaseCommand;
import app.ble.callback.ResponseMarker;
import app.data.callback.AlarmListener;
import app.health.HexUtils;
import com.inuker.bluetooth.library.BluetoothClient;
import com.veepoo.protocol.model.datas.ScreenStyleData;
import com.veepoo.protocol.model.enums.EScreenStyle;

public class ScreenStyleResponse extends BaseCommand
{
    private ScreenStyleData parseScreenStyle(byte[] bytes)
    {
        ScreenStyleData screenStyleData = new ScreenStyleData();
        // A reply under 4 bytes gives empty data; one of 4 to 8 bytes gets a style value but,
        // through parseStyleStatus, an UNKONW status.
        if (bytes.length < 4) {
            return screenStyleData;
        }
        EScreenStyle style = parseStyleStatus(bytes);
        int[] bytesToIntArray = HexUtils.bytesToIntArray(bytes);
        // Byte 3 of the reply holds the style number.
        int res = bytesToIntArray[3];
        screenStyleData.setScreenStyle(res);
        screenStyleData.setStatus(style);
        return screenStyleData;
    }

    private EScreenStyle parseStyleStatus(byte[] bytes)
    {
        EScreenStyle res = EScreenStyle.UNKONW;
        if (bytes.length < 9) {
            return EScreenStyle.UNKONW;
        }
        byte operation = bytes[1];
        byte outcome = bytes[2];
        // Operation 1 is a setting and 2 a read. An outcome of 1 is success and any other outcome
        // is failure; any other operation stays UNKONW.
        if (operation == 1) {
            if (outcome == 1) {
                res = EScreenStyle.SETTING_SUCCESS;
            } else {
                res = EScreenStyle.SETTING_FAIL;
            }
        } else if (operation == 2) {
            if (outcome == 1) {
                res = EScreenStyle.READ_SUCCESS;
            } else {
                res = EScreenStyle.READ_FAIL;
            }
        }
        return res;
    }


    private byte[] buildScreenStylePacket(byte command, int style) {
        // buildPacket leaves bytes 3 to 19 as zero.
        byte[] buildPacket = buildPacket(command);
        buildPacket[2] = HexUtils.lowByte((short) style);
        return buildPacket;
    }
    private byte[] buildPacket(byte command) {
        byte[] packet = new byte[20];
        packet[0] = -57;
        packet[1] = command;
        return packet;
    }
    /**
     * Sends the screen style setting.
     *
     * @param client   BluetoothClient object
     * @param name     target passed on to the write
     * @param callback write callback
     * @param style    style value to set
     */
    @Override
    public void sendSetting(BluetoothClient client, String name, com.inuker.bluetooth.library.i.j.f_2 callback, int style)
    {
        // The base class is called first, and then the style packet goes out on the same client
        // and callback.
        super.sendSetting(client, name, callback, style);
        byte setting = 1;
        byte[] buildScreenStylePacket = buildScreenStylePacket(setting, style);
        super.sendCommand(buildScreenStylePacket, client, name, callback);
    }
    /**
     * Called when a response is received.
     * @param data   array of bytes containing the response data
     * @param marker marker for the response
     */
    @Override
    public void onResponse(byte[] data, ResponseMarker marker)
    {
        ScreenStyleData styleData = parseScreenStyle(data);
        // Parsing happens before the cast; a marker that is not an AlarmListener throws
        // ClassCastException here.
        AlarmListener l = (AlarmListener) marker;
        l.onAlarm(styleData);
    }
}
