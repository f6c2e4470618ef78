/*
 * Routes incoming packets by their first byte: 150 frames go through handleEcgFrame, which gathers
 * id packets and turns them into an id list through EcgDataParser, and 151 frames go, by byte 1,
 * to the manual or automatic record reader. The collected list and the parser are fields, so one
 * collection spans many calls, and the next start frame empties the list that the last parser
 * still refers to.
 */
package app.device.command;

import app.core.BaseCommand;
import app.data.callback.ArrayListener;
import app.health.EcgDataParser;
import app.health.HexUtils;
import app.health.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Frames with first byte 150 carry a marker in byte 2: 0x01 starts collecting packets, 0x02 adds
 * one, 0x03 ends and reports, 0x04 reports no data.
 */
public class EcgRecordIdHandler extends BaseCommand {
    ArrayListener ecgCallback;
    EcgDataParser ecgIdCalculator;
    ManualEcgReader recordHandler = new ManualEcgReader();
    AutoEcgReader sampleHandler = new AutoEcgReader();
    List<byte[]> ecgPackets = new ArrayList<>();

    public void handleEcgFrame(byte[] data) {
        // Reads bytes 1 and 2 without a length check, so every frame passed here needs at least
        // three bytes.
        int shouldMessure = data[1];
        int marker = data[2];
        Logger.logInfo("ecg->id=" + HexUtils.bytesToHex(data));
        // Marker 0x01 clears earlier packets, so a new start always discards any unfinished
        // collection.
        if (marker == 0x01) {
            Logger.logInfo("ecg->start get id");
            ecgPackets.clear();
        } else if (marker == 0x02) {
            // The frame array itself is kept, not a copy, and is later handed to EcgDataParser
            // unchanged.
            ecgPackets.add(data);
        } else if (marker == 0x03) {
            Logger.logInfo("ecg->stop get id");
            ecgIdCalculator = new EcgDataParser(ecgPackets);
            int[] frameBIds = ecgIdCalculator.getPacketA2Ids();
            int[] frameCIds = ecgIdCalculator.getPacketA3Ids();
            // Byte 1 picks which id list goes to the callback; any value other than 0x02 or 0x03
            // reports nothing.
            if (shouldMessure == 0x02) {
                ecgCallback.onArray(frameBIds);
            } else if (shouldMessure == 0x03) {
                ecgCallback.onArray(frameCIds);
            }
        } else if (marker == 0x04) {
            Logger.logInfo("ecg->no id get:" + shouldMessure);
            // Marker 0x04 reports null rather than an empty array, so the callback has to tell "no
            // data" apart from an empty id list.
            ecgCallback.onArray(null);
        }
    }

    @Override
    public void onReceive(byte[] data) {
        super.onReceive(data);
        // Bytes are signed in Java, so 150 and 151 must be cast to byte to match the unsigned
        // header values.
        if (data[0] == (byte) 150) {
            handleEcgFrame(data);
            return;
        }
        if (data[0] == (byte) 151) {
            if (data[1] == 0x02) {
                recordHandler.parse(data);
            } else if (data[1] == 0x03) {
                sampleHandler.parse(data);
            }
        }
    }
}
