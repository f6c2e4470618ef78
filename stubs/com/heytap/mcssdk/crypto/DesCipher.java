// Stand-in for the HeyTap push SDK's DES helper (com.heytap.mcssdk.crypto), which no registry serves: only what
// CipherUtil calls. The work is done with javax.crypto: the text is Base64 (as a string carries cipher bytes),
// the key's first 8 bytes are the DES key, DES/ECB/PKCS5Padding, the result read as UTF-8.
package com.heytap.mcssdk.crypto;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipher {
    public static String decrypt(String data, String key) throws Exception {
        DESKeySpec spec = new DESKeySpec(key.getBytes(Charset.forName("UTF-8")));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(spec));
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), Charset.forName("UTF-8"));
    }
}
