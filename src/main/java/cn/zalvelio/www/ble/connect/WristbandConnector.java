/*
 * Drives a wristband through the WristbandManager obtained from WristbandApplication rather than
 * through raw GATT, so the GATT hooks inherited from BaseConnector are left empty or return false.
 * connectDevice closes any open link, subscribes to the manager's error, state and band-message
 * streams, connects with profile values from the user cache and arms a 30-second timeout. On
 * CONNECTED the band config is read, then the battery, and only then is scheduleCallback(0)
 * called; DISCONNECTED schedules a disconnect. writeToWatch turns an Event action into a
 * Completable and reports its outcome to the event's callback. Every subscription passes through
 * trackDisposable and is disposed in onRelease, which also closes the manager.
 */
package cn.zalvelio.www.ble.connect;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import cn.zalvelio.www.ble.BleConfig;
import cn.zalvelio.www.ble.broadcast.BroadcastSender;
import cn.zalvelio.www.ble.callback.BLEDeviceScanResult;
import cn.zalvelio.www.ble.device.BleUtils;
import com.zalvelio.sportwatch.ble.encslib.entity.ENCSNotification;
import cn.zalvelio.www.ble.event.Event;
import cn.zalvelio.www.http.UserCacheManager;
import cn.zalvelio.www.mqtt.R;

