package app.core.callback.data;

import app.ble.callback.ResponseMarker;

/**
 * Listener that WatchCommandRouter keeps for the "alarm_oprate" answers.
 */
public interface AlarmClockListener extends ResponseMarker {
}
