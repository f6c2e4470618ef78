// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves.
package com.veepoo.protocol.model.enums;

public enum EMultiAlarmOprate {
    ALARM_FULL,
    CLEAR_FAIL,
    CLEAR_SUCCESS,
    READ_FAIL,
    READ_SUCCESS,
    READ_SUCCESS_NULL,
    READ_SUCCESS_SAME_CRC,
    READ_SUCCESS_SAVE,
    SETTING_FAIL,
    SETTING_SUCCESS,
    UNKONW;
}
