/*
 * Packs contact names, phone numbers and message text into 20-byte packets. Each packet holds
 * header byte 0xc2, a type byte at index 1, the payload length at index 2, the advertised packet
 * total at index 3, the 1-based packet index at index 4 and a flag at index 5. Up to 14 payload
 * bytes follow from offset 6. Text is UTF-8 encoded and split into 14-byte blocks, and
 * truncateUtf8 caps names and titles at a byte budget without leaving a split character at the
 * cut.
 */
package app.health;

import android.text.TextUtils;

import app.bean.param.ContentPhoneSetting;
import app.bean.param.ContentSmsSetting;
import app.bean.param.ContentSocialSetting;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class BlePacker {
    // UTF-8 bytes of U+FFFD, left at the end when truncation splits a character
    private static final byte[] UTF8_REPLACEMENT_CHAR = new byte[]{(byte) 0xEF, (byte) 0xBF, (byte) 0xBD};

    /**
     * Null and empty strings both count as empty.
     */
    public static boolean isNotEmpty(String contactName) {
        return !TextUtils.isEmpty(contactName);
    }

    /**
     * Builds a single packet whose total and index are both 1. The name falls back to the phone
     * number when no contact name is set, and the flag at index 5 records which one was used. The
     * 12-byte cap keeps the payload within the packet, since 6 + 12 = 18 bytes.
     */
    public static List<byte[]> encodeBasicInfo(ContentPhoneSetting content) {
        List<byte[]> result = new ArrayList<>();
        boolean hasContactName = isNotEmpty(content.getContactName());
        String name = content.getContactName();
        if (!hasContactName) {
            name = content.getContactPhoneNumber();

        }
        byte[] bytes = BlePacker.truncateUtf8(name, 12);
        short length = (short) bytes.length;


        byte[] send = new byte[20];
        send[0] = (byte) 0xc2;
        send[1] = 0;
        send[2] = HexUtils.lowByte(length);
        send[3] = 1;
        send[4] = 1;
        if (hasContactName) {
            send[5] = 1;
        } else {
            send[5] = 0;
        }
        System.arraycopy(bytes, 0, send, 6, length);
        result.add(send);

        return result;
    }


    /**
     * Packet 1 carries the name, or the phone number, or a single space when both are empty,
     * capped at 12 bytes. Every later packet carries a 14-byte block of the message content, and
     * type byte 1 marks all of them.
     */
    public static List<byte[]> encodeStringPackets(ContentSmsSetting content) throws UnsupportedEncodingException {
        boolean hasContactName = isNotEmpty(content.getContactName());
        String name = content.getContactName();
        if (!hasContactName) {
            name = content.getContactPhoneNumber();

        }
        if (TextUtils.isEmpty(name)) {
            name = " ";
        }

        String contentStr = content.getContent();
        int maxCount = content.getMaxCount();


        byte[] bytes = BlePacker.truncateUtf8(name, 12);
        short block = 14;
        short length = (short) bytes.length;



        byte[] bytes2 = contentStr.getBytes("UTF-8");
        int length2 = bytes2.length;



        // The +1 reserves packet 1 for the name. For 30 content bytes: 30/14 = 2, plus 1 is 3, and
        // the remainder of 2 adds one more, giving 4 packets (name, 14, 14 and 2 bytes). Empty
        // content yields only the name packet.
        int count = length2 / block + 1;
        if (length2 % block != 0) {

            count += 1;
        }
        // Only the total written at index 3 is capped by maxCount, while the loop below still
        // builds all count packets.
        int min = Math.min(count, maxCount);
        List<byte[]> result = new ArrayList<>(count);
        for (int i = 1; i <= count; i++) {
            byte[] send = new byte[20];
            send[0] = (byte) 0xc2;

            send[1] = 1;
            send[3] = HexUtils.lowByte((short) min);
            send[4] = HexUtils.lowByte((short) (i));

            // Content packets get flag 2; packet 1 overrides it with 1 or 0 depending on whether a
            // contact name exists.
            send[5] = 0x02;
            if (i == 1) {
                if (hasContactName) {
                    send[5] = 1;
                } else {
                    send[5] = 0;
                }
                send[2] = HexUtils.lowByte(length);
                System.arraycopy(bytes, 0, send, 6, length);
            } else {
                // The offset is i - 2 because packet 1 holds the name, so packet 2 starts at
                // content offset 0 and packet 3 at offset 14.
                int newI = i - 2;
                int start = newI * block;
                if (i == count) {
                    // The last block takes whatever remains. With 30 bytes, packet 4 starts at 28
                    // and carries 2 bytes, and with exactly 28 bytes, packet 3 carries a full 14.
                    byte[] last = new byte[length2 - start];
                    send[2] = HexUtils.lowByte((short) last.length);
                    System.arraycopy(bytes2, start, send, 6, HexUtils.lowByte((short) last.length));
                } else {
                    System.arraycopy(bytes2, start, send, 6, 14);
                    send[2] = HexUtils.lowByte((short) 14);
                }
            }
            result.add(send);
        }
        return result;


    }

    /**
     * Joins title, a colon and content into one UTF-8 stream and splits it into 14-byte blocks.
     * The message type value goes into index 1, and every packet gets flag 2.
     */
    public static List<byte[]> encodeNamedPackets(ContentSocialSetting social) throws UnsupportedEncodingException {
        int maxCount = social.getMaxCount();
        int sequence = social.getSequence();
        byte msgType = social.getMsgType().getValue();
        String title=social.getTitle();
        String contentStr =social.getContent();
        // A sequence of 0 caps the title at 12 bytes, and any other sequence allows sequence × 14
        // bytes, so sequence 2 allows a 28-byte title.
        if (sequence == 0) {
            sequence = 12;
        } else {
            sequence = sequence * 14;
        }
        title = BlePacker.truncateString(title, sequence);
        StringBuilder value = new StringBuilder();
        value.append(title).append(":").append(contentStr.toString());
        byte[] bytes = value.toString().getBytes("UTF-8");
        short block = 14;

        int length = bytes.length;



        int length2 = bytes.length;



        // This is ceiling division: a 40-byte stream gives 40/14 = 2 with remainder 12, so 3
        // packets of 14, 14 and 12 bytes.
        int count = length2 / block;
        if (length2 % block != 0) {

            count += 1;
        }
        int min = Math.min(count, maxCount);
        List<byte[]> result = new ArrayList<>(count);
        for (int i = 1; i <= count; i++) {
            byte[] send = new byte[20];
            send[0] = (byte) 0xc2;

            send[1] = msgType;
            send[3] = HexUtils.lowByte((short) min);
            send[4] = HexUtils.lowByte((short) (i));
            send[5] = 0x02;
            if (i == count) {
                int newI = i - 1;
                int start = newI * block;
                byte[] last = new byte[length - start];

                send[2] = HexUtils.lowByte((short) last.length);
                System.arraycopy(bytes, start, send, 6, HexUtils.lowByte((short) last.length));
            } else {
                int start =(i-1) * block;
                send[2] = HexUtils.lowByte((short) 14);
                System.arraycopy(bytes, start, send, 6, 14);
            }
            result.add(send);
        }
        return result;

    }


    /**
     * Sends the whole name, or the phone number, without truncation, so a long name simply
     * produces more packets. Every packet repeats the contact-name flag at index 5.
     */
    public static List<byte[]> encodeTextPackets(ContentPhoneSetting content) throws UnsupportedEncodingException {
        boolean hasContactName = isNotEmpty(content.getContactName());
        String name = content.getContactName();
        if (!hasContactName) {
            name = content.getContactPhoneNumber();
        }
        int maxCount = content.getMaxCount();

        short block = 14;


        byte[] bytes = name.getBytes("UTF-8");
        int length = bytes.length;



        // This is ceiling division over 14-byte blocks; a 20-byte name gives 2 packets, carrying
        // 14 and 6 bytes.
        int count = length / block;
        if (length  % block != 0) {
            count += 1;
        }

        int min = Math.min(count,maxCount);

        List<byte[]> result = new ArrayList<>(count);
        for (int i = 1; i <= count; i++) {
            byte[] send = new byte[20];
            send[0] = (byte) 0xc2;

            send[1] = 0;
            send[3] = HexUtils.lowByte((short) min);
            send[4] = HexUtils.lowByte((short) (i));

            if (hasContactName) {
                send[5] = 1;
            } else {
                send[5] = 0;
            }

            if (i == count) {
                int start = (i - 1) * block;

                byte[] last = new byte[length - start];
                send[2] = HexUtils.lowByte((short) last.length);
                System.arraycopy(bytes, start, send, 6, HexUtils.lowByte((short) last.length));
            } else {
                int start = (i - 1) * block;
                send[2] = HexUtils.lowByte((short) 14);
                System.arraycopy(bytes, start, send, 6, 14);
            }
            result.add(send);
        }
        return result;
    }

    /**
     * Sends name packets first, then content packets, numbered as one sequence. The name is
     * budgeted by the setting's sequence value, and the content is cut off where the advertised
     * total ends.
     */
    public static List<byte[]> encodeMultiPackets(ContentSmsSetting content) throws UnsupportedEncodingException {
        int count1 = content.getSequence();
        int maxCount = content.getMaxCount();
        boolean hasContactName = isNotEmpty(content.getContactName());
        String name = content.getContactName();
        if (!hasContactName) {
            name = content.getContactPhoneNumber();

        }
        if (TextUtils.isEmpty(name)) {
            name = " ";
        }

        String contentStr = content.getContent();



        // The name budget is sequence × 14 bytes. With a sequence of 0 the name truncates to
        // nothing, count1_1 becomes 0 and no name packets are sent.
        byte[] bytes = BlePacker.truncateUtf8(name, count1 * 14);
        short block = 14;
        int length = bytes.length;



        int count1_1 = length / block;
        if (length  % block != 0) {
            count1_1 += 1;
        }
        count1_1 = Math.min(count1_1,count1);



        byte[] bytes2 = contentStr.getBytes("UTF-8");
        int length2 = bytes2.length;



        int count = (length2 / block);
        if (length2  % block != 0) {

            count += 1;
        }
        // The total is name packets plus content packets. min is that total capped by maxCount but
        // never below the name-packet count, so the name is always sent in full.
        count += count1_1;
        int min = Math.min(count, maxCount);
        min = Math.max(count1_1, min);
        List<byte[]> result = new ArrayList<>(count);

        for (int i = 1; i <= count1_1; i++) {
            byte[] send = new byte[20];
            send[0] = (byte) 0xc2;

            send[1] = 1;
            send[3] = HexUtils.lowByte((short) min);
            send[4] = HexUtils.lowByte((short) (i));

            if (hasContactName) {
                send[5] = 1;
            } else {
                send[5] = 0;
            }

            if (i == count1_1) {
                int newI = i - 1;
                int start = newI * block;
                byte[] last = new byte[length - start];
                if(last.length > 14){
                    last = new byte[14];
                }

                send[2] = HexUtils.lowByte((short) last.length);
                System.arraycopy(bytes, start, send, 6, HexUtils.lowByte((short) last.length));
            } else {
                int start = (i - 1) * block;
                send[2] = HexUtils.lowByte((short) 14);
                System.arraycopy(bytes, start, send, 6, 14);
            }
            result.add(send);
        }

        for(int i=0;i<result.size();i++){
        }

        // Content packets take indexes count1_1 + 1 through min, so content past (min - count1_1)
        // × 14 bytes is dropped.
        for(int i=count1_1+1;i<=min;i++){

            byte[] send = new byte[20];
            send[0] = (byte) 0xc2;

            send[1] = 1;
            send[3] = HexUtils.lowByte((short) min);
            send[4] = HexUtils.lowByte((short) (i));

            send[5] = 0x02;

            if (i == min) {

                // Example: sequence 2, a 20-byte name, 50 content bytes and maxCount 5 give 2 name
                // packets and min 5. Packet 5 computes 50 - 2 × 14 = 22 bytes, which is capped to
                // 14, so it is copied from offset 28 and content stops at 42 bytes.
                int last_length = length2-(min-count1_1-1)*14;
                if(last_length>14){
                    last_length = 14;
                }
                byte[] last = new byte[last_length];
                send[2] = HexUtils.lowByte((short) last.length);
                System.arraycopy(bytes2, (i-count1_1-1)*14, send, 6, HexUtils.lowByte((short) last.length));
            } else {
                int newI = (i-count1_1-1);
                int start = newI * block;

                send[2] = HexUtils.lowByte((short) 14);
                System.arraycopy(bytes2, start, send, 6, 14);
            }
            result.add(send);
        }

        for(int i=0;i<result.size();i++){
        }

        return result;
    }

    /**
     * Returns the byte-capped string produced by truncateUtf8, or an empty string if decoding
     * throws.
     */
    public static String truncateString(String str, int maxLen) {
        try {
            byte[] bv = truncateUtf8(str, maxLen);
            return new String(bv, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the UTF-8 bytes unchanged when they fit in maxLen. Otherwise it cuts at maxLen and
     * removes any partial trailing character, so the result may be shorter than maxLen.
     */
    public static byte[] truncateUtf8(String str, int maxLen) {
        str = str.toString();
        try {
            String retStr;

            byte[] byteStr = str.getBytes("UTF-8");
            if (byteStr.length <= maxLen) {
                return byteStr;
            }

            byte[] byteArrayBuffer = new byte[maxLen];
            System.arraycopy(byteStr, 0, byteArrayBuffer, 0, maxLen);
            // Decoding replaces an incomplete multi-byte sequence at the cut with U+FFFD, which
            // the re-encoding below turns into its three bytes.
            retStr = new String(byteArrayBuffer, "UTF-8");
            byteArrayBuffer = retStr.getBytes();
            int len = byteArrayBuffer.length;
            // Example: "aé" is 61 C3 A9. Cut at 2 bytes it becomes 61 C3, which decodes to "a"
            // plus U+FFFD and re-encodes as 61 EF BF BD. Stripping the last three bytes leaves
            // just 61.
            if (len >= 3 && byteArrayBuffer[len - 3] == UTF8_REPLACEMENT_CHAR[0] && byteArrayBuffer[len - 2] == UTF8_REPLACEMENT_CHAR[1] && byteArrayBuffer[len - 1] == UTF8_REPLACEMENT_CHAR[2]) {
                int nlen = len - 3;
                byte[] newbytes = new byte[nlen];
                System.arraycopy(byteArrayBuffer, 0, newbytes, 0, nlen);
                return newbytes;
            } else if (len >= 2 && byteArrayBuffer[len - 2] == UTF8_REPLACEMENT_CHAR[0] && byteArrayBuffer[len - 1] == UTF8_REPLACEMENT_CHAR[1]) {
                int nlen = len - 2;
                byte[] newbytes = new byte[nlen];
                System.arraycopy(byteArrayBuffer, 0, newbytes, 0, nlen);
                return newbytes;
            }
            return byteArrayBuffer;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // An empty array is the result when the encoding call throws.
        return new byte[0];
    }
}
