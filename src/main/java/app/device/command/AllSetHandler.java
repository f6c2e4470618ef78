/*
 * Turns a reply about combined device switches into a settings object and hands it to the listener
 * stored by onResponse. parseAllSet reads six switch values from bytes 3 to 8 and gets a status
 * from the opt and flag bytes. Replies under 20 bytes are dropped without notifying the listener.
 */
package app.device.command;

import app.core.BaseCommand;
import app.ble.callback.ResponseMarker;
import app.data.callback.ExerciseListener;
import app.health.HexUtils;
import com.veepoo.protocol.model.enums.EAllSetStatus;
import com.veepoo.protocol.model.enums.EAllSetType;

public class AllSetHandler extends BaseCommand {


    ExerciseListener listener;


    /**
     * Every input byte yields SPO2H_NIGHT_AUTO_DETECT, so the type byte does not change the
     * result.
     */
    private EAllSetType toSetType(byte type) {
        EAllSetType setType = EAllSetType.SPO2H_NIGHT_AUTO_DETECT;
        if (type == 0) {
            setType = EAllSetType.SPO2H_NIGHT_AUTO_DETECT;
        }
        return setType;
    }

    private com.veepoo.protocol.model.datas.c_2 parseAllSet(byte[] data) {
        if (data.length < 20) return null;

        int[] datas = HexUtils.bytesToIntArray(data);

        // Byte 3 is read twice, as the set/read flag here and as the first switch value below.
        EAllSetStatus status = parseSetStatus(data);

        EAllSetType type = toSetType(data[2]);

        //解析设置
        int hangliftSwitchV = datas[3];
        int sp02hSwitchV = datas[4];
        int height24hSwitchV = datas[5];
        int ecgFDASwitchV = datas[6];
        int menstruationSwitchV = datas[7];
        int watchFDASwitchV = datas[8];

        // The constructor order differs from the read order: the value from byte 3 is passed after
        // the menstruation value, and the status comes before the value from byte 8.
        com.veepoo.protocol.model.datas.c_2 aSet = new com.veepoo.protocol.model.datas.c_2(type,
                sp02hSwitchV,
                height24hSwitchV, ecgFDASwitchV,
                menstruationSwitchV,
                hangliftSwitchV, status, watchFDASwitchV);
        return aSet;
    }

    private static EAllSetStatus parseSetStatus(byte[] src) {
        // When called from parseAllSet this check never fires, because that caller already
        // requires 20 bytes.
        if (src.length < 9) {
            return EAllSetStatus.UNKONW;
        }
        int opt = src[1];
        int flag = src[3];

        // Flag 0 marks a setting reply and flag 1 a read reply, and opt 1 means success. For
        // example, flag 1 with opt 0 gives READ_FAIL, and any other flag gives UNKONW.
        if (flag == 0) {
            return opt == 1 ? EAllSetStatus.SETTING_SUCCESS : EAllSetStatus.SETTING_FAIL;
        } else if (flag == 1) {
            return opt == 1 ? EAllSetStatus.READ_SUCCESS : EAllSetStatus.READ_FAIL;
        }
        return EAllSetStatus.UNKONW;
    }

    @Override
    public void onResponse(byte[] recvBytes, ResponseMarker listener) {
        this.listener = (ExerciseListener) listener;
        processData(recvBytes);
    }

    @Override
    public void processData(byte[] recvBytes) {

        com.veepoo.protocol.model.datas.c_2 setting = parseAllSet(recvBytes);
        if (setting == null) return;

        listener.onExercise(setting);
    }
}
