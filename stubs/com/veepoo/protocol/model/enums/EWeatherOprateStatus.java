// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves.
package com.veepoo.protocol.model.enums;

public enum EWeatherOprateStatus {
    READ_FAIL,
    READ_SUCCESS,
    SETTING_CONTENT_FAIL,
    SETTING_CONTENT_SUCCESS,
    SETTING_STATUS_FAIL,
    SETTING_STATUS_SUCCESS,
    UNKONW;
}
