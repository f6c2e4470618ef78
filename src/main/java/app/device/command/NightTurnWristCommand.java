/*
 * Writes the night wrist-turn setting to the watch and decodes its reply into an f0 object handed
 * to the VerifyListener given as the response marker. Replies of three bytes or fewer count as
 * short: they carry only the status and the on flag, and their time range falls back to 08:00 to
 * 22:00. Longer replies carry the on flag, both times and two further values.
 */
package app.device.command;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.i.j.f_2;
import com.veepoo.protocol.model.datas.f0;
import com.veepoo.protocol.model.datas.x0;
import com.veepoo.protocol.model.enums.ENightTurnWristeStatus;

import app.bean.param.NightTurnWristSetting;
import app.core.BaseCommand;
import app.data.callback.VerifyListener;
import app.ble.callback.ResponseMarker;
import app.health.HexUtils;

public class NightTurnWristCommand extends BaseCommand {
    VerifyListener callback;

    /**
     * Seven-byte frame: a fixed first byte, the on flag, the j and k parts of the start time, then
     * of the end time, then the level, each taken as element 3 of HexUtils.intToBytes.
     */
    private byte[] buildSettingPacket(NightTurnWristSetting data) {
        byte[] sendData = new byte[7];
        sendData[0] = (byte) -86;
        if (data.isOpen()) {
            sendData[1] = (byte) 1;
        } else {
            sendData[1] = (byte) 0;
        }
        sendData[2] = HexUtils.intToBytes(data.getStartTime().j())[3];
        sendData[3] = HexUtils.intToBytes(data.getStartTime().k())[3];
        sendData[4] = HexUtils.intToBytes(data.getEndTime().j())[3];
        sendData[5] = HexUtils.intToBytes(data.getEndTime().k())[3];
        sendData[6] = HexUtils.intToBytes(data.getLevel())[3];
        return sendData;
    }

    private boolean isShortResponse(byte[] data) {
        return data.length <= 3;
    }

    /**
     * A byte 1 of 1 is SUCCESS and 0 is FAIL; any other value, or a reply under two bytes, is
     * UNKONW.
     */
    public ENightTurnWristeStatus parseWristStatus(byte[] data) {
        if (data.length < 2) {
            return ENightTurnWristeStatus.UNKONW;
        }
        byte b = data[1];
        if (!(b == (byte) 1 || b == (byte) 0)) {
            return ENightTurnWristeStatus.UNKONW;
        }
        if (b == (byte) 1) {
            return ENightTurnWristeStatus.SUCCESS;
        }
        return ENightTurnWristeStatus.FAIL;
    }

    private boolean isOnValue(byte b) {
        if (b != (byte) 1 && b != (byte) 0) {
            return false;
        }

        if (b == (byte) 1) {
            return true;
        }
        return false;
    }

    private boolean isSuccessFlag(byte b) {
        if (b != (byte) 1 && b != (byte) 2) {
            return false;
        }

        if (b == (byte) 1) {
            return true;
        }
        return false;
    }

    /**
     * Short replies read the flag from byte 2 and longer ones from byte 7; in both cases only the
     * value 1 counts as on.
     */
    private boolean parseEnabled(byte[] data) {
        if (isShortResponse(data)) {
            return isOnValue(data[2]);
        }
        return isSuccessFlag(data[7]);
    }

    /**
     * Long replies give the start and end as unsigned bytes 3 to 6.
     */
    private int[] parseTimeRange(byte[] data) {
        int[] d = new int[4];
        int[] sourceDataInt = HexUtils.bytesToIntArray(data);
        if (isShortResponse(data)) {
            // short responses carry no time range: default 08:00 - 22:00
            d[0] = 8;
            d[1] = 0;
            d[2] = 22;
            d[3] = 0;
        } else {
            d[0] = sourceDataInt[3];
            d[1] = sourceDataInt[4];
            d[2] = sourceDataInt[5];
            d[3] = sourceDataInt[6];
        }
        return d;
    }

    /**
     * h receives whether the reply was long; for long replies of more than 10 bytes, bytes 8 and 9
     * go to d and b.
     */
    private f0 parseNightTurn(byte[] data) {
        f0 siesta = new f0();
        siesta.h(!isShortResponse(data));
        siesta.f(parseWristStatus(data));
        siesta.e(parseEnabled(data));
        int[] time = parseTimeRange(data);
        siesta.g(new x0(time[0], time[1]));
        siesta.c(new x0(time[2], time[3]));
        int[] sourceDataInt = HexUtils.bytesToIntArray(data);
        if (!isShortResponse(data) && sourceDataInt.length > 10) {
            siesta.d(sourceDataInt[8]);
            siesta.b(sourceDataInt[9]);
        }
        return siesta;
    }

    @Override
    public void writeSetting(BluetoothClient client, String requestId, f_2 callback, NightTurnWristSetting data) {
        super.writeSetting(client, requestId, callback, data);
        byte[] sData = buildSettingPacket(data);
        super.sendCommand(sData,client,requestId,callback);
    }

    @Override
    public void onResponse(byte[] data, ResponseMarker marker) {
        // The marker is stored before handleResult runs, since it reports through this field.
        callback = (VerifyListener) marker;
        handleResult(data);
    }

    @Override
    public void handleResult(byte[] data) {
        f0 siesta = parseNightTurn(data);
        callback.onVerify(siesta);
    }
}
