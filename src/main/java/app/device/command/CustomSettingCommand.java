/*
 * Reads and writes the watch's function switches over 20-byte packets headed 0xb8, where byte 19
 * tells the two layouts apart: 0 for the main packet and 1 for the lock-screen and message-screen
 * packet. writeConfig sends the main packet and, when needed, the second one, in that order, while
 * requestConfig sends a fixed query. Replies pass from onResponse to onDataReceived, which
 * collects both packets into one shared CustomSettingData, passes it to the listener after each
 * packet and writes it into the device settings. A main packet starts a fresh object, so a
 * following second packet adds to it.
 */
package app.device.command;

import androidx.annotation.Nullable;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.i.j.f_2;
import com.veepoo.protocol.model.enums.ECustomStatus;
import com.veepoo.protocol.model.enums.EFunctionStatus;

import java.util.ArrayList;
import java.util.List;

import app.core.BaseCommand;
import app.bean.param.CustomSettingData;
import app.bean.param.FunctionStatusSetting;
import app.ble.callback.ResponseMarker;
import app.data.callback.PayloadListener;
import app.protocol.CommandCodes;
import app.devicesettings.DeviceSettingsWriter;
import app.health.HexUtils;

public class CustomSettingCommand extends BaseCommand {

    /**
     * Kept across replies, because onResponse replaces it only when a non-null marker arrives.
     */
    PayloadListener listener;
    /**
     * Shared between the two reply packets. It is set to null and rebuilt when a main packet
     * arrives.
     */
    CustomSettingData customStatus;

    /**
     * These byte codes are used in both directions: 0 means unsupported, 1 on or open, and 2 off
     * or closed. So statusOpen, flagOn and stateOpen share one value, as do statusPartial, flagOff
     * and stateClosed.
     */
    byte typeSet = 0x01;
    byte typeRead = 0x02;
    byte statusUnsupported = 0x00;
    byte statusOpen = 0x01;
    byte statusPartial = 0x02;
    byte flagOn = 0x01;
    byte flagOff = 0x02;
    byte stateOpen = 0x01;
    byte stateClosed = 0x02;

    /**
     * SUPPORT_OPEN and SUPPORT give 1, SUPPORT_CLOSE gives 2 and UNSUPPORT gives 0. Any other
     * status, such as UNKONW, falls through to 1.
     */
    private byte toStatusByte(EFunctionStatus status) {
        if (status == EFunctionStatus.SUPPORT_OPEN
                || status == EFunctionStatus.SUPPORT) {
            return stateOpen;
        }
        if (status == EFunctionStatus.SUPPORT_CLOSE) {
            return stateClosed;
        }
        if (status == EFunctionStatus.UNSUPPORT) {
            return statusUnsupported;
        }
        return stateOpen;
    }

    private List<byte[]> buildCommands(FunctionStatusSetting setting) {
        List<byte[]> commands = new ArrayList<byte[]>();
        commands.add(buildFirstPacket(setting));
        if (needsSecondPacket(setting)) {
            commands.add(buildSecondPacket(setting));
        }
        return commands;
    }

    /**
     * The second packet is added when either the lock-screen or the message-screen-on status is
     * anything other than UNSUPPORT.
     */
    private boolean needsSecondPacket(FunctionStatusSetting setting) {
        return setting.getLongPressLockScreen() != EFunctionStatus.UNSUPPORT
                || setting.getMessageScreenOn() != EFunctionStatus.UNSUPPORT;
    }

    private byte[] buildSecondPacket(FunctionStatusSetting setting) {
        byte[] datas = new byte[20];
        datas[0] = (byte) 0xb8;
        datas[1] = typeSet;
        datas[2] = toStatusByte(setting.getLongPressLockScreen());
        datas[3] = toStatusByte(setting.getMessageScreenOn());
        // Byte 19 set to 1 marks this as the second layout, the one handleResponse routes to
        // handleSettingResponse.
        datas[19] = 0x01;
        return datas;
    }

