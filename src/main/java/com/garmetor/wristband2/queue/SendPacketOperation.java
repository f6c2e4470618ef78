/*
 * Writes a single packet within its session and reports only completion or the write's error,
 * never a packet.
 */
package com.garmetor.wristband2.queue;

import com.garmetor.wristband2.packet.PacketData;
import com.garmetor.wristband2.transport.TransportLayer;

import io.reactivex.ObservableEmitter;

/**
 * Writes one packet and completes once the device has acked it.
 */
class SendPacketOperation extends QueueOperation<PacketData> {

    private final PacketData packet;

    SendPacketOperation(TransportLayer wristband, PacketData packet) {
        super(wristband);
        this.packet = packet;
    }

    @Override
    protected void run(ObservableEmitter<PacketData> observer, OperationSession session) {
        try {
            wristband.writePacket(packet, session);
            // The turn is finished before the emitter is told, on success and on failure alike, so
            // the next queued operation is never held by this one.
            session.finish();
            observer.onComplete();
        } catch (Exception e) {
            session.finish();
            observer.tryOnError(e);
        }
    }
}
