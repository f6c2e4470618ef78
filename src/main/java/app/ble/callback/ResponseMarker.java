package app.ble.callback;

/**
 * 响应标记.
 */
public interface ResponseMarker {
}
