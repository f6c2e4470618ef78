package app.core.callback.data;

import app.ble.callback.ResponseMarker;

/**
 * Listener that WatchCommandRouter keeps for the "breath_read_oprate" answers.
 */
public interface BreathListener extends ResponseMarker {
}
