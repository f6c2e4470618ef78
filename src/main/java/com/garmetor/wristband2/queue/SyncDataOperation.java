/*
 * Requests a block of stored data and rebuilds it into timestamped items. run subscribes for reply
 * packets whose key lies from CODE_81_h1 to CODE_87_n1, then writes the request. SyncDataObserver
 * accepts those keys only in unbroken ascending order starting at CODE_81_h1. When CODE_87_n1
 * arrives, it joins the payloads through assembleItems, emits the list once and completes.
 */
package com.garmetor.wristband2.queue;

import com.garmetor.wristband2.transport.TransportLayer;
import com.garmetor.wristband2.exceptions.SyncTerminateException;
import com.garmetor.wristband2.packet.AccessUtils;
import com.garmetor.wristband2.packet.PacketData;
import com.garmetor.wristband2.packet.SyncDataParser.DataHeader;
import com.garmetor.wristband2.packet.SyncDataParser.DataItem;
import com.garmetor.wristband2.utils.WristbandLog;

import io.reactivex.ObservableEmitter;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SyncDataOperation extends QueueOperation<List<DataItem>> {

    private static final int PACKET_LENGTH = 8;

    private static final int ITEM_LENGTH = 8;

    public SyncDataOperation(TransportLayer wristband) {
        super(wristband);
    }

    /**
     * Treats the payloads as one continuous byte stream: an 8-byte header gives an item count, and
     * that many 2-byte items follow before the next header. Returns null for a null or empty list.
     */
    private static List<DataItem> assembleItems(List<byte[]> packets) {
        if (packets == null || packets.size() <= 0)
            return null;

        boolean header = true;

        // This buffer is shared across packets, so a header or item split over two payloads is
        // completed from the next one.
        byte[] bytes = new byte[PACKET_LENGTH];
        DataHeader dataHeader = null;
        List<DataItem> items = new ArrayList<>(870);

        int length = PACKET_LENGTH;
        int readCount = 0;

        for (byte[] packet : packets) {
            if (packet == null || packet.length == 0) {
                continue;
            }

            for (byte b : packet) {
                bytes[readCount++] = b;
                if (readCount == length) {
                    if (header) {
                        // A header with itemCount 0 is logged and skipped, and the next 8 bytes
                        // are read as another header.
                        dataHeader = AccessUtils.parserHeader(bytes, (byte) 0x7F, null);
                        if (dataHeader.itemCount != 0) {
                            // each item is a 2-byte big-endian value
                            length = 2;
                            header = false;
                        } else {
                            WristbandLog.w("数据无效(空数据包)");
                        }
                    } else {
                        if (dataHeader == null) continue;

                        // Read as big-endian unsigned, so bytes 0x01, 0x2C give 300.
                        int value = (bytes[0] & 0xff) << 8 | (bytes[1] & 0xff);
                        DataItem item = new DataItem();
                        // getIndexTime is read before itemIndex is advanced below.
                        item.timeStamp = dataHeader.getIndexTime();
                        item.value = value;
                        items.add(item);

                        // After itemCount items the reader switches back to 8-byte headers.
                        // Trailing bytes that never fill a whole unit are ignored.
                        if (++dataHeader.itemIndex == dataHeader.itemCount) {
                            length = PACKET_LENGTH;
                            header = true;
                        }
                    }
                    readCount = 0;
                }
            }
        }

        return items;
    }

    @Override
    protected void run(ObservableEmitter<List<DataItem>> observer, OperationSession session) {
        SyncDataObserver syncDataObserver = new SyncDataObserver(observer, session);
        wristband.observePacketsOrError().filter(new Predicate<PacketData>() {
            @Override
            public boolean test(PacketData packetData) {
                return packetData.getCmdId() == WristbandOperations.CODE_5_E1
                        && packetData.getKeyId() >= WristbandOperations.CODE_81_h1
                        && packetData.getKeyId() <= WristbandOperations.CODE_87_n1;
            }
        }).timeout(10L, TimeUnit.SECONDS)
                .subscribe(syncDataObserver);

        try {
            // Written after subscribing, so no reply is missed. If the write throws, the observer
            // is failed.
            wristband.writePacket(new PacketData(WristbandOperations.CODE_5_E1, WristbandOperations.CODE_80_g1), session);
        } catch (Exception e) {
            syncDataObserver.fail(e);
        }
    }

    private class SyncDataObserver extends OperationObserver<PacketData, List<DataItem>> {

        /**
         * Starts at 0, so only CODE_81_h1 can begin the sequence.
         */
        private byte lastKeyId;
        /**
         * Holds one payload per accepted key; keys 81 through 87 make seven.
         */
        private List<byte[]> packets = new ArrayList<>(7);

        private SyncDataObserver(ObservableEmitter<List<DataItem>> observer, OperationSession session) {
            super(observer, session);
        }

        private void onPacket(PacketData packetData) {
            byte keyId = packetData.getKeyId();
            // The first key is accepted only if it is CODE_81_h1, and each later key only if it is
            // one more than the last. A duplicate gives a difference of 0 and fails.
            if ((lastKeyId == 0 && keyId == WristbandOperations.CODE_81_h1)
                    || (keyId - lastKeyId == 1)) {

                packets.add(packetData.getKeyData());
                lastKeyId = keyId;
                if (keyId == WristbandOperations.CODE_87_n1) {
                    List<DataItem> items = assembleItems(packets);
                    observer.onNext(items);
                    onComplete();
                }
            } else {
                // Any out-of-order packet ends the whole sync, and the payloads collected so far
                // are never emitted.
                fail(new SyncTerminateException(2));
            }
        }

        @Override
        public void onNext(PacketData packetData) {
            try {
                onPacket(packetData);
            } catch (Exception e) {
                Exceptions.throwIfFatal(e);
                onError(e);
            }
        }
    }
}
