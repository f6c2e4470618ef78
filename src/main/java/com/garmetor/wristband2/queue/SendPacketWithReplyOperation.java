/*
 * Listens for checkPacket's reply key before writing packet, so a reply that arrives during the
 * write still counts. take(1) ends the stream after the first match, and the 10-second timeout
 * bounds the wait for it. ReplyObserver forwards that one packet, while completion, timeout and
 * write errors go through the shared OperationObserver paths.
 */
package com.garmetor.wristband2.queue;

import com.garmetor.wristband2.packet.PacketData;
import com.garmetor.wristband2.transport.TransportLayer;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Predicate;

import java.util.concurrent.TimeUnit;

/**
 * Writes a packet and emits the first reply with checkPacket's command and key id (within 10
 * seconds), then completes.
 */
class SendPacketWithReplyOperation extends QueueOperation<PacketData> {

    private final PacketData packet;
    /**
     * Only its command id and key id are used, as the reply filter; its key data plays no part.
     */
    private final PacketData checkPacket;

    SendPacketWithReplyOperation(TransportLayer wristband, PacketData packet, PacketData checkPacket) {
        super(wristband);
        this.packet = packet;
        this.checkPacket = checkPacket;
    }

    @Override
    protected void run(ObservableEmitter<PacketData> observer, OperationSession session) {
        ReplyObserver replyObserver = new ReplyObserver(observer, session);
        // Subscribed before the write, so a fast reply is not missed.
        wristband.observePacketsOrError().filter(new Predicate<PacketData>() {
            @Override
            public boolean test(PacketData packetData) {
                return packetData.getCmdId() == checkPacket.getCmdId()
                        && packetData.getKeyId() == checkPacket.getKeyId();
            }
        }).take(1).timeout(10L, TimeUnit.SECONDS).subscribe(replyObserver);

        try {
            wristband.writePacket(packet, session);
        } catch (Exception e) {
            // A failed write is handed to fail at once instead of leaving the reply wait to time
            // out.
            replyObserver.fail(e);
        }
    }

    private class ReplyObserver extends OperationObserver<PacketData, PacketData> {

        private ReplyObserver(ObservableEmitter<PacketData> observer, OperationSession session) {
            super(observer, session);
        }

        @Override
        public void onNext(PacketData packetData) {
            observer.onNext(packetData);
        }
    }
}
