/*
 * Static registry that spreads key-value reads and writes over one shared provider list. resolve
 * asks each provider in list order and returns the first non-empty value, or null when none has
 * one. dispatch hands the pair to every provider.
 */
package app.events;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ProviderRegistry {
    static List<Provider2> providers =new ArrayList<>();
    public interface Provider2 {
        String load(String key);

        boolean store(String key, String value);
    }

    public static String resolve(String key) {
        for (Provider2 provider : providers) {
            // Null entries in the list are skipped in both loops.
            if (provider != null) {
                String v = provider.load(key);
                if(!TextUtils.isEmpty(v)){
                    return v;
                }
            }
        }
        return null;
    }

    public static void dispatch(String key, String value) {
        for (Provider2 provider : providers) {
            if (provider != null) {
                provider.store(key, value);
            }
        }
    }


}
