package com.zalvelio.sportwatch.ble.util;

/**
 * One global, mutable debug switch that starts false.
 */
public class DebugFlags {
    public static boolean enabled = false;
}
