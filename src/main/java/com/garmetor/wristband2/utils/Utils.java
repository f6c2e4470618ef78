/*
 * Stateless helpers: one maps the phone locale to the device's language number, the other tests
 * bit flags.
 */
package com.garmetor.wristband2.utils;

import android.content.Context;

import java.util.Locale;

/**
 * Helpers of the wristband SDK.
 */
public class Utils {

    /** ISO language codes in the order of the device's language numbers, from 1. */
    private static final String[] LANGUAGES = {"zh", "en", "ja", "ko", "de", "ru", "es", "it", "fr",
            "vi", "pt", "zh-TW", "th", "pl", "sv", "tr", "nl", "cs"};

    /**
     * The device's number for the phone's language (WristbandManager.setLanguage): 1 Chinese, 2
     * English, ..., 18 Czech; traditional Chinese (Taiwan, Hong Kong) is 12; others are English.
     */
    public static int getSystemLanguageType(Context context) {
        // Only the language and country are compared; script and variant are ignored.
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Both Taiwan and Hong Kong Chinese map to the zh-TW entry; other Chinese regions stay
        // "zh".
        if ("zh".equals(language) && ("TW".equals(locale.getCountry()) || "HK".equals(locale.getCountry()))) {
            language = "zh-TW";
        }
        for (int i = 0; i < LANGUAGES.length; i++) {
            if (LANGUAGES[i].equals(language)) {
                // Numbers start at 1, so "de" at index 4 gives 5 and "zh-TW" at index 11 gives 12;
                // a language with no entry falls through to 2.
                return i + 1;
            }
        }
        return 2;
    }

    /**
     * True when every bit of flag is set in flags.
     */
    public static boolean isFlagEnable(int flags, int flag) {
        // With flags 0b0110, flag 0b0010 gives true and 0b0011 gives false; a flag of 0 always
        // gives true.
        return (flags & flag) == flag;
    }
}
