/*
 * Runs a timed real-time health measurement and emits one HealthyDataResult per reply packet. run
 * subscribes to matching packets first, then writes a start command carrying dataType and the
 * duration. The subscription ends on its own after durationMinutes, and both completion and
 * disposal write the stop command. HealthyDataObserver decodes each packet; a short packet or a
 * bad temperature status ends the operation with an error.
 */
package com.garmetor.wristband2.queue;

import com.garmetor.wristband2.bean.HealthyDataResult;
import com.garmetor.wristband2.core.command.CommandBuilder;
import com.garmetor.wristband2.transport.TransportLayer;
import com.garmetor.wristband2.exceptions.PacketDataFormatException;
import com.garmetor.wristband2.exceptions.TemperatureRealTimeException;
import com.garmetor.wristband2.packet.PacketData;
import com.garmetor.wristband2.utils.BytesUtil;
import com.garmetor.wristband2.utils.Utils;

import io.reactivex.ObservableEmitter;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.functions.Predicate;

import java.util.concurrent.TimeUnit;

public class HealthyRealTimeOperation extends QueueOperation<HealthyDataResult> {
    public static final int VERSION =  2;

    /**
     * Selects the command built for both start and stop. Flag 32 in it turns on temperature
     * decoding.
     */
    private final int dataType;
    private final int durationMinutes;
    private final boolean withTemperature;

    public HealthyRealTimeOperation(TransportLayer wristband, int dataType, int durationMinutes) {
        super(wristband);
        this.dataType = dataType;
        this.durationMinutes = durationMinutes;
        this.withTemperature = Utils.isFlagEnable(dataType, 32);
    }

    @Override
    protected void run(ObservableEmitter<HealthyDataResult> observer, final OperationSession session) {
        HealthyDataObserver healthyDataObserver = new HealthyDataObserver(observer, session);
        wristband.observePacketsOrError().filter(new Predicate<PacketData>() {
            @Override
            public boolean test(PacketData packetData) {
                return packetData.getCmdId() == WristbandOperations.CODE_5_E1
                        && packetData.getKeyId() == WristbandOperations.CODE_36_M1;
            }
        }).take(durationMinutes , TimeUnit.MINUTES)
                .observeOn(wristband.getScheduler())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        wristband.writePacket(CommandBuilder.build(dataType, 0, false), session);
                    }
                })
                .doOnDispose(new Action() {
                    @Override
                    public void run() throws Exception {
                        wristband.writePacket(CommandBuilder.build(dataType, 0, false), session);
                    }
                })
                .subscribe(healthyDataObserver);

        try {
            // Sent only after the listener is subscribed, so an early reply is not lost. If the
            // write throws, the observer is failed.
            wristband.writePacket(CommandBuilder.build(dataType, durationMinutes, true), session);
        } catch (Exception e) {
            healthyDataObserver.fail(e);
        }
    }

    private class HealthyDataObserver extends OperationObserver<PacketData, HealthyDataResult> {

        private HealthyDataObserver(ObservableEmitter<HealthyDataResult> observer, OperationSession session) {
            super(observer, session);
        }

        private void parseResult(PacketData packetData) throws PacketDataFormatException, TemperatureRealTimeException {
            byte[] keyData = packetData.getKeyData();
            // At least 11 bytes are needed because bytes 6 to 10 hold the five readings. Null or
            // shorter data raises PacketDataFormatException.
            if (keyData == null || keyData.length < 11) {
                throw new PacketDataFormatException("HealthyRealTimeOperation", packetData);
            }

            HealthyDataResult healthyDataResult = new HealthyDataResult();
            // Each reading is masked to 0..255, so a byte of 0xB4 gives 180 rather than -76.
            healthyDataResult.setHeartRate(keyData[6 ] & 0xFF);
            healthyDataResult.setOxygen(    keyData[7 ] & 0xFF);
            healthyDataResult.setDiastolicPressure(   keyData[8 ] & 0xFF);
            healthyDataResult.setSystolicPressure( keyData[9 ] & 0xFF);
            healthyDataResult.setRespiratoryRate(keyData[10] & 0xFF);

            // Temperature is read only when it was requested and the packet has at least 16 bytes.
            // Shorter packets still emit the five readings, without temperatures.
            if (withTemperature && keyData.length >= 16) {
                int status = keyData[11] & 0xFF;
                // Status 0 and 1 are accepted. Any higher value ends the operation with
                // TemperatureRealTimeException carrying that status.
                if (status > 1) {
                    throw new TemperatureRealTimeException(status);
                }
                // Both temperatures are two-byte values divided by 100, so a raw 3650 becomes
                // 36.5.
                healthyDataResult.setTemperatureWrist(BytesUtil.bytes2Short(keyData, 12, 2, true) / 100f);
                healthyDataResult.setTemperatureBody(BytesUtil.bytes2Short(keyData, 14, 2, true) / 100f);
            }

            observer.onNext(healthyDataResult);
        }

        @Override
        public void onNext(PacketData packetData) {
            try {
                parseResult(packetData);
            } catch (Exception e) {
                Exceptions.throwIfFatal(e);
                // Fatal errors are rethrown first; any other parsing error ends the operation.
                onError(e);
            }
        }
    }
}
