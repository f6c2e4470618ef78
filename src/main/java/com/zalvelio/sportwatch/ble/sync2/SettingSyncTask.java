/*
 * Pushes a list of watch settings to the connected device one by one, each wrapped in a RetryTask
 * chosen by the setting's type value and the current device. run builds and executes the tasks in
 * list order on the calling thread. It stops at the first task whose isFinished reports true and
 * marks the sync as failed. Start, progress and finish notices go to the main looper through
 * mainHandler, while the attempt-start and retry notices are delivered directly. Settings with no
 * matching task are skipped silently.
 */
package com.zalvelio.sportwatch.ble.sync2;

import android.os.Handler;

import cn.zalvelio.www.ble.BLEManager;
import cn.zalvelio.www.ble.callback.BLEDeviceScanResult;
import cn.zalvelio.www.ble.device.EzonWatchUtils;

import com.zalvelio.sportwatch.ble.callback.ResultCallback;
import com.zalvelio.sportwatch.ble.entity.AlarmEntity;
import com.zalvelio.sportwatch.ble.entity.HrWarningSetEntity;
import com.zalvelio.sportwatch.ble.entity.SettingEntity;
import com.zalvelio.sportwatch.ble.listener.ProgressListener;
import com.zalvelio.sportwatch.ble.request.BleRequestSender;
import com.zalvelio.sportwatch.ble.util.RetryTask;
import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.utils.EZLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 将list中实体发送给手表并阻塞线程
 *
 */
public class SettingSyncTask extends SyncTask {
    /**
     * Never negative, and passed to every RetryTask created here.
     */
    private int maxRetries;
    private ProgressListener listener;
    /**
     * Starts true, and only run sets it to false; it is also the value reported to onFinish.
     */
    private boolean success = true;
    private List<SettingEntity> settings = new ArrayList<>();
    /**
     * Bound to the application's main looper at construction, so listener calls posted through it
     * run on the main thread whatever thread runs this task.
     */
    private Handler mainHandler = new Handler(LibApplication.requireApplication().getApplicationContext().getMainLooper());

    public SettingSyncTask(List<SettingEntity> settings, int retryTimes, ProgressListener listener) {
        // The entries are copied into this task's own list, so later changes to the caller's list
        // do not change which settings are sent.
        this.settings.addAll(settings);
        // Negative retry counts clamp to zero, so -2 becomes 0.
        this.maxRetries = Math.max(retryTimes, 0);
        this.listener = listener;
    }

