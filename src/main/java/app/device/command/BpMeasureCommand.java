/*
 * Starts blood-pressure measurement or settings on a watch and turns the device's reply into a
 * result object. startMeasure packs a BpSetting into a 20-byte frame and sends it. Replies arrive
 * at onResponse, which stores the marker as the DetailListener before handleResult parses the
 * bytes with parseBpResult and passes the result on. The parser reads the two pressure values and
 * the detect mode, then picks a status from the result byte and the state byte.
 */
package app.device.command;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.i.j.f_2;
import com.veepoo.protocol.model.datas.i;
import com.veepoo.protocol.model.enums.EBPDetectModel;
import com.veepoo.protocol.model.enums.EBPStatus;

import app.bean.param.BpSetting;
import app.ble.callback.ResponseMarker;
import app.core.BaseCommand;
import app.data.callback.DetailListener;
import app.health.HexUtils;

public class BpMeasureCommand extends BaseCommand {
    DetailListener callback;

    private byte boolToByte(boolean b) {
        if (b) {
            return (byte) 1;
        }
        return (byte) 0;
    }

    /**
     * Byte 1 selects private mode; 0 and every other value fall back to public mode.
     */
    private EBPDetectModel toDetectModel(byte value) {

        if (value == (byte) 0) {
            return EBPDetectModel.DETECT_MODEL_PUBLIC;
        }
        if (value == (byte) 1) {
            return EBPDetectModel.DETECT_MODEL_PRIVATE;
        }
        return EBPDetectModel.DETECT_MODEL_PUBLIC;
    }

    /**
     * Layout: a fixed first byte, the private-mode flag at byte 1, high and low values at bytes 2
     * and 3, the enabled flag at byte 4, and the remaining bytes zero. Only the low byte of each
     * value is sent, so values are expected within 0 to 255.
     */
    private byte[] buildMeasurePacket(BpSetting bpSetting) {
        byte high = HexUtils.lowByte((short) bpSetting.getHigh());
        byte low = HexUtils.lowByte((short) bpSetting.getLow());
        byte openPrivate = boolToByte(bpSetting.isOpenPrivateModel());
        int open = bpSetting.isEnabled() ? 1 : 0;
        byte[] sendData = new byte[20];
        sendData[0] = (byte) -111;
        sendData[1] = openPrivate;
        sendData[2] = high;
        sendData[3] = low;
        sendData[4] = (byte) open;
        return sendData;
    }

