// Stand-in for ShareSDK (cn.sharesdk), which no registry serves: only the names and members the program
// calls. No share or sign-in client exists here: authorize and share report an error to the listener.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

/** The signed-in account of a platform; empty until a sign-in succeeds. */
public class PlatformDb {
    private final Map<String, String> values = new HashMap<>();

    public String get(String key) {
        return values.get(key);
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    public String getUserId() {
        return values.get("userID");
    }

    public String getUserName() {
        return values.get("nickname");
    }

    public String getUserIcon() {
        return values.get("icon");
    }

    public String getUserGender() {
        return values.get("gender");
    }

    public String getToken() {
        return values.get("token");
    }

    public void putToken(String token) {
        values.put("token", token);
    }

    public void putUserId(String userId) {
        values.put("userID", userId);
    }

    public void putExpiresIn(long expiresIn) {
        values.put("expiresIn", String.valueOf(expiresIn));
    }

    public boolean isValid() {
        // Only a non-null token counts here; ShareSDK's check also rejects an empty or expired
        // token.
        return getToken() != null;
    }

    public void removeAccount() {
        values.clear();
    }
}
