// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves.
package com.veepoo.protocol.model.enums;

public enum ECameraStatus {
    CLOSE_FAIL,
    CLOSE_SUCCESS,
    OPEN_FALI,
    OPEN_SUCCESS,
    TAKEPHOTO_CAN,
    TAKEPHOTO_CAN_NOT,
    UNKONW;
}
