/*
 * The transport that the parser writes raw bytes to and queries for connection state.
 */
package com.zalvelio.sportwatch.ble.parser;

public interface DeviceLink {
    void writeData(byte[] rawData);
    boolean isConnected();
}
