/*
 * Decodes a device reply carrying three alarm slots into an alarm model and passes it to the
 * listener. onResponse must run first, because it stores the listener that both parseAlarms and
 * processData call. Malformed replies still reach the listener, marked unknown and carrying an
 * empty alarm list.
 */
package app.device.command;

import androidx.annotation.Nullable;

import app.core.BaseCommand;
import app.bean.param.AlarmSetting;
import app.ble.callback.ResponseMarker;
import app.data.callback.BloodPressureListener;
import app.health.HexUtils;
import com.veepoo.protocol.model.enums.EAalarmStatus;

import java.util.ArrayList;
import java.util.List;

public class AlarmHandler extends BaseCommand {

    BloodPressureListener listener;


    @Nullable
    private com.veepoo.protocol.model.datas.b_2 parseAlarms(byte[] data) {

        com.veepoo.protocol.model.datas.b_2 alarmModel = new com.veepoo.protocol.model.datas.b_2();
        List<AlarmSetting> alarms = new ArrayList<AlarmSetting>();
        alarmModel.a(alarms);

        // Replies shorter than 12 bytes are reported here as unknown. Returning null stops
        // processData from notifying the listener a second time.
        if (data.length < 12) {
            alarmModel.b(EAalarmStatus.UNKONW);
            listener.onBloodPressure(alarmModel);
            return null;
        }

        int status = data[11];

        int opt = data[1];
        if (opt != 1 && opt != 0) {
            alarmModel.b(EAalarmStatus.UNKONW);
            listener.onBloodPressure(alarmModel);
            return null;
        }

        // A status byte of 1 marks a setting reply and 6 marks a read reply, and an opt of 1 means
        // success. For example, status 6 with opt 0 gives READ_FAIL, and any other status gives
        // UNKONW.
        EAalarmStatus alarmStatus = status == 1 ? opt == 1 ?
                EAalarmStatus.SETTING_SUCCESS : EAalarmStatus.SETTING_FAIL
                : status == 6 ? opt == 1 ? EAalarmStatus.READ_SUCCESS : EAalarmStatus.READ_FAIL : EAalarmStatus.UNKONW;

        alarmModel.b(alarmStatus);
        int[] datas = HexUtils.bytesToIntArray(data);


        boolean watch1 = datas[4] == 1;
        boolean watch2 = datas[7] == 1;
        boolean watch3 = datas[10] == 1;

        // Each slot takes three bytes: hour, minute and enabled flag. The stored time is minutes
        // of the day, so hour 7 and minute 30 give 450.
        AlarmSetting alarm1 = new AlarmSetting(datas[2] * 60 + datas[3], watch1);
        AlarmSetting alarm2 = new AlarmSetting(datas[5] * 60 + datas[6], watch2);
        AlarmSetting alarm3 = new AlarmSetting(datas[8] * 60 + datas[9], watch3);
        alarms.add(alarm1);
        alarms.add(alarm2);
        alarms.add(alarm3);
        alarmModel.a(alarms);
        return alarmModel;
    }


    @Override
    public void onResponse(byte[] recvBytes, ResponseMarker listener) {
        this.listener = (BloodPressureListener) listener;
        processData(recvBytes);
    }

    @Override
    public void processData(byte[] recvBytes) {
        com.veepoo.protocol.model.datas.b_2 alarms = parseAlarms(recvBytes);
        if (alarms == null) return;
        listener.onBloodPressure(alarms);
    }
}
