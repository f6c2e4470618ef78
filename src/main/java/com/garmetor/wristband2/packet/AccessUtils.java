/*
 * Exposes the package-private SyncDataParser.parseHeader to code outside the packet package and
 * returns its result unchanged.
 */
package com.garmetor.wristband2.packet;

import java.util.TimeZone;

/**
 * Access to the record headers of synced data.
 */
public class AccessUtils {

    /**
     * Reads an 8-byte record header (SyncDataParser.DataHeader). yearMask keeps the bits of the
     * first byte that hold the year; the header's time is local time in timeZone, or in the
     * device's default zone when timeZone is null.
     */
    public static SyncDataParser.DataHeader parserHeader(byte[] bytes, byte yearMask, TimeZone timeZone) {
        // Reads only bytes 0 to 7, so any items after the header are left for the caller.
        return SyncDataParser.parseHeader(bytes, yearMask, timeZone);
    }
}
