/*
 * Reads automatically recorded ECG records from the device one id at a time and decodes each into
 * a p result. parse sorts incoming frames by the sub-command at byte 2: 0x00 starts a new record,
 * 0x01 adds to it, and 0x02 ends it. On 0x02, mergePackets strips each frame's 5-byte header and
 * parseAutoEcg walks the joined payload as tag, length, value segments. After each record
 * currentIndex advances and requestEcgData asks for ecgIds[currentIndex]; once totalCount records
 * are handled, the whole results list goes to listener.onPage. The connection fields, ecgIds,
 * totalCount and listener must be set before the first frame arrives, since parse uses them
 * without checks.
 */
package app.device.command;

import app.core.BaseCommand;
import app.data.callback.PageListener;
import app.health.HexUtils;
import app.health.Logger;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.i.j.f_2;
import com.veepoo.protocol.model.datas.p;
import com.veepoo.protocol.model.datas.x0;
import com.veepoo.protocol.model.enums.EECGResultType;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class AutoEcgReader extends BaseCommand {
    PageListener listener;
    BluetoothClient client;
    String deviceAddress;
    f_2 connectInfo;

    List<byte[]> packets = new ArrayList<>();
    int totalCount = 0;
    /**
     * Index into ecgIds of the record being received; it goes up by one per 0x02 frame, whether or
     * not decoding succeeded.
     */
    int currentIndex = 0;
    List<p> results = new ArrayList<>();
    int[] ecgIds;

    boolean useFilter = false;

    /**
     * Needs at least seven bytes. Bytes 0 and 1 become one 16-bit value, with byte 1 passed first
     * as in the two-byte 0xA2 length; bytes 2 to 6 each fill one field as unsigned values from
     * bytesToIntArray.
     */
    private x0 parseSampleInfo(byte[] data) {
        int[] hex = HexUtils.bytesToIntArray(data);
        x0 dateTime = new x0();
        dateTime.y(HexUtils.toUnsignedShort(data[1], data[0]));
        dateTime.w(hex[2]);
        dateTime.t(hex[3]);
        dateTime.u(hex[4]);
        dateTime.v(hex[5]);
        dateTime.x(hex[6]);
        return dateTime;
    }

    /**
     * Needs four bytes; bytes 0–1 and 2–3 are each read as little-endian 16-bit numbers by joining
     * their hex pairs high byte first, so bytes 0x48 0x00 give "00"+"48" = 0x48 = 72.
     */
    private void parseRates(byte[] data, p result) {
        String[] hex = HexUtils.bytesToHexPairs(data);
        int bpm = Integer.valueOf(hex[1] + hex[0], 16);
        int avgBpm = Integer.valueOf(hex[3] + hex[2], 16);

        result.h(bpm);
        result.f(avgBpm);
    }

    /**
     * Reads the length that follows the tag, copies that many bytes and leaves the buffer on the
     * next tag. Only 0xA2 uses a two-byte little-endian length, so bytes 0x2C 0x01 give 0x012C =
     * 300; other tags use one byte read as signed, so a length byte of 0x80 or more comes out
     * negative.
     */
    private byte[] readSegment(ByteBuffer buffer, String tag, byte[] raw) {
        Logger.logInfo("--------" + tag + "----------");

        int len;
        if (tag.equals("0xA2")) { // two-byte length
            int byte1 = buffer.get();
            byte byte2 = buffer.get();
            len = HexUtils.toUnsignedShort(byte2, (byte) byte1);
        } else {
            len = buffer.get();
        }

        // A bad length throws here; the exception reaches the catch in parse, which drops the
        // record but still moves on to the next id.
        if (len < 0 || len > buffer.remaining()) {
            throw new IllegalArgumentException("segment " + tag + " length out of range: " + len);
        }

        int start = buffer.position();
        int end = start + len;
        buffer.position(end);

        byte[] data = copyBytes(raw, len, start);
        return data;
    }

    private byte[] copyBytes(byte[] raw, int len, int start) {
        byte[] data = new byte[len];
        System.arraycopy(raw, start, data, 0, len);
        return data;
    }

    /**
     * Sub-command 3 selects automatic records; the id is cut to 16 bits and sent low byte first,
     * so id 258 goes out as 0x02 0x01.
     */
    private void requestEcgData(int id) {
        byte[] cmdECGData = buildCommand((byte) 3, id);
        Logger.logInfo("readEcgDataById: cmdECGData：" + HexUtils.bytesToHex(cmdECGData));
        super.sendCommand(cmdECGData, client, deviceAddress, connectInfo);
    }

    /**
     * Needs at least 13 bytes: bytes 0–7 are kept as the raw feature array, bytes 8, 9 and 10 fill
     * one value each, and bytes 11–12 form a little-endian 16-bit value.
     */
    private void parseFeatures(byte[] data, p result) {
        int[] hex = HexUtils.bytesToIntArray(data);
        int[] rawFeatures = new int[]{hex[0], hex[1], hex[2], hex[3],
                hex[4], hex[5], hex[6], hex[7]};
        result.l(rawFeatures);

        if (useFilter) {
            BitFlagParser parser = new BitFlagParser();
            result.e(parser.decode(rawFeatures));
        }
        result.a(hex[8]);
        result.d(hex[9]);
        result.b(hex[10]);

        String[] hexTable = HexUtils.bytesToHexPairs(data);
        int value = Integer.valueOf(hexTable[12] + hexTable[11], 16);
        result.c(value);
    }


    /**
     * Gives each frame a 15-byte slot and copies its bytes from index 5 on into it, so frames are
     * expected to be at most 20 bytes; three frames give 45 bytes, and byte 5 of the second frame
     * lands at index 15. A shorter frame leaves zeros in its slot, which parseAutoEcg skips one
     * byte at a time as an unknown tag.
     */
    private byte[] mergePackets(List<byte[]> packets) {
        if (packets.isEmpty()) return new byte[0];

        // each packet contributes the bytes after its 5-byte header
        int content_size = packets.size() * 15;
        byte[] content = new byte[content_size];

        for (int i = 0; i < packets.size(); ++i) {
            byte[] component = packets.get(i);
            int str = 5;
            int end = component.length;

            for (int j = str; j < end; ++j) {
                int value = component[j];
                int index = i * 15 + j - 5;
                content[index] = (byte) value;
            }
        }

        return content;
    }

    @Override
    public void parse(byte[] data) {
        Logger.logInfo("自动:单条->value=" + HexUtils.bytesToHex(data));
        byte subCmd = data[2];

        byte[] byteData;

        switch (subCmd) {
            case 0x00:
                packets.clear();
                // The 0x00 frame is stored too, so its payload after the header is the start of
                // the record, while the closing 0x02 frame is never added.
                packets.add(data);
                break;
            case 0x02:
                byteData = mergePackets(packets);
                Logger.logInfo("自动:内容-> byteData=" + HexUtils.bytesToHex(byteData));
                try {
                    p ecgDetectResult = parseAutoEcg(byteData);
                    results.add(ecgDetectResult);
                    Logger.logInfo("自动:ecg结果->current_id=" + currentIndex + ",EcgDetectResult=" + ecgDetectResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                currentIndex++;
                if (currentIndex < totalCount) {
                    requestEcgData(this.ecgIds[currentIndex]);
                } else {
                    listener.onPage(results);
                    Logger.logInfo("自动:读取->结束");
                }
                break;
            case 0x01:
                packets.add(data);
                break;
            default:
                break;
        }
    }

    /**
     * Each loop turn reads one tag byte; unknown tags, including zero padding, consume only that
     * byte. A repeated tag overwrites the values set by its earlier segment.
     */
    public p parseAutoEcg(byte[] data) {
        p result = new p();
        result.o(EECGResultType.DATA_FORM_AUTO);
        int length = data.length;
        byte[] raw = data;

        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        byte tag;

        while (buffer.position() < length) {
            tag = buffer.get();
            switch (tag) {
                case (byte) 0xA1:
                    byte[] sample = readSegment(buffer, "0xA1", raw);
                    x0 sampleDateTime = parseSampleInfo(sample);
                    result.n(sampleDateTime);
                    result.g(sample[7]);
                    Logger.logInfo("自动:0xA1->" + HexUtils.bytesToHex(sample));
                    break;
                case (byte) 0xA2:
                    byte[] samples = readSegment(buffer, "0xA2", raw);
                    int[] samplesArray = HexUtils.bytesToIntArray(samples);
                    result.j(samplesArray);
                    break;
                case (byte) 0xA3:
                    byte[] feature = readSegment(buffer, "0xA3", raw);
                    Logger.logInfo("自动:0xA3->" + HexUtils.bytesToHex(feature));
                    parseFeatures(feature, result);
                    break;
                case (byte) 0xA4:
                    byte[] rate = readSegment(buffer, "0xA4", raw);
                    Logger.logInfo("自动:0xA4->" + HexUtils.bytesToHex(rate));
                    int[] rateArray = HexUtils.bytesToIntArray(rate);
                    result.h(rateArray[0]);
                    parseRates(rate, result);
                    break;
                default:
                    break;
            }
        }

        return result;
    }

    protected byte[] buildCommand(byte command, int param) {
        byte[] data = new byte[20];
        data[0] = (byte) 0x97;
        data[1] = command;
        data[2] = HexUtils.lowByte((short) param);
        data[3] = HexUtils.highByte((short) param);
        return data;
    }


}