import com.zalvelio.protocbuf.entity.User;
import com.zalvelio.sportwatch.ble.entity.ANCSEntity;
import com.zalvelio.sportwatch.ble.entity.AlarmEntity;
import com.zalvelio.sportwatch.ble.entity.HandOnScreenEntity;
import com.zalvelio.sportwatch.ble.entity.HrWarningSetEntity;
import com.zalvelio.sportwatch.ble.entity.LongSeatSettings;
import com.zalvelio.sportwatch.ble.entity.TargetEntity;
import com.zalvelio.sportwatch.ble.entity.UserInfoEntity;
import com.zalvelio.sportwatch.ble.entity.WarnBloodPressureEntity;
import com.zalvelio.sportwatch.ble.entity.WeatherEntity;
import com.zalvelio.sportwatch.ble.service.CommandReceiver;
import com.zalvelio.sportwatch.util.AudioCtrlManager;
import com.zalvelio.sportwatch.util.CommandCallback;
import com.garmetor.wristband2.WristbandApplication;
import com.garmetor.wristband2.WristbandManager;
import com.garmetor.wristband2.bean.BatteryStatus;
import com.garmetor.wristband2.bean.ConnectionError;
import com.garmetor.wristband2.bean.ConnectionState;
import com.garmetor.wristband2.bean.DialBinInfo;
import com.garmetor.wristband2.bean.WristbandAlarm;
import com.garmetor.wristband2.bean.WristbandConfig;
import com.garmetor.wristband2.bean.WristbandNotification;
import com.garmetor.wristband2.bean.WristbandVersion;
import com.garmetor.wristband2.bean.config.DrinkWaterConfig;
import com.garmetor.wristband2.bean.config.FunctionConfig;
import com.garmetor.wristband2.bean.config.HealthyConfig;
import com.garmetor.wristband2.bean.config.NotDisturbConfig;
import com.garmetor.wristband2.bean.config.NotificationConfig;
import com.garmetor.wristband2.bean.config.SedentaryConfig;
import com.garmetor.wristband2.bean.config.TurnWristLightingConfig;
import com.garmetor.wristband2.bean.config.WarnBloodPressureConfig;
import com.garmetor.wristband2.bean.config.WarnHeartRateConfig;
import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.NumberUtils;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WristbandConnector extends BaseConnector {

    /**
     * Weak references to every subscription made here, held only so onRelease can dispose them;
     * entries whose referent has been cleared are skipped there, and the list grows with each
     * subscription until onRelease empties it.
     */
    private List<WeakReference<Disposable>> disposables = new ArrayList<>();

    /**
     * The band's function flags as this connector has set them; each function command sends them
     * all, so one flag's change keeps the others.
     */
    private final FunctionConfig functionConfig = new FunctionConfig();

    WristbandConnector(Context context, BLEDeviceScanResult result) {
        super(context, result, true);
    }

    /**
     * Returns false for any service list; the link is made by WristbandManager in connectDevice,
     * not through these GATT hooks.
     */
    @Override
    protected boolean checkServices(List<BluetoothGattService> services) {
        return false;
    }

    @Override
    protected void prepareSession() {

    }

    @Override
    protected boolean notifyNotSupported(boolean above) {
        return false;
    }



    /**
     * Left empty: data from the band arrives through the WristbandManager subscriptions set up in
     * connectDevice.
     */
    @Override
    protected void onDataChanged(int connectStatus, int status, BluetoothGattCharacteristic characteristic) {

    }

    /**
     * Maps a weather code to the band's icon number 1 to 12, or 0 when no branch matches (600 and
     * above). Branch order matters: 104 is tested before the "< 300" range, and 300/301 before "<=
     * 304". Traces: 100 gives 1, 101 gives 2, 104 gives 3, 302 gives 5, 350 gives 7, 404 gives 10,
     * 510 gives 12. Codes below 100 also fall into the "< 300" branch and give 2.
     */
    private int mapWeatherIcon(int weatherCode) {
        int weatherIcon = 0;
        //将天气代码转换为手环的天气图标
        if (weatherCode == 100) {
            weatherIcon = 1;
        }else if (weatherCode == 104){
            weatherIcon = 3;
        }else if(weatherCode < 300){
            weatherIcon = 2;
        }else if (weatherCode == 300 || weatherCode == 301){
            weatherIcon = 4;
        }else if (weatherCode <= 304){
            weatherIcon = 5;
        }else if (weatherCode == 305){
            weatherIcon = 6;
        }else if (weatherCode < 400){
            weatherIcon = 7;
            // Within the 306 to 399 range only 313 gets its own icon 8; every other code there
            // stays 7.
            if (weatherCode == 313){
                weatherIcon = 8;
            }
        }else if (weatherCode == 400){
            weatherIcon = 9;
        }else if (weatherCode < 500){
            weatherIcon = 10;
        }else if (weatherCode < 600){
            weatherIcon = 12;
            // Within the 500 to 599 range, 503 through 508 give 11 and the rest give 12; for
            // example 505 gives 11 and 501 gives 12.
            if (weatherCode >= 503 && weatherCode <= 508){
                weatherIcon = 11;
            }
        }
        return weatherIcon;
    }

    /**
     * Chooses the band notification type: category 1 or 4 keeps that number as the type whatever
     * the package, otherwise one of nine fixed package names picks a type, and any other package
     * leaves -1. Because the switch is on a String, a null package name reaching it throws
     * NullPointerException.
     */
    private byte mapNotificationType(ENCSNotification enfcsNotification) {

        byte type =  (byte) -1;
        if(enfcsNotification.getCategoryId() == BleUtils.toByte(1)) {
            type = (byte) 1;

        }else if (enfcsNotification.getCategoryId() == BleUtils.toByte(4)) {
            type = (byte) 4;
        }else {
            switch (enfcsNotification.getPackageName()){
                case "com.whatsapp":
                    type = 12;
                    break;
                case "com.facebook.katana":
                    type = 7;
                    break;
                case "com.instagram.android":
                    type = 10;
                    break;
                case "jp.naver.line.android":
                    type = 13;
                    break;
                case "com.twitter.android":
                    type = 8;
                    break;
                case "com.skype.raider":
                    type = 16;
                    break;
                case "com.kakao.talk":
                    type = 15;
                    break;
                case "com.tencent.mobileqq":
                    type = 5;
                    break;
                case "com.tencent.mm":
                    type = 6;
                    break;
            }
        }
        return type;
    }

    /**
     * Reads the battery once and broadcasts the percentage for scanResult; any error is broadcast
     * as -1. Called by the message-1000 polling loop in handleOtherMessage.
     */
    private void performReadBattery() {
        EZLog.d("Fit829Connector performReadBatteryValue.........");
        trackDisposable(WristbandApplication.getWristbandManager().requestBattery().subscribe(new Consumer<BatteryStatus>() {
            @Override
            public void accept(BatteryStatus batteryStatus) throws Exception {
                EZLog.d("Fit829Connector performReadBatteryValue......... batteryStatus.getPercentage :" + batteryStatus.getPercentage());
                BroadcastSender.sendBattery(scanResult, batteryStatus.getPercentage());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                BroadcastSender.sendBattery(scanResult, -1);
            }
        }));
    }

    /**
     * Runs once the link reports CONNECTED. The config reply is only logged, then a battery read
     * follows, and scheduleCallback(0) is called only when that battery read succeeds. If the
     * config request fails, only a log line is written: no battery read and no callback follow. If
     * the battery read fails, -1 is broadcast and no callback is scheduled.
     */
    private void readWristbandConfig() {
        WristbandManager wristbandManager = WristbandApplication.getWristbandManager();
        trackDisposable(wristbandManager.requestWristbandConfig().subscribe(new Consumer<WristbandConfig>() {
            @Override
            public void accept(WristbandConfig wristbandConfig) throws Exception {

                EZLog.d("Fit829Connector wristbandConfig :" + wristbandConfig);


                WristbandVersion wristbandVersion = wristbandConfig.getWristbandVersion();
                EZLog.d("isExtNotDisturb :" + wristbandVersion.isExtNotDisturb());
                EZLog.d("isExtWarnHeartRate :" + wristbandVersion.isExtWarnHeartRate());
                EZLog.d("isWeatherEnabled :" + wristbandVersion.isWeatherEnabled());
                EZLog.d("isSportEnabled :" + wristbandVersion.isSportEnabled());
                EZLog.d("isHeartRateEnabled :" + wristbandVersion.isHeartRateEnabled());
                EZLog.d("isDynamicHeartRateEnabled :" + wristbandVersion.isDynamicHeartRateEnabled());

                EZLog.d("getApp :" + wristbandVersion.getApp());
                EZLog.d("getHardware :" + wristbandVersion.getHardware());
                EZLog.d("getFlash :" + wristbandVersion.getFlash());
                EZLog.d("getSerial :" + wristbandVersion.getSerial());
                EZLog.d("getExtension :" + wristbandVersion.getExtension());
                EZLog.d("getPatch :" + wristbandVersion.getPatch());
                EZLog.d("getProject :" + wristbandVersion.getProject());
                EZLog.d("getRawVersion :" + wristbandVersion.getRawVersion());
                EZLog.d("getPageSupport :" + wristbandVersion.getPageSupport());


                SedentaryConfig sedentaryConfig = wristbandConfig.getSedentaryConfig();
                // The sedentary section may be absent from the reply, so it is logged only when
                // present.
                if (sedentaryConfig != null) {
                    EZLog.d("config isEnable: " + sedentaryConfig.isEnable());
                    EZLog.d("config isNotDisturbEnable: " + sedentaryConfig.isNotDisturbEnable());
                    EZLog.d("config getStart: " + sedentaryConfig.getStart());
                    EZLog.d("config getEnd: " + sedentaryConfig.getEnd());
                }
                // Nested inside the config success handler, so the connection callback fires only
                // after both the config and the battery replies have arrived.
                trackDisposable(wristbandManager.requestBattery().subscribe(new Consumer<BatteryStatus>() {
                    @Override
                    public void accept(BatteryStatus batteryStatus) throws Exception {
                        EZLog.d("Fit829Connector performReadBatteryValue......... batteryStatus.getPercentage :" + batteryStatus.getPercentage());
                        BroadcastSender.sendBattery(scanResult, batteryStatus.getPercentage());
                        scheduleCallback(0);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        BroadcastSender.sendBattery(scanResult, -1);
                    }
                }));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                EZLog.d("Fit829Connector requestWristbandConfig fail :" + throwable);
            }
        }));
    }

    /**
     * Message 1000 reads the battery and then re-posts itself 60 000 ms later, forming a
     * one-minute polling loop. removeMessages runs first, so at most one delayed 1000 stays queued
     * even when requestBatteryPolling has posted another. When stateHandler is null the battery is
     * still read once but nothing is re-posted, and polling stops.
     */
    @Override
    protected void handleOtherMessage(Message msg) {
        //定时读取电量
        if(msg.what == 1000) {
            performReadBattery();
            if (stateHandler != null) {
                stateHandler.removeMessages(1000);
                stateHandler.sendEmptyMessageDelayed(1000, 60*1000);
            }
        }
    }

    /**
     * Disposes every tracked subscription that is still live, empties the list so later
     * subscriptions start from none, and closes the manager's link.
     */
    @Override
    protected void onRelease() {

        EZLog.d("Fit829Connector clear...................");
        for (int i = 0; i < disposables.size(); i++) {
            Disposable disposable = disposables.get(i).get();
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        disposables.clear();

        WristbandApplication.getWristbandManager().close();
    }

    /**
     * Connects to the band, with the profile sent along with the connect call. The subscriptions
     * are made before connect is called, so state changes raised by the connect are observed.
     */
    @Override
    protected void connectDevice(final BluetoothDevice device) {
        {
            // Profile values come from the cached user info; zero height or weight fall back to
            // 165 and 65.
            User.GetUserInfoResponse info = UserCacheManager.getInstance().getUserInfo();
            final WristbandManager wristbandManager = WristbandApplication.getWristbandManager();

            final int age = BleUtils.calculateAge(info.getBirthday());
            final boolean isMale = info.getGender()== User.UserGender.male;
            int height = info.getHeight()==0? 165 : info.getHeight();
            // The cast truncates, so a stored weight of 72.8 is sent as 72.
            int weight = (int) (info.getWeight()==0? 65 : info.getWeight());
            EZLog.d("Fit829Connector connectGatt ................." + " age :" + age + ", isBindedDevice :" + hasMatchingDevice()+",height :"+height+",weight :"+weight);


            // If the manager is already connected, to this address or another, the link is closed
            // so the connect below starts fresh.
            if (wristbandManager.isConnected()) {
                // Closing first makes the connect below start from a closed link, whichever device
                // was linked before.
                wristbandManager.close();
            }

            // Connection errors are only logged; state changes come from the state stream below.
            trackDisposable(wristbandManager.observerConnectionError().subscribe(new Consumer<ConnectionError>() {
                @Override
                public void accept(ConnectionError connectionError) throws Exception {
                    EZLog.d("Fit829Connector observerConnectionError ................." + " connectionError.isRetry:" + connectionError.isRetry() + ", connectionError :" + connectionError.getThrowable());
                }
            }));

            // CONNECTED leads to readWristbandConfig and, through it, scheduleCallback(0).
            // DISCONNECTED schedules a disconnect with no delay. Any other state is only logged.
            // The Disposable is held in a local and tracked after connect and the timeout are
            // issued.
            Disposable disposableConnectionState = wristbandManager.observerConnectionState().subscribe(new Consumer<ConnectionState>() {
                @Override
                public void accept(ConnectionState connectionState) throws Exception {
                    EZLog.d("Fit829Connector observerConnectionState ................." + " connectionState:" + connectionState);
                    if(connectionState == ConnectionState.CONNECTED) {
                        EZLog.d("Fit829Connector observerConnectionState ................." + " ConnectionState.CONNECTED connectionState:" + connectionState);
                        readWristbandConfig();
                    }else if(connectionState == ConnectionState.DISCONNECTED) {
                        EZLog.d("Fit829Connector observerConnectionState ................." + " ConnectionState.DISCONNECTED connectionState:" + connectionState);
                        scheduleDisconnect(0);
                    }
                }
            });

            // Codes pushed by the band: 1 finds the phone, 3 or 4 takes a photo, 11 play/pause, 12
            // next, 13 previous, 14 volume up, 15 volume down, 2 hangs up a call. 0 and any other
            // code do nothing.
            trackDisposable(wristbandManager.observerWristbandMessage().subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer msgState) throws Exception {
                    EZLog.d("Fit829Connector observerWristbandMessage ................." + " msgState:" + msgState);
                    if (1 == msgState) {
                        CommandReceiver.findPhone();
                    }else if(3 == msgState || 4 == msgState) {
                        CommandReceiver.takePhoto();
                    }else if(0 != msgState) {
                        if(12 == msgState) {
                            AudioCtrlManager.getInstance().playNext();
                        }else if(13 == msgState) {
                            AudioCtrlManager.getInstance().playPrevious();
                        }else if(11 == msgState) {
                            AudioCtrlManager.getInstance().playPause();
                        }else if(14 == msgState) {
                            AudioCtrlManager.getInstance().volumeUp();
                        }else if(15 == msgState) {
                            AudioCtrlManager.getInstance().volumeDown();
                        }else if(2 == msgState) {
                            CommandCallback.hangUpPhone(BleConfig.getApplication());
                        }
                    }
                }
            }));


            // The third argument is true only when hasMatchingDevice() reports no match; the last
            // four carry the profile computed above.
            wristbandManager.connect(device, "1", !hasMatchingDevice(), isMale, age, height,weight);
            //开启30秒超时连接
            scheduleConnectTimeout(30000);
            trackDisposable(disposableConnectionState);
        }

    }

    /**
     * Posts message 1000 immediately, which starts the one-minute loop in handleOtherMessage;
     * repeated calls do not stack delayed repeats because that handler removes pending 1000s
     * before re-posting.
     */
    public void requestBatteryPolling() {
        stateHandler.sendEmptyMessage(1000);
    }

    /**
     * Asks the band for its dial info and broadcasts status 0 with "rawVersion/lcd/toolVersion",
     * for example raw "A1", lcd 3 and tool "2" give "A1/3/2". The raw version comes from the
     * manager's last known config, not from this reply. Failure broadcasts -1 with an empty
     * string.
     */
    public void syncDialBinInfo(final String action) {
        final WristbandManager wristbandManager = WristbandApplication.getWristbandManager();
        trackDisposable(wristbandManager.requestDialBinInfo().subscribe(new Consumer<DialBinInfo>() {
            @Override
            public void accept(DialBinInfo dialBinInfo) throws Exception {
                String rawVersion = wristbandManager.getWristbandConfig().getWristbandVersion().getRawVersion();
                String versionInfo = rawVersion + "/" + dialBinInfo.getLcd() + "/" + dialBinInfo.getToolVersion();
                BroadcastSender.sendOperateResult(0, getScanResult(), action, versionInfo);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                BroadcastSender.sendOperateResult(-1, getScanResult(), action, "");
            }
        }));
    }

    /**
     * Parses the band's app version with NumberUtils.getInt, multiplies it by 10 and passes the
     * product to NumberUtils.formatKMKeepTwoNumber; for example "12" passes 120. It reads the
     * manager's last known config.
     */
    public String getFormattedAppVersion() {
        WristbandConfig wristbandConfig = WristbandApplication.getWristbandManager().getWristbandConfig();
        WristbandVersion wristbandVersion = wristbandConfig.getWristbandVersion();
        return NumberUtils.formatKMKeepTwoNumber(NumberUtils.getInt(wristbandVersion.getApp()) * 10);
    }

    /**
     * Dispatches on event.action() with exact, case-sensitive string matches and casts
     * event.getData() to the type that action expects, so data of another type throws
     * ClassCastException. An unmatched action leaves completable null: nothing is sent and the
     * callback is never called.
     */
    public void writeToWatch(Event<Boolean> event) {

        final WristbandManager wristbandManager = WristbandApplication.getWristbandManager();
        WristbandVersion wristbandVersion = wristbandManager.getWristbandConfig().getWristbandVersion();


        EZLog.d("isExtNotDisturb :" + wristbandVersion.isExtNotDisturb());
        EZLog.d("isExtWarnHeartRate :" + wristbandVersion.isExtWarnHeartRate());
        EZLog.d("isWeatherEnabled :" + wristbandVersion.isWeatherEnabled());

        EZLog.d("Fit829Connector writeToWatch action :" + event.action() + ", data :" + event.getData());

        Completable completable = null;

        if("restart_device".equals(event.action())) {
            completable = wristbandManager.restartWristband();
        }else if ("SET_USER_INFO".equals(event.action())) {
            UserInfoEntity infoEntity = (UserInfoEntity) event.getData();
            // Weight is divided by 1000 as a float, so 65000 is sent as 65.0.
            completable = wristbandManager.setUserInfo(infoEntity.is_male(),infoEntity.getAge(),infoEntity.getHeight(),infoEntity.getWeight()/1000f);
        }else if("sedentary_reminder".equals(event.action())) {
            LongSeatSettings longSeatSettings = (LongSeatSettings) event.getData();
            SedentaryConfig config = new SedentaryConfig();
            config.setStart(longSeatSettings.getStartTimeMin());
            config.setEnd(longSeatSettings.getEndTimeMin());
            config.setEnable(longSeatSettings.isOpen());
            config.setNotDisturbEnable(longSeatSettings.isLunchBreak());
            completable = wristbandManager.setSedentaryConfig(config);
        }else if("reminder_drink_water".equals(event.action())) {
            DrinkWaterConfig waterConfig = (DrinkWaterConfig) event.getData();
            completable = wristbandManager.setDrinkWaterConfig(waterConfig);
        }else if("hand_on_screen".equals(event.action())) {
            HandOnScreenEntity handOnScreenEntity = (HandOnScreenEntity) event.getData();
            TurnWristLightingConfig handOnScreenConfig = new TurnWristLightingConfig();
            handOnScreenConfig.setEnable(handOnScreenEntity.isOpen());
            handOnScreenConfig.setStart(handOnScreenEntity.getStartTimeMin());
            handOnScreenConfig.setEnd(handOnScreenEntity.getEndTimeMin());
            completable = wristbandManager.setTurnWristLightingConfig(handOnScreenConfig);
        }else if("not_disturb".equals(event.action())) {
            EZLog.d("isExtNotDisturb :" + wristbandVersion.isExtNotDisturb());
            NotDisturbConfig notDisturbConfig = new NotDisturbConfig();
            notDisturbConfig.setEnableAllDay((Boolean)event.getData());
            completable = wristbandManager.setNotDisturbConfig(notDisturbConfig);
        }else if("target_step".equals(event.action())) {
            TargetEntity target = (TargetEntity)event.getData();
            // Distance is scaled by 100 and kcal by 1000, so a target of 5 and 300 is sent as 500
            // and 300000.
            completable = wristbandManager.setExerciseTarget(target.getStep(), target.getDistance()*100, target.getKcal()*1000);
        }else if("set_temp_unit".equals(event.action())) {
            //温度设置
            // The one flag is changed in the connector's config, which keeps the flags set before.
            functionConfig.setFlagEnable(4,(Boolean)event.getData());
            completable = wristbandManager.setFunctionConfig(functionConfig);
        }else if("open_24_time_formate".equals(event.action())) {
            functionConfig.setFlagEnable(2,!(Boolean)event.getData());
            completable = wristbandManager.setFunctionConfig(functionConfig);
        }else if("set_metric_unit".equals(event.action())) {
            functionConfig.setFlagEnable(3,(Boolean)event.getData());
            completable = wristbandManager.setFunctionConfig(functionConfig);
        }else if("set_wear_way".equals(event.action())) {
            functionConfig.setFlagEnable(0,(Boolean)event.getData());
            completable = wristbandManager.setFunctionConfig(functionConfig);
        }else if("set_strengthen_test".equals(event.action())) {
            functionConfig.setFlagEnable(1,(Boolean)event.getData());
            completable = wristbandManager.setFunctionConfig(functionConfig);
        }else if("set_weather".equals(event.action())) {
            EZLog.d("isWeatherEnabled :" + wristbandVersion.isWeatherEnabled());
            WeatherEntity weatherEntity = (WeatherEntity) event.getData();
            // The entity's icon code is translated by mapWeatherIcon before sending, so a code
            // with no matching branch is sent as icon 0.
            completable = wristbandManager.setWeather(weatherEntity.getDayTemp(),weatherEntity.getDayMinTemp(),weatherEntity.getDayMaxTemp(),mapWeatherIcon(weatherEntity.getIcon()),weatherEntity.getCityName());
        }else if("set_heart_ctrl".equals(event.action())) {
            EZLog.d("isExtWarnHeartRate :" + wristbandVersion.isExtWarnHeartRate());
            HrWarningSetEntity hrWarningSetEntity = (HrWarningSetEntity) event.getData();
            WarnHeartRateConfig heartRateConfig = new WarnHeartRateConfig();
            // The high rate and its switch go to the dynamic pair; the low rate and its switch go
            // to the static pair.
            heartRateConfig.setDynamicValue(hrWarningSetEntity.getHighHeartRate());
            heartRateConfig.setDynamicEnable(hrWarningSetEntity.isHrUpSwitch());
            heartRateConfig.setStaticValue(hrWarningSetEntity.getLowHeartRate());
            heartRateConfig.setStaticEnable(hrWarningSetEntity.isHrDownSwitch());
            completable  = wristbandManager.setWarnHeartRateConfig(heartRateConfig);
        }else if("set_ancs".equals(event.action())) {
            completable = sendAncsConfig(wristbandManager,(ANCSEntity) event.getData());
        }else if("send_notification".equals(event.action())) {
            ENCSNotification enfcsNotification = (ENCSNotification) event.getData();
            WristbandNotification wristbandNotification = new WristbandNotification();
            // The name is the title, else the phone number, else empty. The content is name plus
            // ": " plus the text, so an empty title, phone "555" and text "hi" give "555: hi".
            String name = TextUtils.isEmpty(enfcsNotification.getTitle())?(TextUtils.isEmpty(enfcsNotification.getPhoneNo())? "":enfcsNotification.getPhoneNo()):enfcsNotification.getTitle();
            wristbandNotification.setName(name);
            wristbandNotification.setContent(name+": "+enfcsNotification.getText());
            wristbandNotification.setType(mapNotificationType(enfcsNotification));
            EZLog.d("Fit829Connector  SEND_NOTIFICATION .... getName :" + wristbandNotification.getName() +", getContent:"+wristbandNotification.getContent()+" , getType :"+wristbandNotification.getType());
            completable = wristbandManager.sendWristbandNotification(wristbandNotification);
        }else if("send_notification_done".equals(event.action())) {
            ENCSNotification enfcsNotification = (ENCSNotification) event.getData();
            WristbandNotification wristbandNotification = new WristbandNotification();
            String name = TextUtils.isEmpty(enfcsNotification.getTitle())?(TextUtils.isEmpty(enfcsNotification.getPhoneNo())? "":enfcsNotification.getPhoneNo()):enfcsNotification.getTitle();
            wristbandNotification.setName(name);
            // Same name rule as the send above, but with " :" as separator and a fixed type 3 in
            // place of mapNotificationType.
            wristbandNotification.setContent(name+" :"+enfcsNotification.getText());
            wristbandNotification.setType((byte)3);
            EZLog.d("Fit829Connector  SEND_NOTIFICATION_DONE .... getName :" + wristbandNotification.getName() +", getContent:"+wristbandNotification.getContent()+" , getType :"+wristbandNotification.getType());
            completable = wristbandManager.sendWristbandNotification(wristbandNotification);
        }else if("set_alarm_clock".equals(event.action())) {
            completable = sendAlarmList(wristbandManager,(List<AlarmEntity>)event.getData());
        }else if("auto_measure_heart".equals(event.action())) {
            HealthyConfig healthyConfig = new HealthyConfig();
            // The window spans minutes 0 to 1439, which is 24 × 60 − 1, so it covers the whole
            // day; only the enable flag comes from the event.
            healthyConfig.setStart(0);
            healthyConfig.setEnd(1439);
            healthyConfig.setEnable((Boolean) event.getData());
            completable = wristbandManager.setHealthyConfig(healthyConfig);
        }else if("SET_FIND_DEVICE".equals(event.action())) {
            completable = wristbandManager.findWristband();
        }else if("SET_WARN_BLOOD_PRESSURE".equals(event.action())) {
            WarnBloodPressureEntity warnBloodPressureEntity = (WarnBloodPressureEntity) event.getData();
            WarnBloodPressureConfig bloodPressureConfig = new WarnBloodPressureConfig();
            bloodPressureConfig.setEnable(warnBloodPressureEntity.isEnable());
            bloodPressureConfig.setDbpUpperLimit(warnBloodPressureEntity.getDbpUp());
            bloodPressureConfig.setDbpLowerLimit(warnBloodPressureEntity.getDbpLow());
            bloodPressureConfig.setSbpUpperLimit(warnBloodPressureEntity.getSbpUp());
            bloodPressureConfig.setSbpLowerLimit(warnBloodPressureEntity.getSbpLow());
            completable = wristbandManager.setWarnBloodPressureConfig(bloodPressureConfig);
        }else if("take_phone".equals(event.action())) {
            completable = wristbandManager.setCameraStatus((Boolean) event.getData());
        }


        // The reply is observed on the main thread. Success reports (0, true) and failure reports
        // (-1, false) to the callback, and only when the event has one.
        if (completable != null) {
            trackDisposable(completable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
                        @Override
                        public void run() throws Exception {

                            EZLog.d("Fit829Connector call " + event.action() + " success ");
                            if (event.getCallback() != null) {
                                event.getCallback().onCallback(0, true);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            EZLog.d("Fit829Connector call " + event.action() + " fail :" + throwable.getMessage());
                            if (event.getCallback() != null) {
                                event.getCallback().onCallback(-1, false);
                            }
                        }
                    }
            ));
        }
    }

    /**
     * Builds one alarm per entity, using its list position as the alarm id; an empty list sends an
     * empty alarm list. A blank name becomes the formatted com_alarm string with position + 1, so
     * the first unnamed alarm is given 1. Time must be "hour:minute": "07:30" gives 7 and 30, and
     * a time without ':' throws ArrayIndexOutOfBoundsException on the second index.
     */
    private Completable sendAlarmList(WristbandManager wristbandManager, List<AlarmEntity> data) {
        List<WristbandAlarm> alarmList = new ArrayList<>();
        for (int i = 0; i <data.size() ; i++) {
            AlarmEntity model = data.get(i);
            WristbandAlarm alarm = new WristbandAlarm();
            alarm.setAlarmId(i);
            alarm.setEnable(model.isEnable());
            alarm.setLabel(TextUtils.isEmpty(model.getName())?LibApplication.formatString(R.string.com_alarm, (i+1)):model.getName());
            int repeat = 0;
            for (int j = 0; j < 7; j++) {
                // Day j, from 0 to 6, is enabled when repeatType contains the digit j + 1; for
                // example "135" enables indexes 0, 2 and 4.
                repeat = WristbandAlarm.setRepeatEnableIndex(repeat, j, model.getRepeatType().contains("1234567".substring(j,j+1)));
            }
            alarm.setRepeat(repeat);
            alarm.setHour(NumberUtils.getInt(model.getTime().split(":")[0]));
            alarm.setMinute(NumberUtils.getInt(model.getTime().split(":")[1]));
            alarmList.add(alarm);
        }
        EZLog.d("Fit829Connector sendAlarmList ... alarmList : " + alarmList);
        return wristbandManager.setAlarmList(alarmList);
    }

    /**
     * Sets notification flags 0 to 3 from the four per-source switches, in the order of the entity
     * getters used, and flag 31 from isOthersIsOpen; flags not set here are left at the config's
     * defaults.
     */
    private Completable sendAncsConfig(WristbandManager wristbandManager,ANCSEntity ancsEntity) {
        EZLog.d("Fit829Connector sendAncsConfig  .... ancsEntity :" + ancsEntity);
        NotificationConfig config = new NotificationConfig();
        config.setFlagEnable(0,ancsEntity.isCallIsOpen());
        config.setFlagEnable(1,ancsEntity.isMsgIsOpen());
        config.setFlagEnable(2,ancsEntity.isQQIsOpen());
        config.setFlagEnable(3,ancsEntity.isWechatIsOpen());
        config.setFlagEnable(31,ancsEntity.isOthersIsOpen());
        return wristbandManager.setNotificationConfig(config);
    }

    /**
     * A null Disposable is ignored; others are kept only as weak references for onRelease.
     */
    private void trackDisposable(Disposable disposable) {
        if (disposable != null) {
            disposables.add(new WeakReference<>(disposable));
        }
    }

}
