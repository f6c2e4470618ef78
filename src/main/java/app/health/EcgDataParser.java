/*
 * Scans the stored packet list on each call, keeping only packets of one kind, and gathers their
 * ids in packet order into a fresh int array.
 */
package app.health;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the ECG record ids out of the 0x96 id packets that EcgRecordIdHandler collects. Byte 1 of a
 * packet names the record kind (0x02 manual, 0x03 automatic, the same codes that ManualEcgReader
 * and AutoEcgReader send to read a record), byte 3 says how many ids the packet holds (up to 8) and
 * bytes 4 to 19 hold them as little-endian 16-bit values.
 */
public class EcgDataParser {

    private static final int KIND_MANUAL = 0x02;
    private static final int KIND_AUTO = 0x03;
    private static final int MAX_IDS_PER_PACKET = 8;

    private final List<byte[]> packets;

    public EcgDataParser(List<byte[]> packets) {
        this.packets = packets;
    }

    public int[] getPacketA2Ids() {
        return idsOfKind(KIND_MANUAL);
    }

    public int[] getPacketA3Ids() {
        return idsOfKind(KIND_AUTO);
    }

    private int[] idsOfKind(int kind) {
        List<Integer> ids = new ArrayList<>();
        for (byte[] packet : packets) {
            // Packets that are null, shorter than 20 bytes or of the other kind are skipped.
            if (packet == null || packet.length < 20 || packet[1] != kind) {
                continue;
            }
            // A count byte above 8 is capped: e.g. 10 reads only the 8 ids in bytes 4 to 19, while
            // 3 reads bytes 4 to 9.
            int count = Math.min(packet[3] & 0xFF, MAX_IDS_PER_PACKET);
            for (int i = 0; i < count; i++) {
                ids.add(HexUtils.toUnsignedShort(packet[5 + i * 2], packet[4 + i * 2]));
            }
        }
        // With no matching packets the result is an empty array, never null.
        int[] result = new int[ids.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ids.get(i);
        }
        return result;
    }
}
