/*
 * Turns a UserDateInfo into text by Java serialization, mapping each byte to one char with
 * ISO-8859-1 and then URL-encoding the result; deserialize runs the same steps backwards. While
 * reading, only class descriptors naming UserDateInfo or one of its superclasses are resolved. Any
 * other class makes deserialize return null, as does any other failure.
 */
package app.health;

import android.util.Log;

import com.veepoo.protocol.model.datas.UserDateInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class UserInfoSerializer {

    public static UserDateInfo deserialize(String userInfoJson) {
        UserDateInfo userDateInfo = null;
        try {
            String encodeString = URLDecoder.decode(userInfoJson, "UTF-8");
            ByteArrayInputStream in =
                    new ByteArrayInputStream(encodeString.getBytes("ISO-8859-1"));
            ObjectInputStream oi = new ObjectInputStream(in) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc)
                        throws IOException, ClassNotFoundException {
                    if (!isUserDateInfoClass(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "Unexpected class");
                    }
                    return super.resolveClass(desc);
                }
            };
            userDateInfo = (UserDateInfo) oi.readObject();
            oi.close();
            in.close();
        } catch (Exception e) {
        }
        return userDateInfo;
    }

    private static boolean isUserDateInfoClass(String name) {
        // Walks from UserDateInfo up through each superclass to Object, comparing names exactly.
        for (Class<?> c = UserDateInfo.class; c != null; c = c.getSuperclass()) {
            if (c.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    public static String serialize(UserDateInfo dateInfo) throws IOException {
        ByteArrayOutputStream out =
                new ByteArrayOutputStream();
        ObjectOutputStream oi = new ObjectOutputStream(out);
        oi.writeObject(dateInfo);
        // ISO-8859-1 keeps every byte as one char, so the round trip loses nothing.
        String encodeString = out.toString("ISO-8859-1");
        encodeString = URLEncoder.encode(encodeString, "UTF-8");
        oi.close();
        out.close();
        Log.d("serial","serialize str ="+encodeString);
        return encodeString;
    }


}
