// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls.
package com.veepoo.protocol.model.enums;

/**
 * Message sources a notification is sent to the watch as. The type byte of each is its byte in
 * the message-switch packet that app.device.command.FunctionStatusHandler reads (wechat is
 * byte 2 ... line byte 16), the only place the program shows a per-source numbering.
 */
public enum ESocailMsg {
    WECHAT((byte) 2),
    SKYPE((byte) 3),
    FACEBOOK((byte) 5),
    INSTAGRAM((byte) 6),
    QQ((byte) 7),
    WHATS((byte) 8),
    TWITTER((byte) 9),
    SMS((byte) 10),
    PHONE((byte) 11),
    OTHER((byte) 14),
    LINE((byte) 16);

    private final byte value;

    ESocailMsg(byte value) {
        this.value = value;
    }

    public byte getValue() {
        return value;
    }
}