    /**
     * Replies shorter than 5 bytes keep the UNKONW status and zero values. The values at bytes 2
     * and 3 are read through HexUtils.bytesToIntArray, the mode from byte 4, the result from byte
     * 5 and the state from byte 1.
     */
    public i parseBpResult(byte[] data) {
        i bpResult = new i(EBPStatus.UNKONW, EBPDetectModel.DETECT_MODEL_PUBLIC, 0, 0);
        if (data.length < 5) {
            bpResult.g(EBPStatus.UNKONW);
            return bpResult;
        }
        int[] x = HexUtils.bytesToIntArray(data);
        int high = x[2];
        int low = x[3];
        byte state2 = data[1];
        byte mode = data[4];
        byte result = data[5];
        // Full 20-byte replies also carry byte 6 as a number and byte 7 as a nonzero flag.
        if (data.length >= 20) {
            int idx6 = HexUtils.bytesToIntArray(data)[6];
            boolean needDelay = data[7] != 0;
            bpResult.c(idx6);
            bpResult.b(needDelay);
        }
        bpResult.d(high);
        bpResult.e(low);
        bpResult.f(toDetectModel(mode));
        // Result values outside 0 to 3, or state values outside 0, 1 and 6 to 9, give UNKONW, with
        // pressures and mode still filled in.
        if (result != (byte) 1 && result != (byte) 0 && result != (byte) 3 && result != (byte) 2) {
            bpResult.g(EBPStatus.UNKONW);
            return bpResult;
        }

        EBPStatus status;
        if (!(state2 == (byte) 1 || state2 == (byte) 0 || state2 == (byte) 6 || state2 == (byte) 7 || state2 == (byte) 8 || state2 == (byte) 9)) {
            bpResult.g(EBPStatus.UNKONW);
            return bpResult;
        }

        // The result byte picks the family: 0 is normal setting, 1 private setting, 2 read and 3
        // cancel. Within each family, state 1 is that family's success and 0 its failure. State 6
        // gives ANGIO_ADJUSTER_ING, 7 ANGIO_ADJUSTER_FAIL, 8 ANGIO_ADJUSTER_SUCCESS and 9
        // ANGIO_ADJUSTER_DEVICE_BUSY. For example, result 2 with state 0 gives READ_FAIL.
        if (result == (byte) 0) {
            if (state2 == (byte) 1) {
                status = EBPStatus.SETTING_NORMAL_SUCCESS;
            } else if (state2 != (byte) 6) {
                if (state2 == (byte) 7) {
                    status = EBPStatus.ANGIO_ADJUSTER_FAIL;
                } else if (state2 == (byte) 8) {
                    status = EBPStatus.ANGIO_ADJUSTER_SUCCESS;
                } else if (state2 == (byte) 9) {
                    status = EBPStatus.ANGIO_ADJUSTER_DEVICE_BUSY;
                } else {
                    status = EBPStatus.SETTING_NORMAL_FAIL;
                }
            } else {
                status = EBPStatus.ANGIO_ADJUSTER_ING;
            }
        } else if (result == (byte) 1) {
            if (state2 == (byte) 1) {
                status = EBPStatus.SETTING_PRIVATE_SUCCESS;
            } else if (state2 != (byte) 6) {
                if (state2 == (byte) 7) {
                    status = EBPStatus.ANGIO_ADJUSTER_FAIL;
                } else if (state2 == (byte) 8) {
                    status = EBPStatus.ANGIO_ADJUSTER_SUCCESS;
                } else if (state2 == (byte) 9) {
                    status = EBPStatus.ANGIO_ADJUSTER_DEVICE_BUSY;
                } else {
                    status = EBPStatus.SETTING_PRIVATE_FAIL;
                }
            } else {
                status = EBPStatus.ANGIO_ADJUSTER_ING;
            }
        } else if (result == (byte) 2) {
            if (state2 == (byte) 1) {
                status = EBPStatus.READ_SUCCESS;
            } else if (state2 != (byte) 6) {
                if (state2 == (byte) 7) {
                    status = EBPStatus.ANGIO_ADJUSTER_FAIL;
                } else if (state2 == (byte) 8) {
                    status = EBPStatus.ANGIO_ADJUSTER_SUCCESS;
                } else if (state2 == (byte) 9) {
                    status = EBPStatus.ANGIO_ADJUSTER_DEVICE_BUSY;
                } else {
                    status = EBPStatus.READ_FAIL;
                }
            } else {
                status = EBPStatus.ANGIO_ADJUSTER_ING;
            }
        } else if (result != (byte) 3) {
            status = EBPStatus.UNKONW;
        } else if (state2 == (byte) 1) {
            status = EBPStatus.CANCLE_ANGIO_ADJUSTER_SUCCESS;
        } else if (state2 != (byte) 6) {
            if (state2 == (byte) 7) {
                status = EBPStatus.ANGIO_ADJUSTER_FAIL;
            } else if (state2 == (byte) 8) {
                status = EBPStatus.ANGIO_ADJUSTER_SUCCESS;
            } else if (state2 == (byte) 9) {
                status = EBPStatus.ANGIO_ADJUSTER_DEVICE_BUSY;
            } else {
                status = EBPStatus.CANCLE_ANGIO_ADJUSTER_FAIL;
            }
        } else {
            status = EBPStatus.ANGIO_ADJUSTER_ING;
        }
        bpResult.g(status);
        return bpResult;
    }

    @Override
    public void startMeasure(BluetoothClient client, String requestId, f_2 callback, BpSetting bpSetting) {
        super.startMeasure(client, requestId, callback, bpSetting);
        byte[] sData = buildMeasurePacket(bpSetting);
        super.sendCommand(sData, client, requestId, callback);
    }

    @Override
    public void onResponse(byte[] data, ResponseMarker marker) {
        // The marker must be stored before handleResult runs, since it reports through this field.
        callback = (DetailListener) marker;
        handleResult(data);
    }

    @Override
    public void handleResult(byte[] data) {
        super.handleResult(data);
        i bpResult = parseBpResult(data);
        callback.onDetail(bpResult);
    }
}
