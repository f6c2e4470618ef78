/*
 * Keeps the static registry from key to fragment class that FragmentLoaderActivity reads when it
 * opens a page; both methods lock on the class, so registration and lookup may run on different
 * threads.
 */
package com.cyrorio.lib.base.ui.base;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * The fragments that FragmentLoaderActivity can open, by key; the application registers them at
 * start.
 */
public class FragmentLoaderManager {

    private static final Map<String, Class<? extends Fragment>> fragments = new HashMap<>();

    public static synchronized void putFragment(String key, Class<? extends Fragment> fragmentClass) {
        // A second registration under the same key replaces the first.
        fragments.put(key, fragmentClass);
    }

    /**
     * null when nothing is registered under the key.
     */
    static synchronized Class<? extends Fragment> getFragment(String key) {
        return fragments.get(key);
    }
}
