/*
 * Holds the day or night choice in memory. It is read once from the preferences when the singleton
 * is first built, and day is the default. toggleTheme flips the value and saves it straight back,
 * so getDayTheme and the next app start agree.
 */
package com.cyrorio.lib.base.skin;

import com.cyrorio.lib.base.utils.SPUtils;

/**
 * The app's day or night theme, kept in the preferences; pages apply it when they are created.
 */
public class ThemeManager {

    private static final String KEY_DAY_THEME = "KEY_DAY_THEME";
    private static ThemeManager instance;

    private boolean dayTheme;

    private ThemeManager() {
        dayTheme = SPUtils.readSP(KEY_DAY_THEME, true);
    }

    public static synchronized ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    public boolean getDayTheme() {
        return dayTheme;
    }

    /**
     * Switches between day and night; open pages show it once recreated.
     */
    public void toggleTheme() {
        dayTheme = !dayTheme;
        SPUtils.saveSP(KEY_DAY_THEME, dayTheme);
    }
}
