/*
 * Carries a fixed message, with no cause and no device code.
 */
package com.garmetor.wristband2.exceptions;

/**
 * The wristband refused to start an ECG measurement.
 */
public class EcgStartFailedException extends Exception {

    public EcgStartFailedException() {
        super("ecg start failed");
    }
}
