/*
 * Sends settings and commands to the watch's BLE service as broadcast requests and routes each
 * reply back to the caller's callback. Every public method picks a request key and hands its
 * arguments to one of the private senders. Each sender builds an anonymous BleRequest whose
 * fillExtras turns the arguments into typed intent extras and whose handleResult reads the reply's
 * status and a value of one fixed type. A sender stores the request in pendingCallbacks under its
 * key before sending. processCallback, when fed a reply intent, finds the request by the reply's
 * "request_key", calls it and removes the entry.
 */
package com.zalvelio.sportwatch.ble2;

import android.content.Intent;
import android.os.Parcelable;

import cn.zalvelio.www.ble.ArrayListHolder;

import com.zalvelio.protocbuf.entity.DeviceTrainingPlan;
import com.zalvelio.protocbuf.entity.DeviceUiSettings;
import com.zalvelio.protocbuf.entity.IntervalTimer;
import com.zalvelio.sportwatch.ble.callback.ResultCallback;
import com.zalvelio.sportwatch.ble.entity.ANCSEntity;
import com.zalvelio.sportwatch.ble.entity.AlarmEntity;
import com.zalvelio.sportwatch.ble.entity.AlarmEntityList;
import com.zalvelio.sportwatch.ble.entity.DisplayNodeEntity;
import com.zalvelio.sportwatch.ble.entity.DisplayNodeEntityList;
import com.zalvelio.sportwatch.ble.entity.HandOnScreenEntity;
import com.zalvelio.sportwatch.ble.entity.HrWarningSetEntity;
import com.zalvelio.sportwatch.ble.entity.LapSettingEntity;
import com.zalvelio.sportwatch.ble.entity.LongSeatSettings;
import com.zalvelio.sportwatch.ble.entity.MensesInfo;
import com.zalvelio.sportwatch.ble.entity.UserInfoEntity;
import com.zalvelio.sportwatch.ble.entity.VPOCustomSettings;
import com.zalvelio.sportwatch.ble.entity.WarnBloodPressureEntity;
import com.zalvelio.sportwatch.ble.entity.WatchFaceEntity;
import com.zalvelio.sportwatch.ble.entity.WeatherEntity;
import com.cyrorio.lib.base.utils.EZLog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BluetoothLERequestProxy {

    /**
     * Static map from request key to the request awaiting its reply, shared by all senders and
     * processCallback. Only requests with a non-null callback are stored. A later request with the
     * same key replaces the earlier entry, so only the latest callback for a key receives the
     * reply.
     */
    private static Map<String, BleRequest> pendingCallbacks = new HashMap<>();

    /**
     * Boolean path: the lone boolean goes under "type_boolean", and the reply's "type_boolean"
     * reaches the callback.
     */
    public static void setWearMonitor(boolean isOpen, ResultCallback<Boolean> onResultCallback) {
        sendBooleanRequest("REQUEST_KEY_SEND_WEAR_MONITOR", onResultCallback, isOpen);
    }

    /**
     * mStartTime goes to "type_String", mEndTime to "type_String1" and isOpen to "type_boolean";
     * the position of the strings decides their keys.
     */
    public static void setDoNotDisturb(String mStartTime, String mEndTime, boolean isOpen, ResultCallback<Boolean> onResultCallback) {
        sendBooleanRequest("setDoNotDisturbAction", onResultCallback, mStartTime, mEndTime, isOpen);
    }

    /**
     * String path: the holder goes under "type_Parcel" or "type_Serializable", as
     * putArgsIntoIntent decides by its type. The reply's "type_String" reaches the callback.
     */
    public static void sendFileTransmission(ArrayListHolder holder, ResultCallback<String> onResultCallback) {
        sendStringRequestWithArgs("fileTransmission", onResultCallback, holder);
    }

    public static void sendDfu(ArrayListHolder holder, ResultCallback<String> onResultCallback) {
        sendStringRequestWithArgs("Fit829_Dfu", onResultCallback, holder);
    }

    /**
     * With no arguments, the request carries only its request key.
     */
    public static void findDevice(ResultCallback<Boolean> onResultCallback) {
        sendBooleanRequest("Fit829_Find_Device", onResultCallback);
    }

    public static void setMetricUnit(boolean bEnable, ResultCallback<Boolean> onResultCallback) {
        sendBooleanRequest("Fit829Metric", onResultCallback, bEnable);
    }

    public static void setStrengthenTest(boolean bEnable, ResultCallback<Boolean> onResultCallback) {
        sendBooleanRequest("Fit829_Strengthen_Test", onResultCallback, bEnable);
    }

    public static void sendBloodPressureWarn(WarnBloodPressureEntity warnBloodPressureEntity, ResultCallback<Boolean> onResultCallback) {
        // The entity travels under "type_Parcel" or "type_Serializable" depending on which of the
        // two it implements.
        sendBooleanRequest("FIT829_WARN_BLOOD_PRESSURE", onResultCallback, warnBloodPressureEntity);
    }

    public static void setWearWay(boolean bWrist, ResultCallback<Boolean> onResultCallback) {
        sendBooleanRequest("Fit829WearWay", onResultCallback, bWrist);
    }

    /**
     * isOpen goes to "type_boolean" and chartLength to "type_int".
     */
    public static void setHrChartLength(boolean isOpen, int chartLength, ResultCallback<Boolean> onResultCallback) {
        sendBooleanRequest("sendHrChartLength", onResultCallback, isOpen, chartLength);
    }

    /**
     * Four ints in order: hour to "type_int", minute to "type_int1", second to "type_int2",
     * is24Hour to "type_int3".
     */
    public static void setClockTime(int hour, int minute, int second, int is24Hour, ResultCallback<Boolean> onResultCallback) {
        sendBooleanRequest("setClockTime", onResultCallback, hour, minute, second, is24Hour);
    }

    public static void setBrightScreen(boolean isOpen, ResultCallback<Boolean> onResultCallback) {
        sendBooleanRequest("setBrightScreen", onResultCallback, isOpen);
    }

    public static void setMediaEntry(boolean isOpen, ResultCallback<Boolean> onResultCallback) {
        sendBooleanRequest("setMediaEntry", onResultCallback, isOpen);
    }

    public static void setDndMode(boolean isOpen, ResultCallback<Boolean> onResultCallback) {
        sendBooleanRequest("setDndMode", onResultCallback, isOpen);
    }

    public static void setAutoBloodPressure(boolean isOpen, ResultCallback<Boolean> onResultCallback) {
        sendBooleanRequest("setAutoBloodPressure", onResultCallback, isOpen);
    }

    public static void sendSyncCommand(ResultCallback<Boolean> onResultCallback) {
        sendBooleanRequest("sendSyncCommand", onResultCallback);
    }

    public static void setLowBatteryWarn(boolean isOpen, int value, ResultCallback<Boolean> onResultCallback) {
        // isOpen goes to "type_boolean" and value to "type_int".
        sendBooleanRequest("setLowBatteryWarn", onResultCallback, isOpen, value);
    }

    public static void setFertilityCycle(boolean isOpen, int cycleDays, ResultCallback<Boolean> onResultCallback) {
        sendBooleanRequest("setFertilityCycle", onResultCallback, isOpen, cycleDays);
    }

    public static void setLockScreen(int lockScreen, ResultCallback<Boolean> onResultCallback) {
        sendBooleanRequest("setLockScreen", onResultCallback, lockScreen);
    }

    public static void requestMatchCode(final ResultCallback<String> onResultCallback) {
        // Logs the pending map before sending; the reply's "type_String" reaches the callback.
        EZLog.d("BluetoothLERequestProxy sendMatchCode..........   actionMap : " + pendingCallbacks);
        sendStringRequest("sendMatchCode", onResultCallback);
    }

    public static void setNightSportLight(String mStartTime, String mEndTime, boolean isOpen, ResultCallback<Boolean> onResultCallback) {
        sendBooleanRequest("setNightSportLight", onResultCallback, mStartTime, mEndTime, isOpen);
    }

    /**
     * Int path without arguments. The callback gets the reply's "type_int", or -1 when that extra
     * is missing. The status is also -1 when "callback_status" is missing.
     */
    private static void sendIntRequest(String requestKey, final ResultCallback<Integer> onResultCallback) {
        BleRequest request = new BleRequest(requestKey) {
            @Override
            void handleResult(Intent intent) {
                int status = intent.getIntExtra("callback_status", -1);
                Integer value = intent.getIntExtra("type_int", -1);
                if (onResultCallback != null) {
                    onResultCallback.onCallback(status, value);
                }
            }

            @Override
            void fillExtras(Intent intent) {

            }
        };
        // Registers before send so the entry is already in the map when the reply is dispatched.
        // With a null callback nothing is stored, and processCallback finds nothing for the reply.
        if (onResultCallback != null) {
            pendingCallbacks.put(request.getRequestKey(), request);
        }
        request.send();
    }

    /**
     * Parcelable path without arguments. The reply's "type_Parcel" is cast to T unchecked, so its
     * type is not verified here but where the caller uses the value.
     */
    private static <T> void sendParcelableRequest(String requestKey, final ResultCallback<T> onResultCallback) {
        BleRequest request = new BleRequest(requestKey) {
            @Override
            void handleResult(Intent intent) {
                int status = intent.getIntExtra("callback_status", -1);
                Parcelable value = intent.getParcelableExtra("type_Parcel");
                if (onResultCallback != null) {
                    onResultCallback.onCallback(status, (T) value);
                }
            }

            @Override
            void fillExtras(Intent intent) {

            }
        };
        if (onResultCallback != null) {
            pendingCallbacks.put(request.getRequestKey(), request);
        }
        request.send();
    }

    private static void sendStringRequest(String requestKey, final ResultCallback<String> onResultCallback) {
        sendStringRequestWithArgs(requestKey, onResultCallback);
    }

    /**
     * Most setters use this path. The anonymous request keeps the arguments and writes them only
     * when send calls fillExtras. The callback receives the reply's "type_boolean", which is false
     * when missing.
     */
    private static <T> void sendBooleanRequest(String requestKey, final ResultCallback<Boolean> onResultCallback, T... value) {
        BleRequest request = new BleRequest(requestKey) {
            @Override
            void handleResult(Intent intent) {
                int status = intent.getIntExtra("callback_status", -1);
                Boolean value = intent.getBooleanExtra("type_boolean", false);
                if (onResultCallback != null) {
                    onResultCallback.onCallback(status, value);
                }
            }

            @Override
            void fillExtras(Intent intent) {
                putArgsIntoIntent(intent, value);
            }
        };
        if (onResultCallback != null) {
            pendingCallbacks.put(request.getRequestKey(), request);
        }
        request.send();
    }

    /**
     * Arguments go out as on the boolean path. The reply's "type_Serializable" is cast to K
     * unchecked, so the callback's declared type is not checked here.
     */
    private static <T, K> void sendSerializableRequest(String requestKey, final ResultCallback<K> onResultCallback, T... value) {
        BleRequest request = new BleRequest(requestKey) {
            @Override
            void handleResult(Intent intent) {
                int status = intent.getIntExtra("callback_status", -1);
                Serializable value = intent.getSerializableExtra("type_Serializable");
                if (onResultCallback != null) {
                    onResultCallback.onCallback(status, (K) value);
                }
            }

            @Override
            void fillExtras(Intent intent) {
                putArgsIntoIntent(intent, value);
            }
        };
        if (onResultCallback != null) {
            pendingCallbacks.put(request.getRequestKey(), request);
        }
        request.send();
    }

    public static void setPowerSaving(boolean isOpen, ResultCallback<Boolean> onResultCallback) {
        sendBooleanRequest("setPowerSaving", onResultCallback, isOpen);
    }

    public static void setSportLock(boolean isOpen, ResultCallback<Boolean> onResultCallback) {
        sendBooleanRequest("sendSportLock", onResultCallback, isOpen);
    }

    /**
     * String path with arguments. The arguments go through putArgsIntoIntent, and the reply's
     * "type_String", which may be null, reaches the callback.
     */
    private static <T> void sendStringRequestWithArgs(String requestKey, final ResultCallback<String> onResultCallback, T... value) {
        BleRequest request = new BleRequest(requestKey) {
            @Override
            void handleResult(Intent intent) {
                int status = intent.getIntExtra("callback_status", -1);
                String value = intent.getStringExtra("type_String");
                if (onResultCallback != null) {
                    onResultCallback.onCallback(status, value);
                }
            }

            @Override
            void fillExtras(Intent intent) {
                putArgsIntoIntent(intent, value);
            }
        };
        if (onResultCallback != null) {
            pendingCallbacks.put(request.getRequestKey(), request);
        }
        request.send();
    }

    public static void setThemeColor(int themeColor, ResultCallback<Boolean> onResultCallback) {
        sendBooleanRequest("sendThemeColor", onResultCallback, themeColor);
    }

    public static void sendMensesReminder(MensesInfo mensesInfo, ResultCallback<Boolean> onResultCallback) {
        sendBooleanRequest("REQUEST_KEY_SEND_VPO_MENSES_REMINDER", onResultCallback, mensesInfo);
    }

    public static void setDeviceStyle(int style, ResultCallback<Boolean> onResultCallback) {
        sendBooleanRequest("setDeviceStyle", onResultCallback, style);
    }

    public static void setE2SportTarget(boolean isTarget, int hour, int minute, int second, ResultCallback<Boolean> onResultCallback) {
        // isTarget goes to "type_boolean"; hour, minute and second go to "type_int", "type_int1"
        // and "type_int2".
        sendBooleanRequest("setE2SportTarget", onResultCallback, isTarget, hour, minute, second);
    }

    public static void setHandOnScreen(HandOnScreenEntity handOnScreenEntity, ResultCallback<Boolean> onResultCallback) {
        sendBooleanRequest("setHandOnScreen", onResultCallback, handOnScreenEntity);
    }

    public static void setSportIntervalTime(IntervalTimer.SetIntervalTimerPush mSetIntervalTimerPush, ResultCallback<Boolean> onResultCallback) {
        sendBooleanRequest("userSetSportIntervalTime", onResultCallback, mSetIntervalTimerPush);
    }

    public static void clearMatchCode(final ResultCallback<String> onResultCallback) {
        EZLog.d("BluetoothLERequestProxy clearMatchCode..........   actionMap : " + pendingCallbacks);
        sendStringRequest("clearMatchCode", onResultCallback);
    }

    public static void setDisplayNodes(List<DisplayNodeEntity> mList, ResultCallback<Boolean> onResultCallback) {
        // Wrapped in a DisplayNodeEntityList so the whole list goes as a single extra, keyed by
        // the wrapper's type.
        sendBooleanRequest("setNewDeviceDisplay", onResultCallback, new DisplayNodeEntityList(mList));
    }

    public static void setRopeCountDownNum(int ropeCountDownNum, ResultCallback<Boolean> onResultCallback) {
        // Serializable path: the int goes under "type_int". The reply's "type_Serializable"
        // reaches the Boolean callback through the unchecked cast.
        sendSerializableRequest("REQUEST_KEY_SET_ROPE_COUNT_DOWN_NUM", onResultCallback, ropeCountDownNum);
    }

    public static void setHrMonitor(boolean bEnable, int interval, ResultCallback<Boolean> onResultCallback) {
        // bEnable goes to "type_boolean" and interval to "type_int".
        sendBooleanRequest("setNewHrMonitor", onResultCallback, bEnable, interval);
    }

    public static void setRopeCountDown(int ropeCountDown, ResultCallback<Boolean> onResultCallback) {
        sendSerializableRequest("REQUEST_KEY_SET_ROPE_COUNT_DOWN", onResultCallback, ropeCountDown);
    }

    public static void setTempUnit(boolean isCelsius, ResultCallback<Boolean> onResultCallback) {
        sendBooleanRequest("setNewTempUnit", onResultCallback, isCelsius);
    }

    public static void setRopeMode(int ropeMode, ResultCallback<Boolean> onResultCallback) {
        sendSerializableRequest("REQUEST_KEY_SET_ROPE_MODE", onResultCallback, ropeMode);
    }

    public static void setWaterRemind(boolean isWaterRemind, String mStartTime, String mEndTime, int intervalTime, ResultCallback<Boolean> onResultCallback) {
        // isWaterRemind goes to "type_boolean", mStartTime to "type_String", mEndTime to
        // "type_String1" and intervalTime to "type_int".
        sendBooleanRequest("setNewWaterRemind", onResultCallback, isWaterRemind, mStartTime, mEndTime, intervalTime);
    }

    public static void setRopeSportControl(boolean isOpen, ResultCallback<Boolean> onResultCallback) {
        // The boxed Boolean matches the Boolean branch before the Serializable one, so it goes
        // under "type_boolean".
        sendSerializableRequest("REQUEST_KEY_SET_ROPE_SPORT_CONTROL", onResultCallback, isOpen);
    }

    public static void setSeatNotify(LongSeatSettings mLongSeatSettings, ResultCallback<Boolean> onResultCallback) {
        sendBooleanRequest("setSeatNotify", onResultCallback, mLongSeatSettings);
    }

    public static void setTakePhoneMode(boolean isOpen, ResultCallback<Boolean> onResultCallback) {
        sendBooleanRequest("enterTakePhone", onResultCallback, isOpen);
    }

    public static void setSportTime(boolean isOpen, String time, ResultCallback<Boolean> onResultCallback, GpsReadyCallback gpsReadyCallback) {
        // GPS path: isOpen goes to "type_boolean" and time to "type_String". A reply with status
        // -1 and "gps_status" true calls gpsReadyCallback instead of the result callback.
        sendRequestWithGps("setSportTime", onResultCallback, gpsReadyCallback, isOpen, time);
    }

    /**
     * Takes the service's reply. A reply without "request_key" looks up the null key, which
     * HashMap accepts, and finds nothing.
     */
    public static void processCallback(Intent intent) {
        String callbackKey = intent.getStringExtra("request_key");
        EZLog.d("processCallback.......... before key :" + callbackKey + ",  actionMap : " + pendingCallbacks);
        if (pendingCallbacks.containsKey(callbackKey)) {
            BleRequest request = pendingCallbacks.get(callbackKey);
            if (request != null) {
                request.handleResult(intent);
            }
        }
        // Removes the entry whether or not it was found, so each stored request handles at most
        // one reply, and a repeated reply with that key calls nothing.
        pendingCallbacks.remove(callbackKey);
        EZLog.d("processCallback.......... after key :" + callbackKey + ",  actionMap : " + pendingCallbacks);
    }

    public static void setVpoCustomSettings(VPOCustomSettings mVPOCustomSettings, ResultCallback<Boolean> onResultCallback) {
        sendBooleanRequest("setVPOCustomSettings", onResultCallback, mVPOCustomSettings);
    }

    // Each argument goes under an extra key chosen by its type; the first two strings
    // and the first four ints get numbered keys, further ones are skipped.
    private static <T> void putArgsIntoIntent(Intent intent, T... value) {
        // count numbers the strings and intCount the ints. Booleans, Parcelables and Serializables
        // each have a single key, so a second one of the same kind overwrites the first. Example
        // for setTrainingReminder("1,3", 30, true): "type_String"="1,3", "type_int"=30,
        // "type_boolean"=true.
        int count = 0;
        int intCount = 0;
        for (Object v : value) {
            if (v instanceof String) {
                if (count == 0) {
                    intent.putExtra("type_String", (String) v);
                } else if (count == 1) {
                    intent.putExtra("type_String1", (String) v);
                }
                count++;
            } else if (v instanceof Boolean) {
                intent.putExtra("type_boolean", (Boolean) v);
            } else if (v instanceof Integer) {
                if (intCount == 0) {
                    intent.putExtra("type_int", (Integer) v);
                } else if (intCount == 1) {
                    intent.putExtra("type_int1", (Integer) v);
                } else if (intCount == 2) {
                    intent.putExtra("type_int2", (Integer) v);
                } else if (intCount == 3) {
                    intent.putExtra("type_int3", (Integer) v);
                }
                intCount++;
            } else if (v instanceof Parcelable) {
                intent.putExtra("type_Parcel", (Parcelable) v);
            } else if (v instanceof Serializable) {
                intent.putExtra("type_Serializable", (Serializable) v);
            }
        }
    }

    public static void setWeather(WeatherEntity entity, ResultCallback<Boolean> onResultCallback) {
        sendBooleanRequest("userWeatherSet", onResultCallback, entity);
    }

    public static void removeCallback(String key) {
        // Forgets the request under key, so a later reply with that key calls no callback.
        pendingCallbacks.remove(key);
    }

    public static void syncAgps(ResultCallback<Integer> onResultCallback) {
        // Int path: the callback receives the reply's "type_int".
        sendIntRequest("syncAgps", onResultCallback);
    }

    public static void resetDevice(ResultCallback<Boolean> onResultCallback) {
        // Uses the boolean path, so the Boolean callback receives the reply's "type_boolean" value.
        sendBooleanRequest("resetDevice", onResultCallback);
    }

    public static void syncNewIndicator(ResultCallback<Boolean> onResultCallback) {
        sendBooleanRequest("syncNewIndicator", onResultCallback);
    }

    public static void setAutoPageTurning(int autoPageTurning, ResultCallback<Boolean> onResultCallback) {
        // The int goes to "type_int"; the reply's boolean goes to the callback.
        sendBooleanRequest("setAutoPageTurning", onResultCallback, autoPageTurning);
    }

    public static void syncUserInfo(UserInfoEntity entity, ResultCallback<Boolean> onResultCallback) {
        // The entity goes under "type_Parcel" or "type_Serializable" by its type.
        sendBooleanRequest("syncNewProtoUserEntity", onResultCallback, entity);
    }

    public static void setAutoSport(boolean isAutoSport, ResultCallback<Boolean> onResultCallback) {
        sendBooleanRequest("setAutoSport", onResultCallback, isAutoSport);
    }

    public static void setAncsNotify(ANCSEntity ancsEntity, ResultCallback<Boolean> onResultCallback) {
        sendBooleanRequest("userANCSSet", onResultCallback, ancsEntity);
    }

    public static void setAutoSuspend(boolean isAutoSuspend, ResultCallback<Boolean> onResultCallback) {
        sendBooleanRequest("sendAutoSuspend", onResultCallback, isAutoSuspend);
    }

    public static void setC1DeviceUi(String mC1DeviceUIParam, ResultCallback<Boolean> onResultCallback) {
        // The single string goes to "type_String".
        sendBooleanRequest("userSetC1DeviceUI", onResultCallback, mC1DeviceUIParam);
    }

    public static void setBackgroundColor(int backgroundColor, ResultCallback<Boolean> onResultCallback) {
        sendBooleanRequest("sendBackgroundColor", onResultCallback, backgroundColor);
    }

    public static void setLostRemind(boolean isOpen, ResultCallback<Boolean> onResultCallback) {
        sendBooleanRequest("userLostRemind", onResultCallback, isOpen);
    }

    public static void setBtnVoice(boolean isOpen, ResultCallback<Boolean> onResultCallback) {
        sendBooleanRequest("setBtnVoice", onResultCallback, isOpen);
    }

    public static void setOpenCall(boolean bEnable, ResultCallback<Boolean> onResultCallback) {
        sendBooleanRequest("userOpenCall", onResultCallback, bEnable);
    }

    /**
     * Boolean path with a GPS branch, used by the methods that take a GpsReadyCallback.
     */
    private static <T> void sendRequestWithGps(String requestKey, final ResultCallback<Boolean> onResultCallback, final GpsReadyCallback gpsReadyCallback, T... value) {
        BleRequest request = new BleRequest(requestKey) {
            @Override
            void handleResult(Intent intent) {
                int status = intent.getIntExtra("callback_status", -1);
                // -1 is also the default for a missing "callback_status", so a reply without a
                // status takes this branch. If "gps_status" is true, only gpsReadyCallback runs;
                // otherwise the result callback gets (-1, false).
                if (status == -1) {
                    Boolean isSportLock = intent.getBooleanExtra("gps_status", false);
                    if (isSportLock) {
                        if (gpsReadyCallback != null) {
                            gpsReadyCallback.onGpsReady();
                        }
                    } else {
                        if (onResultCallback != null) {
                            onResultCallback.onCallback(status, false);
                        }
                    }
                } else {
                    Boolean value = intent.getBooleanExtra("type_boolean", false);
                    if (onResultCallback != null) {
                        onResultCallback.onCallback(status, value);
                    }
                }
            }

            @Override
            void fillExtras(Intent intent) {
                // Uses its own argument mapping. Every String overwrites "type_String". The first
                // Integer goes to "type_int" and each later one to "type_int1". A Float gets
                // "type_float". Example, setAutoKmCheckin(true, 5.5f): "type_boolean"=true,
                // "type_float"=5.5.
                int intCount = 0;
                for (Object v : value) {
                    if (v instanceof String) {
                        intent.putExtra("type_String", (String) v);
                    } else if (v instanceof Boolean) {
                        intent.putExtra("type_boolean", (Boolean) v);
                    } else if (v instanceof Integer) {
                        if (intCount == 0) {
                            intent.putExtra("type_int", (Integer) v);
                            // intCount is only raised here, so a third int overwrites the second
                            // in "type_int1".
                            intCount++;
                        } else {
                            intent.putExtra("type_int1", (Integer) v);
                        }
                    } else if (v instanceof Float) {
                        intent.putExtra("type_float", (Float) v);
                    } else if (v instanceof Parcelable) {
                        intent.putExtra("type_Parcel", (Parcelable) v);
                    } else if (v instanceof Serializable) {
                        intent.putExtra("type_Serializable", (Serializable) v);
                    }
                }
            }
        };
        if (onResultCallback != null) {
            pendingCallbacks.put(request.getRequestKey(), request);
        }
        request.send();
    }

    public static void setOpenGiveTime(boolean isOpen, ResultCallback<Boolean> onResultCallback) {
        sendBooleanRequest("userOpenGiveTime", onResultCallback, isOpen);
    }

    public static void setDeviceCountDown(boolean isCountDown, int countDownTime, ResultCallback<Boolean> onResultCallback) {
        sendBooleanRequest("sendDeviceCountDown", onResultCallback, isCountDown, countDownTime);
    }

    public static void setAltitude(int altitude, ResultCallback<Boolean> onResultCallback, GpsReadyCallback gpsReadyCallback) {
        // The altitude int goes to "type_int"; replies are handled as in sendRequestWithGps.
        sendRequestWithGps("userSetAltitute", onResultCallback, gpsReadyCallback, altitude);
    }

    public static void setLapSettings(LapSettingEntity mLapSettingEntity, ResultCallback<Boolean> onResultCallback) {
        sendBooleanRequest("sendDeviceLapSet", onResultCallback, mLapSettingEntity);
    }

    public static void setAutoKmCheckin(boolean isAutoKmCheckin, float defaultPace, ResultCallback<Boolean> onResultCallback, GpsReadyCallback gpsReadyCallback) {
        // defaultPace is a float, so on this path it goes under "type_float".
        sendRequestWithGps("userSetAutoKMCheckin", onResultCallback, gpsReadyCallback, isAutoKmCheckin, defaultPace);
    }

    public static void setLightSettings(boolean isLight, int lightTime, ResultCallback<Boolean> onResultCallback) {
        sendBooleanRequest("sendDeviceLightSettings", onResultCallback, isLight, lightTime);
    }

    public static void setHrWarning(HrWarningSetEntity hrWarningSetEntity, ResultCallback<Boolean> onResultCallback, GpsReadyCallback gpsReadyCallback) {
        // The entity is logged before sending and goes under "type_Parcel" or "type_Serializable"
        // by its type.
        EZLog.d("BluetoothLERequestProxy  userSetHRWarning  : " + hrWarningSetEntity);
        sendRequestWithGps("userSetHRWarning", onResultCallback, gpsReadyCallback, hrWarningSetEntity);
    }

    public static void setSportTipsConfig(DeviceTrainingPlan.SportTipsSettingPush mSportTipsSettingPush, ResultCallback<Boolean> onResultCallback) {
        sendBooleanRequest("sendDeviceSportConfigTips", onResultCallback, mSportTipsSettingPush);
    }

    public static void setHeartMonitorSwitch(boolean isOpen, ResultCallback<Boolean> onResultCallback) {
        sendBooleanRequest("userSetHeartMonitorSwitch", onResultCallback, isOpen);
    }

    public static void setWatchFace(WatchFaceEntity watchFaceEntity, ResultCallback<Boolean> onResultCallback) {
        sendBooleanRequest("setWatchFace", onResultCallback, watchFaceEntity);
    }

    public static void setSportUiStyle(DeviceUiSettings.DeviceSportUIStylePush mDeviceSportUIStylePush, ResultCallback<Boolean> onResultCallback) {
        sendBooleanRequest("sendDeviceSportUIStyle", onResultCallback, mDeviceSportUIStylePush);
    }

    public static void setAlarms(List<AlarmEntity> mList, ResultCallback<Boolean> onResultCallback) {
        // Wrapped in an AlarmEntityList so the list goes as one extra.
        sendBooleanRequest("userSetNewClock", onResultCallback, new AlarmEntityList(mList));
    }

    public static void setTrainingPlan(DeviceTrainingPlan.DeviceTrainingPlanPush mDeviceTrainingPlanPush, ResultCallback<Boolean> onResultCallback) {
        sendBooleanRequest("sendDeviceTrainingPlan", onResultCallback, mDeviceTrainingPlanPush);
    }

    public static void setStepLength(int iStepLen, String pStepUnit, ResultCallback<Boolean> onResultCallback) {
        // iStepLen goes to "type_int" and pStepUnit to "type_String".
        sendBooleanRequest("userSetStepLen", onResultCallback, iStepLen, pStepUnit);
    }

    public static void setTrainingReminder(String mIndexs, int mIndexTime, boolean mIsOpen, ResultCallback<Boolean> onResultCallback) {
        sendBooleanRequest("sendDeviceTrainingReminder", onResultCallback, mIndexs, mIndexTime, mIsOpen);
    }

    public static void setTime(ResultCallback<Boolean> onResultCallback) {
        sendBooleanRequest("userSetTime", onResultCallback);
    }

    public static void setTrainingScope(DeviceTrainingPlan.DeviceTrainingScopePush mDeviceTrainingScopePush, ResultCallback<Boolean> onResultCallback) {
        sendBooleanRequest("sendDeviceTrainingScope", onResultCallback, mDeviceTrainingScopePush);
    }

    public static void setTimeExt(int tipsTime, int defHour, int defMin, int defSec, ResultCallback<Boolean> onResultCallback) {
        // tipsTime, defHour, defMin and defSec fill "type_int" through "type_int3"; a fifth int
        // would get no key.
        sendBooleanRequest("userSetTimeExt", onResultCallback, tipsTime, defHour, defMin, defSec);
    }

    public static void setVirtualRabbit(int mStepLen, int mStepInterval, ResultCallback<Boolean> onResultCallback) {
        // mStepLen goes to "type_int" and mStepInterval to "type_int1".
        sendBooleanRequest("sendDeviceVirtualRabbit", onResultCallback, mStepLen, mStepInterval);
    }

    /**
     * Called instead of the result callback when a GPS-path reply has status -1 and "gps_status"
     * true.
     */
    public interface GpsReadyCallback {
        void onGpsReady();
    }
}