    private byte[] buildFirstPacket(FunctionStatusSetting setting) {
        byte[] datas = new byte[20];
        datas[0] = (byte) 0xb8;
        datas[1] = typeSet;
        // Bytes 2 to 5 start at 1, and each drops to 2 when its support flag is false. Byte 17
        // stays 0, and byte 19 stays 0 to mark the main layout.
        datas[2] = statusOpen;
        datas[3] = flagOn;
        datas[5] = datas[4] = stateOpen;
        datas[6] = toStatusByte(setting.getExerciseAlert());
        datas[7] = toStatusByte(setting.getBpHrBroadcast());
        datas[8] = toStatusByte(setting.getFindPhoneUi());
        datas[9] = toStatusByte(setting.getStopwatch());
        datas[10] = toStatusByte(setting.getLowOxygenAlarm());
        datas[11] = toStatusByte(setting.getSkinFunction());
        datas[12] = toStatusByte(setting.getAutoHrv());
        datas[13] = toStatusByte(setting.getAutoAnswerCall());
        datas[14] = toStatusByte(setting.getDisconnectAlert());
        datas[15] = toStatusByte(setting.getRescue());
        datas[16] = toStatusByte(setting.getPpg());
        datas[18] = toStatusByte(setting.getMusicControl());
        datas[19] = 0x00;

        if (!setting.isSupportBp()) {
            datas[2] = statusPartial;
        }
        if (!setting.isSupport24Hour()) {
            datas[3] = flagOff;
        }
        if (!setting.isSupportSleep()) {
            datas[4] = stateClosed;
        }
        if (!setting.isSupportHrv()) {
            datas[5] = stateClosed;
        }
        return datas;
    }

    /**
     * Reverses toStatusByte for 0, 1 and 2. Any other byte gives UNKONW.
     */
    private EFunctionStatus toFunctionStatus(byte value) {
        if (value == statusUnsupported) {
            return EFunctionStatus.UNSUPPORT;
        }
        if (value == stateOpen) {
            return EFunctionStatus.SUPPORT_OPEN;
        }
        if (value == stateClosed) {
            return EFunctionStatus.SUPPORT_CLOSE;
        }
        return EFunctionStatus.UNKONW;
    }


    @Nullable
    private void handleResponse(byte[] datas) {
        if (datas.length < 20) {
            customStatus.setStatus(ECustomStatus.UNKONW);
            return;
        }
        if (datas[19] == 0) {
            handleReadResponse(datas);
        } else if (datas[19] == 1) {
            handleSettingResponse(datas);
        }
    }

    /**
     * Byte 1 picks read or setting success, and any other type leaves the status as it was. Bytes
     * 2 and 3 are decoded in every case.
     */
    private void handleSettingResponse(byte[] datas) {
        byte type = datas[1];
        byte longPressLockScreen = datas[2];
        byte messageScreenOn = datas[3];

        if (type == typeRead) {
            customStatus.setStatus(ECustomStatus.READ_SUCCESS);
        } else if (type == typeSet) {
            customStatus.setStatus(ECustomStatus.SETTING_SUCCESS);
        }
        customStatus.setLongPressLockScreen(toFunctionStatus(longPressLockScreen));
        customStatus.setMessageScreenOn(toFunctionStatus(messageScreenOn));
    }

