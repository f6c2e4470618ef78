/*
 * Computes the MD5 digest of a file's contents and renders it as uppercase hex, two characters per
 * byte, giving 32 characters. Any exception, such as a missing file, yields null.
 */
package app.health;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Util {
    public static String md5OfFile(String filename) {
        try {
            InputStream fis = new FileInputStream(filename);
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[1024];
            int length = -1;
            // read returns -1 at end of file, which ends the loop; each chunk of up to 1024 bytes
            // goes into the digest.
            while ((length = fis.read(buffer, 0, 1024)) > 0) {
                md.update(buffer, 0, length);
            }
            fis.close();
            byte[] bytes = md.digest();
            return toHex(bytes);
        } catch (Exception e) {
            return null;
        }
    }

    private static final char[] hexDigits = {'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static String toHex(byte[] byteArray) {
        StringBuilder md5res = new StringBuilder(2 * byteArray.length);

        for (int i = 0; i < byteArray.length; i++) {
            // Masking before the shift keeps negative bytes from sign-extending; for example, byte
            // 0xA5 gives 'A' then '5'.
            md5res.append(hexDigits[(byteArray[i] & 0xf0) >>> 4]);
            md5res.append(hexDigits[byteArray[i] & 0xf]);
        }

        return md5res.toString();
    }
}
