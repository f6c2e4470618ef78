package com.zalvelio.sportwatch.ble.util;

/**
 * Output target behind BleLog; BleLog switches the inner pair separately from error and info.
 */
public interface LogPrinter {
    void error(String output);
    void innerError(String output);

    void info(String output);

    void innerInfo(String output);
}
