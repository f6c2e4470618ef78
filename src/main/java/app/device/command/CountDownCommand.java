/*
 * Builds the 20-byte countdown request that starts with 0xb2 and turns the watch's countdown reply
 * into a CountDownData. sendCountDown encodes the setting and sends it through the base class. The
 * reply reaches onResponse, which decodes it and hands the result to the marker, so the marker
 * must be a QueryListener.
 */
package app.device.command;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.i.j.f_2;
import com.veepoo.protocol.model.datas.CountDownData;
import com.veepoo.protocol.model.enums.ECountDownStatus;

import app.core.BaseCommand;
import app.bean.param.CountDownSetting;
import app.ble.callback.ResponseMarker;
import app.data.callback.QueryListener;
import app.health.HexUtils;

public class CountDownCommand extends BaseCommand {

    /**
     * Replaced on every onResponse call by the marker cast to QueryListener.
     */
    QueryListener listener;
    byte typeRead = 0x01;
    byte typeWrite = 0x02;
    byte typeNone = 0x00;

    /**
     * Only type 0x01 fills a payload. Types 0x02 and 0x00 return after the two header bytes, and a
     * null setting also leaves bytes 2 to 19 zero.
     */
    private byte[] buildCountDownCommand(CountDownSetting countDownSetting, byte type) {
        byte[] datas = new byte[20];
        datas[0] = (byte) 0xb2;
        datas[1] = type;
        if (type == typeWrite || type == typeNone) {
            return datas;
        }

        if (countDownSetting == null) {
            return datas;
        }
        datas[2] = HexUtils.lowByte((short) countDownSetting.getCountDownId());
        int second = countDownSetting.getCountDownSecond();//3个字节
        // Three of the four bytes from intToBytes, indexes 3, 2 and 1, go into positions 3, 4 and
        // 5 in that order, so only three bytes of the seconds value are sent.
        datas[3] = HexUtils.intToBytes(second)[3];
        datas[4] = HexUtils.intToBytes(second)[2];
        datas[5] = HexUtils.intToBytes(second)[1];

        // Byte 6 is 1 when the watch UI is open and the watch runs the countdown, and 0 when the
        // UI is open otherwise. It is 2 whenever the UI is closed.
        if (countDownSetting.isOpenWatchUi()) {
            if (countDownSetting.isCountDownByWatch()) {
                datas[6] = (byte) 0x01;
            } else {
                datas[6] = (byte) 0x00;
            }
        } else {
            datas[6] = (byte) 0x02;
        }
        return datas;
    }

    /**
     * Replies shorter than 20 bytes come back as an empty CountDownData. A zero at byte 2 returns
     * with only hasCountDown set to false, so the status and times stay unset.
     */
    public CountDownData parseCountDownStatus(byte[] datas) {
        CountDownData countDownStatus = new CountDownData();
        if (datas.length < 20) {
            return countDownStatus;
        }
        byte countDownReceive = datas[2];
        if (countDownReceive == 0) {
            countDownStatus.setHasCountDown(false);
            return countDownStatus;
        } else {
            countDownStatus.setHasCountDown(true);
        }
        ECountDownStatus countDownStatusFinal = ECountDownStatus.COUNT_READ;
        if (datas[1] == 0x01) {                 //设置
            countDownStatusFinal = ECountDownStatus.COUNT_SETTING;
        } else if (datas[1] == 0x02) {          //读取倒计时状态
            countDownStatusFinal = ECountDownStatus.COUNT_READ;
        } else if (datas[1] == 0x03) {          //倒计时进行中
            countDownStatusFinal = ECountDownStatus.COUNT_ING;
        } else if (datas[1] == 0x04) {          //倒计时结束
            countDownStatusFinal = ECountDownStatus.COUNT_END;
        } else {
            countDownStatusFinal = ECountDownStatus.COUNT_READ;
        }
        countDownStatus.setCountDownStatus(countDownStatusFinal);

        int[] ints = HexUtils.bytesToIntArray(datas);
        int status = ints[3];
        //解析倒计时时间，各3个字节
        String[] hexDatas = HexUtils.bytesToHexPairs(datas);
        // Each time is three bytes with the most significant last. Pairs 00, 01 and 2C at indexes
        // 6, 5 and 4 join to 00012C, which parses to 300.
        String minTimeHex1 = hexDatas[6] + hexDatas[5] + hexDatas[4];
        String maxTimeHex1 = hexDatas[10] + hexDatas[9] + hexDatas[8];
        int minTime = Integer.valueOf(minTimeHex1, 16);
        int maxTime = Integer.valueOf(maxTimeHex1, 16);

        countDownStatus.setState(status);
        countDownStatus.setMinTime(minTime);
        countDownStatus.setMaxTime(maxTime);

        // Any non-zero byte 7 means the 30-second option exists, while byte 11 must be exactly
        // 0x01 for 24 hours.
        boolean has30s = (datas[7] == 0x00 ? false : true);
        countDownStatus.setHas30s(has30s);

        boolean has24Hour = (datas[11] == 0x01 ? true : false);
        countDownStatus.setHas24Hour(has24Hour);
        return countDownStatus;
    }

    @Override
    public void sendCountDown(BluetoothClient bluetoothClient, String address, f_2 bleResponse,
                              CountDownSetting countDownSetting) {
        super.sendCountDown(bluetoothClient, address, bleResponse, countDownSetting);
        byte[] data = buildCountDownCommand(countDownSetting, typeRead);
        super.sendCommand(data, bluetoothClient, address, bleResponse);
    }

    @Override
    public void onResponse(byte[] datas, ResponseMarker responseMarker) {
        this.listener = (QueryListener) responseMarker;
        CountDownData countDownStatus = parseCountDownStatus(datas);
        listener.onQuery(countDownStatus);
    }

}
