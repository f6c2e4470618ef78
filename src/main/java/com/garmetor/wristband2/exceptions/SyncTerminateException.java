/*
 * Keeps the code only inside the message text, with no getter for it.
 */
package com.garmetor.wristband2.exceptions;

/**
 * A data sync ended early; the code tells why (2: a packet came out of order).
 */
public class SyncTerminateException extends Exception {

    public SyncTerminateException(int code) {
        super("sync terminated, code " + code);
    }
}
