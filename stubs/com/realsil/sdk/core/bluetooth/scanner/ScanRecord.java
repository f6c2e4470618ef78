package com.realsil.sdk.core.bluetooth.scanner;

import android.util.SparseArray;

import java.util.Arrays;

/**
 * Stand-in for the Realtek (realsil) DFU SDK, which no registry serves; written from its callers,
 * com/realsil/sdk/dfu/imageload/{DfuImageLoader,ScanningDfuTask}.java, with only what they call.
 * An advertisement's data structures (length, type, data); only the manufacturer-specific ones
 * (type 0xFF: a little-endian company id, then the data) are kept, as the callers read only those.
 */
public final class ScanRecord {
    private static final int TYPE_MANUFACTURER_SPECIFIC_DATA = 0xFF;

    private final SparseArray<byte[]> manufacturerSpecificData;
    private final byte[] bytes;

    private ScanRecord(SparseArray<byte[]> manufacturerSpecificData, byte[] bytes) {
        this.manufacturerSpecificData = manufacturerSpecificData;
        this.bytes = bytes;
    }

    /**
     * Null for null or malformed bytes.
     */
    public static ScanRecord parseFromBytes(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        SparseArray<byte[]> data = new SparseArray<>();
        int pos = 0;
        while (pos < scanRecord.length) {
            int length = scanRecord[pos++] & 0xFF;
            if (length == 0) {
                break;
            }
            if (pos + length > scanRecord.length) {
                return null;
            }
            int type = scanRecord[pos] & 0xFF;
            if (type == TYPE_MANUFACTURER_SPECIFIC_DATA && length >= 3) {
                int id = ((scanRecord[pos + 2] & 0xFF) << 8) | (scanRecord[pos + 1] & 0xFF);
                data.put(id, Arrays.copyOfRange(scanRecord, pos + 3, pos + length));
            }
            pos += length;
        }
        return new ScanRecord(data, scanRecord);
    }

    public byte[] getManufacturerSpecificData(int manufacturerId) {
        return manufacturerSpecificData.get(manufacturerId);
    }

    @Override
    public String toString() {
        return "ScanRecord{manufacturerSpecificData=" + manufacturerSpecificData
                + ", bytes=" + Arrays.toString(bytes) + "}";
    }
}
