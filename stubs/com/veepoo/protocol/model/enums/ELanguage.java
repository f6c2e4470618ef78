// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves.
package com.veepoo.protocol.model.enums;

public enum ELanguage {
    CHINA,
    CHINA_TRADITIONAL,
    CZECH,
    DEUTSCH,
    DUTCH,
    ENGLISH,
    FRENCH,
    ITALIA,
    JAPAN,
    KOREA,
    POLISH,
    PORTUGUESA,
    RUSSIA,
    SPANISH,
    SWEDISH,
    THAI,
    TURKISH,
    UNKONW,
    VIETNAM;
}
