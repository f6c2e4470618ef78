// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves.
package com.veepoo.protocol.model.enums;

public enum ECountDownStatus {
    COUNT_END,
    COUNT_ING,
    COUNT_READ,
    COUNT_SETTING;
}