    /**
     * Maps one setting to a RetryTask whose doWork sends it and reports success through onResult
     * when the result code is zero. Returns null for any type value not handled, for types 17, 18
     * and 25 when the device passes isSupportedResult, and for type 32 unless it passes
     * is937OnlyResult. The device check runs here once, except for type 20, which checks inside
     * doWork.
     */
    private RetryTask createTask(BLEDeviceScanResult scanResult, SettingEntity entity) {
        RetryTask task = null;
        if (entity.getTypeValue() == 19) {
            task = new RetryTask(maxRetries, this) {
                @Override
                protected void doWork() {
                    EZLog.dFile("Syner 设置心率控制...........");
                    HrWarningSetEntity warningEntity = new HrWarningSetEntity();
                    warningEntity.setOpen(entity.isOpen());
                    // With a switch off, the matching limit is sent as a fixed value, 254 for high
                    // and 1 for low, while that switch flag is sent as false.
                    warningEntity.setHighHeartRate(entity.isFirstBool() ? entity.getFirstValue() : 254);
                    warningEntity.setLowHeartRate(entity.isSecondBool() ? entity.getSecondValue() : 1);
                    warningEntity.setHrUpSwitch(entity.isFirstBool());
                    warningEntity.setHrDownSwitch(entity.isSecondBool());
                    BleRequestSender.setHrWarning(warningEntity, (code, data) -> onResult(code == 0));
                }
            };
        } else if (entity.getTypeValue() == 3) {
            // The alarm list is built once, outside doWork, so every retry resends the same single
            // entity with a vibrate reminder.
            List<AlarmEntity> alarms = new ArrayList<>();
            AlarmEntity alarmEntity = new AlarmEntity();
            alarmEntity.setEnable(entity.isOpen());
            alarmEntity.setTime(entity.getTextValue());
            alarmEntity.setRemindType(AlarmEntity.REMIND_TYPE_VIBRATE);
            alarms.add(alarmEntity);
            task = new RetryTask(maxRetries, this) {
                @Override
                protected void doWork() {
                    EZLog.dFile("Syner 设置闹钟...........");
                    BleRequestSender.setAlarmClock(alarms, new ResultCallback<Boolean>() {
                        @Override
                        public void onCallback(int code, Boolean data) {
                            onResult(code == 0);
                        }
                    });
                }
            };
        } else if (entity.getTypeValue() == 18 && !EzonWatchUtils.isSupportedResult(scanResult)) {
            task = new RetryTask(maxRetries, this) {
                @Override
                protected void doWork() {
                    EZLog.dFile("Syner 设置丢失提醒...........");
                    BleRequestSender.setLostReminder(entity.isOpen(), new ResultCallback<Boolean>() {
                        @Override
                        public void onCallback(int code, Boolean data) {
                            onResult(code == 0);
                        }
                    });
                }
            };
        } else if (entity.getTypeValue() == 17 && !EzonWatchUtils.isSupportedResult(scanResult)) {
            task = new RetryTask(maxRetries, this) {
                @Override
                protected void doWork() {
                    EZLog.dFile("Syner 设置整点报时...........");
                    BleRequestSender.setAccelerometer(entity.isOpen(), new ResultCallback<Boolean>() {
                        @Override
                        public void onCallback(int code, Boolean data) {
                            onResult(code == 0);
                        }
                    });
                }
            };
        } else if (entity.getTypeValue() == 20) {
            task = new RetryTask(maxRetries, this) {
                @Override
                protected void doWork() {
                    EZLog.dFile("Syner 设置心率监测...........");
                    // Here the device decides the request on each attempt: supported devices get
                    // the monitor setting with the first value, others only the on/off switch.
                    if (EzonWatchUtils.isSupportedResult(scanResult)) {
                        BleRequestSender.setHrMonitor(entity.isOpen(), entity.getFirstValue(), new ResultCallback<Boolean>() {
                            @Override
                            public void onCallback(int code, Boolean data) {
                                onResult(code == 0);
                            }
                        });
                    } else {
                        BleRequestSender.setHeartAutoSwitch(entity.isOpen(), new ResultCallback<Boolean>() {
                            @Override
                            public void onCallback(int code, Boolean data) {
                                onResult(code == 0);
                            }
                        });
                    }
                }
            };
        } else if (entity.getTypeValue() == 16) {
            task = new RetryTask(maxRetries, this) {
                @Override
                protected void doWork() {
                    EZLog.dFile("Syner 设置时间...........");
                    BleRequestSender.setTimeFormat24h(entity.isOpen(), new ResultCallback<Boolean>() {
                        @Override
                        public void onCallback(int code, Boolean data) {
                            onResult(code == 0);
                        }
                    });
                }
            };
        } else if (entity.getTypeValue() == 25 && !EzonWatchUtils.isSupportedResult(scanResult)) {
            task = new RetryTask(maxRetries, this) {
                @Override
                protected void doWork() {
                    EZLog.dFile("Syner 设置自动签到...........");
                    // The first value is divided by 1000 as a float, so 1500 is sent as 1.5.
                    float autoSignIn = entity.getFirstValue() / 1000.0f;
                    BleRequestSender.setSt1KmPaceDistance(entity.isOpen(), autoSignIn, new ResultCallback<Boolean>() {
                        @Override
                        public void onCallback(int code, Boolean data) {
                            onResult(code == 0);
                        }
                    });
                }
            };
        } else if (entity.getTypeValue() == 32 && EzonWatchUtils.is937OnlyResult(scanResult)) {
            task = new RetryTask(maxRetries, this) {
                @Override
                protected void doWork() {
                    EZLog.dFile("Syner 设置经期提醒...........");
                    BleRequestSender.setMensesReminder(entity.getTextValue(), entity.getTextSecValue(), entity.isOpen(), new ResultCallback<Boolean>() {
                        @Override
                        public void onCallback(int code, Boolean data) {
                            onResult(code == 0);
                        }
                    });
                }
            };
        }
        return task;
    }

    /**
     * Receives the loop index of the setting just sent and turns it into a percentage of four
     * steps, capped at 100. Index 0 gives 0, 2 gives 50, and 5 gives 125, which is clamped to 100.
     * The number of settings does not enter the formula.
     */
    private void postProgress(float progress) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onProgress((int) (progress * 100 / 4 > 100 ? 100 : progress * 100 / 4));
                }
            }
        });
    }

    @Override
    public void onAttemptStart() {
        // Called directly on the calling thread, not through mainHandler; 102 lies above the 0 to
        // 100 range that postProgress produces.
        if (listener != null) {
            listener.onProgress(102);
        }
    }

    @Override
    public void onRetry() {
        // Delivered directly as well; 101 is also outside the range that postProgress produces.
        if (listener != null) {
            listener.onProgress(101);
        }
    }

    /**
     * Meaningful after run returns; before that it reads true.
     */
    public boolean isSuccess() {
        return success;
    }

    @Override
    public void run() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                }
            }
        });
        // The device is read once, so every task in this run is chosen against the same scan
        // result.
        BLEDeviceScanResult currentDevice = BLEManager.getInstance().getCurrentDevice();
        for (int i = 0; i < settings.size(); i++) {
            SettingEntity setting = settings.get(i);
            RetryTask task = createTask(currentDevice, setting);
            // A null task means the setting is skipped with no progress notice.
            if (task != null) {
                task.execute();
                // execute completes before this check. A true isFinished is treated as failure,
                // which ends the loop and leaves later settings unsent.
                if (task.isFinished()) {
                    success = false;
                    break;
                } else {
                    postProgress(i);
                }
            }
        }
        // Posted after the loop, so on the main thread it follows the onStart and progress posts
        // already queued.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFinish(success);
                }
            }
        });
    }
}
