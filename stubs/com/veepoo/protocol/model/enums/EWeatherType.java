// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls.
package com.veepoo.protocol.model.enums;

/** The weather display type the watch reports: 0 or 1. */
public enum EWeatherType {
    TYPE_0(0),
    TYPE_1(1);

    private final int value;

    EWeatherType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static EWeatherType getWeatherTypeByValue(int value) {
        for (EWeatherType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return TYPE_0;
    }
}
