package support.core.android.base.log;

import base.sdk.core.logger.util.Logger;

/**
 * Stand-in for the Realtek (realsil) DFU SDK, which no registry serves; written from its callers,
 * com/realsil/sdk/dfu/imageload/{DfuImageLoader,ScanningDfuTask}.java, with only what they call.
 * The SDK's image-loading logger: hands each level on to the SDK's Logger.
 */
public final class SdkLogger {
    private SdkLogger() {
    }

    public static void debug(String msg) {
        Logger.debug(msg);
    }

    public static void info(String msg) {
        Logger.info(msg);
    }

    public static void warn(String msg) {
        Logger.warn(msg);
    }

    public static void error(String msg) {
        Logger.error(msg);
    }
}
