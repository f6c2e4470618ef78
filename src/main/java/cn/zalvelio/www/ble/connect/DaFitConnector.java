/*
 * Drives a watch through the CRP BLE library rather than raw GATT. Connecting goes through
 * CRPBleClient, and the base class's GATT hooks are left empty here. When the library reports a
 * connection, it reads the battery, queries the firmware version and schedules the connect
 * callback. A disconnection schedules teardown. The version is stored in BleDataHolder's address
 * slot and read back when notifications are sent. handleCommand maps event actions onto calls on
 * the shared connection, so it depends on a successful connect having created that connection
 * first.
 */
package cn.zalvelio.www.ble.connect;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.text.TextUtils;

import cn.zalvelio.www.ble.BleConfig;
import cn.zalvelio.www.ble.BleDataHolder;
import cn.zalvelio.www.ble.broadcast.BroadcastSender;
import cn.zalvelio.www.ble.callback.BLEDeviceScanResult;
import com.zalvelio.sportwatch.ble.encslib.entity.ENCSNotification;
import cn.zalvelio.www.ble.entity.DaFitDeviceWeatherInfo;
import cn.zalvelio.www.ble.event.Event;

import com.crrepa.ble.CRPBleClient;
import com.crrepa.ble.conn.CRPBleConnection;
import com.crrepa.ble.conn.CRPBleDevice;
import com.crrepa.ble.conn.bean.CRPAlarmClockInfo;
import com.crrepa.ble.conn.bean.CRPFutureWeatherInfo;
import com.crrepa.ble.conn.bean.CRPTodayWeatherInfo;
import com.zalvelio.sportwatch.ble.entity.ANCSEntity;
import com.zalvelio.sportwatch.ble.entity.AlarmEntity;
import com.zalvelio.sportwatch.ble.entity.LongSeatSettings;
import com.zalvelio.sportwatch.ble.entity.WeatherEntity;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.NumberUtils;

import java.util.List;

public class DaFitConnector extends BaseConnector {
    /**
     * Set from the library on each connect attempt, and cleared only when disconnectDevice
     * actually disconnects.
     */
    private CRPBleDevice bleDevice;
    /**
     * Stays null until connectBleDevice starts a connection. The query methods and handleCommand
     * dereference it without checking.
     */
    private CRPBleConnection connection;
    /**
     * Reloaded from BleDataHolder on every send_notification, so it always reflects the latest
     * stored toggles.
     */
    private ANCSEntity ancsEntity;

    DaFitConnector(Context context, BLEDeviceScanResult deviceScanResult) {
        super(context, deviceScanResult, true);
        EZLog.d("dafit ancsEntity = " + ancsEntity);
    }

    @Override
    protected void onRelease() {
        disconnectDevice();

    }

    @Override
    protected boolean checkServices(List<BluetoothGattService> services) {
        return false;
    }

    @Override
    protected void onDataChanged(int status, int uuid, BluetoothGattCharacteristic characteristic) {

    }

    @Override
    protected void onConnectResult(int result) {
    }

    @Override
    protected void prepareSession() {

    }

    public CRPBleConnection getConnection() {
        return connection;
    }

    @Override
    protected boolean notifyNotSupported(boolean isConnectFailed) {
        return false;
    }

    @Override
    protected void connectDevice(BluetoothDevice device) {
        connectBleDevice(device);
    }

    /**
     * Returns before connecting when the library yields no device or the device is already
     * connected. In that case no state listener is attached and connection keeps whatever value it
     * held before.
     */
    private void connectBleDevice(BluetoothDevice device) {
        bleDevice = CRPBleClient.create(BleConfig.getApplication()).getBleDevice(device.getAddress());
        // A null device is logged without querying its connection state.
        EZLog.d("mBluetoothGatt :" + gatt + ",mBleDevice = " + bleDevice + ",device = " + device + ",mBleDevice.isConnected() = " + (bleDevice == null ? "null" : bleDevice.isConnected()));
        if (bleDevice != null && !bleDevice.isConnected()) {
            connection = bleDevice.connect();
        } else {
            return;
        }
        // Only STATE_CONNECTED and STATE_DISCONNECTED act. Intermediate states are only logged.
        // The battery and version queries run before scheduleCallback(0) is issued.
        connection.setConnectionStateListener(newState -> {
            switch (newState) {
                case BluetoothGatt.STATE_CONNECTED:
                    EZLog.d("dafit state = 0");
                    readBattery();
                    queryFirmwareVersion();
                    scheduleCallback(0);
                    break;
                case BluetoothGatt.STATE_DISCONNECTED:
                    EZLog.d("dafit state = -1");
                    scheduleDisconnect(0);
                    break;
                default:
                    EZLog.d("dafit newState = " + newState + ",  loading...");
                    break;
            }
        });
    }

