/*
 * Turns app-level calls into PacketData packets of a command id, a key id and a payload, and hands
 * them to the sending methods inherited from WristbandOperations; requests that expect an answer
 * use sendPacketWithReply and decode the reply's key data. connect stores a login packet and a
 * user-info packet that onConnectionStateChanged sends on every CONNECTED state, so the user is
 * logged in again after each reconnect. requestWristbandConfig stores the decoded config, which
 * getWristbandConfig returns and syncData hands to every SyncDataRaw, so the config is requested
 * before syncing. Multi-byte numbers are written high byte first.
 */
package com.garmetor.wristband2;

import android.bluetooth.BluetoothDevice;

import com.garmetor.wristband2.bean.BatteryStatus;
import com.garmetor.wristband2.bean.ConnectionState;
import com.garmetor.wristband2.bean.DialBinInfo;
import com.garmetor.wristband2.bean.SyncDataRaw;
import com.garmetor.wristband2.bean.WristbandAlarm;
import com.garmetor.wristband2.bean.WristbandConfig;
import com.garmetor.wristband2.bean.WristbandContacts;
import com.garmetor.wristband2.bean.WristbandNotification;
import com.garmetor.wristband2.bean.config.DrinkWaterConfig;
import com.garmetor.wristband2.bean.config.FunctionConfig;
import com.garmetor.wristband2.bean.config.HealthyConfig;
import com.garmetor.wristband2.bean.config.NotDisturbConfig;
import com.garmetor.wristband2.bean.config.NotificationConfig;
import com.garmetor.wristband2.bean.config.SedentaryConfig;
import com.garmetor.wristband2.bean.config.TurnWristLightingConfig;
import com.garmetor.wristband2.bean.config.WarnBloodPressureConfig;
import com.garmetor.wristband2.bean.config.WarnHeartRateConfig;
import com.garmetor.wristband2.core.command.ReadCommands;
import com.garmetor.wristband2.packet.PacketData;
import com.garmetor.wristband2.packet.SyncDataParser;
import com.garmetor.wristband2.queue.WristbandOperations;
import com.garmetor.wristband2.utils.DeviceHardwareInfo;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

/**
 * The wristband's operations, each a request queued on the one link. Settings are command 1,
 * requests with a reply command 2, controls command 3, messages from the device command 4, data
 * command 5 and contacts command 6; the keys are listed with each operation.
 */
public class WristbandManager extends WristbandOperations {

    /**
     * The order here is the order syncData reads the types in.
     */
    private static final int[] SYNC_TYPES = {
            SyncDataParser.TYPE_STEP, SyncDataParser.TYPE_SLEEP, SyncDataParser.TYPE_HEART_RATE,
            SyncDataParser.TYPE_OXYGEN, SyncDataParser.TYPE_BLOOD_PRESSURE, SyncDataParser.TYPE_SPORT,
            SyncDataParser.TYPE_TOTAL_DATA};

    /**
     * volatile, so a value written on one thread, e.g. inside a reply mapping, is seen by
     * connection callbacks running on another.
     */
    private volatile WristbandConfig wristbandConfig;
    private volatile PacketData loginPacket;
    private volatile PacketData userInfoPacket;

    /**
     * WristbandApplication.init makes the instance its getter returns.
     */
    WristbandManager() {
    }

    /**
     * Connects to device. Once the link is up, the user is logged in (bind is true for a device
     * that is not bound yet: key 21 [bind, user id]) and the user's data is sent.
     */
    public void connect(BluetoothDevice device, String userId, boolean bind, boolean male, int age, int height, int weight) {
        // For userId "u42" (three UTF-8 bytes) and bind true, the payload is four bytes: 1, then
        // the three id bytes; an empty id leaves just the bind byte.
        byte[] id = userId.getBytes(StandardCharsets.UTF_8);
        byte[] login = new byte[1 + id.length];
        login[0] = (byte) (bind ? 1 : 0);
        System.arraycopy(id, 0, login, 1, id.length);
        // Both packets are built before the link is opened, so they are ready by the time the
        // CONNECTED state arrives.
        loginPacket = new PacketData(CODE_1_D1, CODE_21_A1, login);
        userInfoPacket = userInfoPacket(male, age, height, weight);
        connect(device);
    }

