/*
 * Extends f_2 unchanged and adds no methods of its own.
 */
package app.ble.callback;

import com.inuker.bluetooth.library.i.j.f_2;

public interface NotifyCallback extends f_2 {
}