    private void queryFirmwareVersion() {
        connection.queryFrimwareVersion(version -> {
            // Takes the third dash-separated part and removes its dots, for example "A-B-1.0.5"
            // gives "105". A version string with fewer than three parts throws
            // ArrayIndexOutOfBoundsException inside this callback.
            String curDeviceVersion = version.split("-")[2].replace(".", "");
            EZLog.d("dafit OTA result ：version= " + version + " curDeviceVersion= " + curDeviceVersion);
            BleDataHolder.getInstance().setAddress(curDeviceVersion);
        });
    }

    /**
     * 读取电量值
     */
    public void readBattery() {
        connection.queryDeviceBattery(batteryValue -> {
            // The battery value is converted to a string and passed through NumberUtils.getInt
            // with -1 as the fallback argument before it is broadcast with this scan result.
            BroadcastSender.sendBattery(getScanResult(), NumberUtils.getInt(String.valueOf(batteryValue), -1));
            EZLog.d("dafit readBatteryValue = " + batteryValue);
        });
    }

    private void disconnectDevice() {
        EZLog.d("dafit disConnectedDaFitDevice  mBleDevice ==  null ? " + (bleDevice == null ? "true -- " : ("false  mBleDevice.isConnected() = " + bleDevice.isConnected())));
        // Disconnects and clears bleDevice only when the device exists and is connected. The
        // connection field is not cleared here.
        if (bleDevice != null && bleDevice.isConnected()) {
            bleDevice.disconnect();
            bleDevice = null;
        }
    }


    /**
     * Each case casts event data to the type its action expects. Data of another type throws
     * ClassCastException, and a null connection throws NullPointerException.
     */
    public void handleCommand(Event event) {
        String action = event.action();
        switch (action) {
            case "set_weather":
                WeatherEntity weatherEntity = (WeatherEntity) event.getData();
                CRPTodayWeatherInfo crpTodayWeatherInfo = DaFitDeviceWeatherInfo.convertFromWeatherEntity(weatherEntity);
                connection.sendTodayWeather(crpTodayWeatherInfo);

                CRPFutureWeatherInfo crpFutureWeatherInfo = DaFitDeviceWeatherInfo.convertFromFutureWeatherEntity(weatherEntity);
                connection.sendFutureWeather(crpFutureWeatherInfo);
                break;
            case "target_step":
                int target = (int) event.getData();
                connection.sendGoalSteps(target);
                break;
            case "open_24_time_formate":
                // true is sent as mode 1 and false as mode 0.
                int mode = (boolean) event.getData() ? 1 : 0;
                connection.sendTimeSystem((byte) mode);
                break;
            case "sedentary_reminder":
                LongSeatSettings longSeatSettings = (LongSeatSettings) event.getData();
                connection.sendSedentaryReminder(longSeatSettings.isOpen());
                break;
            case "auto_measure_heart":
                boolean isOpen = (boolean) event.getData();

                if (isOpen) {
                    EZLog.d("DaFitConnector ............. openTimingMeasureHeartRate");
                    connection.openTimingMeasureHeartRate(1);
                } else {
                    connection.closeTimingMeasureHeartRate();
                }


                break;
            case "set_alarm_clock":
                List<AlarmEntity> alarms = (List<AlarmEntity>) event.getData();

                // Always sends exactly three alarms with ids 0 to 2. A list shorter than three
                // throws IndexOutOfBoundsException, and entries beyond three are ignored. A time
                // "07:30" becomes hour 7 and minute 30.
                for (int i = 0; i < 3; i++) {
                    CRPAlarmClockInfo crpAlarmClockInfo = new CRPAlarmClockInfo();
                    crpAlarmClockInfo.setId(i);
                    crpAlarmClockInfo.setHour(Integer.parseInt(alarms.get(i).getTime().split(":")[0]));
                    crpAlarmClockInfo.setMinute(Integer.parseInt(alarms.get(i).getTime().split(":")[1]));
                    crpAlarmClockInfo.setEnable(alarms.get(i).isEnable());
                    crpAlarmClockInfo.setRepeatMode(getRepeatMode(alarms.get(i).getRepeatType()));
                    connection.sendAlarmClock(crpAlarmClockInfo);
                }
                EZLog.d("Syncer 同步第三方闹钟 result ：已同步Dafit闹钟");
                break;
            case "send_notification":
                ENCSNotification encsNotification = (ENCSNotification) event.getData();
                String content = encsNotification.getTitle();
                String contentText = encsNotification.getText();
                String phoneNo = encsNotification.getPhoneNo();
                String packageName = encsNotification.getPackageName();
                // This is the version string stored by queryFirmwareVersion. It stays empty until
                // that query has answered.
                String curDeviceVersion = BleDataHolder.getInstance().getAddress();
                ancsEntity = BleDataHolder.getInstance().getNotice();
                int messageType = getMessageType(packageName, ancsEntity);
                EZLog.d("dafit", "messageType= " + messageType + ",curDeviceVersion = " + curDeviceVersion + " ancsEntity " + ancsEntity);
                // The notification is dropped when the package is unmapped, its toggle is off, or
                // the firmware version is not yet known.
                if (messageType < 0 || TextUtils.isEmpty(curDeviceVersion)) {
                    return;
                }
                // With a phone number the text is "phone\ntitle\ntext". Otherwise it is "title
                // text" on one line.
                String text = TextUtils.isEmpty(phoneNo) ? content + " " + contentText : phoneNo + "\n" + content + "\n" + contentText;
                // The stored version digits become an integer here, for example "105" becomes 105.
                connection.sendMessage(text, messageType, Integer.parseInt(curDeviceVersion));

                break;
            case "set_watch_view_type":
                int style = (int) event.getData();
                // Style 0 sends 1, style 1 sends 2, and any other value sends 3.
                if (style == 0) {
                    connection.sendWatchFaces((byte) 1);
                } else if (style == 1) {
                    connection.sendWatchFaces((byte) 2);
                } else {
                    connection.sendWatchFaces(((byte) 3));
                }
                break;
            case "set_blood_pressure":
                connection.startMeasureBloodPressure();
                break;
            case "set_blood_oxygen":
                connection.startMeasureBloodOxygen();
                break;
            case "set_camera":
                connection.switchCameraView();
                break;
            default:
                break;
        }
    }

