/*
 * Collects in-app log entries and routes each one down two paths. The caller's thread appends it
 * to unflushed under that list's lock. A main-thread post then appends it to logs and passes it to
 * the listener. The logs list and logListener are touched only from main-thread posts, so they
 * need no lock. flush may run on any thread and drains unflushed into the file log. Main-thread
 * posts run in order, so a listener set after some adds receives those entries in its snapshot and
 * only newer ones through onLogAdded.
 */
package com.cyrorio.lib.base.log;

import android.os.Handler;
import android.os.Looper;

import com.cyrorio.lib.base.utils.EZLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The in-app log shown on the log page: entries are kept in memory and handed to one listener on
 * the main thread. flush writes the entries not yet written to the log file.
 */
public class LogManager {

    public interface LogListener {
        /**
         * All entries so far, when the listener is set.
         */
        void onLogsChanged(List<LogStruct> logs);

        void onLogAdded(LogStruct log);
    }

    private static LogManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<LogStruct> logs = new ArrayList<>();
    /**
     * Holds the entries not yet written by flush; it is guarded by its own monitor because add and
     * flush can run on different threads.
     */
    private final List<LogStruct> unflushed = new ArrayList<>();
    private LogListener logListener;

    private LogManager() {
    }

    public static synchronized LogManager getInstance() {
        if (instance == null) {
            instance = new LogManager();
        }
        return instance;
    }

    /**
     * The listener gets every entry logged so far at once, then each new one; null stops it.
     */
    public void setLogListener(final LogListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                logListener = listener;
                if (listener != null) {
                    // The listener receives a copy, so later main-thread adds do not change the
                    // list it was handed.
                    listener.onLogsChanged(new ArrayList<>(logs));
                }
            }
        });
    }

    public void d(String info) {
        add(new LogStruct(System.currentTimeMillis(), info));
    }

    /**
     * A watch connecting or disconnecting.
     */
    public void logConnectionState(long time, String deviceName, boolean connected) {
        // The entry uses the given time rather than the current one; a device named W with
        // connected false gives the text "W disconnected".
        add(new LogStruct(time, deviceName + (connected ? " connected" : " disconnected")));
    }

    private void add(final LogStruct log) {
        synchronized (unflushed) {
            unflushed.add(log);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                logs.add(log);
                if (logListener != null) {
                    logListener.onLogAdded(log);
                }
            }
        });
    }

    /**
     * Writes the entries logged since the last flush to the log file.
     */
    public static void flush() {
        LogManager manager = getInstance();
        List<LogStruct> pending;
        synchronized (manager.unflushed) {
            // The entries are copied and the list is cleared under the lock, then written outside
            // it, so add never waits on file writes and each entry is written once.
            pending = new ArrayList<>(manager.unflushed);
            manager.unflushed.clear();
        }
        for (LogStruct log : pending) {
            // Each file line is "LogManager", the time in milliseconds and the text, separated by
            // spaces.
            EZLog.dFile("LogManager " + log.time + " " + log.info);
        }
    }
}
