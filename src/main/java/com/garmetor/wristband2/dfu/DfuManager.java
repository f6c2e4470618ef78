/*
 * Reads the whole file into memory, then sends it in three steps on a worker thread, blocking on
 * each send through WristbandManager before starting the next. init must run before start to fetch
 * the manager; without a manager or a connection, the callback gets ERROR_TYPE_NOT_READY. Progress
 * is reported after each chunk, and the end reply decides between onSuccess and a DFU_PROCESS
 * error. release only interrupts the worker, and the chunk loop notices this between chunks.
 */
package com.garmetor.wristband2.dfu;

import android.content.Context;

import com.garmetor.wristband2.WristbandApplication;
import com.garmetor.wristband2.WristbandManager;
import com.garmetor.wristband2.packet.PacketData;
import com.garmetor.wristband2.queue.WristbandOperations;
import com.garmetor.wristband2.transport.CommandFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Sends a firmware or resource file to the connected device over the wristband link, command 7:
 * key 77 start [1 firmware / 0 other, size (32 bit), CRC-16 of the file (16 bit)], key 78 data
 * [offset (32 bit), up to CHUNK_SIZE bytes], key 76 end, answered on key 76 [1 ok / other: error
 * code]. Each start runs on its own thread; the callback hears the outcome.
 */
public class DfuManager {

    public static final int ERROR_TYPE_DFU_PROCESS = 4;
    public static final int ERROR_TYPE_NOT_READY = Integer.MAX_VALUE - 1;
    public static final int ERROR_TYPE_STARTUP_FAILED = Integer.MAX_VALUE - 2;

    private static final int CHUNK_SIZE = 200;

    /**
     * Called from the worker thread that start creates.
     */
    private DfuCallback callback;
    private WristbandManager manager;
    /**
     * Volatile, so release on another thread sees the thread that start stored.
     */
    private volatile Thread worker;

    /**
     * The file goes over the link that WristbandApplication's manager holds, so nothing of the
     * context is kept.
     */
    public DfuManager(Context context) {
    }

    public void setDfuCallback(DfuCallback callback) {
        this.callback = callback;
    }

    public void init() {
        manager = WristbandApplication.getWristbandManager();
    }

    /**
     * Returns at once; the transfer and every callback run on a new thread.
     */
    public void start(final String filePath, final boolean isFirmware) {
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                send(filePath, isFirmware);
            }
        });
        worker.start();
    }

    /**
     * Stops a transfer that is still running; the device drops a file it has not got whole.
     */
    public void release() {
        // Read once and then cleared, so a second release does nothing.
        Thread current = worker;
        worker = null;
        if (current != null) {
            current.interrupt();
        }
    }

    private void send(String filePath, boolean isFirmware) {
        // Checked before the file is read, so an unconnected device costs no file I/O.
        if (manager == null || !manager.isConnected()) {
            callback.onError(ERROR_TYPE_NOT_READY, -1);
            return;
        }
        byte[] file;
        try {
            file = readFile(filePath);
        } catch (IOException e) {
            callback.onError(ERROR_TYPE_STARTUP_FAILED, -1);
            return;
        }
        try {
            int crc = CommandFactory.crc16(file);
            // Start payload of 7 bytes, all big-endian: the flag, the 32-bit size and the 16-bit
            // CRC. A 1000-byte firmware file with CRC 0x1234 gives [1, 00 00 03 E8, 12 34].
            byte[] start = new byte[7];
            start[0] = (byte) (isFirmware ? 1 : 0);
            putInt(start, 1, file.length);
            start[5] = (byte) (crc >> 8);
            start[6] = (byte) crc;
            // blockingAwait holds the worker here until the start packet is sent, so no data chunk
            // can go out before it.
            manager.sendPacket(new PacketData(WristbandOperations.CODE_7_G1, WristbandOperations.CODE_77_e1, start)).blockingAwait();
            callback.onStateChanged(DfuController.STATE_RUNNING, true);
            for (int offset = 0; offset < file.length; offset += CHUNK_SIZE) {
                // Checked once per chunk, so release stops the loop at the next chunk boundary; a
                // stopped transfer returns without any further callback.
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                // The last chunk may be shorter: a 450-byte file goes out at offsets 0, 200 and
                // 400, with 200, 200 and 50 bytes.
                int length = Math.min(CHUNK_SIZE, file.length - offset);
                byte[] data = new byte[4 + length];
                putInt(data, 0, offset);
                System.arraycopy(file, offset, data, 4, length);
                manager.sendPacket(new PacketData(WristbandOperations.CODE_7_G1, WristbandOperations.CODE_78_f1, data)).blockingAwait();
                // Percent of bytes sent, rounded down; for a 450-byte file it reports 44, 88 and
                // then 100.
                callback.onProgressChanged((offset + length) * 100 / file.length);
            }
            PacketData end = new PacketData(WristbandOperations.CODE_7_G1, WristbandOperations.CODE_76_d1);
            // end is passed both as the request and as the reply to wait for, which matches the
            // header's note that the answer comes on key 76.
            byte[] result = manager.sendPacketWithReply(end, end).blockingGet().getKeyData();
            if (result != null && result.length > 0 && result[0] == 1) {
                callback.onStateChanged(DfuController.STATE_COMPLETE, true);
                callback.onSuccess();
            } else {
                callback.onStateChanged(DfuController.STATE_COMPLETE, false);
                // The device's error code is reported unsigned, from 0 to 255; an empty or null
                // reply gives -1.
                callback.onError(ERROR_TYPE_DFU_PROCESS, result != null && result.length > 0 ? result[0] & 0xFF : -1);
            }
        } catch (RuntimeException e) {
            // Any error raised by the blocking sends or the wait for the reply ends here as
            // DFU_PROCESS with code -1.
            callback.onError(ERROR_TYPE_DFU_PROCESS, -1);
        }
    }

    private static byte[] readFile(String filePath) throws IOException {
        File file = new File(filePath);
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            // read may return fewer bytes than asked, so the loop repeats until the array is full.
            // An early end of stream becomes an IOException, which send reports as STARTUP_FAILED.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    throw new IOException("file shorter than its length: " + filePath);
                }
                read += n;
            }
        }
        return data;
    }

    /**
     * Writes value big-endian into the four bytes at offset, so 0x01020304 becomes 01 02 03 04.
     */
    private static void putInt(byte[] data, int offset, int value) {
        data[offset] = (byte) (value >> 24);
        data[offset + 1] = (byte) (value >> 16);
        data[offset + 2] = (byte) (value >> 8);
        data[offset + 3] = (byte) value;
    }
}
