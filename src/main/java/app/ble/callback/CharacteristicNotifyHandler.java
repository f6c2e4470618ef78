package app.ble.callback;

import com.inuker.bluetooth.library.i.j.c_2;
import java.util.UUID;

/**
 * Subclasses must implement b; this class adds nothing else to c_2.
 */
public abstract class CharacteristicNotifyHandler implements c_2 {

    // Receives the service UUID, the characteristic UUID and the notified value.
    @Override
    public abstract void b(UUID service,UUID character,byte[] value);
}
