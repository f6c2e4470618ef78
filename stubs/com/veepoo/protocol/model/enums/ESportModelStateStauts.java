// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves.
package com.veepoo.protocol.model.enums;

public enum ESportModelStateStauts {
    DEVICE_BUSY,
    DEVICE_FREE,
    DEVICE_HAD_START_BEFORE,
    UNKNOW;
}
