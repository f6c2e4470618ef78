/*
 * Glide's memory cache is always cleared, while disk caches are left as they are.
 */
package cn.zalvelio.www.ezonrunning.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Frees the image loaders' memory caches, e.g. before the sport screen starts. Call on the main
 * thread (Glide requires it).
 */
public class MemUtils {
    private final Context context;

    public MemUtils(Context context) {
        this.context = context;
    }

    public void clearMemory() {
        Glide.get(context).clearMemory();
        // Universal Image Loader throws when used before its configuration is set, so its cache is
        // cleared only once it has been initialised.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }
    }
}
