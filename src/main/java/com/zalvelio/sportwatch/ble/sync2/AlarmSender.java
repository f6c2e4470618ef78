/*
 * Sends a list of alarm entities to the watch one at a time on the thread that runs it. After each
 * write it blocks until the request callback reports back. The callback thread and the sending
 * thread share the replied flag under one lock, along with the aborted and success flags. A
 * non-zero reply code stops the loop, and the optional result callback then gets 0 with true or -1
 * with false; an empty list yields 0 with true.
 */
package com.zalvelio.sportwatch.ble.sync2;

import cn.zalvelio.www.ble.BLEManager;

import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.action.config.SetDeviceConfigAction;
import com.zalvelio.sportwatch.ble.callback.ResultCallback;
import com.zalvelio.sportwatch.ble.entity.AlarmEntity;

import java.util.List;

/**
 * 将list中实体发送给手表并阻塞线程
 *
 */
public class AlarmSender implements Runnable {
    private final Object lock = new Object();
    private boolean aborted = false;
    private boolean success = false;
    private boolean replied = false;
    private List<AlarmEntity> alarms;
    private ResultCallback<Boolean> callback;

    public AlarmSender(List<AlarmEntity> alarms, ResultCallback<Boolean> callback) {
        this.alarms = alarms;
        this.callback = callback;
    }

    private void waitForResponse() {
        try {
            synchronized (lock) {
                while (!replied) {
                    lock.wait();
                }
                // Clearing the flag after taking the reply makes the next alarm's wait block until
                // its own reply, not a stale one.
                replied = false;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * notify runs under the same lock that wait uses. A reply that arrives before the wait starts
     * is recorded, so the wait returns at once.
     */
    private void wakeWaiter() {
        synchronized (lock) {
            replied = true;
            lock.notify();
        }
    }

    @Override
    public void run() {
        int index = 0;
        // Starting at true means an empty list, or a run where every reply code is zero, reports
        // success.
        success = true;
        while (true) {
            if (index < alarms.size()) {
                AlarmEntity entity = alarms.get(index);
                boolean open = entity.isEnable();
                String time = entity.getTime();
                int type = entity.getRemindType();
                String repeat = entity.getRepeatType();
                // Each request carries its one-based position and the total count, so the third of
                // five alarms is sent as 3 of 5.
                BaseAction request = SetDeviceConfigAction.createFull(open, time, type, repeat, index + 1, alarms.size());
                request.setOnBleRequestCallback(new ResultCallback<Boolean>() {
                    @Override
                    public void onCallback(int code, Boolean data) {
                        if (code != 0) {
                            aborted = true;
                            success = false;
                        }
                        wakeWaiter();
                    }
                });
                BLEManager.getInstance().writeToWatch(request);
                waitForResponse();
                // This is checked only after the wait, so a failed reply ends the loop before the
                // next alarm is written.
                if (aborted) {
                    break;
                }
                index++;
            } else {
                break;
            }
        }
        if (callback != null) {
            int code = success ? 0 : -1;
            callback.onCallback(code, success);
        }
    }
}
