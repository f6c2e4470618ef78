/*
 * Fetches day-indexed data from a Bluetooth device in batches, reports progress through a
 * FirmwareCallback and decodes each finished batch with one of two sleep decoders. start resets
 * state, stores the connection and read settings, and sends a two-byte request. Each incoming
 * packet goes through feed, which records the listener, and then onPacketReceived. When a packet's
 * number equals expectedIndex, the stored packets are decoded and sendFrom either requests the
 * next index or calls onComplete. feed must have set the listener before any packet or completion
 * arrives, because both paths call it.
 */
package app.device.command;

import app.core.BaseCommand;
import app.bean.param.ReadOriginDaySetting;
import app.data.callback.FirmwareCallback;
import app.device.core.command.sleep.parse.AlternateSleepDataDecoder;
import app.sleep.parse.SleepDataDecoder;
import app.health.HexUtils;
import com.inuker.bluetooth.library.BluetoothClient;

import java.util.ArrayList;
import java.util.List;

public class BatchWriteRequest extends BaseCommand
{
    BluetoothClient client;
    String address;
    com.inuker.bluetooth.library.i.j.f_2 callback;
    FirmwareCallback listener;
    /**
     * Packet number that ends a batch; it stays 0 here, so a batch closes on the packet numbered
     * 0.
     */
    private byte expectedIndex =0;
    private float progress;
    /**
     * Number of the first packet in the current batch, used as the divisor for progress within the
     * batch; reset sets it to 0 so the next batch captures it again.
     */
    private int lastIndex;
    /**
     * Static, so the read count set by start is shared by every instance.
     */
    private static int totalPackets= 3;
    List<byte[]> packets = new ArrayList<>();
    boolean isCompact=false;
    private void onComplete(){
        listener.onFirmwareProgress(1.0f);
        listener.onFirmwareDone();
    }
    /**
     * Example, not compact, with totalPackets 3, currentIndex 1, y 5 and x 10: 1/3 for the
     * finished batch plus 1/3 × (1 − 0.5) gives 0.5. y is a float, so y / x is not integer
     * division, and an x of 0 counts the slice as full.
     */
    private float computeProgress(int currentIndex, float y, int x )
    {
        float progress;
        if (isCompact) {
            progress = 1.0f;
            if (x != 0 ) {
                progress = 1.0f - (y / x);
            }
        } else {
            float singlePacketPercentage = 1.0f / totalPackets;
            float singlePacketProgress = currentIndex * singlePacketPercentage;
            float packetProgress = singlePacketPercentage;
            if (x != 0) {
                packetProgress *= (1.0f - (y / x));
            }
            progress = singlePacketProgress + packetProgress;
        }
        return progress;
    }
    private void sendFrom(int index){
        // Compact mode reads one batch only, so the first completed batch finishes the run.
        if (index > totalPackets-1 || isCompact) {
            onComplete();
        } else {
            sendRequest(index);
        }
    }

    private void sendRequest(int index){
        // start resets again; both calls clear packets and lastIndex before the next request goes
        // out.
        this.reset();
        this.start(client, address, callback, new ReadOriginDaySetting(index, isCompact, totalPackets));
    }

    private byte[] buildRequest(int b)
    {
        // The request is the byte -32 followed by HexUtils.lowByte of the day index.
        return new byte[]{-32, HexUtils.lowByte((short) b)};
    }

    boolean useAlternate = false;
    private void sendBatch(int b){
        if(useAlternate){
            AlternateSleepDataDecoder sleepDataParser = new AlternateSleepDataDecoder(this.listener);
            sleepDataParser.decode(packets);
        }else{
            SleepDataDecoder sleepDataParser = new SleepDataDecoder(this.listener);
            sleepDataParser.decode(packets);
        }
        // The batch index comes from byte 3 of the final packet, so the next request is for that
        // index plus one.
        sendFrom(b+1);
    }


    public void reset(){
        lastIndex = 0;
        if(!packets.isEmpty()){
            packets.clear();
        }
    }
    public void start(BluetoothClient client, String address, com.inuker.bluetooth.library.i.j.f_2 callback,ReadOriginDaySetting originDaySetting)
    {
        this.reset();
        this.client = client;
        this.address = address;
        this.progress=0;
        this.callback = callback;
        this.isCompact=originDaySetting.isOnlyReadOneDay();
        this.totalPackets = originDaySetting.getReadCount();
        super.sendCommand(buildRequest(originDaySetting.getDay()), client,address,callback);
    }
    /**
     * Called when a response is received.
     * @param bytes    array of bytes containing the response data
     * @param listener listener for progress and results
     */
    public void feed(byte[] bytes, FirmwareCallback listener)
    {
        this.listener = listener;
        this.onPacketReceived(bytes);
    }
    public void onPacketReceived(byte[] bytes)
    {
        if( bytes.length < 20){
            return;
        }
        int packetNumber=0;
        int packetCount=0;
        // Byte 1 is the packet number and byte 3 the batch index; a progress of exactly 1.0 is not
        // sent here but left to onComplete.
        int[] data = HexUtils.bytesToIntArray(bytes);
        packetNumber = data[1];
        packetCount = data[3];
        if(lastIndex==0){
            lastIndex = packetNumber;
        }
        progress = this.computeProgress(packetCount, packetNumber, lastIndex);
        listener.onFirmwareVersion("" + packetCount, packetNumber);
        if (progress != 1.0f) {
            listener.onFirmwareProgress(progress);
        }
        // Stored before the end check so that the final packet is part of the decoded batch.
        packets.add(bytes);
        if (packetNumber == expectedIndex) {
            sendBatch(packetCount);
        }

    }
    public void setUseAlternate(boolean useAlternate) {
        this.useAlternate = useAlternate;
    }
}
