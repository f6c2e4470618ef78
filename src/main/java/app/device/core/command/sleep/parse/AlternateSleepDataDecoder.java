/*
 * Turns a list of frames into sleep records in three steps: decode joins the payload bytes and
 * walks the records, parseRecord counts the minute states of one record and builds its p0, and
 * report passes that p0 to the FirmwareCallback only if its times check out. Records reach the
 * callback one at a time, in the order they appear in the frames.
 */
package app.device.core.command.sleep.parse;

import app.data.callback.FirmwareCallback;
import app.health.DateUtil;
import app.sleep.parse.SegmentDecoder;

import com.veepoo.protocol.model.datas.p0;
import com.veepoo.protocol.model.datas.x0;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Decodes the precision-sleep records, which watches with that function send instead of the ones
 * SleepDataDecoder reads. The frames are laid out as there (bytes 4 to 19 of each frame are
 * payload); the joined payload holds records one after the other:
 * sleep time [year - 2000, month, day, hour, minute] | wake time (same) | quality |
 * minute count N (16 bit, big-endian) | N states, one per minute (0 deep, 1 light, 2 awake).
 * A record whose sleep year byte is 0 ends the list (padding of the last frame).
 */
public class AlternateSleepDataDecoder implements SegmentDecoder {

    /**
     * Five sleep-time bytes, five wake-time bytes, one quality byte and two count bytes: 5 + 5 + 1
     * + 2 = 13.
     */
    private static final int HEAD_LENGTH = 13;

    private final FirmwareCallback listener;

    public AlternateSleepDataDecoder(FirmwareCallback sleepListener) {
        this.listener = sleepListener;
    }

    @Override
    public void decode(List<byte[]> segments) {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        for (byte[] segment : segments) {
            // Every frame must hold at least 20 bytes, as in SleepDataDecoder.
            if (segment.length >= 20) {
                // Only bytes 4 to 19 are taken, so two 20-byte frames give a 32-byte payload; a
                // shorter frame adds nothing.
                payload.write(segment, 4, 16);
            }
        }
        byte[] data = payload.toByteArray();
        int offset = 0;
        int index = 0;
        while (offset + HEAD_LENGTH <= data.length && data[offset] != 0) {
            // High byte first: 0x01 and 0x2C give 256 + 44 = 300 minutes.
            int minutes = ((data[offset + 11] & 0xFF) << 8) | (data[offset + 12] & 0xFF);
            // A record whose states run past the payload ends the walk, dropping it and everything
            // after it.
            if (offset + HEAD_LENGTH + minutes > data.length) {
                break;
            }
            report(parseRecord(data, offset, minutes, index));
            offset += HEAD_LENGTH + minutes;
            index++;
        }
    }

    private p0 parseRecord(byte[] data, int offset, int minutes, int index) {
        x0 sleepDate = new x0(2000 + (data[offset] & 0xFF), data[offset + 1] & 0xFF, data[offset + 2] & 0xFF,
                data[offset + 3] & 0xFF, data[offset + 4] & 0xFF, 0);
        x0 wakeDate = new x0(2000 + (data[offset + 5] & 0xFF), data[offset + 6] & 0xFF, data[offset + 7] & 0xFF,
                data[offset + 8] & 0xFF, data[offset + 9] & 0xFF, 0);
        int quality = data[offset + 10] & 0xFF;
        int deep = 0;
        int light = 0;
        int awake = 0;
        StringBuilder states = new StringBuilder(minutes);
        for (int i = 0; i < minutes; i++) {
            // Example: states 0, 1, 1, 5 give deep 1, light 2, awake 1 and the text "0112", since
            // every value other than 0 or 1 is written as 2.
            int state = data[offset + HEAD_LENGTH + i];
            if (state == 0) {
                deep++;
            } else if (state == 1) {
                light++;
            } else {
                awake++;
                state = 2;
            }
            states.append(state);
        }
        // index counts every record parsed, so a record that report later drops still uses up its
        // number.
        return new p0(index, quality, minutes, deep, light, awake, states.toString(), sleepDate, wakeDate);
    }

    /**
     * Records with an invalid sleep or wake time, or waking before sleeping, are dropped.
     */
    private void report(p0 sleep) {
        String sleepTime = sleep.c().e();
        String wakeTime = sleep.f().e();
        if (!DateUtil.isValidDateTimeMinute(sleepTime) || !DateUtil.isValidDateTimeMinute(wakeTime)
                || sleepTime.compareTo(wakeTime) > 0) {
            return;
        }
        listener.onFirmwareInfo(sleep);
    }
}
