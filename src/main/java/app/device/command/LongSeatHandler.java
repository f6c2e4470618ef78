/*
 * Configures the sedentary ("long seat") reminder on the device and decodes the device's reply
 * into a d0 result for an EcgListener. buildSeatCommand packs the start and end times, the
 * threshold and the on/off flag from a LongSeatSetting into a 7-byte frame, and setLongSeat sends
 * it. The reply arrives in onResponse, and parseSeatResponse maps its order-status and seat-status
 * bytes to an ELongSeatStatus before copying the settings bytes into the result.
 */
package app.device.command;

import androidx.annotation.Nullable;

import app.ble.callback.ResponseMarker;
import app.bean.param.LongSeatSetting;
import app.core.BaseCommand;
import app.data.callback.EcgListener;
import app.health.HexUtils;

import com.inuker.bluetooth.library.BluetoothClient;
import com.veepoo.protocol.model.datas.d0;
import com.veepoo.protocol.model.enums.ELongSeatStatus;

public class LongSeatHandler extends BaseCommand {

    EcgListener callback;

    @Nullable
    private d0 parseSeatResponse(byte[] value) {
        d0 result = new d0();
        if (value.length < 8) {
            result.g(ELongSeatStatus.UNKONW);
            return result;
        }

        // 长度不足9时状态位在下标7，否则在下标8
        int endPosition = 8;
        boolean qualitySupport = false;
        if (value.length < 9) {
            endPosition = 7;
        } else {
            // In 9-byte and longer replies, byte 7 is a quality-support flag, set only when it
            // equals 1.
            qualitySupport = value[7] == 1;
            result.d(qualitySupport);
        }
        int orderStatus = value[1];
        int unSupport1 = value[1];
        int unSupport2 = value[3];

        // This test runs before the status checks, so a 0x10 in byte 1 or byte 3 reports UNSUPPORT
        // even when the status byte is invalid.
        if (unSupport1 == 0x10 || unSupport2 == 0x10) {
            result.g(ELongSeatStatus.UNSUPPORT);
            return result;
        }

        int seatStatus = value[endPosition];
        if (seatStatus != 0x01 && seatStatus != 0x00 && seatStatus != 0x02) {
            result.g(ELongSeatStatus.UNKONW);
            return result;
        }
        if (orderStatus != 0x01 && orderStatus != 0x00) {
            result.g(ELongSeatStatus.UNKONW);
            return result;
        }

        ELongSeatStatus status = ELongSeatStatus.UNKONW;
        if (seatStatus == 0x01) {
            status = (orderStatus == 0x01) ? ELongSeatStatus.OPEN_SUCCESS : ELongSeatStatus.OPEN_FAIL;
        } else if (seatStatus == 0x00) {
            status = (orderStatus == 0x01) ? ELongSeatStatus.CLOSE_SUCCESS : ELongSeatStatus.CLOSE_FAIL;
        } else if (seatStatus == 0x02) {
            status = (orderStatus == 0x01) ? ELongSeatStatus.READ_SUCCESS : ELongSeatStatus.READ_FAIL;
        } else {
            status = ELongSeatStatus.UNKONW;
        }

        result.g(status);
        // Bytes 2 to 6 are copied into the result in order, so the setting fields sit at the same
        // offsets as in the request frame.
        int[] ints = HexUtils.bytesToIntArray(value);
        result.e(ints[2]);
        result.f(ints[3]);
        result.b(ints[4]);
        result.c(ints[5]);
        result.h(ints[6]);
        return result;
    }

    /**
     * Seven bytes: a fixed lead byte, then the start hour and minute, the end hour and minute, the
     * threshold and the open flag (1 or 0). Each value fills one byte, taken from index 3 of the
     * array returned by HexUtils.intToBytes.
     */
    public byte[] buildSeatCommand(LongSeatSetting longSeatSetting) {
        byte[] orders = new byte[7];
        orders[0] = -31;
        int startHour = longSeatSetting.getStartHour();
        int startMinute = longSeatSetting.getStartMinute();
        int endHour = longSeatSetting.getEndHour();
        int endMinute = longSeatSetting.getEndMinute();
        int minThreshold = longSeatSetting.getThreshold();
        int isOpen = longSeatSetting.isOpen() ? 1 : 0;
        orders[1] = HexUtils.intToBytes(startHour)[3];
        orders[2] = HexUtils.intToBytes(startMinute)[3];
        orders[3] = HexUtils.intToBytes(endHour)[3];
        orders[4] = HexUtils.intToBytes(endMinute)[3];
        orders[5] = HexUtils.intToBytes(minThreshold)[3];
        orders[6] = HexUtils.intToBytes(isOpen)[3];
        return orders;
    }

    @Override
    public void setLongSeat(BluetoothClient client, String mac, com.inuker.bluetooth.library.i.j.f_2 connectOptions, LongSeatSetting longSeatSetting) {
        super.setLongSeat(client, mac, connectOptions, longSeatSetting);
        super.sendCommand(buildSeatCommand(longSeatSetting), client, mac, connectOptions);
    }

    @Override
    public void onResponse(byte[] value, ResponseMarker response) {
        // The marker must be an EcgListener; the parsed result is passed on even when its status
        // is UNKONW or UNSUPPORT.
        this.callback = (EcgListener) response;
        d0 longSeatData = parseSeatResponse(value);
        callback.onEcg(longSeatData);
    }
}
