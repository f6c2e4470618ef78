/*
 * Filters incoming packets down to the command's reply key and subscribes with a 10-second timeout
 * before it writes the request. It then collects the data part of each block until the block
 * marked last arrives. BlockObserver owns the growing list and emits that same list once. Write
 * errors and malformed blocks go through its fail path.
 */
package com.garmetor.wristband2.queue;

import com.garmetor.wristband2.core.command.ReadCommands;
import com.garmetor.wristband2.packet.PacketData;
import com.garmetor.wristband2.transport.TransportLayer;
import com.garmetor.wristband2.utils.BytesUtil;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Asks for the blocks of one data type and emits their data, in order, as one list once the last
 * block has come. A gap of more than 10 seconds between blocks fails the read.
 */
class ReadDataBlocksOperation extends QueueOperation<List<byte[]>> {

    /**
     * Key data of the request: the type byte, or null for a read of all types.
     */
    private final byte[] requestData;
    private final ReadCommands.Command what;

    ReadDataBlocksOperation(TransportLayer wristband, byte type, ReadCommands.Command what) {
        this(wristband, new byte[]{type}, what);
    }

    protected ReadDataBlocksOperation(TransportLayer wristband, byte[] requestData, ReadCommands.Command what) {
        super(wristband);
        this.requestData = requestData;
        this.what = what;
    }

    @Override
    protected void run(ObservableEmitter<List<byte[]>> observer, OperationSession session) {
        BlockObserver blockObserver = new BlockObserver(observer, session);
        // The reply key id is matched, not the request key id, so only the device's block packets
        // get through. The timeout counts from subscription to the first block, then between
        // blocks.
        wristband.observePacketsOrError().filter(new Predicate<PacketData>() {
            @Override
            public boolean test(PacketData packetData) {
                return packetData.getCmdId() == what.getCmdId() && packetData.getKeyId() == what.getReplyKeyId();
            }
        }).timeout(10L, TimeUnit.SECONDS).subscribe(blockObserver);

        try {
            // Writing after subscribing means a block that arrives during the write is already
            // observed.
            wristband.writePacket(new PacketData(what.getCmdId(), what.getRequestKeyId(), requestData), session);
        } catch (Exception e) {
            blockObserver.fail(e);
        }
    }

    private class BlockObserver extends OperationObserver<PacketData, List<byte[]>> {

        private final List<byte[]> blocks = new ArrayList<>();

        private BlockObserver(ObservableEmitter<List<byte[]>> observer, OperationSession session) {
            super(observer, session);
        }

        @Override
        public void onNext(PacketData packetData) {
            byte[] keyData = packetData.getKeyData();
            // Each block has a 4-byte header, a big-endian index and then a big-endian count,
            // followed by the data.
            if (keyData == null || keyData.length < 4) {
                fail(new IllegalStateException("bad block " + packetData));
                return;
            }
            // For key data 00 01 00 03 followed by data, index is 1 and count is 3, so more blocks
            // are awaited; index 2 would end the read.
            int index = BytesUtil.bytes2Int(keyData, 0, 2, true);
            int count = BytesUtil.bytes2Int(keyData, 2, 2, true);
            if (count > 0) {
                // A block of exactly 4 bytes adds an empty array.
                byte[] data = new byte[keyData.length - 4];
                System.arraycopy(keyData, 4, data, 0, data.length);
                blocks.add(data);
            }
            // A count of 0 means the device has nothing of this type.
            if (count == 0 || index >= count - 1) {
                // The list itself is emitted, not a copy; with a count of 0 it is empty.
                observer.onNext(blocks);
                onComplete();
            }
        }
    }
}
