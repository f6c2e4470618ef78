/*
 * Puts the unexpected status value into the message, with no getter for it.
 */
package com.garmetor.wristband2.exceptions;

/**
 * The wristband reported a temperature status other than ok (0) or measuring (1).
 */
public class TemperatureRealTimeException extends Exception {

    public TemperatureRealTimeException(int status) {
        super("temperature status " + status);
    }
}
