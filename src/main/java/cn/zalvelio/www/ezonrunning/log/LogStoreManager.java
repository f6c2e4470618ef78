/*
 * Keeps an in-memory list of device connection log lines that only grows, and pushes them to one
 * listener on the main thread. Each add is posted as message 0 to a Handler on the main looper,
 * which appends the line and forwards it. Setting a listener posts message 1, which hands the
 * listener the whole list. Because both paths run on the main looper, the list is only changed on
 * that thread, and a listener set after logs were added still receives the earlier lines.
 */
package cn.zalvelio.www.ezonrunning.log;

import android.os.Handler;
import android.os.Message;

import cn.zalvelio.www.ezonrunning.app.EzonRunningApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 用来存储连接设备日志
 */
public class LogStoreManager {
    private static LogStoreManager mInstance;
    private List<String> logList = new ArrayList<>();
    /**
     * Square-bracketed day of month and time down to the millisecond; the month and year are not
     * included.
     */
    private SimpleDateFormat format = new SimpleDateFormat("[dd HH:mm:ss.SSS]");

    private OnConnectLogChangeListener listener;

    /**
     * Bound to the application's main looper, so logs can be posted from any thread but are always
     * handled on the main thread.
     */
    private Handler mHandler = new Handler(EzonRunningApplication.getInstance().getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                String str = msg.obj.toString();
                logList.add(str);
                if (listener != null) {
                    listener.onNewLog(str);
                }
            } else if (msg.what == 1) {
                if (listener != null) {
                    // Passes the live list itself, so later adds also show up in the list the
                    // listener holds.
                    listener.onInit(logList);
                }
            }
        }
    };

    private LogStoreManager() {
    }

    public static synchronized LogStoreManager getInstance() {
        if (mInstance == null) {
            mInstance = new LogStoreManager();
        }
        return mInstance;
    }

    public void addConnectLog(long time, String deviceName, int status) {
        // Status 0 reads as 已连接 and every other value as 已断开; for example status 1 for a device
        // named Watch gives "[dd HH:mm:ss.SSS] Watch 已断开".
        String msg = format.format(new Date(time)) + " " + deviceName + " " + (status == 0 ? "已连接" : "已断开");
        addStringLog(msg);
    }

    public void addStringLog(String string) {
        if (mHandler != null) {
            mHandler.obtainMessage(0, string).sendToTarget();
        }
    }

    public void setOnConnectLogChangeListener(OnConnectLogChangeListener onConnectLogChangeListener) {
        listener = onConnectLogChangeListener;
        if (listener != null && mHandler != null) {
            // The backlog goes through the main-thread queue, so onInit runs on the main thread
            // even when the listener is set from another thread, and it runs after any log
            // messages queued before it.
            mHandler.sendEmptyMessage(1);
        }
    }

    public interface OnConnectLogChangeListener {
        void onInit(List<String> logList);

        void onNewLog(String log);
    }
}
