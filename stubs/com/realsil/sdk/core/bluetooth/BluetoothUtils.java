package com.realsil.sdk.core.bluetooth;

import java.util.Locale;

/**
 * Stand-in for the Realtek (realsil) DFU SDK, which no registry serves; written from its callers,
 * com/realsil/sdk/dfu/imageload/{DfuImageLoader,ScanningDfuTask}.java, with only what they call.
 */
public final class BluetoothUtils {
    private BluetoothUtils() {
    }

    /**
     * Six bytes as an upper-case, colon-separated address in the order given; null for anything
     * that is not six bytes.
     */
    public static String bytesToAddress(byte[] bytes) {
        if (bytes == null || bytes.length != 6) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(String.format(Locale.US, "%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }
}
