/*
 * Handles incoming measurement frames, choosing what to do from byte 1 and byte 3. A frame with
 * subtype 0 starts a measurement: it clears the stored result, records the start time and a
 * snapshot, and sends the parsed header. Subtype 1 sends a summary, and subtype 2 stores a parsed
 * detail result. Subtype 4 or 3 completes that stored result and sends it through onPageData.
 * resultCallback must be assigned before handleFrame runs.
 */
package app.device.command;

import com.veepoo.protocol.model.enums.EDeviceStatus;
import com.veepoo.protocol.model.enums.EECGResultType;

import app.core.BaseCommand;
import app.data.callback.MultiListener;
import app.health.HexUtils;

import com.veepoo.protocol.model.datas.x0;

import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

public class SleepHandler extends BaseCommand {
    long startTime, endTime;
    MultiListener resultCallback;
    com.veepoo.protocol.model.datas.p ecgResult = null;
    x0 startSnapshot;
    x0 endSnapshot;
    /**
     * When true, parseDetail also decodes the eight flag bytes with BitFlagParser.
     */
    boolean hasFullData = false;

    public SleepHandler() {
        new Timer();
        new CopyOnWriteArrayList<>();
        new CopyOnWriteArrayList<>();
        new CopyOnWriteArrayList<>();
        new CopyOnWriteArrayList<>();
    }

    /**
     * Reads two 16-bit values, taking bytes 5 and 4 as high and low, then bytes 7 and 6. For
     * example, byte 4 = 0x2C and byte 5 = 0x01 give "012C", which is 300. Null input or input
     * shorter than 20 bytes gives an empty object.
     */
    private com.veepoo.protocol.model.datas.o parseHeader(byte[] data) {
        if (data != null && data.length >= 20) {
            String[] hexPairs = HexUtils.bytesToHexPairs(data);
            String high = hexPairs[5];
            String low = hexPairs[4];
            int first = Integer.valueOf(high + low, 16);
            high = hexPairs[7];
            low = hexPairs[6];
            int second = Integer.valueOf(high + low, 16);
            return new com.veepoo.protocol.model.datas.o(first, second);
        } else {
            return new com.veepoo.protocol.model.datas.o();
        }
    }

    /**
     * The byte is signed, so 0xFF arrives as -1 and maps to BUSY. -3 and 2 both give CHARGING, -17
     * and 3 both give CHARG_LOW, and any unlisted value falls back to FREE.
     */
    private EDeviceStatus toDeviceStatus(byte status) {
        EDeviceStatus deviceStatus;
        if (status != -17) {
            if (status != -4) {
                if (status == -3) {
                    deviceStatus = EDeviceStatus.CHARGING;
                } else if (status == -1) {
                    deviceStatus = EDeviceStatus.BUSY;
                } else if (status == 1) {
                    deviceStatus = EDeviceStatus.DETECT_PPG;
                } else if (status == 2) {
                    deviceStatus = EDeviceStatus.CHARGING;
                } else if (status == 0) {
                    deviceStatus = EDeviceStatus.FREE;
                } else if (status == 3) {
                    deviceStatus = EDeviceStatus.CHARG_LOW;
                } else {
                    deviceStatus = EDeviceStatus.FREE;
                }
            } else {
                deviceStatus = EDeviceStatus.UNPASS_WEAR;
            }
        } else {
            deviceStatus = EDeviceStatus.CHARG_LOW;
        }

        return deviceStatus;
    }

    /**
     * Every branch requires byte 1 to be 1, so frames of any other type are ignored. The frame
     * must hold at least 4 bytes.
     */
    public void handleFrame(byte[] data) {
        byte type = data[1];
        if (type == 1 && data[3] == 0) {
            this.ecgResult = null;
            this.startSnapshot = new x0();
            this.startSnapshot.s();
            this.startTime = System.currentTimeMillis();
            com.veepoo.protocol.model.datas.o header = this.parseHeader(data);
            this.resultCallback.onExtraData(header);
        } else if (type == 1 && data[3] == 1) {
            com.veepoo.protocol.model.datas.q summary = this.parseSummary(data);
            this.resultCallback.onMultiData(summary);
        } else if (data[1] == 1) {
            if (data[3] == 2) {
                this.ecgResult = this.parseDetail(data);
            } else if (data[3] == 4) {
                // A completion frame can arrive without a detail frame, so an empty result is
                // created to carry the timing.
                if (this.ecgResult == null) {
                    this.ecgResult = new com.veepoo.protocol.model.datas.p();
                }

                this.endSnapshot = new x0();
                this.endSnapshot.s();
                this.endTime = System.currentTimeMillis();
                this.ecgResult.n(this.startSnapshot);
                // measured duration in seconds
                this.ecgResult.g((int) ((this.endTime - this.startTime) / 1000L));
                this.ecgResult.m(true);
                this.resultCallback.onPageData(this.ecgResult);
            } else if (data[3] == 3) {
                if (this.ecgResult == null) {
                    this.ecgResult = new com.veepoo.protocol.model.datas.p();
                }

                this.endSnapshot = new x0();
                this.endSnapshot.s();
                this.ecgResult.m(false);
                this.resultCallback.onPageData(this.ecgResult);
            }
        }

    }

    /**
     * Passes bytes 1 to 13 as ints, but byte 4 is also passed as its status mapping. The 16-bit
     * value comes from bytes 15 (high) and 14, and byte 19 is also passed, while bytes 16 to 18
     * are not read.
     */
    public com.veepoo.protocol.model.datas.q parseSummary(byte[] data) {
        if (data != null && data.length >= 20) {
            int[] values = HexUtils.bytesToIntArray(data);
            String[] hexPairs = HexUtils.bytesToHexPairs(data);
            String high = hexPairs[15];
            String low = hexPairs[14];
            int combined = Integer.valueOf(high + low, 16);
            return new com.veepoo.protocol.model.datas.q(values[1], values[2], values[3], this.toDeviceStatus(data[4]), values[5], values[6], values[7], values[8], values[9], values[10], values[11], values[12], values[13], combined, values[19]);
        } else {
            return new com.veepoo.protocol.model.datas.q();
        }
    }

    public com.veepoo.protocol.model.datas.p parseDetail(byte[] data) {
        if (data != null && data.length >= 20) {
            int[] values = HexUtils.bytesToIntArray(data);
            String[] hexPairs = HexUtils.bytesToHexPairs(data);
            com.veepoo.protocol.model.datas.p result = new com.veepoo.protocol.model.datas.p();
            result.o(EECGResultType.DATA_FORM_APP);
            result.i(values[4]);
            // Bytes 5 to 12 are kept raw, and are decoded only when hasFullData is set.
            int[] flags = new int[]{values[5], values[6], values[7], values[8], values[9], values[10], values[11], values[12]};
            result.l(flags);
            if (this.hasFullData) {
                BitFlagParser parser = new BitFlagParser();
                result.e(parser.decode(flags));
            }

            result.a(values[13]);
            result.d(values[14]);
            result.b(values[15]);
            result.k(values[19]);
            // Byte 17 is the high half and byte 16 the low half of the 16-bit value.
            String high = hexPairs[17];
            String low = hexPairs[16];
            int combined = Integer.valueOf(high + low, 16);
            result.c(combined);
            return result;
        } else {
            return new com.veepoo.protocol.model.datas.p();
        }
    }
}
