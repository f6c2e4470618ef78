/*
 * Packs a notification into the device payload. Setters fill the type, name and content, and
 * encode cuts the texts and lays them out. Content has no length byte; its length is whatever
 * remains after the name.
 */
package com.garmetor.wristband2.bean;

import java.nio.charset.StandardCharsets;

/**
 * A notification shown on the device: the sender's name, the text and its type (the source).
 * Payload [type, name length, name (UTF-8, at most 32 bytes), content (UTF-8, at most 200 bytes)].
 */
public class WristbandNotification {

    private static final int MAX_NAME_BYTES = 32;
    private static final int MAX_CONTENT_BYTES = 200;

    private String name;
    private String content;
    private byte type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public byte[] encode() {
        // Both texts are cut in UTF-8 bytes, not characters, and null gives an empty field.
        byte[] nameBytes = cut(name, MAX_NAME_BYTES);
        byte[] contentBytes = cut(content, MAX_CONTENT_BYTES);
        // Example: a 10-byte name and 250 bytes of content cut to 200 give a 212-byte payload.
        byte[] data = new byte[2 + nameBytes.length + contentBytes.length];
        data[0] = type;
        data[1] = (byte) nameBytes.length;
        System.arraycopy(nameBytes, 0, data, 2, nameBytes.length);
        // Content runs to the end of the array, so its length is only implied by the array size.
        System.arraycopy(contentBytes, 0, data, 2 + nameBytes.length, contentBytes.length);
        return data;
    }

    /**
     * Null maps to an empty array; text within the limit comes back as its encoded bytes
     * unchanged.
     */
    private static byte[] cut(String text, int max) {
        byte[] bytes = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
        if (bytes.length <= max) {
            return bytes;
        }
        byte[] result = new byte[max];
        System.arraycopy(bytes, 0, result, 0, max);
        return result;
    }
}
