/*
 * Runs a framed send-and-acknowledge protocol over a BLE connection. Incoming chunks go either to
 * a raw byte stream or into a queue drained by one background thread. That thread feeds a shared
 * CommandFactory codec, acks each frame and publishes every key packet of a completed frame as
 * PacketData. writePacket frames a command, marks the layer as sending and waits on a lock
 * condition for the receive thread to report a matching ack, writing the frame at most three
 * times. Connection changes reset sequence numbers and turn disconnects into stream errors.
 */
package com.garmetor.wristband2.transport;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.garmetor.wristband2.bean.ConnectionState;
import com.garmetor.wristband2.exceptions.AckException;
import com.garmetor.wristband2.internal.connection.BleConnection;
import com.garmetor.wristband2.queue.OperationSession;
import com.garmetor.wristband2.packet.PacketData;
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public abstract class TransportLayer extends BleConnection {

    private static final String TAG = "TransportLayer";
    private static final boolean DEBUG = false;

    private static final int MAX_RETRIES = 3;
    private static final int ACK_TIMEOUT_MS = 5000;
    private static final int RECEIVE_TIMEOUT_MS = 10000;

    private static final int STATE_IDLE = 0;
    private static final int STATE_RECEIVING = 1;
    private static final int STATE_SENDING = 2;

    /**
     * Kept from the last connect so the disconnect error can name the device.
     */
    private String connectedAddress;
    /**
     * Written by the receive thread and read by writePacket, both only while holding lock.
     */
    private boolean ackReceived = false;
    private volatile boolean rawMode = false;

    private Scheduler scheduler = Schedulers.newThread();
    private ConnectionState connectionState = ConnectionState.DISCONNECTED;
    private PublishSubject<PacketData> packetSubject = PublishSubject.create();
    private PublishSubject<byte[]> rawBytesSubject = PublishSubject.create();

    private PublishSubject<BleDisconnectedException> disconnectSubject = PublishSubject.create();
    /**
     * Maps each disconnect event to an error, which ends the merged streams of the OrError
     * observers.
     */
    private final Function<BleDisconnectedException, ObservableSource<?>> disconnectErrorMapper =
            new Function<BleDisconnectedException, ObservableSource<?>>() {
                @Override
                public ObservableSource<?> apply(BleDisconnectedException exception) {
                    return Observable.error(exception);
                }
            };

    // Communication
    private CommandFactory frameCodec = new CommandFactory();
    /**
     * One of the STATE_ constants, guarded by lock; writePacket starts a send only from
     * STATE_IDLE.
     */
    private int state;
    /**
     * ackCondition serves both the wait for the layer to turn idle and the wait for an ack.
     */
    private ReentrantLock lock = new ReentrantLock(true);
    private Condition ackCondition = lock.newCondition();

    /**
     * Sequence of the frame being sent; only an ack carrying it counts.
     */
    private AtomicInteger sendSequence = new AtomicInteger();
    /**
     * Sequence of the last delivered frame, used to spot a device resending a frame whose ack it
     * missed.
     */
    private AtomicInteger lastReceivedSequence = new AtomicInteger();

    /**
     * Holds at most 100 chunks; once it is full, put blocks the thread calling onBytesReceived.
     */
    private ArrayBlockingQueue<byte[]> receiveQueue = new ArrayBlockingQueue<>(100);

    protected TransportLayer() {
        this.state = STATE_IDLE;
        Executors.newSingleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                runReceiveLoop();
            }
        });
    }

    private void setState(int stateIdle) {
        lock.lock();
        try {
            state = stateIdle;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Acks whatever sequence the codec parsed last. Write errors are only printed, never passed
     * on.
     */
    private void sendAck(boolean isReadyAck) {
        byte[] ack = CommandFactory.buildAck(isReadyAck, frameCodec.getSequence());
        if (ack != null && ack.length > 0) {
            try {
                write(ack);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called only from the receive loop with lock held, hence the direct use of state. A chunk
     * that arrives while idle starts a new frame, and one that arrives while receiving continues
     * the current frame.
     */
    private void handleIncoming(byte[] data) {
        int parseResult;
        if (this.state == STATE_IDLE) {
            this.state = STATE_RECEIVING;
            parseResult = this.frameCodec.parseStart(data);
        } else {
            parseResult = this.frameCodec.parseContinue(data);
        }
        switch (parseResult) {
            case CommandFactory.RESULT_INCOMPLETE: {
                // Frame not complete yet; only a repeat of the last delivered sequence is answered at once
                if (this.frameCodec.getSequence() != this.lastReceivedSequence.get()) {
                    return;
                }
                // Going idle makes the next chunk start over with parseStart instead of extending
                // the repeated frame.
                this.state = STATE_IDLE;
                sendAck(false);
                break;
            }
            case CommandFactory.RESULT_COMPLETE: {
                int recvSeq = this.frameCodec.getSequence();
                byte[] payload;
                int length;
                CmdPacket cmdPacket;
                // A new sequence is stored, acked and delivered. A repeat, such as sequence 7
                // resent after a lost ack, is only acked, so it is emitted once.
                if (recvSeq != this.lastReceivedSequence.get()) {
                    this.lastReceivedSequence.set(recvSeq);

                    length = this.frameCodec.getPayloadLength();
                    payload = new byte[length];
                    System.arraycopy(this.frameCodec.getPayload(), 0, payload, 0, payload.length);

                    this.state = STATE_IDLE;
                    // The ack goes out before parsing, so the device is answered even when
                    // CmdPacket.parse yields nothing.
                    sendAck(false);

                    cmdPacket = CmdPacket.parse(payload);
                    if (cmdPacket != null) {
                        // One PacketData per key packet, all with the frame's command id, emitted
                        // on the receive thread.
                        for (final KeyPacket keyPacket : cmdPacket.getKeyPackets()) {
                            PacketData packetData = new PacketData();
                            packetData.setCmdId(cmdPacket.getCmdId());
                            packetData.setKeyId(keyPacket.getKeyId());
                            packetData.setKeyData(keyPacket.getKeyData());
                            packetSubject.onNext(packetData);
                        }
                    }
                } else {
                    this.state = STATE_IDLE;
                    sendAck(false);
                }
                break;
            }
            case CommandFactory.RESULT_ACK_ERROR:
            case CommandFactory.RESULT_ACK:
            case CommandFactory.RESULT_NOT_FRAME: {
                // Acks and non-frame bytes that arrive outside a send are simply dropped.
                this.state = STATE_IDLE;
                break;
            }
            case CommandFactory.RESULT_CRC_ERROR:
            case CommandFactory.RESULT_LENGTH_ERROR: {
                this.state = STATE_IDLE;
                // A damaged frame gets the ack built with true, the same one sent when a frame
                // stalls, unlike the one sent after a good frame.
                sendAck(true);
                break;
            }
            default:
                break;
        }
    }

    private int getState() {
        lock.lock();
        try {
            return state;
        } finally {
            lock.unlock();
        }
    }

    /**
     * The state, read first, picks the wait: mid-frame it waits at most RECEIVE_TIMEOUT_MS for the
     * next chunk, otherwise it blocks until data arrives. The wait runs without the lock, so the
     * switch below reads state again under it.
     */
    private void runReceiveLoop() {
        while (true) {
            int state = getState();

            byte[] data = null;
            try {
                data = (state == STATE_RECEIVING) ? receiveQueue.poll(RECEIVE_TIMEOUT_MS, TimeUnit.MILLISECONDS) : receiveQueue.take();
            } catch (InterruptedException e) {
                e.printStackTrace();
                continue;
            }

            if (data == null) {
                // Receiving timed out: drop the partial frame and answer with an error ack
                setState(STATE_IDLE);
                try {
                    sendAck(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                continue;
            }

            if (data.length == 0) {
                continue;
            }

            lock.lock();
            try {
                switch (this.state) {
                    case STATE_IDLE: {
                        handleIncoming(data);
                        break;
                    }
                    case STATE_RECEIVING: {
                        handleIncoming(data);
                        break;
                    }
                    case STATE_SENDING: {
                        // While sending, each chunk is read as a fresh frame, and only an ack for
                        // the current send sequence wakes the writer. Any data frame that arrives
                        // meanwhile is not delivered.
                        int parseResult = frameCodec.parseStart(data);
                        switch (parseResult) {
                            case CommandFactory.RESULT_ACK_ERROR: {
                                if (sendSequence.get() == frameCodec.getSequence()) {
                                    // ackReceived stays false, so the woken writer writes the
                                    // frame again if tries remain.
                                    this.ackReceived = false;
                                    this.ackCondition.signalAll();
                                }
                                break;
                            }
                            case CommandFactory.RESULT_ACK: {
                                if (sendSequence.get() == frameCodec.getSequence()) {
                                    this.ackReceived = true;
                                    this.ackCondition.signalAll();
                                }
                                break;
                            }
                            default:
                                break;
                        }
                        break;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * On connect, lastReceivedSequence is set to -1 so the first complete frame counts as new,
     * provided the codec never reports -1 itself.
     */
    @Override
    @CallSuper
    protected void onConnectionStateChanged(ConnectionState newState) {
        if (newState == ConnectionState.CONNECTED) {
            sendSequence.set(1);
            lastReceivedSequence.set(-1);
            rawMode = false;
            connectedAddress = getConnectedAddress();
        } else if (newState == ConnectionState.DISCONNECTED) {
            // Only a drop from CONNECTED wakes writers waiting for an ack. The signal runs on its
            // own thread so this callback never waits for the lock.
            if (connectionState == ConnectionState.CONNECTED) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        lock.lock();
                        try {
                            ackCondition.signalAll();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        } finally {
                            lock.unlock();
                        }
                    }
                }).start();
            }
            // Sent on each disconnect callback, failing the OrError streams.
            disconnectSubject.onNext(new BleDisconnectedException(connectedAddress));
        }
        connectionState = newState;
    }

    /**
     * Emits on a fresh thread after the delay, bypassing the receive path; an interrupt only
     * shortens the delay.
     */
    public void emitPacketDelayed(final PacketData data, final long delayMillis) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(delayMillis);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                packetSubject.onNext(data);
            }
        }).start();
    }

    /**
     * Sends one command holding one key packet and blocks the caller until it is acked, fails or
     * the session is cancelled. A cancelled session returns quietly without sending.
     */
    public void writePacket(PacketData data, OperationSession session) {
        try {
            final byte[] keyPacket = KeyPacket.encode(data.getKeyId(), data.getKeyData());
            final byte[] cmdPacket = CmdPacket.encode(data.getCmdId(), keyPacket);

            // Check ready to send
            lock.lock();
            try {
                // setState never signals, so the timed wait rechecks every 500 ms. await releases
                // the lock meanwhile, so the receive loop keeps running.
                while (state != STATE_IDLE && !session.isCancelled()) {
                    ackCondition.await(500, TimeUnit.MILLISECONDS);
                }

                if (session.isCancelled()) {
                    return;
                }

                int sequence = sendSequence.get();
                // From here the receive loop reads incoming chunks as acks.
                state = STATE_SENDING;
                byte[] framePacket = CommandFactory.buildDataFrame(cmdPacket, sequence);

                ackReceived = false;

                Exception sendException = null;
                int retries = 0;
                // Each pass writes the frame and waits up to ACK_TIMEOUT_MS. A timeout or error
                // ack leads to another pass, so an unanswered frame goes out 3 times over about 15
                // s. A write exception sets retries to MAX_RETRIES, so the increment ends the
                // loop.
                do {
                    try {
                        write(framePacket);

                        ackCondition.await(ACK_TIMEOUT_MS, TimeUnit.MILLISECONDS);
                    } catch (Exception e) {
                        sendException = e;
                        retries = MAX_RETRIES;
                    }
                    retries++;
                } while (!ackReceived && retries < MAX_RETRIES && !session.isCancelled());

                state = STATE_IDLE;

                // Advances after a failure too, so a late ack for this frame cannot match the next
                // send.
                sendSequence.incrementAndGet();

                if (sendException != null) {
                    throw sendException;
                }
                if (!ackReceived) {
                    throw new AckException(framePacket);
                }
            } finally {
                lock.unlock();
            }
        } catch (Throwable throwable) {
            // sneakyThrow always throws. Writing it as a throw satisfies the compiler and lets
            // checked exceptions leave unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Writes bytes as they are, without a frame or an ack, e.g. to answer the device while raw mode
     * bypasses the framing.
     */
    public Completable sendRaw(final byte[] data) {
        return Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                write(data);
            }
        }).subscribeOn(scheduler);
    }

    /**
     * Checked for each chunk in onBytesReceived; while it is on, bytes bypass the queue and the
     * codec.
     */
    public void setRawMode(boolean rawMode) {
        this.rawMode = rawMode;
    }

    @Override
    final protected void onBytesReceived(@NonNull byte[] data) {
        // Raw chunks reach only observeRawBytesOrError subscribers, and the framing state is left
        // untouched.
        if (this.rawMode) {
            this.rawBytesSubject.onNext(data);
        } else {
            try {
                this.receiveQueue.put(data);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public Observable<PacketData> observePacketsOrError() {
        // The mapper emits only errors, so its stream can stand for a stream of any type.
        @SuppressWarnings("unchecked")
        Observable<PacketData> disconnectFlowable = (Observable<PacketData>) (Observable<?>) disconnectSubject.flatMap(disconnectErrorMapper);
        return Observable.merge(disconnectFlowable, packetSubject)
                .observeOn(scheduler);
    }

    /**
     * Unlike observePacketsOrError, this stream does not end on disconnect.
     */
    public Observable<PacketData> observePackets() {
        return packetSubject
                .observeOn(scheduler);
    }

    public Observable<byte[]> observeRawBytesOrError() {
        @SuppressWarnings("unchecked")
        Observable<byte[]> disconnectFlowable = (Observable<byte[]>) (Observable<?>) disconnectSubject.flatMap(disconnectErrorMapper);
        return Observable.merge(disconnectFlowable, rawBytesSubject)
                .observeOn(scheduler);
    }

    public Scheduler getScheduler() {
        return scheduler;
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast is erased at run time, so the throwable is thrown as it is.
        throw (T) throwable;
    }
}