    @Override
    protected void onConnectionStateChanged(ConnectionState connectionState) {
        // The base class sees the state first; a manager never given a user through the
        // seven-argument connect has no login packet and sends nothing.
        super.onConnectionStateChanged(connectionState);
        if (connectionState == ConnectionState.CONNECTED && loginPacket != null) {
            List<PacketData> packets = new ArrayList<>();
            packets.add(loginPacket);
            packets.add(userInfoPacket);
            // onErrorComplete drops a failure, so a failed login is not reported anywhere here.
            sendPackets(packets).onErrorComplete().subscribe();
        }
    }

    /** Key 32: [male, age, height in cm, weight in 0.1 kg (16 bit)]. */
    public Completable setUserInfo(boolean male, int age, int height, float weight) {
        return sendPacket(userInfoPacket(male, age, height, weight));
    }

    private PacketData userInfoPacket(boolean male, int age, int height, float weight) {
        // Weight 65.5 kg gives weight10 655, sent as 2 and 143 (655 = 2 × 256 + 143); the other
        // values go out as one byte each, keeping their low 8 bits.
        int weight10 = Math.round(weight * 10);
        return new PacketData(CODE_1_D1, CODE_32_C1, new byte[]{(byte) (male ? 1 : 0), (byte) age, (byte) height,
                (byte) (weight10 >> 8), (byte) weight10});
    }

    /** Key 33. */
    public Completable setSedentaryConfig(SedentaryConfig config) {
        // The config objects encode their own payload; each setter here only picks the key.
        return sendPacket(new PacketData(CODE_1_D1, CODE_33_J1, config.encode()));
    }

    /** Key 34. */
    public Completable setDrinkWaterConfig(DrinkWaterConfig config) {
        return sendPacket(new PacketData(CODE_1_D1, CODE_34_K1, config.encode()));
    }

    /** Key 35. */
    public Completable setTurnWristLightingConfig(TurnWristLightingConfig config) {
        return sendPacket(new PacketData(CODE_1_D1, CODE_35_L1, config.encode()));
    }

    /** Key 36. */
    public Completable setNotDisturbConfig(NotDisturbConfig config) {
        return sendPacket(new PacketData(CODE_1_D1, CODE_36_M1, config.encode()));
    }

    /** Key 40. */
    public Completable setFunctionConfig(FunctionConfig config) {
        return sendPacket(new PacketData(CODE_1_D1, CODE_40_A0, config.encode()));
    }

    /** Key 41. */
    public Completable setWarnHeartRateConfig(WarnHeartRateConfig config) {
        return sendPacket(new PacketData(CODE_1_D1, CODE_41_B0, config.encode()));
    }

    /** Key 42. */
    public Completable setWarnBloodPressureConfig(WarnBloodPressureConfig config) {
        return sendPacket(new PacketData(CODE_1_D1, CODE_42_C0, config.encode()));
    }

    /** Key 43. */
    public Completable setHealthyConfig(HealthyConfig config) {
        return sendPacket(new PacketData(CODE_1_D1, CODE_43_D0, config.encode()));
    }

    /** Key 44. */
    public Completable setNotificationConfig(NotificationConfig config) {
        return sendPacket(new PacketData(CODE_1_D1, CODE_44_E0, config.encode()));
    }

    /** Key 45: [steps, metres, calories] (32 bit each). */
    public Completable setExerciseTarget(int step, int distance, int calories) {
        // Three 32-bit values in 12 bytes, written by putInt at offsets 0, 4 and 8.
        byte[] data = new byte[12];
        putInt(data, 0, step);
        putInt(data, 4, distance);
        putInt(data, 8, calories);
        return sendPacket(new PacketData(CODE_1_D1, CODE_45_F0, data));
    }

