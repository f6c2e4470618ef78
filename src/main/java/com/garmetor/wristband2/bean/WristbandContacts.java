/*
 * Converts contacts to and from the device's length-prefixed format. encode writes one contact
 * after cutting its name and number to their byte limits. decode walks a buffer of contacts placed
 * back to back and stops quietly at the first incomplete one.
 */
package com.garmetor.wristband2.bean;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A contact on the device. On the wire each contact is [name length, name (UTF-8), number length,
 * number (ASCII)], with the name cut to 32 and the number to 20 bytes.
 */
public class WristbandContacts {

    public static final int MAX_NAME_BYTES = 32;
    public static final int MAX_NUMBER_BYTES = 20;

    private String name;
    private String number;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public byte[] encode() {
        // A null name or number becomes an empty field. The name is cut in UTF-8 bytes, so a
        // 40-byte name keeps its first 32.
        byte[] nameBytes = cut(name == null ? new byte[0] : name.getBytes(StandardCharsets.UTF_8), MAX_NAME_BYTES);
        byte[] numberBytes = cut(number == null ? new byte[0] : number.getBytes(StandardCharsets.US_ASCII), MAX_NUMBER_BYTES);
        // Two length bytes plus the two fields; for example, a 5-byte name and an 11-byte number
        // give 18 bytes.
        byte[] data = new byte[2 + nameBytes.length + numberBytes.length];
        data[0] = (byte) nameBytes.length;
        System.arraycopy(nameBytes, 0, data, 1, nameBytes.length);
        data[1 + nameBytes.length] = (byte) numberBytes.length;
        System.arraycopy(numberBytes, 0, data, 2 + nameBytes.length, numberBytes.length);
        return data;
    }

    public static List<WristbandContacts> decode(byte[] data) {
        List<WristbandContacts> contacts = new ArrayList<>();
        int i = 0;
        // Empty data yields an empty list.
        while (i < data.length) {
            // Masking reads the length as unsigned, 0 to 255.
            int nameLength = data[i] & 0xFF;
            // Stops when the number-length byte would sit at or past the end, meaning the name
            // fills or overruns the rest of the buffer.
            if (i + 1 + nameLength >= data.length) {
                break;
            }
            int numberLength = data[i + 1 + nameLength] & 0xFF;
            // Stops when the number runs past the end, but an exact fit is accepted. For example,
            // with 10 bytes, a name length of 3 at i 0 and a number length of 5, the contact ends
            // at 10 and is kept.
            if (i + 2 + nameLength + numberLength > data.length) {
                break;
            }
            WristbandContacts contact = new WristbandContacts();
            contact.name = new String(data, i + 1, nameLength, StandardCharsets.UTF_8);
            contact.number = new String(data, i + 2 + nameLength, numberLength, StandardCharsets.US_ASCII);
            contacts.add(contact);
            // Moves past both length bytes and both fields to the next contact's name-length byte.
            i += 2 + nameLength + numberLength;
        }
        return contacts;
    }

    private static byte[] cut(byte[] bytes, int max) {
        if (bytes.length <= max) {
            return bytes;
        }
        byte[] result = new byte[max];
        System.arraycopy(bytes, 0, result, 0, max);
        return result;
    }

    @Override
    public String toString() {
        return "WristbandContacts{name=" + name + ", number=" + number + "}";
    }
}
