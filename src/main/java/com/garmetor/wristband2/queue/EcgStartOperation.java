/*
 * Starts an ECG session on the band and turns its raw byte stream into arrays of integer samples.
 * run subscribes for the start reply before it writes the start command, so the reply cannot
 * arrive unobserved. A reply whose first key byte is 1 switches the transport into raw mode and
 * streams raw chunks for up to 33 seconds into EcgDataObserver. That observer holds back
 * header-shaped chunks until the next chunk shows whether a summary follows, and then either keeps
 * streaming or sends an ack and completes.
 */
package com.garmetor.wristband2.queue;

import androidx.annotation.NonNull;

import com.garmetor.wristband2.core.command.CommandBuilder;
import com.garmetor.wristband2.transport.CommandFactory;
import com.garmetor.wristband2.transport.TransportLayer;
import com.garmetor.wristband2.exceptions.EcgStartFailedException;
import com.garmetor.wristband2.packet.PacketData;
import com.garmetor.wristband2.utils.BytesUtil;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.concurrent.TimeUnit;

public class EcgStartOperation extends QueueOperation<int[]> {

    public EcgStartOperation(TransportLayer wristband) {
        super(wristband);
    }

    private void sendEcgStop(){
        PacketData packetData = new PacketData();
        packetData.setCmdId(WristbandOperations.CODE_5_E1);//Ecg
        packetData.setKeyId(WristbandOperations.CODE_65_N1);
        packetData.setKeyData(new byte[]{
                0,0
        });
        wristband.emitPacketDelayed(packetData,3000L);
    }

