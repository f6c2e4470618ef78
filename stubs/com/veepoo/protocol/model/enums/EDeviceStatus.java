// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves.
package com.veepoo.protocol.model.enums;

public enum EDeviceStatus {
    BUSY,
    CHARGING,
    CHARG_LOW,
    DETECT_AUTO_FIVE,
    DETECT_BP,
    DETECT_FTG,
    DETECT_HEART,
    DETECT_PPG,
    DETECT_SP,
    FREE,
    UNPASS_WEAR;
}
