/*
 * Decodes a wear-check reply into a result object and delivers it to the listener stored by
 * onResponse. The result combines an outcome from the opt and status bytes, a sport-mode state
 * from byte 3 and the raw value of byte 4.
 */
package app.device.command;

import app.core.BaseCommand;
import app.ble.callback.ResponseMarker;
import app.data.callback.StepListener;
import app.health.HexUtils;
import com.veepoo.protocol.model.enums.ECheckWear;
import com.veepoo.protocol.model.enums.ESportModelStateStauts;

public class WearStateHandler extends BaseCommand {

    private StepListener listener;


    /**
     * Opt 1 means open, 0 close and 2 read, and a status of 1 means success while 0 means failure.
     * For example, opt 2 with status 0 gives READ_FAIL, and any other pair gives UNKONW.
     */
    private ECheckWear toWearStatus(byte opt, byte status) {
        ECheckWear eCheckWear;
        if (opt == 1 && status == 1) {
            eCheckWear = ECheckWear.OPEN_SUCCESS;
        } else if (opt == 1 && status == 0) {
            eCheckWear = ECheckWear.OPEN_FAIL;
        } else if (opt == 0 && status == 1) {
            eCheckWear = ECheckWear.CLOSE_SUCCESS;
        } else if (opt == 0 && status == 0) {
            eCheckWear = ECheckWear.CLOSE_FAIL;
        } else if (opt == 2 && status == 1) {
            eCheckWear = ECheckWear.READ_SUCCESS;
        } else if (opt == 2 && status == 0) {
            eCheckWear = ECheckWear.READ_FAIL;
        } else {
            eCheckWear = ECheckWear.UNKONW;
        }
        return eCheckWear;
    }

    private com.veepoo.protocol.model.datas.w0 parseWearState(byte[] data) {
        com.veepoo.protocol.model.datas.w0 checkWear = new com.veepoo.protocol.model.datas.w0();
        int[] datas = HexUtils.bytesToIntArray(data);

        // Replies shorter than 20 bytes return an empty result, which processData still passes to
        // the listener. The int conversion above runs before this check.
        if (data.length < 20) {
            return checkWear;
        }

        checkWear.b(toWearStatus(data[1], data[2]));
        checkWear.a(toSportState(data[3]));
        checkWear.c(datas[4]);
        return checkWear;

    }

    /**
     * Code 0 means the device is free, 1 that a sport session had already started and 2 that the
     * device is busy. Any other code gives UNKNOW.
     */
    private ESportModelStateStauts toSportState(byte status) {
        ESportModelStateStauts sp = ESportModelStateStauts.DEVICE_FREE;
        if (status == 0) {
            sp = ESportModelStateStauts.DEVICE_FREE;
        } else if (status == 1) {
            sp = ESportModelStateStauts.DEVICE_HAD_START_BEFORE;
        } else if (status == 2) {
            sp = ESportModelStateStauts.DEVICE_BUSY;
        } else {
            sp = ESportModelStateStauts.UNKNOW;
        }
        return sp;
    }


    @Override
    public void onResponse(byte[] recvBytes, ResponseMarker listener) {
        this.listener = (StepListener) listener;
        processData(recvBytes);
    }

    @Override
    public void processData(byte[] recvBytes) {
        // Every reply is forwarded to the listener, including short ones that decode to an empty
        // result.
        super.processData(recvBytes);

        com.veepoo.protocol.model.datas.w0 wearStatus = parseWearState(recvBytes);
        listener.onStepData(wearStatus);
    }
}
