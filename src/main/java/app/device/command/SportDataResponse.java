/*
 * Decodes a cumulative sport packet into a t0 bean with steps, distance and calories, sets b to 2,
 * and passes the bean to the WarningListener stored by onResponse. enableSportNotify sends the
 * sport-data command.
 */
package app.device.command;

import app.ble.callback.ResponseMarker;
import app.core.BaseCommand;
import app.data.callback.WarningListener;
import app.health.HexUtils;
import app.health.MotionMath;
import app.protocol.CommandCodes;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.i.j.f_2;
import com.veepoo.protocol.model.datas.t0;

public class SportDataResponse extends BaseCommand {
    private WarningListener listener;
    private t0 parseSportData(byte[] data) {
        // 创建一个Bean对象来保存解析后的数据
        t0 bean = new t0();
        // Under 20 bytes gives a default bean with no field set, not even b.
        if (data.length <20)
            return bean;
        // 将byte数组转换为字符串数组
        String[] sportCumulative = HexUtils.bytesToHexPairs(data);
        // 解析步数数据（4字节）
        int step = parseSteps(sportCumulative);
        double distance = parseDistance(sportCumulative);
        double calorie = parseCalories(sportCumulative);

        bean.e(step);
        bean.c(distance);
        bean.d(calorie);

        // Here b is 2, where SensorDataResponse sets 0 or 1.
        bean.b(2);
        return bean;
    }
    private int parseHex(String hex) {
        // FFFFFFFF reads as 0. Any other value above 7FFFFFFF makes Integer.valueOf throw
        // NumberFormatException.
        if(hex.equals("FFFFFFFF"))
            hex="0";
        return Integer.valueOf(hex, 16);
    }
    public int parseSteps(String[] dataArray) {
        // Byte 5 is most significant, so bytes 10 27 00 00 at indices 2 to 5 read as 00002710,
        // which is 10000 steps.
        String step = dataArray[5] + dataArray[4] + dataArray[3] + dataArray[2];
        return parseHex(step);
    }
    public double parseDistance(String[] dataArray) {
        // Bytes 6 to 9 are read in the same reversed order, so E8 03 00 00 gives 1000, which is
        // 1.0 after the division.
        String distance = dataArray[9] + dataArray[8] + dataArray[7] + dataArray[6];
        // 距离数据按 1000 倍存储，解析后除以 1000 并保留 3 位小数
        return MotionMath.roundTo(parseHex(distance) / 1000.0,3);
    }
    public double parseCalories(String[] dataArray) {
        // Bytes 10 to 13 hold tenths, so 7B 00 00 00 gives 123, which is 12.3.
        String calorie = dataArray[13] + dataArray[12] + dataArray[11] + dataArray[10];
        return MotionMath.roundTo(parseHex(calorie) / 10.0,1);
    }
    @Override
    public void onResponse(byte[] data, ResponseMarker listener) {
            this.listener = (WarningListener) listener;
            handleData(data);
    }

    @Override
    public void enableSportNotify(BluetoothClient mClient, String mMac, f_2 UUID) {
        super.enableSportNotify(mClient, mMac, UUID);
        super.sendCommand(CommandCodes.SPORT_DATA_COMMAND,mClient,mMac, UUID);
    }

    @Override
    public void handleData(byte[] data) {
        super.handleData(data);
        t0 bean = parseSportData(data);
        listener.onWarning(bean);
    }

}
