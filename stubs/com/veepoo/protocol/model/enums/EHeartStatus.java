// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves.
package com.veepoo.protocol.model.enums;

public enum EHeartStatus {
    STATE_HEART_BUSY,
    STATE_HEART_NORMAL,
    STATE_HEART_WEAR_ERROR,
    STATE_INIT;
}
