/*
 * A mutable holder for one command key; the fields are set by constructor or setter and returned
 * as stored, and the array is not copied.
 */
package com.garmetor.wristband2.packet;

/**
 * One key of a command packet: the command id, the key id and the key's payload.
 */
public class PacketData {

    private byte cmdId;
    private byte keyId;
    /**
     * Null when the object is built by a constructor without key data; toString then reports
     * length 0.
     */
    private byte[] keyData;

    public PacketData() {
    }

    public PacketData(byte cmdId, byte keyId) {
        this.cmdId = cmdId;
        this.keyId = keyId;
    }

    public PacketData(byte cmdId, byte keyId, byte[] keyData) {
        this.cmdId = cmdId;
        this.keyId = keyId;
        this.keyData = keyData;
    }

    public byte getCmdId() {
        return cmdId;
    }

    public void setCmdId(byte cmdId) {
        this.cmdId = cmdId;
    }

    public byte getKeyId() {
        return keyId;
    }

    public void setKeyId(byte keyId) {
        this.keyId = keyId;
    }

    public byte[] getKeyData() {
        return keyData;
    }

    public void setKeyData(byte[] keyData) {
        this.keyData = keyData;
    }

    @Override
    public String toString() {
        // Prints the ids as signed bytes, so an id of 200 shows as -56.
        return "cmdId: " + cmdId + ", keyId: " + keyId + ", length: " + (keyData == null ? 0 : keyData.length);
    }
}
