/*
 * Four link states; the two -ING values mark transitions between the settled ones.
 */
package com.garmetor.wristband2.bean;

/**
 * State of the link to the wristband.
 */
public enum ConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    DISCONNECTING
}
