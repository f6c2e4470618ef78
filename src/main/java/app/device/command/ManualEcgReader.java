/*
 * Reads manually recorded ECG records one id at a time with the same request and reassembly scheme
 * as AutoEcgReader, but with sub-command 2, tags 0xB1, 0xB3 and 0xB4 with one-byte lengths, and
 * results marked m(true) and DATA_FORM_HANDLER. parse stores 0x00 and 0x01 frames, with 0x00 first
 * clearing the list; 0x02 decodes the gathered frames and 0x03 skips the current id without
 * decoding. Both then call requestNext, which asks for the next id or hands all results to the
 * listener after totalCount ids.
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

public class ManualEcgReader extends BaseCommand {
    PageListener listener;
    BluetoothClient client;
    String deviceAddress;
    f_2 connectInfo;
    List<byte[]> packets = new ArrayList<>();
    List<p> results = new ArrayList<>();
    int totalCount = 0;
    int currentIndex = 0;
    int[] ecgIds;
    boolean useFilter = false;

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

    private void parseRates(byte[] item, p result) {
        String[] hex = HexUtils.bytesToHexPairs(item);
        int bpm = Integer.valueOf(hex[1] + hex[0], 16);
        int avgBpm = Integer.valueOf(hex[3] + hex[2], 16);

        result.h(bpm);
        result.f(avgBpm);
    }

    /**
     * The length byte is read signed, so any length of 0x80 or more is negative and throws; the
     * exception ends the record's decoding in the catch in parse.
     */
    private byte[] readSegment(ByteBuffer buffer, String tag, byte[] raw) {
        int len;

        len = buffer.get();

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

    private void requestEcgData(int id) {
        // Sub-command 2 selects manual records; the id is sent as its low then high byte.
        byte[] cmdECGData = buildCommand((byte) 2, id);
        Logger.logInfo("readEcgDataById: cmdECGData：" + HexUtils.bytesToHex(cmdECGData));
        super.sendCommand(cmdECGData, client, deviceAddress, connectInfo);
    }

    /**
     * Each frame fills a 15-byte slot from its byte 5 on, so two frames give 30 bytes and the
     * second frame's byte 5 lands at index 15; short frames leave zeros that the tag loop skips.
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

    /**
     * Needs at least 14 bytes: byte 0 goes to i, bytes 1–8 form the raw feature array, bytes 9, 10
     * and 11 fill one value each, and bytes 12–13 form a little-endian 16-bit value, e.g. 0x10
     * 0x27 giving 0x2710 = 10000.
     */
    private void parseFeatures(byte[] data, p result) {
        int[] hex = HexUtils.bytesToIntArray(data);
        result.i(hex[0]);

        int[] rawFeatures = new int[]{hex[1], hex[2], hex[3], hex[4],
                hex[5], hex[6], hex[7], hex[8]};
        result.l(rawFeatures);

        if (useFilter) {
            BitFlagParser parser = new BitFlagParser();
            result.e(parser.decode(rawFeatures));
        }
        result.a(hex[9]);
        result.d(hex[10]);
        result.b(hex[11]);

        String[] hexTable = HexUtils.bytesToHexPairs(data);
        int value = Integer.valueOf(hexTable[13] + hexTable[12], 16);
        result.c(value);
    }

    /**
     * Called after every 0x02 and 0x03 frame, so each id is requested once; when the index reaches
     * totalCount the listener gets the whole results list.
     */
    private void requestNext() {
        currentIndex++;
        if (currentIndex < totalCount) {
            requestEcgData(ecgIds[currentIndex]);
        } else {
            Logger.logInfo("手动:读取->结束");
            listener.onPage(results);
        }
    }

    public p parseManualEcg(byte[] data) {
        p result = new p();
        result.m(true);
        result.o(EECGResultType.DATA_FORM_HANDLER);
        int length = data.length;
        byte[] raw = data;

        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        byte tag;

        while (buffer.position() < length) {
            tag = buffer.get();
            switch (tag) {
                case (byte) 0xB1:
                    byte[] sample = readSegment(buffer, "0xB1", raw);
                    x0 sampleDateTime = parseSampleInfo(sample);
                    result.n(sampleDateTime);

                    int[] hex = HexUtils.bytesToIntArray(sample);
                    // Byte 7 is read unsigned here, 0 to 255.
                    result.g(hex[7]);
                    break;
                case (byte) 0xB3:
                    byte[] feature = readSegment(buffer, "0xB3", raw);
                    parseFeatures(feature, result);
                    break;
                case (byte) 0xB4:
                    byte[] feature1 = readSegment(buffer, "0xB4", raw);
                    parseRates(feature1, result);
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

    @Override
    public void parse(byte[] data) {
        Logger.logInfo("手动:单条->value=" + HexUtils.bytesToHex(data));
        byte subCmd = data[2];

        byte[] byteData;

        switch (subCmd) {
            case 0x00:
                packets.clear();
                break;
            // A 0x03 frame moves on without decoding; frames already stored stay until the next
            // 0x00 clears them.
            case 0x03:
                requestNext();
                return;
            // The 0x02 frame is not stored, so only frames before it form the record; a decode
            // failure is logged and the reader still moves on.
            case 0x02:
                byteData = mergePackets(packets);
                Logger.logInfo("手动:内容-> byteData=" + HexUtils.bytesToHex(byteData));
                try {
                    p ecgResult = parseManualEcg(byteData);
                    results.add(ecgResult);
                    Logger.logInfo("手动:ecg结果->current_id=" + currentIndex + ",ecgResult=" + ecgResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                requestNext();
                return;
            case 0x01:
                break;
            default:
                return;
        }
        // Only 0x00 and 0x01 frames reach this point; unknown sub-commands return above.
        packets.add(data);
    }
}
