package com.realsil.sdk.core.bluetooth.scanner;

/**
 * Stand-in for the Realtek (realsil) DFU SDK, which no registry serves; written from its callers,
 * com/realsil/sdk/dfu/imageload/{DfuImageLoader,ScanningDfuTask}.java, with only what they call.
 * What a ScannerPresenter reports; subclasses override what they need.
 */
public class ScannerCallback {
    public void onScanResult(ScanResult result) {
    }

    public void onScanStateChanged(int state) {
    }
}
