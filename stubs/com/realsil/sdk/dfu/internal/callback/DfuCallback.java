package com.realsil.sdk.dfu.internal.callback;

/**
 * Stand-in for the Realtek (realsil) DFU SDK, which no registry serves; written from its callers,
 * com/realsil/sdk/dfu/imageload/{DfuImageLoader,ScanningDfuTask}.java, with only what they call.
 * The listener of a DFU task; the callers only hand it on.
 */
public abstract class DfuCallback {
}
