/*
 * Writes a list of packets in order through the transport on one session and emits no items. The
 * first write that throws, or a null list, stops the loop and becomes an error, so later packets
 * are not sent.
 */
package com.garmetor.wristband2.queue;

import com.garmetor.wristband2.transport.TransportLayer;
import com.garmetor.wristband2.packet.PacketData;

import io.reactivex.ObservableEmitter;

import java.util.List;

public class BatchSendOperation extends QueueOperation {

    private List<PacketData> packets;

    public BatchSendOperation(TransportLayer wristband, List<PacketData> packets) {
        super(wristband);
        this.packets = packets;
    }

    @Override
    protected void run(ObservableEmitter observer, OperationSession session) {
        try {
            for (PacketData packetData : packets) {
                wristband.writePacket(packetData, session);
            }
            session.finish();
            observer.onComplete();
        } catch (Exception e) {
            session.finish();
            observer.tryOnError(e);
        }
    }
}
