// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves.
package com.veepoo.protocol.model.enums;

public enum EHeartWaringStatus {
    CLOSE_FAIL,
    CLOSE_SUCCESS,
    OPEN_FAIL,
    OPEN_SUCCESS,
    READ_FAIL,
    READ_SUCCESS,
    UNKONW,
    UNSUPPORT;
}