    /**
     * Decodes the main layout. toFunctionStatus handles bytes 6 to 16 and byte 18, and byte 17 is
     * not read.
     */
    private void handleReadResponse(byte[] datas) {
        int[] ints = HexUtils.bytesToIntArray(datas);
        byte type = datas[1];
        byte metric = datas[2];
        byte hour24 = datas[3];
        byte autoHeart = datas[4];
        byte autoBp = datas[5];
        byte exerciseHeart = datas[6];
        byte bpHr = datas[7];
        byte findPhone = datas[8];
        byte stopWatch = datas[9];
        byte oxygen = datas[10];
        byte skin = datas[11];
        byte hrv = datas[12];
        byte callReject = datas[13];
        byte disturb = datas[14];
        byte sos = datas[15];

        byte gpsStatus = datas[16];
        byte upHand = datas[18];

        if (type == typeRead) {
            customStatus.setStatus(ECustomStatus.READ_SUCCESS);
        } else if (type == typeSet) {
            customStatus.setStatus(ECustomStatus.SETTING_SUCCESS);
        }

        // Byte 2 of the main layout: 0 means unsupported, 1 on, and 2 present but off. Any other
        // value leaves the metric fields untouched.
        if (metric == statusUnsupported) {
            customStatus.setHaveMetricSystem(false);
            customStatus.setMetricSystemValue(false);
            customStatus.setMetric(EFunctionStatus.UNSUPPORT);
        } else if (metric == statusOpen) {
            customStatus.setHaveMetricSystem(true);
            customStatus.setMetricSystemValue(true);
            customStatus.setMetric(EFunctionStatus.SUPPORT_OPEN);
        } else if (metric == statusPartial) {
            customStatus.setHaveMetricSystem(true);
            customStatus.setMetricSystemValue(false);
            customStatus.setMetric(EFunctionStatus.SUPPORT_CLOSE);
        }

        // Bytes 3, 4 and 5 change their fields only for 1 or 2. A 0 or any other value leaves
        // earlier values in place.
        if (hour24 == flagOff) {
            customStatus.set24Hour(false);
        } else if (hour24 == flagOn) {
            customStatus.set24Hour(true);
        }

        if (autoHeart == stateOpen) {
            customStatus.setAutoHeartDetect(true);
            customStatus.setAutoHeartRate(EFunctionStatus.SUPPORT_OPEN);
        } else if (autoHeart == stateClosed) {
            customStatus.setAutoHeartDetect(false);
            customStatus.setAutoHeartRate(EFunctionStatus.SUPPORT_CLOSE);
        }

        if (autoBp == stateOpen) {
            customStatus.setAutoBpDetect(true);
            customStatus.setAutoBloodPressure(EFunctionStatus.SUPPORT_OPEN);
        } else if (autoBp == stateClosed) {
            customStatus.setAutoBpDetect(false);
            customStatus.setAutoBloodPressure(EFunctionStatus.SUPPORT_CLOSE);
        }

        customStatus.setExerciseAlert(toFunctionStatus(exerciseHeart));
        customStatus.setBpHrBroadcast(toFunctionStatus(bpHr));
        customStatus.setFindPhoneUi(toFunctionStatus(findPhone));
        customStatus.setStopwatch(toFunctionStatus(stopWatch));
        customStatus.setLowOxygenAlarm(toFunctionStatus(oxygen));
        // Byte 11 feeds both the skin level, as an int, and the skin function status.
        customStatus.setSkinLevel(ints[11]);
        customStatus.setSkinFunction(toFunctionStatus(skin));
        customStatus.setAutoHrv(toFunctionStatus(hrv));
        customStatus.setAutoAnswerCall(toFunctionStatus(callReject));

        customStatus.setDisconnectAlert(toFunctionStatus(disturb));
        customStatus.setRescue(toFunctionStatus(sos));
        customStatus.setPpg(toFunctionStatus(gpsStatus));
        customStatus.setMusicControl(toFunctionStatus(upHand));
    }

    @Override
    public void requestConfig(BluetoothClient bluetoothClient, String address,
                              f_2 bleResponse) {
        super.requestConfig(bluetoothClient, address, bleResponse);
        byte[] data = CommandCodes.REQUEST_CONFIG;
        super.sendCommand(data, bluetoothClient, address, bleResponse);
    }

    @Override
    public void writeConfig(BluetoothClient bluetoothClient, String address,
                            f_2 bleResponse, FunctionStatusSetting setting) {
        super.writeConfig(bluetoothClient, address, bleResponse, setting);
        List<byte[]> commands = buildCommands(setting);

        // Each packet goes through sendCommand in list order, so the main packet always goes out
        // before the lock-screen packet.
        for (int i = 0; i < commands.size(); i++) {
            byte[] data = commands.get(i);
            super.sendCommand(data, bluetoothClient, address, bleResponse);
        }
    }

    @Override
    public void onResponse(byte[] datas, ResponseMarker responseMarker) {
        if (null != responseMarker) {
            listener = (PayloadListener) responseMarker;
        }
        onDataReceived(datas);
    }

    @Override
    public void onDataReceived(byte[] datas) {
        // Reads datas[19] only when the reply has at least 20 bytes.
        super.onDataReceived(datas);
        //第一包
        if (datas.length >= 20 && datas[19] == 0) {
            //新建对象
            customStatus = null;
        }
        // Keeps the object from the main packet, so a second packet merges into it. A reply that
        // arrives with no object yet creates a new one.
        customStatus = (null == customStatus) ?
                new CustomSettingData() : customStatus;
        //解析收到的自定义的二十个字节的消息内容
        handleResponse(datas);

        // The listener is called after every packet. After a two-packet reply it is called twice,
        // the second time with both halves filled.
        if (null != listener) {
            listener.onPayload(customStatus);
        }
        // 填入硬件系统参数
        DeviceSettingsWriter.getInstance(context).applyWatchSettings(customStatus);
    }
}
