/*
 * Drives one BLE watch: getInstance builds a single shared manager with static stores, a command
 * factory and the Bluetooth client, and each public request method first registers the caller's
 * listener, on dataCache or in a field, and then sends a command to deviceAddress. Connecting runs
 * connectDevice, then ConnectResponseHandler, then enableNotify, which subscribes to the notify
 * characteristic. Each notification is turned into an operation key and routed by dispatchNotify,
 * either through dataCache or to a dedicated handler and listener field. Password-confirm replies
 * also lead to a background upload or a disconnect. Listener slots are overwritten by each call,
 * so only the latest caller of a kind receives replies.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import app.ble.callback.BleBaseCallback;
import app.ble.callback.CharacteristicNotifyHandler;
import app.ble.callback.DeviceStateCallback;
import app.ble.callback.ErrorCodeCallback;
import app.ble.callback.GattProfileCallback;
import app.ble.callback.NotifyCallback;
import app.bean.param.BpSetting;
import app.bean.param.CheckWearSetting;
import app.bean.param.CountDownSetting;
import app.bean.param.FunctionStatusSetting;
import app.bean.param.HeartWarningSetting;
import app.bean.param.LongSeatSetting;
import app.bean.param.MultiAlarmData;
import app.bean.param.NightTurnWristSetting;
import app.bean.param.ReadOriginDaySetting;
import app.bean.param.ReadOriginSetting;
import app.bean.param.RemindSetting;
import app.bean.param.ScreenSetting;
import app.bean.param.SocialMsgSetting;
import app.bean.param.TimeInfo;
import app.bean.param.WomenSetting;
import app.data.callback.AlarmListener;
import app.data.callback.BatchListener;
import app.data.callback.CameraListener;
import app.data.callback.CancelCallback;
import app.data.callback.ConnectCallback;
import app.data.callback.ControlCallback;
import app.data.callback.DataBatchListener;
import app.data.callback.DetailListener;
import app.data.callback.DisconnectListener;
import app.data.callback.EcgListener;
import app.data.callback.FirmwareCallback;
import app.data.callback.FullCallback;
import app.data.callback.HeartRateListener;
import app.data.callback.InfoListener;
import app.data.callback.LogListener;
import app.data.callback.MeasureListener;
import app.data.callback.ModeListener;
import app.data.callback.OperateListener;
import app.data.callback.OtaCallback;
import app.data.callback.OxygenListener;
import app.data.callback.PayloadListener;
import app.data.callback.QueryListener;
import app.data.callback.QueryResultListener;
import app.data.callback.ReceiveListener;
import app.data.callback.RemoteListener;
import app.data.callback.ResetCallback;
import app.data.callback.ResultCallback;
import app.data.callback.ScanListener;
import app.data.callback.SettingsListener;
import app.data.callback.StatisticsListener;
import app.data.callback.TaskCallback;
import app.data.callback.TemperatureListener;
import app.data.callback.UpgradeListener;
import app.data.callback.ValueCallback2;
import app.data.callback.VerifyListener;
import app.data.callback.WarningListener;
import app.data.callback.WatchListener;
import app.device.command.AlarmCommand;
import app.device.command.BatchWriteRequest;
import app.device.command.EcgHandler;
import app.device.command.EcgRecordIdHandler;
import app.device.command.FirmwareUpdater;
import app.device.command.HeartRateReader;
import app.device.command.MeasureController;
import app.device.command.MeasureDataHandler;
import app.device.command.MeasureRecordHandler;
import app.device.command.PasswordCommand;
import app.device.command.RecordResponse;
import app.device.command.SleepHandler;
import app.device.command.SportDataHandler;
import app.devicesettings.DeviceFeatures;
import app.devicesettings.DeviceSettingsWriter;
import app.health.AlarmStore;
import app.health.Checksum;
import app.health.FeatureSupportChecker;
import app.health.HexUtils;
import app.health.Logger;
import app.health.UserInfoUploader;
import app.protocol.CommandCodes;
import app.protocol.ResponseParser;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.i.j.f_2;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.veepoo.protocol.model.datas.h0;
import com.veepoo.protocol.model.datas.k0;
import com.veepoo.protocol.model.datas.p0;
import com.veepoo.protocol.model.enums.ELanguage;
import com.veepoo.protocol.model.enums.EMultiAlarmOprate;
import com.veepoo.protocol.model.enums.EPwdStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class WatchManager {

    /**
     * Set once in getInstance to the application context, so the static reference holds no
     * activity.
     */
    public static Context appContext;
    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * published reference.
     */
    private static volatile WatchManager instance;
    /**
     * Created only in getInstance; every request and the notify subscription go through it.
     */
    private static BluetoothClient client;
    /**
     * Package-visible so ConnectResponseHandler can save the device identity through it after a
     * connect.
     */
    static DeviceSettingsWriter dataStore;
    static DeviceFeatures settingsStore;
    //能力项
    static FeatureSupportChecker featureSupport;
    /**
     * getCommand takes the same operation-key strings that dispatchNotify receives, and init must
     * run with a context before any lookup, which getInstance does.
     */
    static CommandFactory commandRouter = new CommandFactory();
    /**
     * Holds the listeners set through its setters and gets every common-operation notification in
     * dispatchNotify, so a reply reaches whichever listener the last matching call registered.
     */
    final WatchCommandRouter dataCache = new WatchCommandRouter();
    /**
     * Null until connectDevice or enableNotify runs; every command, stored alarm lookup and alarm
     * MAFlag uses it.
     */
    String deviceAddress;

    //回调
    FullCallback mainListener;
    ResetCallback pttListener;
    ConnectCallback  listener;
    StatisticsListener   msgListener;
    /**
     * When set, gets every raw notification before it is parsed or dispatched.
     */
    CharacteristicNotifyHandler notifyListener;
    /**
     * This field and the ones below are assigned by the call that starts the matching read;
     * dispatchNotify drops frames for a key whose listener is still null.
     */
    FirmwareCallback sleepListener;
    ResultCallback alarmListener;
    MeasureListener sportListener;
    ValueCallback2 secondaryListener;
    DataBatchListener  rawListener;//rawdata设置监听
    BatchListener  rawListenerV3;//原始数据V3协议设置
    ControlCallback tertiaryListener;
    CancelCallback quaternaryListener;
    UpgradeListener spo2hListener; // 血氧监听
    RemoteListener hrvListener;

    //解析
    BatchWriteRequest       sleepParser     = new BatchWriteRequest();
    /**
     * One handler per kind, created with the manager and fed by dispatchNotify for its own
     * operation key on every read.
     */
    MeasureDataHandler      rawParser        = new MeasureDataHandler();
    HeartRateReader      rawParserV3 = new HeartRateReader();
    AlarmCommand alarmParser = new AlarmCommand();
    SportDataHandler sportDataHandler = new SportDataHandler();
    MeasureController measureController = new MeasureController();
    SleepHandler spo2hParser = new SleepHandler();
    EcgHandler ecgParser = new EcgHandler();
    EcgRecordIdHandler ecgRecordIdHandler = new EcgRecordIdHandler();
    MeasureRecordHandler measureRecordHandler = new MeasureRecordHandler();
    RecordResponse customDataParser = new RecordResponse();

    /**
     * Set by ConnectResponseHandler after a successful connect; while true, handlePwdConfirm
     * returns before any upload, use-date save or disconnect.
     */
    boolean isOadModel = false;

    /**
     * Installs a bridge as dataCache's message sender: each event goes to mainListener first, then
     * to one narrower listener, skipping nulls. Because the bridge reads the fields when an event
     * fires, listeners assigned later are used without registering again; each call of
     * verifyPasswordInternal installs a fresh bridge.
     */
    private void registerListeners() {
        dataCache.setMessageSender(new FullCallback() {
            @Override
            public void onDisconnect() {
                if (mainListener != null) {
                    mainListener.onDisconnect();
                }
                if (listener != null) {
                    listener.onDisconnect();
                }
            }

            @Override
            public void onConnect() {
                if (mainListener != null) {
                    mainListener.onConnect();
                }

                if (listener != null) {
                    listener.onConnect();
                }
            }

            @Override
            public void onReset() {
                if (mainListener != null) {
                    mainListener.onReset();
                }
                if (tertiaryListener != null) {
                    tertiaryListener.onReset();
                }
            }

            @Override
            public void onFinish() {
                if (mainListener != null) {
                    mainListener.onFinish();
                }
                Logger.logInfo("inPttModel");
                if (pttListener != null) {
                    pttListener.onFinish();
                }
            }

            @Override
            public void onError() {
                Logger.logInfo("outPttModel");
                if (mainListener != null) {
                    mainListener.onError();
                }
                if (pttListener != null) {
                    pttListener.onError();
                }
            }

            @Override
            public void onStop() {
                if (mainListener != null) {
                    mainListener.onStop();
                }
                if (tertiaryListener != null) {
                    tertiaryListener.onStop();
                }
            }

            @Override
            public void onStart() {
                if (mainListener != null) {
                    mainListener.onStart();
                }
                if (tertiaryListener != null) {
                    tertiaryListener.onStart();
                }
            }



            @Override
            public void onCancel() {
                if (mainListener != null) {
                    mainListener.onCancel();
                }
                if (quaternaryListener != null) {
                    quaternaryListener.onCancel();
                }
            }

            @Override
            public void onValue(int cur) {
                if (mainListener != null) {
                    mainListener.onValue(cur);
                }
                if (secondaryListener != null) {
                    secondaryListener.onValue(cur);
                }
            }

        });
    }

    /**
     * The first caller's application context is kept for good; later calls still compute one but
     * leave all state as is. Inside the lock dataStore and settingsStore must exist before
     * featureSupport and before initDeviceInfo, which writes through dataStore.
     */
    public static WatchManager getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (instance == null) {
            synchronized (WatchManager.class) {
                if (instance == null) {
                    appContext = applicationContext;
                    instance = new WatchManager();
                    dataStore =  DeviceSettingsWriter.getInstance(appContext);
                    settingsStore =  DeviceFeatures.getInstance(appContext);
                    //能力项
                    featureSupport = new FeatureSupportChecker(settingsStore, appContext);
                    client = new BluetoothClient(applicationContext);
                    commandRouter.init(applicationContext);
                    initDeviceInfo();
                }
            }
        }
        return instance;
    }

    /**
     * Unlike disconnectWatch, passes no address and sends no watch command.
     */
    public void disconnect() {
        client.a();
    }

    /**
     * Looks DeviceFeatures up through getInstance on each call instead of reading the cached
     * settingsStore; readStepCount uses it.
     */
    private DeviceFeatures getSettings() {
        return DeviceFeatures.getInstance(appContext);
    }

    /**
     * Runs once, inside getInstance's lock. The "" + prefix turns each Build value into a String,
     * so a null field is stored as the text "null".
     */
    private static void initDeviceInfo() {
        collectAppInfo(appContext);

        dataStore.savePhoneInfo("" + Build.MODEL,
                "" + Build.VERSION.RELEASE,
                "" + Build.VERSION.SDK_INT);

        dataStore.saveSdkProtocolVersion("2.1.43.15");
    }

    /**
     * Builds a map of package name, application label and version name and also saves them to
     * dataStore. All three puts follow the lookups, so a NameNotFoundException yields an empty map
     * and nothing saved. handlePwdConfirm calls this again for each password reply.
     */
    private static Map<String, String> collectAppInfo(Context context) {
        Map<String, String> infos = new HashMap<String, String>();
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            String versionName = pi.versionName;
            String applicationName = pm.getApplicationLabel(pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString();
            infos.put("AppPackageName", packageName);
            infos.put("AppName", applicationName);
            infos.put("AppVersion", versionName);

            dataStore.saveAppInfo(packageName,
                    applicationName,
                    versionName);
            Logger.logInfo("appPackageName=" + packageName + ",appName="
                    + applicationName + ",appVersion=" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return infos;
    }

    /**
     * 开始原始数据
     *
     * @param Listener
     * @param index
     */
    private void readRawDataForward(final  OtaCallback Listener, int index) {
        // Second stage of readOriginalData. Raw-data progress is mapped onto 0.1 to 1.0, after the
        // sleep stage has used 0 to 0.1. The listener is both kinds that readRawDataInternal takes,
        // so a watch of origin protocol version 3 is read as well.
        abstract class RawDataListener implements DataBatchListener, BatchListener {
        }
        // emptyListener discards the write result, and the listener's progress is rescaled so the
        // sleep stage's 0 to 0.1 and this stage together reach 1.0.
        readRawDataByType(emptyListener, new RawDataListener() {
            @Override
            public void onComplete(int type, String measureStartTime, int maxSports, int totalTime) {
            }

            @Override
            public void onProgress(float progress) {
                // For example, a raw-data progress of 0.5 becomes 0.9 * 0.5 + 0.1 = 0.55 overall.
                Listener.onProgress((0.9f * progress + 0.1f));
            }

            @Override
            public void onBatchSummary(com.veepoo.protocol.model.datas.i0 originData) {
                Listener.onOtaSummary(originData);
            }

            @Override
            public void onBatchItem(h0 originHalfHourData) {
                Listener.onOtaBatchItem(originHalfHourData);
            }

            @Override
            public void onItems(List<com.veepoo.protocol.model.datas.g0> itemRecordList) {
                // Items from the list callback are forwarded one by one through the same
                // onOtaBatchItem used for half-hour data.
                for (com.veepoo.protocol.model.datas.g0 item : itemRecordList) {
                    Listener.onOtaBatchItem(item);
                }
            }

            @Override
            public void onRecords(List<com.veepoo.protocol.model.datas.v> recordDataLis) {
            }

            @Override
            public void onSummary(com.veepoo.protocol.model.datas.i0 summaryData) {
                Listener.onOtaSummary(summaryData);
            }

            @Override
            public void onSegments(List<com.veepoo.protocol.model.datas.s0> spo2List) {
            }

            // Start is reported, then progress jumps straight to 1.0 in the same call.
            @Override
            public void onStart() {
                Listener.onOtaStart();
                Listener.onProgress(1f);
            }

        }, index);
    }


    /**
     * 在后台线程上传密码验证成功后的设备信息
     *
     * @param data
     */
    private void runPasswordCheck(final k0 data, Map<String, String> infos) {
        String baseInfo =  settingsStore.getUpdateDateInfo("" + data.a());
        DeviceStateCallback statusCallback = new DeviceStateCallback() {
            @Override
            public void onStart() {
                disconnectDevice();
            }
            @Override
            public void onSuccess(String resultMessage) {
                dataStore.saveUpdateDateInfo("" + data.a(), resultMessage);
            }
            @Override
            public void onFailure(String errorMessage) {
                dataStore.saveSdkInfo(errorMessage);
            }
        };
        final UserInfoUploader UserInfoUploader = new UserInfoUploader(data, deviceAddress, infos,baseInfo, statusCallback);
        // upload() runs on a newly started thread, so the notification callback that led here
        // returns without waiting for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserInfoUploader.upload();
            }
        }).start();
    }

    /**
     * Reached through ConnectPostTask one second after a successful connect. It sets deviceAddress
     * again and subscribes to the notify characteristic of the service. The int override passes
     * every result code to errorCallback, and additionally logs when the code is 0.
     */
    final void enableNotify(String address, ErrorCodeCallback errorCallback) {
        deviceAddress = address;
        client.e(address, CommandCodes.SERVICE_UUID, CommandCodes.NOTIFY_UUID, new com.inuker.bluetooth.library.i.j.c_2() {
            @Override
            public void b(UUID service, UUID character, byte[] value) {
                if (notifyListener != null) {
                    notifyListener.b(service, character, value);
                }
                // Every branch in dispatchNotify and the password check below compare against this
                // key.
                String opratekey = ResponseParser.getOperateKey( CommandCodes.NOTIFY_UUID, value);
                com.inuker.bluetooth.library.j.a_2.d("onNotify,operate=" + opratekey + ",value="
                        +  HexUtils.bytesToHex(value));
                // dispatchNotify runs first, so dataCache's password listener receives the reply
                // before handlePwdConfirm decides on upload or disconnect.
                dispatchNotify(opratekey, value);
                if (opratekey.equals("pwd_comfirm_oprate")) {
                    handlePwdConfirm(value);
                }
            }

            @Override
            public void a(int code) {
                errorCallback.onErrorCode(code);
                if (code == 0) {
                    com.inuker.bluetooth.library.j.a_2.d("onNotify DATA,onResponse,success");
                }
            }
        });
    }

    /**
     * 接收到返回后分发出来
     *  @param opratekey
     *
     * @param value
     */
    private void dispatchNotify(String opratekey, byte[] value) {
        // Common operations go through dataCache with the command for that key; the other keys are
        // matched one by one, and an unmatched key is ignored.
        if ( ResponseParser.isCommonOperate(opratekey)) {
            // 通用的命令处理，后文有自定义命令处理
            BaseCommand command = commandRouter.getCommand( opratekey);
            dataCache.dispatch( opratekey, value, command);
            //sos自动回复
            if (opratekey.equals("sos_oprate") && value[1] == 4) {
                sendPwdConfirm(emptyListener, buildSosReply());
            }
        } else if (opratekey.equals("read_battery_sleep")) { // 读取电池睡眠数据
            if (sleepListener == null) {
                return;
            }
            sleepParser.feed(value, sleepListener);
        } else if (opratekey.equals("origal_df_oprate")) { // 原始数据V3
            if (rawListenerV3 == null) {
                return;
            }
            rawParserV3.handleReply(value, rawListenerV3);
        } else if (opratekey.equals("read_battery_original")) { // 原始数据
            if (rawListener == null) {
                return;
            }
            rawParser.setDataListener(value, rawListener);
        } else if (opratekey.equals("multi_alarm_oprate")) {//闹钟
            if (alarmListener == null) {
                return;
            }
            alarmParser.handleResponse(deviceAddress, appContext, alarmListener, value);

        } else if (opratekey.equals("sport_model_origin_oprate")) {
            if (null != sportListener) {
                sportDataHandler.onResponse(value, sportListener);
            }
        } else if (opratekey.equals("read_battery_spo2h_original")) {//血氧数据
            if (spo2hListener != null) {
                measureController.onResponse(value,spo2hListener);
            }

        } else if (opratekey.equals("ecg_data_app_detect_oprate")) {
            // The third byte picks the handler: 0x01 goes to spo2hParser, 0x03 to ecgParser, and
            // any other value is dropped. The frame must hold at least three bytes, and no
            // listener is checked here.
            if (value[2] == 0x01) {
                spo2hParser.handleFrame(value);
            } else if (value[2] == 0x03) {
                ecgParser.handleEcgFrame(value);
            }
        } else if (opratekey.equals("ecg_data_use_id_oprate")
                || opratekey.equals("ecg_data_get_id_oprate")
        ) {
            // Both record-id keys share one handler.
            ecgRecordIdHandler.onReceive(value);

        } else if (opratekey.equals("custom_protocol_data_oprate")) {
            customDataParser.onDataReceived(value);
        } else if (opratekey.equals("hrv_origan_oprate")) {
            if (hrvListener != null) {
                measureRecordHandler.onResponse(value, hrvListener);
            }
        }
    }

    /**
     * Steps, in order: parse the reply, collect and save app info, and stop when in OAD mode or
     * when data is null or either version string is all zeros. Only CHECK_SUCCESS and
     * CHECK_AND_TIME_SUCCESS go further: the use date is saved if none is stored yet, then an
     * online phone uploads in the background while an offline one calls disconnectIfIdle.
     * collectAppInfo runs even when an early return follows.
     */
    private void handlePwdConfirm(byte[] value) {
        String logStatus = "";
        k0 data = new PasswordCommand().parsePasswordStatus(value);
        Map<String, String> infos = collectAppInfo(appContext);
        if (isOadModel) {
            logStatus = "isOADModel："+isOadModel;
            Logger.logInfo(logStatus);
            return;
        }


        // The null test must come first; || short-circuits, so b() and c() are never called on
        // null.
        if (data == null || data.b().equals("00.00.00.00")
                || data.c().equals("00.00.00")) {
            logStatus = "pwdData is null or version is 0";
            Logger.logInfo(logStatus);
            return;
        }


        EPwdStatus pwdStatus = data.f();
        if (pwdStatus == EPwdStatus.CHECK_SUCCESS
                || pwdStatus == EPwdStatus.CHECK_AND_TIME_SUCCESS) {
            logStatus = "pwdData status is check success";
            Logger.logInfo(logStatus);
            if (TextUtils.isEmpty(settingsStore.getUseDateInfo())) {
                dataStore.saveUseDateInfo();
            }

            // data upload
            if (isNetworkConnected(appContext)) {
                runPasswordCheck(data, infos);
            } else {// 没有网络的时候
                disconnectIfIdle();
            }
        }
    }


    /**
     * A watch that supportsLocalFeature stays connected; any other is disconnected.
     */
    private void disconnectIfIdle() {
        if (featureSupport.supportsLocalFeature()) {
            return;
        }
        disconnectDevice();
    }

    /**
     * Also reached from the upload's start event in runPasswordCheck; the result only gets logged.
     */
    private void disconnectDevice() {
        disconnectWatch(new NotifyCallback() {
            @Override
            public void onResponse(int code) {
                Logger.logInfo("base disconnectDevice");
            }
        });
    }

    /**
     * A 20-byte frame with the first three bytes set and the remaining 17 left at zero.
     */
    private byte[] buildSosReply() {
        byte[] response = new byte[20];
        response[0] = (byte) 0xB7;
        response[1] = 0x04;
        response[2] = 0x01;
        return response;
    }

    /**
     * Reads the alarms stored for the current deviceAddress; addAlarm and readAlarms use it for
     * the id and the full check.
     */
    public List<MultiAlarmData> getAlarms() {
        return AlarmStore.getInstance(appContext).getAlarms(deviceAddress);
    }

    /**
     * Used wherever the write result isn't needed: the SOS reply, the chained raw read and the
     * sleep read in readOriginalData.
     */
    NotifyCallback emptyListener = new NotifyCallback() {
        @Override
        public void onResponse(int code) {
        }
    };

    /**
     * Returns false when the connectivity service is missing or there is no active network;
     * otherwise all three checks on the active network must hold.
     */
    public boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected() && networkInfo.getState() == NetworkInfo.State.CONNECTED;
        }
        return false;
    }

    /**
     * 修改多闹钟
     */
    public void updateMultiAlarm(NotifyCallback callback, ResultCallback listener, final MultiAlarmData multialarmSetting) {
        if (!featureSupport.supportsFeatureC()) {
            return;
        }
        Logger.logInfo("**调用修改闹钟(新版)");
        alarmListener = listener;
        if (multialarmSetting == null) {
            Logger.logError("multialarmSetting is null");
            return;
        }
        multialarmSetting.setBluetoothAddress(deviceAddress);
        String mac = deviceAddress;
        String MAFlag = mac + "-" +  multialarmSetting.getAlarmId();
        multialarmSetting.setMAFlag(MAFlag);
        alarmParser.writeAlarm(client, deviceAddress,callback, multialarmSetting);
        return;
    }

    /**
     * Goes through the language command's readBrand, with no listener registered on dataCache.
     */
    public void handleIncomingCall(NotifyCallback Listener) {
        Logger.logInfo("**接听/挂断来电");
        commandRouter.getCommand("change_watch_language_oprate").readBrand(client, deviceAddress, Listener);
    }

    /**
     * 读取多闹钟
     */
    public void readAlarms(NotifyCallback callback, ResultCallback listener) {
        if (!featureSupport.supportsFeatureC()) {
            return;
        }

        Logger.logInfo("**调用读取闹钟(新版)");
        alarmListener = listener;
        List<MultiAlarmData> last = getAlarms();
        alarmParser.writeAlarmList(client, deviceAddress, callback,last, new ScanListener() {
            @Override
            public void onDeviceInfo(final MultiAlarmData alarmData) {
                AlarmStore.getInstance(appContext).saveAlarm(alarmData);
            }
        });
    }

    /**
     * 读取睡眠数据，完成后再读取原始数据
     */
    public void readOriginalData(final OtaCallback Listener, int index) {
        FirmwareCallback sleepDataListener = new FirmwareCallback() {

            @Override
            public void onFirmwareVersion(String deviceNumber, int model) {
            }

            @Override
            public void onFirmwareInfo(p0 mFunctionSupport) {
                Listener.onOtaFirmwareInfo(mFunctionSupport);
            }

            @Override
            public void onFirmwareProgress(float progress) {
                Listener.onProgress(0.1f * progress);
            }

            @Override
            public void onFirmwareDone() {
                // onOtaFinish is raised at the end of the sleep stage, before the raw-data read
                // starts with the same index.
                Listener.onOtaFinish();
                readRawDataForward(Listener, index);
            }
        };
        // readSleepData passes index on as the day, with record index 0.
        readSleepData(emptyListener, sleepDataListener, index);
    }

    public void readBattery( NotifyCallback callback, ReceiveListener listener) {
        Logger.logInfo("**调用读取电量");
        // The listener is registered before the command is sent so the reply, routed through
        // dataCache, already has a receiver; the other request methods follow the same order.
        dataCache.setBattery(listener);
        commandRouter.getCommand("read_battery_oprate").onConnect(client, deviceAddress, callback);
    }

    public void readCustomSetting(NotifyCallback callback, PayloadListener listener) {
        Logger.logInfo("**调用读取个性化设置");
        dataCache.setCustomSetting(listener);
        commandRouter.getCommand("custom_setting_oprate").requestConfig(client, deviceAddress, callback);
    }

    /**
     * @param callback
     * @param listener
     * @param index
     */
    public void readRawDataByType(final NotifyCallback callback, TaskCallback listener, int index) {
        ReadOriginSetting originSetting = new ReadOriginSetting(0x00, 0x01, false, index);
        readRawDataInternal(callback, listener, originSetting);
    }

    /**
     * 读取原始数据
     */
    public void readRawDataInternal( NotifyCallback callback, TaskCallback listener,  ReadOriginSetting rawSetting) {
        Logger.logInfo("**调用读取原始数据");
        if (rawSetting.getReadCount() < 1) {
            rawSetting.setReadCount(1);
        }
        int protocolVersion =  DeviceFeatures.getInstance(appContext).getOriginProtocolVersion();
        String str = "";
        switch (protocolVersion) {
            case 3:
                if (listener instanceof BatchListener) {
                    rawListenerV3 = (BatchListener) listener;
                    boolean isReturnAllSpow2hData = featureSupport.supportsSpo2h();
                    boolean isReturnHRVData = featureSupport.supportsHrv();
                    Logger.logError(
                            "当前协议版本为：" + protocolVersion + ",isReturnAllSpow2hData="
                                    + isReturnAllSpow2hData + ",isReturnHRVData=" + isReturnHRVData);
                    rawParserV3.startReading(client, deviceAddress, callback, rawSetting, isReturnAllSpow2hData, isReturnHRVData);
                } else {
                    str = "当前协议版本为：" + protocolVersion + ",传入的接口有误,请使用IOriginData3Listener";
                    Logger.logError(str);
                }

                break;
            case 2:
            case 1:
            default:
                if (listener instanceof DataBatchListener) {
                    rawListener = (DataBatchListener) listener;
                    rawParser.startMeasure(client, deviceAddress, callback,rawSetting);
                } else {
                    str = "当前协议版本为：" + protocolVersion + ",传入的接口有误,请使用IOriginDataListener";
                    Logger.logError(str);
                }
                break;
        }
    }

    public void readSleepData(NotifyCallback Listener,
                              FirmwareCallback SleepListener, int index) {
        readSleepDataWithParams(Listener, SleepListener, 0, index);
    }

    /**
     * 睡眠指令数据
     *
     * @param callback
     * @param sleepListener_1
     * @param indexSetting
     */
    public void readSleepDataWithRecord(NotifyCallback callback, FirmwareCallback sleepListener_1, ReadOriginDaySetting indexSetting) {
        Logger.logInfo("**调用读取睡眠数据");
        this.sleepListener = sleepListener_1;
        boolean onlyReadtoday = DeviceFeatures.getInstance(appContext).isPrecisionSleepSupported();
        sleepParser.start(client, deviceAddress, callback, indexSetting);
        sleepParser.setUseAlternate(onlyReadtoday);
    }

    /**
     * 睡眠指令数据
     *
     * @param Listener
     * @param SleepListener
     * @param index
     * @param day
     */
    public void readSleepDataWithParams(NotifyCallback Listener, FirmwareCallback SleepListener, int index, int day) {
        // index is the record index and day the day; the middle argument is fixed to false.
        ReadOriginDaySetting indexSetting = new ReadOriginDaySetting(index, false, day);
        readSleepDataWithRecord(Listener, SleepListener, indexSetting);
    }

    /**
     * 读取社交软件的提醒状态
     *
     * @param Listener
     * @param remindSwitch
     */
    public void readMsgRemind(NotifyCallback Listener, StatisticsListener remindSwitch) {
        Logger.logInfo("**调用读取社交软件的提醒状态");
        dataCache.setDeviceMessage(remindSwitch);
        commandRouter.getCommand("device_msg_oprate").onSessionStart(client, deviceAddress, Listener);
    }

    /**
     * 读取运动数据
     *
     * @param sportListener_1
     * @param Listener
     */
    public void readSportModeData(NotifyCallback Listener, MeasureListener sportListener_1) {
        if (!featureSupport.supportsFeatureE()) {
            return;
        }
        Logger.logInfo("**调用读取运动模式数据");
        this.sportListener = sportListener_1;
        sportDataHandler.start(client, deviceAddress, Listener, sportListener_1);
    }

    /**
     * The listener is registered whichever branch runs; isSportModelAvailable picks the
     * sport-model command key over the plain step key.
     */
    public void readStepCount(NotifyCallback Listener, WarningListener gSensorus_1) {
        dataCache.setGSensor(gSensorus_1);
        if (getSettings().isSportModelAvailable()) {
            Logger.logInfo("**调用读取计步[运动模式协议]");
            commandRouter.getCommand("read_current_sport_sportmodel_oprate").enableSportNotify(client, deviceAddress, Listener);
        } else {
            Logger.logInfo("**调用读取计步");
            commandRouter.getCommand("read_current_sport_oprate").enableSensorNotify(client, deviceAddress, Listener);
        }
    }

    /**
     * Passes both arguments straight to the client; no address is used and no listener is
     * registered.
     */
    public void queryDeviceInfo(String maxError, BleBaseCallback deviceQueryResultListener) {
        client.h (maxError, deviceQueryResultListener);
    }

    /**
     * Sends rawCmdArray as given through the password command; the SOS auto-reply in
     * dispatchNotify uses this.
     */
    public void sendPwdConfirm(f_2 receiver, byte[] rawCmdArray) {
        commandRouter.getCommand("pwd_comfirm_oprate").sendRaw(client, deviceAddress, receiver,rawCmdArray);
    }

    /**
     * Registers no listener, so replies reach whichever device-message listener was set last.
     */
    public void pushMessage(NotifyCallback Listener, SocialMsgSetting infoSetting) {
        Logger.logInfo("**调用往手表推送消息");
        commandRouter.getCommand("device_msg_oprate").sendRequest(client, deviceAddress, Listener, infoSetting);
    }

    /**
     * Each gated setter below returns before registering its listener when its check fails, so the
     * earlier listener stays and no callback fires; the gates are the featureSupport checks as
     * written.
     */
    public void setScreenLightTime(NotifyCallback Listener, LogListener lightTimeListener, int brightTime) {
        if (!featureSupport.supportsFeatureA()) {
            return;
        }
        Logger.logInfo("**调用设置屏幕亮度时长");
        dataCache.setScreenLightTime(lightTimeListener);
        commandRouter.getCommand("screen_ligth_time_oprate").startWrite(client, deviceAddress, Listener, brightTime);
    }

    public void setCountDown(NotifyCallback Listener, CountDownSetting Setting, QueryListener countDownListener) {
        if (!featureSupport.supportsFeatureD()) {
            return;
        }

        Logger.logInfo("**调用设置倒计时功能");
        dataCache.setCountDown(countDownListener);
        commandRouter.getCommand("count_down_oprate").sendCountDown(client, deviceAddress, Listener, Setting);
    }

    /**
     * Gated on supportsBloodOxygen.
     */
    public void setBpMode(NotifyCallback Listener, DetailListener bodyModelListener, BpSetting model) {
        if (!featureSupport.supportsBloodOxygen()) {
            return;
        }
        Logger.logInfo("**调用设置血压模式");
        dataCache.setBloodPressureModel(bodyModelListener);
        commandRouter.getCommand("bp_model_setting_oprate").startMeasure(client, deviceAddress, Listener, model);
    }

    /**
     * Not gated on any feature check.
     */
    public void setLanguage(NotifyCallback Listener, OxygenListener langListener, ELanguage eLanguage) {
        Logger.logInfo("**调用设置语言");
        dataCache.setLanguage(langListener);
        commandRouter.getCommand("change_watch_language_oprate").setLanguage(client, deviceAddress, Listener, eLanguage);
    }

    public void setFindWatch(NotifyCallback Listener, WatchListener findActionListener, boolean isOpen) {
        if (!featureSupport.supportsBaseInfo()) {
            return;
        }
        Logger.logInfo("**调用设置设备防丢");
        dataCache.setFindWatchByPhone(findActionListener);
        commandRouter.getCommand("find_watch_by_phon_oprate").onConnectStatus(client, deviceAddress, Listener, isOpen);
    }

    /**
     * Only stores the listener on dataCache and sends nothing; it receives events the watch starts
     * itself.
     */
    public void cacheFindPhone(DisconnectListener findPhoneListener) {
        Logger.logInfo("**调用设置查找手机");
        dataCache.setFindPhoneByWatch(findPhoneListener);
    }

    /**
     * Gated on supportsBloodPressure.
     */
    public void setHeartWarning(NotifyCallback Listener, HeartRateListener HrwListener, HeartWarningSetting hrw) {
        if (!featureSupport.supportsBloodPressure()) {
            return;
        }
        Logger.logInfo("**调用设置心率报警");
        dataCache.setHeartWarning(HrwListener);
        commandRouter.getCommand("heart_waring_oprate").writeWarningCommand(client, deviceAddress, Listener, hrw);
    }

    /**
     * Gated on supportsHeartRate; the EcgListener takes the long-seat listener slot.
     */
    public void setLongSit(NotifyCallback Listener, LongSeatSetting model,EcgListener ecgListener) {
        if (!featureSupport.supportsHeartRate()) {
            return;
        }
        Logger.logInfo("**调用设置久坐");
        dataCache.setLongSeat(ecgListener);
        commandRouter.getCommand("long_seat_oprate").setLongSeat(client, deviceAddress, Listener, model);
    }

    public void setNightTurn(NotifyCallback Listener, VerifyListener nightTurnListener, NightTurnWristSetting setting) {
        if (!featureSupport.supportsEcg()) {
            return;
        }
        Logger.logInfo("**调用设置夜间转腕,设置时间");
        dataCache.setNightTurn(nightTurnListener);
        commandRouter.getCommand("night_turn_opeate").writeSetting(client, deviceAddress, Listener, setting);
    }

    /**
     * Stores the ConnectCallback that registerListeners' bridge forwards connect and disconnect
     * events to.
     */
    public void setSecondaryListener(ConnectCallback sencondeListener2) {
        listener = sencondeListener2;
    }

    public void setScreenBrightness(NotifyCallback Listener, QueryResultListener screenListener, ScreenSetting screenModel) {
        // Gated on supportsSportMode.
        if (!featureSupport.supportsSportMode()) {
            return;
        }
        Logger.logInfo("**调用设置屏幕亮度");
        dataCache.setScreenLight(screenListener);
        commandRouter.getCommand("screen_ligth_oprate").setScreenLight(client, deviceAddress, Listener, screenModel);
    }

    public void setScreenStyle(NotifyCallback Listener, AlarmListener styleListener, int screenStyle) {
        if (!featureSupport.supportsFeatureG()) {
            return;
        }
        dataCache.setScreenStyle(styleListener);
        commandRouter.getCommand("screen_style_oprate").sendSetting(client, deviceAddress, Listener, screenStyle);
    }

    public void setMsgRemind(NotifyCallback Listener, StatisticsListener statisticsListener, com.veepoo.protocol.model.datas.u msgRemindSwitch) {
        Logger.logInfo("**调用设置社交软件的提醒状态");
        dataCache.setDeviceMessage(statisticsListener);
        commandRouter.getCommand("device_msg_oprate").sendStatus(client, deviceAddress, Listener, msgRemindSwitch);
    }

    public void setWomenMenstrual(NotifyCallback Listener, TemperatureListener womenTypeListener, WomenSetting womanParam) {
        if (!featureSupport.supportsFemaleHealth()) {
            return;
        }
        Logger.logInfo("**调用设置女性功能");
        dataCache.setWomenMenstrual(womenTypeListener);
        commandRouter.getCommand("women_mense_setting_oprate").setWomenStatus(client, deviceAddress, Listener, womanParam);
    }

    /**
     * A full list, as judged by Checksum.isAlarmFull, gets an ALARM_FULL result with the alarms
     * read again and sends nothing. Otherwise Checksum.getNextAlarmId picks the id, which is
     * written into the setting and its MAFlag before the write; an id of 5 gives the device
     * address followed by "-5".
     */
    public void addAlarm(NotifyCallback Listener, ResultCallback listenerAlarm, final MultiAlarmData multialarmSetting) {
        if (!featureSupport.supportsFeatureC()) {
            return;
        }

        Logger.logInfo("**调用添加闹钟(新版)");
        alarmListener = listenerAlarm;
        if (multialarmSetting == null) {
            Logger.logError("multialarmSetting is null");
            return;
        }
        List<MultiAlarmData> lastvatlist = getAlarms();
        boolean isFolt =  Checksum.isAlarmFull(lastvatlist);
        if (isFolt) {
            Logger.logError("alarm is full,can not add!");
            listenerAlarm.onResult(new com.veepoo.protocol.model.datas.a_2(EMultiAlarmOprate.ALARM_FULL,getAlarms()));
        } else {
            final int i =  Checksum.getNextAlarmId(lastvatlist);
            Logger.logInfo("alarmId=" + i);
            multialarmSetting.setBluetoothAddress(deviceAddress);
            multialarmSetting.setAlarmId(i);
            String mac = deviceAddress;
            String MAFlag = mac + "-" + i;
            multialarmSetting.setMAFlag(MAFlag);
            alarmParser.writeAlarm(client, deviceAddress,Listener, multialarmSetting);
        }
        return;
    }


    public void setWearDetect(NotifyCallback Listener, ModeListener checkWearListener, CheckWearSetting detect) {
        // Gated on supportsSleepMonitor.
        if (!featureSupport.supportsSleepMonitor()) {
            return;
        }
        Logger.logInfo("**调用设置佩戴检测功能");
        dataCache.setCheckWear(checkWearListener);
        commandRouter.getCommand("check_wear_oprate").checkWear(client, deviceAddress, Listener, detect);
    }

    public void startCamera(NotifyCallback Listener, CameraListener takePhotoListener) {
        // Gated on supportsTemperature, the same check stopCamera uses.
        if (!featureSupport.supportsTemperature()) {
            return;
        }
        Logger.logInfo("**调用进入拍照模式");
        dataCache.setTakePhoto(takePhotoListener);
        commandRouter.getCommand("take_photo_oprate").onConnected(client, deviceAddress, Listener);
    }

    /**
     * The builder's fixed arguments set up the scan. Only results whose scan record passes
     * HexUtils.isFirmwareHeader reach the caller; any exception from that check counts as a failed
     * check. The other three overrides are forwarded unchanged.
     */
    public void scanDevices(final com.inuker.bluetooth.library.search.i.b_2 searchListener) {
        SearchRequest.b_2 builder = new SearchRequest.b_2();
        builder.c(6000, 1);
        SearchRequest request = builder.a();
        client.g(request, new com.inuker.bluetooth.library.search.i.b_2() {
            @Override
            public void b() {
                searchListener.b();
            }

            @Override
            public void a(SearchResult device) {
                byte[] scanRecord = device.getScanRecord();
                boolean isFirmwareHeader = false;
                try {
                    isFirmwareHeader =  HexUtils.isFirmwareHeader(scanRecord);
                } catch (Exception e) {
                }
                if (isFirmwareHeader) {
                    searchListener.a(device);
                }
            }

            @Override
            public void c() {
                searchListener.c();
            }

            @Override
            public void d() {
                searchListener.d();
            }
        });
    }

    /**
     * Same gate and listener slot as startCamera, but ends through the command's disconnect path.
     */
    public void stopCamera(NotifyCallback Listener, CameraListener takePhotoListener) {
        if (!featureSupport.supportsTemperature()) {
            return;
        }
        Logger.logInfo("**调用退出拍照模式");
        dataCache.setTakePhoto(takePhotoListener);
        commandRouter.getCommand("take_photo_oprate").onDisconnected(client, deviceAddress, Listener);
    }

    /**
     * Shares the custom-setting listener slot with readCustomSetting and verifyPasswordInternal's
     * personListener.
     */
    public void modifyCustomSetting(NotifyCallback Listener, PayloadListener customSettingListener, FunctionStatusSetting statusSetting) {
        Logger.logInfo("**调用修改个性化设置");
        dataCache.setCustomSetting(customSettingListener);
        commandRouter.getCommand("custom_setting_oprate").writeConfig(client, deviceAddress, Listener, statusSetting);
    }

    public void startOtaUpdate(RemindSetting Setting,
                               protocol.callback.OtaCallback remoteControlListener) {
        // Builds a new FirmwareUpdater on every call from appContext, the setting and the
        // listener; neither client nor deviceAddress is passed.
        FirmwareUpdater UpdateManager = new FirmwareUpdater(appContext, Setting, remoteControlListener);
        UpdateManager.checkUpdate();
    }

    public void syncPersonInfo(NotifyCallback Listener, OperateListener baseSetListener,final com.veepoo.protocol.model.datas.j0 userSetting) {
        Logger.logInfo("**调用同步个人信息");
        // The value of userSetting.c() is saved as the person height before the command is sent; a
        // null userSetting throws here, before any listener is registered.
        dataStore.savePersonHeight(userSetting.c());
        dataCache.setPersonInfo(baseSetListener);
        commandRouter.getCommand("person_info_oprate").setUserInfo(client, deviceAddress, Listener, userSetting);
    }

    /**
     * Passes null time info, and resets the detecting flags only after the command has been
     * issued.
     */
    public void verifyPassword(NotifyCallback Listener, SettingsListener resultListener, InfoListener deviceListener, StatisticsListener statisticsListener, PayloadListener unitListener, String password, boolean isForce) {
        Logger.logInfo("**调用密码验证");
        TimeInfo timeDate = null;
        verifyPasswordInternal(Listener, resultListener, deviceListener, statisticsListener, unitListener, password, isForce,timeDate);
         DeviceSettingsWriter.getInstance(appContext).resetDetectingFlags();
    }

    /**
     * @param Listener
     * @param passwordListener
     * @param blifeNumListener
     * @param remindListener
     * @param personListener
     * @param password
     * @param isForce
     * @param timedate
     */
    public void verifyPasswordInternal(NotifyCallback Listener, SettingsListener passwordListener, InfoListener blifeNumListener, StatisticsListener remindListener, PayloadListener personListener, String password, boolean isForce, TimeInfo timedate) {
        // Checked before any state changes: only passwords longer than four characters are
        // rejected, and a null password throws on length().
        if (password.length() > 4) {
            throw new IllegalArgumentException("密码的长度应该是4位数字");
        }
        dataStore.saveDevicePassword(password);
        dataCache.setPasswordConfirm(passwordListener);
        dataCache.setDeviceFunction(blifeNumListener);
        msgListener = remindListener;
        // The remind listener is kept both in msgListener and on dataCache's device-message slot.
        dataCache.setDeviceMessage(remindListener);
        dataCache.setCustomSetting(personListener);
        commandRouter.getCommand("pwd_comfirm_oprate").setPassword(client, deviceAddress, Listener, password, isForce, timedate);
        // Runs after the command is sent, installing a fresh event bridge on dataCache.
        registerListeners();
    }

    /**
     * Connects with the fixed name "none" for the saved device identity.
     */
    public void connect(String address, GattProfileCallback profileListener, ErrorCodeCallback stateListener) {
        connectDevice( address,"none", profileListener, stateListener);
    }

    /**
     * synchronized, so two connect calls cannot interleave their address update and request.
     * deviceAddress changes even when the early return is taken, and then neither callback fires.
     * Otherwise ConnectResponseHandler gets the result later, while the detecting flags are reset
     * right after the request, without waiting for it.
     */
    public synchronized void connectDevice(final String address, final String name, final GattProfileCallback profileListener, final ErrorCodeCallback stateListener) {
        deviceAddress = address;
        int status = client.i(address);
        // 2 表示已连接
        if (status == 2) {
            Logger.logInfo("connectDevice,have connected");
            return;
        }
        BleConnectOptions.b_2 builder = new BleConnectOptions.b_2();
        builder.f(3);
        builder.g(30000);
        builder.h(3);
        builder.i(20000);
        BleConnectOptions options = builder.e();
        Logger.logInfo("connectDevice,connect");
        client.f(address, options, new ConnectResponseHandler(this, name, address, stateListener, profileListener));
        dataStore.resetDetectingFlags();
    }


    public void disconnectWatch(NotifyCallback Listener) {
        Logger.logInfo("**调用断开手表");
        // The client call runs first, and then a command goes out through the language command's
        // readLanguage, both for the same address.
        client.d(deviceAddress);
        commandRouter.getCommand("change_watch_language_oprate").readLanguage(client, deviceAddress, Listener);
    }

    public void requestFirmwareUpgrade(NotifyCallback SetListener ) {
        Logger.logInfo("**调用固件升级");
        // Sent through the battery command's onDisconnect with the given listener; nothing is
        // registered on dataCache.
        commandRouter.getCommand("read_battery_oprate").onDisconnect(client, deviceAddress, SetListener);
    }


}
