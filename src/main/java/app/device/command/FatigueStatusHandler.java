/*
 * Decodes a fatigue-detection status reply into a status object and delivers it to the listener.
 * The object holds the fatigue state, the device activity and the raw values of bytes 3 and 4.
 * onResponse stores the listener and parses the reply only while the device features singleton
 * reports that fatigue detection is running.
 */
package app.device.command;

import app.core.BaseCommand;
import app.ble.callback.ResponseMarker;
import app.data.callback.HealthListener;
import app.devicesettings.DeviceFeatures;
import app.health.HexUtils;
import com.veepoo.protocol.model.enums.EDeviceStatus;
import com.veepoo.protocol.model.enums.EFatigueStatus;

public class FatigueStatusHandler extends BaseCommand {

    HealthListener listener;


    /**
     * Replies shorter than 5 bytes return an empty status object, which processData still
     * delivers.
     */
    public com.veepoo.protocol.model.datas.r parseStatus(byte[] data) {
        com.veepoo.protocol.model.datas.r status = new com.veepoo.protocol.model.datas.r();

        if (data.length < 5) {
            return status;
        }

        int[] datas = HexUtils.bytesToIntArray(data);
        status.b(toFatigueStatus(datas[1]));
        status.a(toDeviceStatus(datas[2]));
        status.c(datas[3]);
        status.d(datas[4]);
        return status;
    }

    /**
     * Code 0 means not supported, 1 open and 2 closed, and any other value maps to UNKONW.
     */
    public EFatigueStatus toFatigueStatus(int status) {
        EFatigueStatus fstatus;
        if (status == 0) {
            fstatus = EFatigueStatus.NOT_SUPPORT;
        } else if (status == 1) {
            fstatus = EFatigueStatus.OPEN;
        } else if (status == 2) {
            fstatus = EFatigueStatus.CLOSE;
        } else {
            fstatus = EFatigueStatus.UNKONW;
        }
        return fstatus;
    }

    /**
     * Codes 0 to 5 map to device activities. Codes outside that range fall back to FREE, so an
     * unknown code reads the same as idle.
     */
    public EDeviceStatus toDeviceStatus(int status) {
        EDeviceStatus sp = EDeviceStatus.FREE;
        if (status == 0) {
            sp = EDeviceStatus.FREE;
        }else if (status == 1){
            sp = EDeviceStatus.DETECT_BP;
        } else if (status == 2) {
            sp = EDeviceStatus.DETECT_HEART;
        } else if (status == 3) {
            sp = EDeviceStatus.DETECT_AUTO_FIVE;
        } else if (status == 4) {
            sp = EDeviceStatus.DETECT_SP;
        } else if (status == 5) {
            sp = EDeviceStatus.DETECT_FTG;
        }
        return sp;
    }


    @Override
    public void onResponse(byte[] recvBytes, ResponseMarker listener) {
        this.listener = (HealthListener) listener;
        // When fatigue detection is not flagged, the reply is dropped and the listener is not
        // called, though it has already been replaced.
        if (DeviceFeatures.getInstance(context).isDetectingFtg()) {
            processData(recvBytes);
        }
    }

    @Override
    public void processData(byte[] recvBytes) {
        super.processData(recvBytes);
        com.veepoo.protocol.model.datas.r ftgStatus = parseStatus(recvBytes);
        listener.onHealth(ftgStatus);
    }
}
