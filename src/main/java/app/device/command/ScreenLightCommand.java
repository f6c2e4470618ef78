/*
 * Sends screen-brightness settings in a 20-byte packet headed 0xB1 and decodes the reply into a
 * status plus a ScreenSetting. setScreenLight builds a type-1 packet and sends it. onResponse runs
 * both parsers on the same reply bytes and passes a ScreenLightData to the marker, which must be a
 * QueryResultListener.
 */
package app.device.command;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.i.j.f_2;
import com.veepoo.protocol.model.datas.ScreenLightData;
import com.veepoo.protocol.model.enums.EScreenLight;

import app.core.BaseCommand;
import app.bean.param.ScreenSetting;
import app.ble.callback.ResponseMarker;
import app.data.callback.QueryResultListener;
import app.health.HexUtils;

public class ScreenLightCommand extends BaseCommand {

    byte typeRead = 0x02;

    /**
     * A read packet or a null setting keeps only the two header bytes. Otherwise bytes 2 to 8 each
     * take index 3 of intToBytes, one byte per value.
     */
    private byte[] buildScreenLightCommand(ScreenSetting screenLightSetting,
                                           byte type) {
        byte[] datas = new byte[20];
        datas[0] = (byte) 0xB1;
        datas[1] = type;
        if (type == typeRead) {
            return datas;
        }
        if (screenLightSetting == null) {
            return datas;
        }

        datas[2] = HexUtils.intToBytes(screenLightSetting.getStartHour())[3];
        datas[3] = HexUtils.intToBytes(screenLightSetting.getStartMinute())[3];
        datas[4] = HexUtils.intToBytes(screenLightSetting.getEndHour())[3];
        datas[5] = HexUtils.intToBytes(screenLightSetting.getEndMinute())[3];

        datas[6] = HexUtils
                .intToBytes(screenLightSetting.getLevel())[3];
        datas[7] = HexUtils
                .intToBytes(screenLightSetting.getOtherLevel())[3];

        datas[8] = HexUtils.intToBytes(screenLightSetting.getAuto())[3];
        return datas;
    }

    /**
     * A reply under 9 bytes gives null. The reply's byte 2 holds the request type, so the values
     * start at index 3, one place later than the command puts them.
     */
    private ScreenSetting parseScreenLightInfo(byte[] datas) {
        if (datas.length < 9) {
            return null;
        }
        int[] ints = HexUtils.bytesToIntArray(datas);

        int startHour = ints[3];//读取时
        int startMinute = ints[4];//读取分
        int endHour = ints[5];//结束时
        int endMinute = ints[6];//结束分

        int level = ints[7];
        int otherLevel = ints[8];
        ScreenSetting screenLight = new ScreenSetting(startHour, startMinute,
                endHour, endMinute, level, otherLevel);

        // Auto is read for lengths 10 to 20; max level, at ints[10], only for lengths 11 to 20.
        if (datas.length > 9 && datas.length <= 20) {
            int auto = ints[9];
            screenLight.setAuto(auto);
            if (datas.length > 10) {
                int maxLevel = ints[10];
                screenLight.setMaxLevel(maxLevel);
            }
        }
        return screenLight;
    }

    /**
     * Byte 2 picks setting or read, and byte 1 must be 1 for success. Any other type, or a reply
     * under 9 bytes, gives UNKONW.
     */
    public static EScreenLight parseScreenLightStatus(byte[] datas) {
        if (datas.length < 9) {
            return EScreenLight.UNKONW;
        }
        byte status = datas[1];
        byte type = datas[2];

        if (type == 0x01) { // 设置
            if (status == 0x01) { // 成功
                return EScreenLight.SETTING_SUCCESS;
            }
            return EScreenLight.SETTING_FAIL;
        }
        if (type == 0x02) { // 读取
            if (status == 0x01) { // 成功
                return EScreenLight.READ_SUCCESS;
            }
            return EScreenLight.READ_FAIL;
        }
        return EScreenLight.UNKONW;
    }

    @Override
    public void setScreenLight(BluetoothClient bluetoothClient, String address,
                               f_2 bleResponse, ScreenSetting screenSetting) {
        super.setScreenLight(bluetoothClient, address, bleResponse, screenSetting);
        // Type 1 is a set request, so the builder fills in the setting's values unless the setting
        // is null.
        byte[] data = buildScreenLightCommand(screenSetting, (byte) 1);
        super.sendCommand(data, bluetoothClient, address, bleResponse);
    }

    @Override
    public void onResponse(byte[] datas, ResponseMarker responseMarker) {
        // 屏幕亮度状态解析
        EScreenLight screenLightStatus = parseScreenLightStatus(datas);
        // 屏幕亮度实体解析
        ScreenSetting screenLight = parseScreenLightInfo(datas);
        // 回调传入的 marker
        ((QueryResultListener) responseMarker)
                .onQueryResult(new ScreenLightData
                        (screenLightStatus, screenLight));
    }

}
