/*
 * Abstract subclass of a_2 that adds no members of its own.
 */
package app.ble.callback;

import com.inuker.bluetooth.library.i.h.a_2;

public abstract class BleBaseCallback extends a_2 {
}
