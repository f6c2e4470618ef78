package com.zalvelio.sportwatch.ble.util;

/**
 * Static front for BLE logging that forwards to a replaceable LogPrinter, Android's Log by
 * default. enabled gates error and info, while innerError and innerInfo follow innerEnabled, which
 * has no setter and stays true; a null printer silences all four.
 */
public class BleLog {
    private static boolean enabled = true;
    private static boolean innerEnabled = true;
    private static LogPrinter printer = new AndroidLogger();

    public static void setEnabled(boolean enabled) {
        BleLog.enabled = enabled;
    }

    public static void error(String output) {
        if (enabled && printer != null) {
            printer.error(output);
        }
    }

    public static void info(String output) {
        if (enabled && printer != null) {
            printer.info(output);
        }
    }

    public static void innerError(String output) {
        if (innerEnabled && printer != null) {
            printer.innerError(output);
        }
    }

    public static void innerInfo(String output) {
        if (innerEnabled && printer != null) {
            printer.innerInfo(output);
        }
    }

    public static void setPrinter(LogPrinter printer) {
        BleLog.printer = printer;
    }
}