    // builds a weekday bit mask (day "1" -> bit 0 ... day "7" -> bit 6); -1 when no day is set
    private int getRepeatMode(String repeatType) {
        // An empty string gives 0, which differs from the -1 returned for a non-empty string with
        // no day digits.
        if (TextUtils.isEmpty(repeatType)) {
            return 0;
        }
        int ret = -1;
        boolean flag = true;
        int repeat = -1;
        for (int i = 0; i < repeatType.length(); i++) {
            String result = String.valueOf(repeatType.charAt(i));
            switch (result) {
                case "1":
                    repeat = 1;
                    break;
                case "2":
                    repeat = 2;
                    break;
                case "3":
                    repeat = 4;
                    break;
                case "4":
                    repeat = 8;
                    break;
                case "5":
                    repeat = 16;
                    break;
                case "6":
                    repeat = 32;
                    break;
                case "7":
                    repeat = 64;
                    break;
                default:
                    break;
            }
            // The first day seen seeds ret, and every later character ORs in repeat. Example
            // "135": '1' gives 1, '3' ORs in 4 for 5, '5' ORs in 16 for 21. A character other than
            // 1 to 7 leaves repeat at its previous value, so "1a" stays 1.
            if (repeat != -1 && flag) {
                flag = false;
                ret = repeat;
            }
            if (ret != -1) {
                ret = ret | repeat;
            }
        }

        return ret;
    }

    /**
     * Maps a package name to the library's message type code only when that app's toggle in
     * ancsEntity is on. Unknown packages or disabled toggles give -1, which the caller treats as
     * "do not send". Switching on a null package name throws NullPointerException.
     */
    private int getMessageType(String packageName, ANCSEntity ancsEntity) {
        int type = -1;
        switch (packageName) {
            case "com.android.mms":
            case "com.samsung.android.messaging":
                if (ancsEntity.isMsgIsOpen()) {
                    type = 1;
                }
                break;
            case "com.google.android.dialer":
            case "com.samsung.android.dialer":
                if (ancsEntity.isCallIsOpen()) {
                    type = 0;
                }
                break;

            case "com.tencent.mm":
                if (ancsEntity.isWechatIsOpen()) {
                    type = 2;
                }
                break;

            case "com.tencent.mobileqq":
                if (ancsEntity.isQQIsOpen()) {
                    type = 3;
                }
                break;

            case "jp.naver.line.android":
                if (ancsEntity.isLineIsOpen()) {
                    type = 9;
                }
                break;

            case "com.kakao.talk":
                if (ancsEntity.isKakaotalkIsOpen()) {
                    type = 8;
                }
                break;

            case "com.whatsapp":
                if (ancsEntity.isWhatAppIsOpen()) {
                    type = 4;
                }
                break;

            case "com.facebook.katana":
                if (ancsEntity.isFacebookIsOpen()) {
                    type = 34;
                }
                break;

            case "com.instagram.android":
                if (ancsEntity.isInstagramIsOpen()) {
                    type = 6;
                }
                break;

            case "com.skype.raider":
                if (ancsEntity.isSkypeIsOpen()) {
                    type = 7;
                }
                break;

            case "com.twitter.android":
                if (ancsEntity.isTwitterIsOpen()) {
                    type = 35;
                }

                break;
            default:
                break;
        }
        return type;
    }

}