    @Override
    protected void run(final ObservableEmitter<int[]> observer, final OperationSession session) {
        final EcgDataObserver ecgDataObserver = new EcgDataObserver(observer, session);

        // The reply must arrive within 10 seconds. firstOrError takes only the first matching
        // packet, and a stream that ends without one becomes an error.
        wristband.observePacketsOrError().filter(new Predicate<PacketData>() {
            @Override
            public boolean test(PacketData packetData) {
                return packetData.getCmdId() == WristbandOperations.CODE_5_E1
                        && packetData.getKeyId() == WristbandOperations.CODE_65_N1;
            }
        }).timeout(10L, TimeUnit.SECONDS)
                .firstOrError()
                .observeOn(wristband.getScheduler())
                .flatMapObservable(new Function<PacketData, ObservableSource<byte[]>>() {
                    @Override
                    public ObservableSource<byte[]> apply(PacketData packetData) throws EcgStartFailedException {
                        // A first key byte other than 1 fails the operation with
                        // EcgStartFailedException before raw mode is touched.
                        boolean isSuccess = packetData.getKeyData()[0] == 1;
                        if (!isSuccess) {
                            throw new EcgStartFailedException();
                        }
                        // The first item sent downstream is a one-element array holding 1000
                        // divided by the unsigned rate byte. For example, 250 gives 4 and 3 gives
                        // 333 by integer division; a byte of 0 gives 100, so no division by zero
                        // happens.
                        int sampleRate = packetData.getKeyData()[1] & 0xFF;
                        if (sampleRate > 0) {
                            ecgDataObserver.observer.onNext(new int[]{(1000 / sampleRate)});
                        } else {
                            ecgDataObserver.observer.onNext(new int[]{100});
                        }
                        // Raw mode is on while samples stream and is turned off again on every
                        // terminal path.
                        wristband.setRawMode(true);
                        // take ends the raw stream 33 seconds after subscription even if chunks
                        // keep coming, and that completion reaches doOnComplete below.
                        return wristband.observeRawBytesOrError().take(33L, TimeUnit.SECONDS)
                                .doOnError(new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        wristband.setRawMode(false);
                                        wristband.writePacket(CommandBuilder.build(WristbandOperations.CODE_16_f0, 0, false), session);
                                    }
                                });
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        wristband.setRawMode(false);
                        wristband.writePacket(CommandBuilder.build(WristbandOperations.CODE_16_f0, 0, false), session);
                    }
                })
                .doOnDispose(new Action() {
                    @Override
                    public void run() throws Exception {
                        wristband.setRawMode(false);
                        wristband.writePacket(CommandBuilder.build(WristbandOperations.CODE_16_f0, 0, false), session);
                    }
                })
                .subscribe(ecgDataObserver);

        try {
            // Written only after the subscription above is in place, so the start reply is already
            // being watched. If the write throws, the observer is failed.
            wristband.writePacket(CommandBuilder.build(WristbandOperations.CODE_16_f0, 0, true), session);
        } catch (Exception e) {
            ecgDataObserver.fail(e);
        }
    }

    /**
     * Consumes raw chunks and keeps one piece of state between calls, pendingHeader.
     */
    private class EcgDataObserver extends OperationObserver<byte[], int[]> {

        /**
         * Holds a header-shaped chunk until the next chunk decides whether it was a header or
         * ordinary sample data. It is null when nothing is held.
         */
        private byte[] pendingHeader;

        private EcgDataObserver(ObservableEmitter<int[]> observer, OperationSession session) {
            super(observer, session);
        }

        private void emitSamples(byte[] bytes) {
            // Each pair of bytes becomes one value and an odd trailing byte is dropped, so a
            // 7-byte chunk yields 3 values.
            int size = bytes.length / 2;
            int[] v = new int[size];
            for (int i = 0; i < size; i++) {
                v[i] = BytesUtil.bytes2Int(bytes, i * 2, 2, true);
            }
            observer.onNext(v);
        }

        /**
         * Matches only 8-byte chunks with a fixed four-byte prefix; a chunk of any other length is
         * never treated as a header.
         */
        private boolean isEcgHeader(@NonNull byte[] headerBytes) {
            return headerBytes.length == 8
                    && headerBytes[0] == (byte) 0xAB
                    && headerBytes[1] == 0
                    && headerBytes[2] == 0
                    && headerBytes[3] == (byte) 0x0F;
        }

        /**
         * Matches only 15-byte chunks with a fixed five-byte prefix that includes CODE_65_N1.
         */
        private boolean isEcgSummary(@NonNull byte[] summaryBytes){
            return summaryBytes.length == 15
                    && summaryBytes[0] == 0x05
                    && summaryBytes[1] == 0x00
                    && summaryBytes[2] == WristbandOperations.CODE_65_N1
                    && summaryBytes[3] == 0x00
                    && summaryBytes[4] == 0x0A;
        }

        /**
         * Order matters here: a held header is resolved against the current chunk before the
         * current chunk is itself checked as a header.
         */
        private void handlePacket(byte[] bytes) {
            if (pendingHeader != null) {
                if (isEcgSummary(bytes)) {
                    // Status byte 1 discards both the held header and the summary, and streaming
                    // continues.
                    boolean isSuccess = bytes[5] == 0x01;
                    if (isSuccess){
                        pendingHeader = null;
                        return;
                    } else{
                        //ECG数据发送完成,停止接收数据
                        int size = ((pendingHeader[6] << 8) | (pendingHeader[7] & 0xFF)) & 0xFFFF;
                        wristband.setRawMode(false);//关闭原始流接收
                        byte[] stopBytes = CommandFactory.buildAck(false,size);//发送停止命令
                        // The ack is sent fire-and-forget: an error while sending it is swallowed,
                        // so it cannot fail an operation that is completing anyway.
                        wristband.sendRaw(stopBytes).onErrorComplete().subscribe();
                        onComplete();
                        return;
                    }
                }else{
                    // No summary followed, so the held chunk was sample data. It is emitted before
                    // the current chunk is handled.
                    emitSamples(pendingHeader);
                    pendingHeader = null;
                }
            }

            if (isEcgHeader(bytes)) {
                pendingHeader = bytes;
                return;
            }

            emitSamples(bytes);
        }

        @Override
        public void onNext(byte[] bytes) {
            try {
                handlePacket(bytes);
            } catch (Exception e) {
                // Fatal errors are rethrown. Any other error ends the operation through onError
                // instead of escaping into the Rx chain.
                Exceptions.throwIfFatal(e);
                onError(e);
            }
        }
    }
}