    /** Key 46: [count, alarms (WristbandAlarm)...]; the list replaces all alarms. */
    public Completable setAlarmList(List<WristbandAlarm> alarms) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The count takes one byte, so it holds the low 8 bits of the size; an empty list sends a
        // single 0 byte.
        out.write(alarms.size());
        for (WristbandAlarm alarm : alarms) {
            byte[] data = alarm.encode();
            out.write(data, 0, data.length);
        }
        return sendPacket(new PacketData(CODE_1_D1, CODE_46_G0, out.toByteArray()));
    }

    /** Key 47: [language code] (Utils.getSystemLanguageType). */
    public Completable setLanguage(int language) {
        // Only the low 8 bits of language are sent.
        return sendPacket(new PacketData(CODE_1_D1, CODE_47_H0, new byte[]{(byte) language}));
    }

    /** Key 54: [temperature, min, max, icon, city (UTF-8, at most 30 bytes)]. */
    public Completable setWeather(int temperature, int minTemperature, int maxTemperature, int icon, String city) {
        // A null city is sent as no bytes, and a longer city is cut at 30 bytes: a 12-byte city
        // gives a 16-byte payload, a 40-byte city a 34-byte one.
        byte[] cityBytes = city == null ? new byte[0] : city.getBytes(StandardCharsets.UTF_8);
        int length = Math.min(cityBytes.length, 30);
        byte[] data = new byte[4 + length];
        // Temperatures go out as signed single bytes, so -5 is sent as 0xFB.
        data[0] = (byte) temperature;
        data[1] = (byte) minTemperature;
        data[2] = (byte) maxTemperature;
        data[3] = (byte) icon;
        System.arraycopy(cityBytes, 0, data, 4, length);
        return sendPacket(new PacketData(CODE_1_D1, CODE_54_K0, data));
    }

    /** Command 6 key 55, one packet per contact; the list replaces all contacts. */
    public Completable setContactsList(List<WristbandContacts> contacts) {
        // Each contact is its own packet under command 6, and all go to sendPackets together.
        List<PacketData> packets = new ArrayList<>();
        for (WristbandContacts contact : contacts) {
            packets.add(new PacketData(CODE_6_F1, CODE_55_L0, contact.encode()));
        }
        return sendPackets(packets);
    }

    /** Command 3 key 71. */
    public Completable restartWristband() {
        // Control packets 71 and 72 carry no payload.
        return sendPacket(new PacketData(CODE_3_T, CODE_71_Y0));
    }

    /** Command 3 key 72: the device rings. */
    public Completable findWristband() {
        return sendPacket(new PacketData(CODE_3_T, CODE_72_Z0));
    }

    /** Command 3 key 73: [1 open / 0 close] the camera page. */
    public Completable setCameraStatus(boolean open) {
        return sendPacket(new PacketData(CODE_3_T, CODE_73_a1, new byte[]{(byte) (open ? 1 : 0)}));
    }

    /** Command 3 key 74. */
    public Completable sendWristbandNotification(WristbandNotification notification) {
        return sendPacket(new PacketData(CODE_3_T, CODE_74_b1, notification.encode()));
    }

    /** Command 2 key 64, reply key 65 [percentage, charging]. */
    public Single<BatteryStatus> requestBattery() {
        // The second packet gives the command and key the reply must carry.
        return sendPacketWithReply(new PacketData(CODE_2_S, CODE_64_S0), new PacketData(CODE_2_S, CODE_65_T0))
                .map(new Function<PacketData, BatteryStatus>() {
                    @Override
                    public BatteryStatus apply(PacketData reply) {
                        byte[] data = reply.getKeyData();
                        // & 0xFF reads the percentage as 0 to 255 rather than as a signed byte;
                        // charging is true only when a second byte exists and equals 1, so a
                        // one-byte reply means not charging.
                        return new BatteryStatus(data[0] & 0xFF, data.length > 1 && data[1] == 1);
                    }
                });
    }

    /** Command 2 key 66, reply key 67 (WristbandConfig); kept for getWristbandConfig. */
    public Single<WristbandConfig> requestWristbandConfig() {
        return sendPacketWithReply(new PacketData(CODE_2_S, CODE_66_U0), new PacketData(CODE_2_S, CODE_67_V0))
                .map(new Function<PacketData, WristbandConfig>() {
                    @Override
                    public WristbandConfig apply(PacketData reply) {
                        // On success the config is stored, and the device's address and raw
                        // version are recorded through DeviceHardwareInfo.setLast; a failed
                        // request leaves the previous config in place.
                        WristbandConfig config = WristbandConfig.decode(reply.getKeyData());
                        wristbandConfig = config;
                        DeviceHardwareInfo.setLast(new DeviceHardwareInfo(getConnectedAddress(),
                                config.getWristbandVersion().getRawVersion()));
                        return config;
                    }
                });
    }

    /**
     * The config read last by requestWristbandConfig, null before.
     */
    public WristbandConfig getWristbandConfig() {
        // Stays set across disconnects, since nothing here clears it.
        return wristbandConfig;
    }

    /** Command 2 key 68, reply key 70 [lcd, tool version]. */
    public Single<DialBinInfo> requestDialBinInfo() {
        return sendPacketWithReply(new PacketData(CODE_2_S, CODE_68_W0), new PacketData(CODE_2_S, CODE_70_X0))
                .map(new Function<PacketData, DialBinInfo>() {
                    @Override
                    public DialBinInfo apply(PacketData reply) {
                        byte[] data = reply.getKeyData();
                        // Two unsigned bytes, the lcd value and then the tool version.
                        return new DialBinInfo(data[0] & 0xFF, data[1] & 0xFF);
                    }
                });
    }

    /**
     * Codes the device sends by itself (command 4 key 75 [code]): 1 find the phone, 2 hang up, 3
     * and 4 take a photo, 11 to 15 media keys.
     */
    public Observable<Integer> observerWristbandMessage() {
        // Only command 4 key 75 packets with at least one data byte pass, so reading the first
        // byte below can't fail on an empty message.
        return observePackets().filter(new Predicate<PacketData>() {
            @Override
            public boolean test(PacketData packet) {
                return packet.getCmdId() == CODE_4_U && packet.getKeyId() == CODE_75_c1
                        && packet.getKeyData() != null && packet.getKeyData().length > 0;
            }
        }).map(new Function<PacketData, Integer>() {
            @Override
            public Integer apply(PacketData packet) {
                // & 0xFF keeps codes above 127 positive.
                return packet.getKeyData()[0] & 0xFF;
            }
        });
    }

    /**
     * Reads every data type in turn (SyncDataParser.TYPE_*), one SyncDataRaw each.
     */
    public Observable<SyncDataRaw> syncData() {
        // SYNC_TYPES is boxed into a list so fromIterable can emit it in order.
        List<Integer> types = new ArrayList<>();
        for (int type : SYNC_TYPES) {
            types.add(type);
        }
        // concatMap starts a type's read only after the previous one completes, so results arrive
        // in SYNC_TYPES order; an error in one read ends the stream and skips the types after it.
        return Observable.fromIterable(types).concatMap(new Function<Integer, ObservableSource<SyncDataRaw>>() {
            @Override
            public ObservableSource<SyncDataRaw> apply(final Integer type) {
                // The Integer is unboxed and cut to the one byte the read takes.
                return readDataBlocksOfType((byte) (int) type, ReadCommands.SYNC_DATA)
                        .map(new Function<List<byte[]>, SyncDataRaw>() {
                            @Override
                            public SyncDataRaw apply(List<byte[]> blocks) {
                                // wristbandConfig is read as each type finishes, so it is null if
                                // requestWristbandConfig never succeeded.
                                return new SyncDataRaw(type, blocks, wristbandConfig);
                            }
                        }).toObservable();
            }
        });
    }

    private static void putInt(byte[] data, int offset, int value) {
        // Writes the high byte first: 10000 (0x2710) becomes 0, 0, 0x27, 0x10.
        data[offset] = (byte) (value >> 24);
        data[offset + 1] = (byte) (value >> 16);
        data[offset + 2] = (byte) (value >> 8);
        data[offset + 3] = (byte) value;
    }
}
