/*
 * Keeps one lazily created, process-wide map from string keys to bitmaps for a one-shot handoff.
 * putBitmap stores or replaces an entry, and getBitmap returns it and removes it in the same call.
 */
package cn.zalvelio.www.ezonrunning.utils;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class CacheMap {
    private static CacheMap mInstance;
    private Map<String, Bitmap> bitmapMap;

    private CacheMap() {
        bitmapMap = new HashMap<>();
    }

    public static synchronized CacheMap getInstance() {
        if (mInstance == null) {
            mInstance = new CacheMap();
        }
        return mInstance;
    }

    public void putBitmap(String key, Bitmap bitmap) {
        bitmapMap.put(key, bitmap);
    }

    public Bitmap getBitmap(String key) {
        Bitmap b = bitmapMap.get(key);
        // Removing on read means a second get for the same key returns null.
        bitmapMap.remove(key);
        return b;
    }
}
