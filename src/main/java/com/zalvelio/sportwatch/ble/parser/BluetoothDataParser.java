/*
 * Sends requests to a BLE device one at a time through a single control thread, and routes
 * incoming packets either to responders or to the request being written. enqueueRequest posts each
 * request as message 0; the control handler queues it, and message 3 then takes the head of the
 * queue only when no write is in progress. Each send arms a timeout that resends the body (message
 * 4) or the last child packet (message 5) until maxRetry is reached, and then the request fails. A
 * request ends its write through the WriteController callbacks, after which the success or failure
 * handler starts the next queued request. onDataReceived is not posted to the handler, so it runs
 * on whichever thread calls it and shares currentWrite and the timers with the handler.
 */
package com.zalvelio.sportwatch.ble.parser;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;
import com.zalvelio.sportwatch.ble.command.sync.ScaleHistorySync;
import com.zalvelio.sportwatch.ble.entity.ParserConfig;
import com.zalvelio.sportwatch.ble.responder.Responder;
import com.zalvelio.sportwatch.ble.util.BleLog;
import com.zalvelio.sportwatch.ble.util.ByteUtils;
import com.zalvelio.sportwatch.ble.util.DebugFlags;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BluetoothDataParser implements WriteController {

    /**
     * Must be set before any write or isConnected call, because writeToDevice and isConnected
     * dereference it without a null check.
     */
    private DeviceLink dataSource;
    /**
     * One queue per parser instance; release() fails only the requests of this instance.
     */
    private List<PendingWrite> pendingQueue = Collections.synchronizedList(new ArrayList<PendingWrite>());
    /**
     * The request being written now; only writeNextIfIdle sets it, and the success and failure
     * handlers clear it to null.
     */
    private PendingWrite currentWrite;
    /**
     * Created asynchronously in onLooperPrepared, so it stays null for a short time after
     * construction, and enqueueRequest returns false during that window.
     */
    private Handler controlHandler;

    /**
     * True from dequeue until success or failure; writeNextIfIdle checks it so that only one
     * request is in flight.
     */
    private boolean writingMsg = false;
    /**
     * The delay for every retry timer, and also for the second timeout when DebugFlags.enabled is
     * set; it stays at 3000 ms until applyConfig stores a clamped value.
     */
    private int timeoutMs = 3000;
    /**
     * The number of sends allowed for the body, and separately for child data, before the write is
     * aborted.
     */
    private int maxRetry = 3;

    /**
     * Maps a packet prefix to its responder; these are checked before the current request sees any
     * packet.
     */
    private Map<String, Responder> responders;
    private HandlerThread controlThread;
    public BluetoothDataParser() {
        responders = new HashMap<>();
        // Creating the handler needs the thread's looper, so it is done in onLooperPrepared on the
        // new thread.
        controlThread = new HandlerThread("BluetoothDataParser_ControlHandler") {
            @Override
            protected void onLooperPrepared() {
                initControlHandler(getLooper());
            }
        };
        controlThread.start();
    }

    public void applyConfig(ParserConfig config) {
        if(config == null)
            return;
        // Clamps the timeout to the range from 500 ms (90 ms with debug flags on) to 30000 ms: 100
        // becomes 500, 60000 becomes 30000, and an unset 0 becomes 500.
        timeoutMs = Math.min(Math.max(config.getTimeoutMs(), DebugFlags.enabled ? 90: 500), 30000);
        // Clamps retries to the range 1 to 5: 0 becomes 1 and 9 becomes 5.
        maxRetry = Math.min(Math.max(config.getRetryCount(), 1), 5);
    }

    public void setDataSource(DeviceLink dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Returns false and drops the request if the handler does not exist yet or the request is
     * null. Otherwise the request gets this parser as its WriteController and is handed to the
     * control thread, so true means only that it was posted, not that it was sent.
     */
    public <T> boolean enqueueRequest(BleRequest<T> request) {
        BleLog.info("BluetoothDataParser writeToWatch mControlHandler != null :" + (controlHandler != null));
        if (controlHandler != null && request != null) {
            PendingWrite write = new PendingWrite();
            write.request = request;
            request.setBluetoothDataParser(this);
            controlHandler.obtainMessage(0, write).sendToTarget();
            BleLog.innerInfo("BluetoothDataParser writeToWatch sendToTarget");
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isConnected() {
        return this.dataSource.isConnected();
    }

    @Override
    public void abortWrite() {
        // Collapses repeated aborts into one pending failure message; the failure itself runs
        // later on the control thread.
        controlHandler.removeMessages(-1);
        controlHandler.sendEmptyMessage(-1);
    }

    @Override
    public void requestRetry(byte[] rawData, boolean canReset) {
        // With no current write there is nothing to retry, so a failure is posted, and that also
        // moves on to the next request.
        if(currentWrite == null) {
            controlHandler.removeMessages(-1);
            controlHandler.sendEmptyMessage(-1);
        } else {
            currentWrite.state = 1;
            currentWrite.pendingData = rawData;
            if(canReset) {
                currentWrite.childRetryCount = Math.max(currentWrite.writeAttempts, currentWrite.childRetryCount);
            } else {
                currentWrite.childRetryCount = 0;
            }
            // Drops any armed body or child timeout so that only the timer of the new child send
            // stays active.
            cancelPendingRetries();
            controlHandler.sendEmptyMessage(5);
        }
    }

    @Override
    public void onWriteSuccess() {
        // Keeps one pending success message; on the control thread, success clears the timers and
        // currentWrite and then starts the next request.
        controlHandler.removeMessages(2);
        controlHandler.sendEmptyMessage(2);
    }

    /**
     * Registering the same prefix again replaces the earlier responder.
     */
    public void registerResponder(String prefix, Responder responder) {
        responders.put(prefix, responder);
    }

    /**
     * Runs on the calling thread, not the control thread: it fails the current request, then every
     * queued request, then empties the queue. Requests still waiting in a message 0 are not in
     * pendingQueue yet, so they are not failed here.
     */
    public void failAndClearQueue() {
        onWriteFailed();
        for (int i = 0; i < pendingQueue.size(); i++) {
            pendingQueue.get(i).request.callbackActionResultFail();
        }
        pendingQueue.clear();
    }

    /**
     * Fails all requests, drops the pending control messages and quits the thread; after the quit
     * the handler delivers no more messages, so this instance cannot be used again.
     */
    public void release() {
        failAndClearQueue();
        if (controlHandler != null) {
            controlHandler.removeMessages(-1);
            controlHandler.removeMessages(0);
            controlHandler.removeMessages(3);
            controlHandler.removeMessages(2);
            controlHandler.removeMessages(4);
            controlHandler.removeMessages(5);
        }
        if (this.controlThread != null) {
            this.controlThread.quit();
        }
    }

    public boolean isWriting() {
        return writingMsg;
    }

    /**
     * Holds the write state of one request. state is -1 before the first send, 0 after a body send
     * and 1 once requestRetry has switched to child data; onDataReceived uses it to pick which
     * timer to rearm.
     */
    private static class PendingWrite {
        BleRequest request;
        /**
         * Counts body send attempts; the message 4 handler increments it after each attempt.
         */
        int writeAttempts;
        /**
         * Counts child sends against maxRetry; requestRetry sets its starting value.
         */
        int childRetryCount;
        int state = -1;
        /**
         * The last child packet, which message 5 resends.
         */
        byte[] pendingData;
    }

    /**
     * Replaces any armed timer with a child resend after timeoutMs.
     */
    private void scheduleChildRetry() {
        cancelPendingRetries();
        controlHandler.sendEmptyMessageDelayed(5, timeoutMs);
    }

    /**
     * Replaces any armed timer with a body resend after timeoutMs.
     */
    private void scheduleWriteRetry() {
        cancelPendingRetries();
        controlHandler.sendEmptyMessageDelayed(4, timeoutMs);
    }

    private void scheduleSecondTimeout() {
        // Outside debug mode this uses a fixed 2000 ms. It does not end the write; it only calls
        // callbackToSecondTimeout.
        controlHandler.sendEmptyMessageDelayed(7, DebugFlags.enabled ? timeoutMs : 2000);
    }

    /**
     * The guards run in order: a lost connection aborts, a missing write or data fails, and
     * reaching maxRetry aborts; otherwise the data is sent and the child timer is rearmed. The
     * caller increments childRetryCount afterwards.
     */
    private void retryChildData(byte[] rawData) {
        if(!isConnected()) {
            abortWrite();
            return;
        }
        if (currentWrite == null || rawData == null) {
            controlHandler.removeMessages(-1);
            controlHandler.sendEmptyMessage(-1);
            return;
        }
        try {
            if (currentWrite.childRetryCount >= maxRetry) {
                abortWrite();
                return;
            }
            BleLog.innerInfo("childDataRetry :" + currentWrite.childRetryCount);
            sendRawData(rawData);
            scheduleChildRetry();
        } catch (Exception e) {
            e.printStackTrace();
            BleLog.error("realWriteChildData Exception" + e.getLocalizedMessage());
            controlHandler.removeMessages(-1);
            controlHandler.sendEmptyMessage(-1);
        }
    }

    /**
     * Writes go through message 6, so each one reaches dataSource on the control thread in the
     * order it was posted; null data is ignored.
     */
    private void sendRawData(byte[] data) {
        if (data != null) {
            BleLog.innerInfo("realWriteToWatch data.len :" + data.length);
            controlHandler.obtainMessage(6, data).sendToTarget();
        }
    }

    private void cancelSecondTimeout() {
        controlHandler.removeMessages(7);
    }

    private void writeToDevice(byte[] data) {
        dataSource.writeData(data);
    }

    /**
     * Resends the body while writeAttempts is below maxRetry, calling readyWrite before onBodyData
     * each time. With maxRetry 3, timeoutMs 3000 and no valid reply, sends go out at 0, 3000 and
     * 6000 ms, and the request fails at 9000 ms.
     */
    private void retryWriteMessage() {
        if(!isConnected()) {
            abortWrite();
            return;
        }
        if (currentWrite.writeAttempts < maxRetry) {
            BleLog.innerInfo("writeMsgImpl retry :" + currentWrite.writeAttempts);
            currentWrite.request.readyWrite();
            try {
                byte[] rawData = currentWrite.request.onBodyData();
                // state 0 tells onDataReceived that a bad reply should rearm the body timer.
                currentWrite.state = 0;
                sendRawData(rawData);
                scheduleWriteRetry();
            } catch (Exception e) {
                e.printStackTrace();
                abortWrite();
            }
        } else {
            abortWrite();
        }
    }

    /**
     * Ends the write as failed: it clears the busy flag and all timers, then gives the current
     * request its fail callback.
     */
    private void onWriteFailed() {
        writingMsg = false;
        BleLog.innerInfo("BluetoothDataParser callbackWriteFailImpl isWritingMsg = false");
        cancelSecondTimeout();
        cancelPendingRetries();
        if (currentWrite != null) {
            currentWrite.request.callbackActionResultFail();
            currentWrite = null;
        }
    }

    /**
     * Does the same cleanup as a failure but makes no callback.
     */
    private void onWriteSucceeded() {
        writingMsg = false;
        BleLog.innerInfo("BluetoothDataParser callbackWriteSuccessImpl isWritingMsg = false");
        cancelSecondTimeout();
        cancelPendingRetries();
        currentWrite = null;
    }

    private void cancelPendingRetries() {
        if(controlHandler != null) {
            controlHandler.removeMessages(4);
            controlHandler.removeMessages(5);
        }
    }

    /**
     * Starts the head of the queue only when idle: it marks the parser busy, resets writeAttempts,
     * calls executedAction and posts message 4, so the first body send goes through
     * retryWriteMessage just like every resend.
     */
    private synchronized void writeNextIfIdle() {
        BleLog.innerInfo("BluetoothDataParser checkAndWriteMsgIfCanWrite isWorking() :" + isWriting());
        if (isWriting()) {
            return;
        }
        if (pendingQueue.size() > 0) {
            currentWrite = null;
            writingMsg = true;
            BleLog.innerInfo("BluetoothDataParser checkAndWriteMsgIfCanWrite isWritingMsg = true");
            currentWrite = pendingQueue.get(0);
            pendingQueue.remove(0);
            currentWrite.writeAttempts = 0;
            currentWrite.request.executedAction();
            BleLog.innerInfo("BluetoothDataParser checkAndWriteMsgIfCanWrite mCurrentWritingMsg.action.executedAction()");
            cancelPendingRetries();
            controlHandler.sendEmptyMessage(4);
        }
    }
    /**
     * Message codes are -1 fail, 0 enqueue, 2 success, 3 start next, 4 body send, 5 child send, 6
     * raw write and 7 second timeout. Only -1, 0 and 2 reach the closing lines that post message
     * 3.
     */
    private void initControlHandler(Looper looper) {
        controlHandler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                if (what == -1) {
                    onWriteFailed();
                } else if (what == 0) {
                    PendingWrite write = (PendingWrite) msg.obj;
                    pendingQueue.add(write);
                } else if (what == 2) {
                    onWriteSucceeded();
                } else if (what == 3) {
                    writeNextIfIdle();
                    return;
                } else if (what == 4) {
                    retryWriteMessage();
                    // abortWrite only posts a message, so currentWrite is still set here, and the
                    // count goes up after every attempt, including the last one.
                    currentWrite.writeAttempts++;
                    return;
                } else if (what == 5) {
                    if(currentWrite != null) {
                        retryChildData(currentWrite.pendingData);
                        // Counts the send just made; retryChildData compares the count as it was
                        // before this increment with maxRetry.
                        currentWrite.childRetryCount++;
                    }
                    return;
                } else if (what == 6) {
                    writeToDevice((byte[]) msg.obj);
                    return;
                } else if (what == 7) {
                    if(currentWrite != null) {
                        BleLog.innerError("mCurrentWritingMsg.callbackToSecondTimeout" + currentWrite.request.action());
                        // The write keeps running; the request decides whether to finish or abort.
                        currentWrite.request.callbackToSecondTimeout();
                    }
                    return;
                } else {
                    return;
                }
                // after fail, enqueue or success: try to write the next queued request
                removeMessages(3);
                sendEmptyMessage(3);
            }
        };
    }

    /**
     * Reads the first 15 bytes; callers pass a copy padded to at least 20 bytes, so the copy
     * cannot overrun. A match with "CQEBLEINFOERROR" makes onDataReceived drop the packet.
     */
    private boolean isErrorInfoPacket(byte[] data) {
        byte[] msg = new byte[15];
        System.arraycopy(data, 0, msg, 0, msg.length);
        String string = ByteUtils.bytesToAsciiLimited(msg, msg.length);
        if ("CQEBLEINFOERROR".equals(string)) {
            BleLog.innerInfo("intercept error info");
            return true;
        }
        return false;
    }

    /**
     * Decodes the bytes with the platform default charset and tests each registered prefix in
     * HashMap order, so when prefixes overlap, which responder wins is unspecified. The first
     * match consumes the packet even if it returns null; non-null replies are sent in order
     * through message 6, and null entries are skipped.
     */
    private boolean dispatchToResponder(byte[] data) {
        String str = new String(data);
        for (String key : responders.keySet()) {
            if (str.startsWith(key)) {
                Responder responder = responders.get(key);
                byte[][] response = responder.respond(data);
                if(response != null && response.length > 0) {
                    for(int i = 0; i < response.length;i++) {
                        if (response[i] != null) {
                            sendRawData(response[i]);
                        }
                    }
                }
                return true;
            }
        }
        return false;
    }

    private boolean isCurrentInternalRequest() {
        // Internal requests have their retry timers rearmed by onDataReceived instead of getting
        // the second timeout.
        return currentWrite != null && currentWrite.request instanceof BleProtocolAction;
    }

    private boolean isPassThrough(BleRequest request) {
        return request instanceof ScaleHistorySync;
    }

    /**
     * Copies each packet into a buffer of at least 20 bytes: a 6-byte packet becomes 20 bytes with
     * 14 trailing zeros, while a 32-byte packet stays 32. The filters then run in order: error
     * info, responders, no current request, and pass-through.
     */
    public void onDataReceived(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        int length = Math.max(20, data.length);
        byte[] temp = new byte[length];
        System.arraycopy(data, 0, temp, 0, data.length);
        if (isErrorInfoPacket(temp)) {
            return;
        }
        if (dispatchToResponder(temp)) {
            return;
        }
        if(currentWrite == null || currentWrite.request == null) {
            return;
        }
        if(isPassThrough(currentWrite.request)) {
            // Pass-through requests get the original, unpadded bytes and skip both the result-code
            // check and every timer change.
            currentWrite.request.addResultData(data);
            return;
        }
        try {
            BleLog.innerInfo("BluetoothDataParser resolveReadData mCurrentWritingMsg :" + currentWrite);
            if (currentWrite == null) {
                BleLog.innerInfo("mCurrentWritingMsg == null ");
                abortWrite();
                return;
            }
            BleLog.innerInfo("BluetoothDataParser resolveReadData isValidResultCode");
            // An invalid reply does not resend at once; it restarts the full timeout of the
            // current phase, which is state -1 or 0 for the body and 1 for child data.
            if(!currentWrite.request.isValidResultCode(temp)) {
                BleLog.innerInfo("mCurrentWritingMsg action isInValidResultCode ");
                cancelPendingRetries();
                if(currentWrite.state == -1 || currentWrite.state == 0) {
                    // retry main
                    scheduleWriteRetry();
                } else if(currentWrite.state == 1) {
                    // retry child data
                    scheduleChildRetry();
                }
                return;
            }
            // A valid reply stops the resend timer; what is armed next depends on whether the
            // request is multi-result and whether it is internal.
            cancelPendingRetries();
            boolean isMultileResult = currentWrite.request.isMultileResult();
            BleLog.innerInfo("BluetoothDataParser resolveReadData isMultileResult :" + isMultileResult);
            // Multi-result internal requests rearm the retry timer of their phase so that another
            // reply is awaited; all other multi-result requests get a fresh second timeout.
            if (isMultileResult) {
                if(isCurrentInternalRequest()) {
                    // retry main
                    if (currentWrite.state == -1 || currentWrite.state == 0) {
                        scheduleWriteRetry();
                    } else if (currentWrite.state == 1) {
                        // retry child data
                        scheduleChildRetry();
                    }
                } else {
                    cancelSecondTimeout();
                    scheduleSecondTimeout();
                }
            } else {
                // For a single-result internal request, no timer is left running after this reply.
                if(!isCurrentInternalRequest()) {
                    cancelSecondTimeout();
                    scheduleSecondTimeout();
                }
            }
            // The request gets the padded copy, unlike in the pass-through branch.
            currentWrite.request.addResultData(temp);
        } catch (Exception e) {
            e.printStackTrace();
            BleLog.innerError("resolveReadData exception :" + e.getLocalizedMessage());
        }
    }
}
