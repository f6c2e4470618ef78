// Stand-in for the 819/829 wristband itself (the BLE peripheral that the com.garmetor.wristband2 SDK talks to
// through RxAndroidBle), which these machines lack. It is the far end of one BluetoothGatt: the test hands it the
// gatt and the app's callback when the app connects (under Robolectric: ShadowBluetoothDevice's connection
// interceptor), it offers the SDK's service (BleConnection.SERVICE_UUID: write and notify characteristics), takes
// the frames the program writes (CommandFactory frames, CmdPacket/KeyPacket payloads), acks each one and answers,
// as notifications in 20-byte chunks, only the commands the jobs send: the settings (command 1: kept by key, e.g.
// key 33, the sedentary reminder as SedentaryConfig.encode writes it), the config request (command 2 key 66:
// key 67, [version string, SedentaryConfig], read by WristbandConfig.decode), the battery (key 64: key 65
// [percentage, charging]) and the sync's data blocks (command 5 key 88 [type]: key 89 [index, count, data], read
// by ReadDataBlocksOperation; steps in the layout SyncDataParser.parserStepData reads, every other type empty).
package cn.zalvelio.www.stub.watch;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import com.garmetor.wristband2.bean.WristbandVersion;
import com.garmetor.wristband2.internal.connection.BleConnection;
import com.garmetor.wristband2.packet.SyncDataParser;
import com.garmetor.wristband2.transport.CmdPacket;
import com.garmetor.wristband2.transport.CommandFactory;
import com.garmetor.wristband2.transport.KeyPacket;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One wristband: its version string (76 characters, WristbandVersion's layout), battery percentage and its step
 * records ({@link #steps}). {@link #service()} and {@link #notifyCharacteristic()} are what it offers;
 * {@link #attach} wraps the app's gatt callback; {@link #setting} tells what a setting command last wrote.
 */
public class StandInWristband {
    private static final String TAG = "StandInWristband";
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final String version;
    private final int battery;
    private final ByteArrayOutputStream stepRecords = new ByteArrayOutputStream();
    private final Map<Integer, byte[]> settings = new ConcurrentHashMap<>();
    private final BluetoothGattService service = new BluetoothGattService(BleConnection.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(BleConnection.WRITE_UUID,
            BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
    private final BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(BleConnection.NOTIFY_UUID,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
    /** The wristband's own thread: it answers one frame after another. */
    private final ExecutorService air = Executors.newSingleThreadExecutor();
    private final ByteArrayOutputStream incoming = new ByteArrayOutputStream();
    private int expected = -1;
    private int incomingSequence;
    private int sequence = 1;
    private volatile BluetoothGatt gatt;
    private volatile BluetoothGattCallback app;

    public StandInWristband(String version, int battery) {
        if (version.length() != WristbandVersion.RAW_LENGTH) throw new IllegalArgumentException(version);
        this.version = version;
        this.battery = battery;
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
    }

    /** A record of steps counted since the previous one, taken at the time (6 bytes: seconds, steps). */
    public StandInWristband steps(long timeMillis, int steps) {
        long seconds = timeMillis / 1000;
        stepRecords.write(new byte[]{(byte) (seconds >> 24), (byte) (seconds >> 16), (byte) (seconds >> 8), (byte) seconds,
                (byte) (steps >> 8), (byte) steps}, 0, 6);
        return this;
    }

    public BluetoothGattService service() {
        return service;
    }

    public BluetoothGattCharacteristic notifyCharacteristic() {
        return notify;
    }

    /** What a setting command (command 1) last wrote under the key, null if nothing. */
    public byte[] setting(int key) {
        return settings.get(key);
    }

    /** The callback to give the gatt instead of the app's: it hands everything on and reads what the app writes. */
    public BluetoothGattCallback attach(BluetoothGatt connected, BluetoothGattCallback appCallback) {
        gatt = connected;
        app = appCallback;
        return new BluetoothGattCallback() {
            @Override public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }
            @Override public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }
            @Override public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                app.onDescriptorWrite(g, d, status);
            }
            @Override public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                app.onDescriptorRead(g, d, status);
            }
            @Override public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                app.onCharacteristicRead(g, c, status);
            }
            @Override public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
                app.onCharacteristicChanged(g, c);
            }
            @Override public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                app.onMtuChanged(g, mtu, status);
            }
            @Override public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] chunk = c.getValue().clone();
                app.onCharacteristicWrite(g, c, status);
                if (BleConnection.WRITE_UUID.equals(c.getUuid())) {
                    received(chunk);
                }
            }
        };
    }

    /** A chunk the app wrote: the start of a frame (header) or the rest of one; acks of the wristband's frames are dropped. */
    private synchronized void received(byte[] chunk) {
        if (expected < 0) {
            if (chunk.length < CommandFactory.HEADER_LENGTH || chunk[0] != CommandFactory.MAGIC || (chunk[1] & 0x10) != 0) {
                return;
            }
            expected = ((chunk[2] & 0xFF) << 8) | (chunk[3] & 0xFF);
            incomingSequence = ((chunk[6] & 0xFF) << 8) | (chunk[7] & 0xFF);
            incoming.reset();
            incoming.write(chunk, CommandFactory.HEADER_LENGTH, chunk.length - CommandFactory.HEADER_LENGTH);
        } else {
            incoming.write(chunk, 0, chunk.length);
        }
        if (incoming.size() >= expected) {
            final byte[] payload = incoming.toByteArray();
            final int seq = incomingSequence;
            expected = -1;
            air.execute(() -> answer(seq, payload));
        }
    }

    private void answer(int seq, byte[] payload) {
        send(CommandFactory.buildAck(false, seq));
        CmdPacket command = CmdPacket.parse(payload);
        if (command == null) {
            return;
        }
        for (KeyPacket key : command.getKeyPackets()) {
            int cmd = command.getCmdId();
            int id = key.getKeyId();
            Log.i(TAG, "command " + cmd + " key " + id + " (" + key.getKeyData().length + " bytes)");
            if (cmd == 1) {
                settings.put(id, key.getKeyData());
            } else if (cmd == 2 && id == 66) {
                byte[] config = new byte[WristbandVersion.RAW_LENGTH + 7];
                System.arraycopy(version.getBytes(StandardCharsets.US_ASCII), 0, config, 0, WristbandVersion.RAW_LENGTH);
                byte[] sedentary = settings.get(33);
                if (sedentary != null) {
                    System.arraycopy(sedentary, 0, config, WristbandVersion.RAW_LENGTH, 7);
                }
                reply(2, 67, config);
            } else if (cmd == 2 && id == 64) {
                reply(2, 65, new byte[]{(byte) battery, 0});
            } else if (cmd == 5 && id == 88) {
                byte[] data = key.getKeyData()[0] == SyncDataParser.TYPE_STEP ? stepRecords.toByteArray() : new byte[0];
                int count = data.length == 0 ? 0 : 1;
                byte[] block = new byte[4 + data.length];
                block[3] = (byte) count;
                System.arraycopy(data, 0, block, 4, data.length);
                reply(5, 89, block);
            }
        }
    }

    /** A frame of the wristband's own, after a moment (the app takes it once its request is acked). */
    private void reply(int cmd, int key, byte[] data) {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            return;
        }
        send(CommandFactory.buildDataFrame(CmdPacket.encode((byte) cmd, KeyPacket.encode((byte) key, data)), sequence++));
    }

    /** Notifies the bytes in chunks of at most BleConnection.CHUNK_SIZE. */
    private void send(byte[] frame) {
        for (int offset = 0; offset < frame.length; offset += BleConnection.CHUNK_SIZE) {
            byte[] chunk = new byte[Math.min(BleConnection.CHUNK_SIZE, frame.length - offset)];
            System.arraycopy(frame, offset, chunk, 0, chunk.length);
            notify.setValue(chunk);
            app.onCharacteristicChanged(gatt, notify);
        }
    }
}
