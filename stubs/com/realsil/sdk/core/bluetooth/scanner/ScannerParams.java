package com.realsil.sdk.core.bluetooth.scanner;

/**
 * Stand-in for the Realtek (realsil) DFU SDK, which no registry serves; written from its callers,
 * com/realsil/sdk/dfu/imageload/{DfuImageLoader,ScanningDfuTask}.java, with only what they call.
 * The callers only pass it on; it carries no setting that they read.
 */
public class ScannerParams {
}
