// Stand-in for the body-fat scale itself (the BLE peripheral that cn.zalvelio.www.ble.connect.ScaleConnector talks to),
// which these machines lack. It offers the GATT services and characteristics that ScaleConnector.checkServices looks
// for, by the prefixes of cn.zalvelio.www.ble.device.GattUuids (a8b3fa01 with fb40, fb41, fb42; a8b3ffe0 with ffe1,
// ffe2; a8b3fa04 with fb13; the rest of each UUID is the stand-in's own), each with the client configuration
// descriptor that BaseConnector writes; its state on ffe1 asks for the clock (second byte 0, read by
// ScaleConnector.handleReadState); and it sends each weighing on fb40, where ScaleConnector reads it with
// WeightScaleUtils.parseWeightData (serial, weight in 0.1 kg and impedance, both little-endian, then year since
// 2000, month, day, hour, minute). ScaleConnector speaks to Android's BluetoothGatt (not the BLE client stand-in),
// so whoever joins it to the host's GATT gives it the link to notify over (attach).
package cn.zalvelio.www.stub.watch;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.inuker.bluetooth.library.a_2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/** One scale: its address, its advertised name ("EBFS_" and its uuid), its services, and the weighings it sends. */
public class StandInScale {
    private static final String BASE = "-0000-1000-8000-00805f9b34fb";
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902" + BASE);
    private static final UUID WEIGHT_SERVICE = UUID.fromString("a8b3fa01" + BASE);
    private static final UUID WEIGHT_AND_CLOCK = UUID.fromString("a8b3fb40" + BASE);

    private final String address;
    private final String name;
    private final List<BluetoothGattService> services = new ArrayList<>();
    private a_2.Notifier link;
    private int serial;

    public StandInScale(String address, String uuid) {
        this.address = address;
        this.name = "EBFS_" + uuid;
        services.add(service("a8b3fa01", "a8b3fb40", "a8b3fb41", "a8b3fb42"));
        services.add(service("a8b3ffe0", "a8b3ffe1", "a8b3ffe2"));
        services.add(service("a8b3fa04", "a8b3fb13"));
        // The state read at the connection: byte 1 = 0, the scale waits for the phone's clock.
        services.get(1).getCharacteristics().get(0).setValue(new byte[]{1, 0});
    }

    private static BluetoothGattService service(String service, String... characteristics) {
        BluetoothGattService s = new BluetoothGattService(UUID.fromString(service + BASE), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (String c : characteristics) {
            BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(UUID.fromString(c + BASE),
                    BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                    BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
            ch.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
            s.addCharacteristic(ch);
        }
        return s;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public List<BluetoothGattService> getServices() {
        return services;
    }

    /** The link to the phone, once connected. */
    public synchronized void attach(a_2.Notifier link) {
        this.link = link;
    }

    /**
     * A weighing: weight in 0.1 kg, impedance in ohms, taken at the given time; with no time the packet carries no date
     * (all zero), as before the scale's clock is set.
     */
    public synchronized void weigh(int tenthsOfKg, int impedance, Calendar at) {
        byte[] packet = new byte[10];
        packet[0] = (byte) ++serial;
        packet[1] = (byte) tenthsOfKg;
        packet[2] = (byte) (tenthsOfKg >> 8);
        packet[3] = (byte) impedance;
        packet[4] = (byte) (impedance >> 8);
        if (at != null) {
            packet[5] = (byte) (at.get(Calendar.YEAR) - 2000);
            packet[6] = (byte) (at.get(Calendar.MONTH) + 1);
            packet[7] = (byte) at.get(Calendar.DAY_OF_MONTH);
            packet[8] = (byte) at.get(Calendar.HOUR_OF_DAY);
            packet[9] = (byte) at.get(Calendar.MINUTE);
        }
        link.notify(WEIGHT_SERVICE, WEIGHT_AND_CLOCK, packet);
    }
}
