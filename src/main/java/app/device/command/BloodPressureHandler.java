/*
 * Handles blood-pressure packets from the device while a measurement runs. onResponse keeps the
 * marker as the listener, and while DeviceFeatures reports detection is active it passes the
 * packet to processPacket; otherwise it stops the scheduler. processPacket decodes the bytes with
 * parseResult, forwards packets whose byte 5 is 0x01 straight to the listener, and sends all
 * others to startMeasuring. startMeasuring either starts a repeating ProgressTask or reports a
 * final value and stops. The scheduler field is shared by the handler and the task, and each
 * branch saves a detecting flag through DeviceSettingsWriter.
 */
package app.device.command;

import app.core.BaseCommand;
import app.ble.callback.ResponseMarker;
import app.data.callback.ItemListener;
import app.devicesettings.DeviceFeatures;
import app.devicesettings.DeviceSettingsWriter;
import app.health.HexUtils;

import com.veepoo.protocol.model.datas.g;
import com.veepoo.protocol.model.enums.EBPDetectStatus;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 血压测量命令处理器
 */
public class BloodPressureHandler extends BaseCommand {
    /**
     * Replaced on every onResponse call by casting the marker, so it must be set before
     * processPacket runs; ProgressTask keeps its own reference taken when it was created.
     */
    ItemListener listener;
    ScheduledExecutorService scheduler;

    /** 开始测量 */
    private void startMeasuring(g info) {
        // Shutting down the previous executor before creating a new one keeps at most one progress
        // task ticking per handler.
        stopScheduler();
        scheduler = Executors.newSingleThreadScheduledExecutor();
        if (info.a() == 0 && info.b() == 0) {
            // 测量中，持续上报数据
            ProgressTask params = new ProgressTask(info, listener);
            // The first run is immediate, then one run every 1100 ms; with steps of 2 the task
            // reaches 100 on its 50th run, about 49 × 1.1 s ≈ 54 s after start.
            scheduler.scheduleAtFixedRate(params, 0, 1100, TimeUnit.MILLISECONDS);
            DeviceSettingsWriter.getInstance(context).saveDetectingBp(true);
        } else {
            DeviceSettingsWriter.getInstance(context).saveDetectingBp(false);
            // 测量结束，上报结果并停止测量
            info.h(100);
            listener.onItem(info);
            stopScheduler();
        }
    }

    /** 处理返回的数据 */
    private g parseResult(byte[] value) {
        g result = new g();
        // A packet shorter than 6 bytes yields a fresh object with no setter called.
        if (value.length < 6) return result;

        // Byte 0 is never read; bytes 1 to 4 are read always, and byte 5 only when it exists.
        int[] data = HexUtils.bytesToIntArray(value);
        int subMode     = data[1];
        int pressureL   = data[2];
        int pressureH   = data[3];
        int status      = data[4];

        // A packet of exactly 6 bytes has a byte 5, but e is still left unset because the test
        // needs length above 6.
        if (value.length > 6) {
            int autoDetect = data[5];
            if (autoDetect == 0x01) {
                result.e(true);
            } else {
                result.e(false);
            }
        }
        result.f(subMode);
        result.g(pressureL);
        result.h(pressureH);
        // Cases 0x01, 0x02, 0x04 and 0x05 fall through to the single BUSY assignment; any other
        // value, such as 0x00 or 0x03, maps to NORMAL.
        switch (status) {
            case 0x01:
                //device busy now
            case 0x02:
                //device busy now
            case 0x04:
                //device busy now
            case 0x05:
                //device busy now
                result.i(EBPDetectStatus.STATE_BP_BUSY);
                break;
            default:
                result.i(EBPDetectStatus.STATE_BP_NORMAL);
                break;
        }
        return result;
    }

    /** 停止定时器 */
    private void stopScheduler() {
        // The null check covers calls made before any measurement has created an executor.
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdown();
        }
    }

    /** 接收到数据的处理方法 */
    @Override
    public void onResponse(byte[] value, ResponseMarker marker) {
        listener = (ItemListener) marker;
        if (DeviceFeatures.getInstance(context).isDetectingBp()) {
            processPacket(value);
        } else {
            stopScheduler();
        }
    }

    /** 处理血压数据包 */
    @Override
    public void processPacket(byte[] value) {
        g metric = parseResult(value);
        // These packets skip the progress scheduler; the flag is saved false once c() returns 100
        // or more, and true otherwise.
        if (value.length > 6 && value[5] == 0x01){
            listener.onItem(metric);
            if (metric.c() >= 100) {
                DeviceSettingsWriter.getInstance(context).saveDetectingBp(false);
            } else {
                DeviceSettingsWriter.getInstance(context).saveDetectingBp(true);
            }
        } else {
            startMeasuring(metric);
        }
        // Runs after either branch, so a busy status overrides a true flag saved just above.
        if (metric.d() == EBPDetectStatus.STATE_BP_BUSY) {
            DeviceSettingsWriter.getInstance(context).saveDetectingBp(false);
        }
    }

    /** 血压进度定时任务 */
    class ProgressTask implements Runnable {

        private g result;
        private ItemListener listener;
        /**
         * Starts at 0, so the first run passes 2 to h.
         */
        private int progress;

        public ProgressTask(g result, ItemListener listener) {
            this.result = result;
            this.listener = listener;
        }

        @Override
        public void run() {
            progress += 2;
            result.h(progress);
            listener.onItem(result);
            if (progress >= 100 && scheduler != null) {
                DeviceSettingsWriter.getInstance(context).saveDetectingBp(false);
                stopScheduler();
            }
        }
    }
}
