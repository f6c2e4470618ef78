/*
 * Turns a wear status reply into a j object for a WearListener: onResponse stores the marker as
 * the listener and then calls parse, which decodes the result code and nine unsigned status bytes.
 * A reply shorter than 20 bytes still notifies the listener, with a j that has no fields set here.
 */
package app.device.command;

import app.ble.callback.ResponseMarker;
import app.core.BaseCommand;
import app.data.callback.WearListener;
import app.health.HexUtils;

import com.veepoo.protocol.model.datas.j;
import com.veepoo.protocol.model.enums.ESBBRStatus;

public class BbrStatusHandler extends BaseCommand {

    WearListener listener;

    /**
     * Byte 2 picks set (1) or read (2) and byte 1 success (1) or failure (0); bytes are compared
     * signed, and any other pair gives UNKONW, e.g. bytes 1–2 of 0x01 0x02 give READ_SUCCESS.
     */
    public ESBBRStatus parseStatus(byte[] raw) {
        ESBBRStatus result;

        int subCmd = raw[1];
        int operation = raw[2];

        if (operation == 1 && subCmd == 1) {
            result = ESBBRStatus.SETTING_SUCCESS;
        } else if (operation == 1 && subCmd == 0) {
            result = ESBBRStatus.SETTING_FAIL;
        } else if (operation == 2 && subCmd == 1) {
            result = ESBBRStatus.READ_SUCCESS;
        } else if (operation == 2 && subCmd == 0) {
            result = ESBBRStatus.READ_FAIL;
        } else {
            result = ESBBRStatus.UNKONW;
        }

        return result;
    }

    @Override
    public void onResponse(byte[] data, ResponseMarker marker) {
        // parse relies on this assignment, so the listener must be stored before it runs.
        this.listener = (WearListener) marker;

        parse(data);
    }

    @Override
    public void parse(byte[] data) {

        j info = new j();

        if (data.length < 20) {
            listener.onWear(info);
            return;
        }

        ESBBRStatus status = parseStatus(data);
        info.a(status);

        int[] raw = HexUtils.bytesToIntArray(data);
        int wearMode = raw[3];
        int autoDelayMinute = raw[4];
        int manualDelaySecond = raw[5];
        int shortSecondRemain = raw[6];
        int longSecondRemain = raw[7];
        int batteryLevel = raw[8];
        int buttonKey = raw[9];
        int workStatus = raw[10];
        int charging = raw[11];


        info.h(wearMode);
        info.i(autoDelayMinute);
        info.b(manualDelaySecond);
        info.c(shortSecondRemain);
        info.k(longSecondRemain);
        info.f(batteryLevel);
        info.d(buttonKey);
        info.g(workStatus);
        info.e(charging);

        listener.onWear(info);
    }
}
