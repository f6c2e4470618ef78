// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves.
package com.veepoo.protocol.model.enums;

public enum EScreenStyle {
    READ_FAIL,
    READ_SUCCESS,
    SETTING_FAIL,
    SETTING_SUCCESS,
    UNKONW;
}
