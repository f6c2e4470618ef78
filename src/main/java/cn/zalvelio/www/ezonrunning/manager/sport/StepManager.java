/*
 * Singleton client of StepService over Messengers. It turns each step event into counters in one
 * shared StepTimeData according to the current mode and pushes a copy to a single listener on the
 * main thread. startService binds, and onServiceConnected immediately registers this client's
 * reply Messenger. The stopped flag separates an intended stop from an unexpected disconnect.
 * While it is false, a disconnect posts a delayed message that unbinds the old connection and
 * binds again. Subclasses and package code switch counting modes; the service itself keeps running
 * across those switches.
 */
package cn.zalvelio.www.ezonrunning.manager.sport;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import cn.zalvelio.www.ezonrunning.app.AbsRunningApplication;
import cn.zalvelio.www.ezonrunning.manager.entity.StepTimeData;
import cn.zalvelio.www.steplib.config.StepServiceConst;
import cn.zalvelio.www.steplib.service.StepService;

import com.cyrorio.lib.base.utils.EZLog;

public class StepManager {

    private Messenger serviceMessenger;
    private ServiceConnection serviceConnection;

    private StepListener listener;

    private StepTimeData stepTimeData = new StepTimeData();

    /**
     * Runs on the main looper, so listener callbacks and all counter updates happen on one thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            // Every event raises the real count. Pause mode also raises the pause count, and start
            // mode adds to the sport count. For example, two events while paused raise real and
            // pause by 2 each, leaving realStep minus pauseStep unchanged.
            if (msg.what == StepServiceConst.MSG_FROM_STEP_SERVICE_STEP_INCREASE) {
                Bundle bundle = msg.getData();
                long time = bundle.getLong("time", 0L);
                int step = bundle.getInt("step", 0);
                stepTimeData.realStepIncrease();
                if (mode == MODE_COUNT) {

                } else if (mode == MODE_PAUSE) {
                    stepTimeData.pauseStepIncrease();
                } else if (mode == MODE_START) {
                    stepTimeData.sportStepIncrease(step);
                }

                // Takes the service's timestamp, or 0 when the bundle has none.
                stepTimeData.setTime(time);
                EZLog.d("step callbackSportStep stepTimeData:" + stepTimeData);
                notifyStep(stepTimeData.copy());
            } else if (msg.what == 5) { // 恢复服务
                onServiceLost();
            }
        }

    };

    private Messenger messenger = new Messenger(handler);

    /**
     * Starts true. startService clears it, and both stopStepService and unbindStepService set it,
     * which turns off automatic rebinding.
     */
    private boolean stopped = true;

    private static StepManager instance;

    /**
     * One of the three MODE constants below. It starts in count-only mode, where steps reach only
     * the real count.
     */
    private int mode = MODE_COUNT;

    private static final int MODE_COUNT = 0;
    private static final int MODE_START = 1;
    private static final int MODE_PAUSE = 2;

    private StepManager() {

    }

    /**
     * Rebinds only if nobody asked to stop; the old connection is unbound and cleared first, so
     * rebindService creates a new one.
     */
    private void onServiceLost() {
        serviceMessenger = null;
        if (stopped == false) {
            if (serviceConnection != null) {
                AbsRunningApplication.getInstance().unbindService(serviceConnection);
            }
            serviceConnection = null;
            rebindService();
        }
    }

    /**
     * Lazily created singleton, reachable only from this package and subclasses.
     */
    protected static synchronized StepManager getInstance() {
        if (instance == null) {
            synchronized (StepManager.class) {
                if (instance == null) {
                    instance = new StepManager();
                }
            }
        }
        return instance;
    }

    private void createConnection() {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                serviceMessenger = new Messenger(service);
                EZLog.d("StepManager", "onServiceConnected");
                // Sends the client-registration message at once, so the service gets the reply
                // Messenger before any step arrives.
                requestSteps();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                EZLog.d("StepManager", "onServiceDisconnected ........... hasStopService :" + stopped);
                if (handler != null) {
                    // Removing any pending copy before posting coalesces rapid repeated
                    // disconnects into a single rebind 30 ms later.
                    handler.removeMessages(5);
                    handler.sendEmptyMessageDelayed(5, 30L);
                }
            }
        };
    }

    private void rebindService() {
        EZLog.d("StepManager", "onServiceDisconnected ........... reBindService ;;;");
        // Does nothing if a connection object already exists.
        if (serviceConnection == null) {
            createConnection();

            Intent intent = new Intent(AbsRunningApplication.getInstance(), StepService.class);
            AbsRunningApplication.getInstance().bindService(intent, serviceConnection,
                    Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
        }
    }

    private void requestSteps() {

        sendMessage(StepServiceConst.MSG_FROM_STEP_SERVICE_CLIENT);

    }

    private void sendMessage(int what) {
        Message message = new Message();
        message.replyTo = messenger;
        message.what = what;
        try {
            // Only requestSteps calls this, from onServiceConnected, after serviceMessenger has
            // been set.
            serviceMessenger.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds rather than starting the service; BIND_AUTO_CREATE creates it if it is not running.
     */
    protected void startService() {
        stopped = false;
        if (serviceConnection == null) {
            createConnection();
            Intent startServiceIntent = new Intent(AbsRunningApplication.getInstance(), StepService.class);
            AbsRunningApplication.getInstance().bindService(startServiceIntent, serviceConnection,
                    Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
        }
    }

    protected void notifyStep(StepTimeData data) {
        if (listener != null) {
            listener.onStepChanged(data);
        }
    }

    protected void pauseCounting() {
        mode = MODE_PAUSE;
    }

    /**
     * Loads previously saved counters, such as those from a recovered session, and continues
     * counting in start mode.
     */
    protected void restoreStepData(StepTimeData data) {
        stepTimeData.copyFrom(data);
        startCounting();
    }

    protected void startCounting() {
        mode = MODE_START;
    }

    protected void setListener(StepListener listener) {
        this.listener = listener;
    }

    /**
     * Clears all counters before counting again in start mode.
     */
    protected void resetAndStart() {
        stepTimeData.reset();
        startCounting();
    }

    /**
     * Stops the service but leaves the binding. With stopped set, the resulting disconnect does
     * not trigger a rebind.
     */
    protected void stopStepService(Context context) {
        stopped = true;
        Intent intent = new Intent(context, StepService.class);
        context.stopService(intent);
    }

    protected void stopCounting() {
        mode = MODE_COUNT;
    }

    protected void unbindStepService() {
        // Set before unbinding so that a disconnect callback will not rebind.
        stopped = true;
        if (serviceConnection != null) {
            AbsRunningApplication.getInstance().unbindService(serviceConnection);
            serviceConnection = null;
        }
    }

    public interface StepListener {

        void onStepChanged(StepTimeData data);
    }
}
