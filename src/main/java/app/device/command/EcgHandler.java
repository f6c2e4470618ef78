/*
 * Decodes an ECG measurement stream. handleEcgFrame reads frames whose byte 1 is 1 and dispatches
 * on byte 3: a start frame (0) records the start time and sends a record summary, wave frames (1)
 * become q samples, a result frame (2) fills ecgData, and end (4) or stop (3) frames send a final
 * p object. startTime, startSample and ecgData carry state from one frame to the next, so frames
 * must arrive in stream order. The listener field must be assigned before the first frame.
 */
package app.device.command;

import com.veepoo.protocol.model.datas.o;
import com.veepoo.protocol.model.datas.p;
import com.veepoo.protocol.model.datas.q;
import com.veepoo.protocol.model.datas.x0;
import com.veepoo.protocol.model.enums.EDeviceStatus;
import com.veepoo.protocol.model.enums.EECGResultType;

import app.core.BaseCommand;
import app.data.callback.MultiListener;
import app.health.HexUtils;

import java.util.LinkedList;
import java.util.Timer;

public class EcgHandler extends BaseCommand {
    /**
     * Timestamps taken at the start frame and at end or stop frames. Only startSample is copied
     * into the result.
     */
    x0 startSample, endSample;
    long startTime, endTime;
    p ecgData = null;

    /**
     * When true, parseEcgResult also runs BitFlagParser over the eight tag bytes. It is
     * initialised to false here.
     */
    boolean useDecoder = false;

    MultiListener listener;

    public EcgHandler() {
        Timer timer = new Timer();
        LinkedList<q> list = new LinkedList<>();
        LinkedList<Integer> list2 = new LinkedList<>();
        LinkedList<Integer> list3 = new LinkedList<>();
    }

    /**
     * Bytes 4–5 and 6–7 are little-endian counts, high byte written first in the hex string. For
     * example, hex[4] = "2c" and hex[5] = "01" give "012c", which is 300. A null or short frame
     * yields a default o.
     */
    private o parseRecordSummary(byte[] value) {
        if (value == null || value.length < 20) {
            return new o();
        }
        String[] array = HexUtils.bytesToHexPairs(value);

        int runningTime = Integer.valueOf(array[5] + array[4], 16);
        int remainingTime = Integer.valueOf(array[7] + array[6], 16);

        return new o(runningTime, remainingTime);
    }

    /**
     * Unlisted codes fall back to FREE. Both 0x02 and 0xfd map to CHARGING, and both 0x03 and 0xef
     * map to CHARG_LOW.
     */
    private EDeviceStatus parseDeviceStatus(byte value) {
        switch (value) {
            case (byte) 0x00:
                return EDeviceStatus.FREE;
            case (byte) 0x01:
                return EDeviceStatus.DETECT_PPG;
            case (byte) 0x02:
                return EDeviceStatus.CHARGING;
            case (byte) 0xff:
                return EDeviceStatus.BUSY;
            case (byte) 0xfc:
                return EDeviceStatus.UNPASS_WEAR;
            case (byte) 0xfd:
                return EDeviceStatus.CHARGING;
            case (byte) 0xef:
                return EDeviceStatus.CHARG_LOW;
            case (byte) 0x03:
                return EDeviceStatus.CHARG_LOW;
            default:
                return EDeviceStatus.FREE;
        }
    }

    public void handleEcgFrame(byte[] value) {
        if ((value[1] == 1) && (value[3] == (byte) 0x00)) {
            // Clears any result left from an earlier session, so an end frame never reports old
            // values.
            ecgData = null;
            startSample = new x0();
            startSample.s();
            startTime = System.currentTimeMillis();
            o ecgFrame = parseRecordSummary(value);
            listener.onExtraData(ecgFrame);
        } else if ((value[1] == 1) && (value[3] == (byte) 0x01)) {
            q wave = parseEcgWave(value);
            listener.onMultiData(wave);
        } else if ((value[1] == 1)) {
            if ((value[3] == (byte) 0x02)) {
                ecgData = parseEcgResult(value);
            } else if ((value[3] == (byte) 0x04)) {
                // An end frame with no preceding result frame still sends a fresh p, so the
                // listener always receives an object.
                if (ecgData == null) {
                    ecgData = new p();
                }
                endSample = new x0();
                endSample.s();
                endTime = System.currentTimeMillis();
                ecgData.n(startSample);
                // Elapsed wall time in whole seconds, truncated. For example, 125,400 ms gives
                // 125.
                ecgData.g((int) ((endTime - startTime) / 1000));
                ecgData.m(true);
                listener.onPageData(ecgData);
            } else if ((value[3] == (byte) 0x03)) {
                if (ecgData == null) {
                    ecgData = new p();
                }
                endSample = new x0();
                endSample.s();
                ecgData.m(false);
                listener.onPageData(ecgData);
            }
        }
    }

    public q parseEcgWave(byte[] value) {
        if (value == null || value.length < 20) {
            return new q();
        }
        int[] array = HexUtils.bytesToIntArray(value);
        String[] hex = HexUtils.bytesToHexPairs(value);

        // Bytes 14–15 little-endian. For example, hex[14] = "10" and hex[15] = "00" give 16.
        int heat = Integer.valueOf(hex[15] + hex[14], 16);

        // Byte 4 is passed as the raw signed byte, so it compares correctly against the (byte)
        // cast cases such as 0xff.
        return new q(
                array[1], array[2], array[3],
                parseDeviceStatus(value[4]),
                array[5], array[6],
                array[7], array[8],
                array[9], array[10],
                array[11], array[12],
                array[13], heat, array[19]
        );
    }

    public p parseEcgResult(byte[] value) {
        if (value == null || value.length < 20) {
            return new p();
        }
        int[] array = HexUtils.bytesToIntArray(value);
        String[] hex = HexUtils.bytesToHexPairs(value);

        p ecgData = new p();

        ecgData.o(EECGResultType.DATA_FORM_APP);
        int heartRate = array[4];
        ecgData.i(heartRate);

        // Bytes 5 to 12 are copied in order as the eight tag values.
        int[] aiTags = new int[8];
        for (int i = 0; i < 8; i++) {
            aiTags[i] = array[i + 5];
        }
        ecgData.l(aiTags);

        if (useDecoder) {
            ecgData.e(new BitFlagParser().decode(aiTags));
        }

        ecgData.a(array[13]);

        ecgData.d(array[14]);
        ecgData.b((array[15]));

        ecgData.k(array[19]);
        // Bytes 16–17 are read little-endian, like the other two-byte fields in this frame.
        ecgData.c(Integer.valueOf(hex[17] + hex[16], 16));

        return ecgData;
    }
}
