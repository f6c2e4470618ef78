/*
 * Callbacks a request uses to abort its write, retry child data or report success.
 */
package com.zalvelio.sportwatch.ble.parser;

public interface WriteController {
    boolean isConnected();
    void abortWrite();
    void requestRetry(byte[] rawData,boolean canReset);
    void onWriteSuccess();
}
