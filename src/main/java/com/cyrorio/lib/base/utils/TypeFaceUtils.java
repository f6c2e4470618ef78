/*
 * Loads asset fonts through a static cache keyed by asset path and applies them to text views;
 * loadTypeface goes through getTypeface, so each path is read from the assets once per process.
 */
package com.cyrorio.lib.base.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Fonts from the app's assets, each loaded once, and text measuring.
 */
public class TypeFaceUtils {

    /**
     * Filled only on success and never emptied; guarded by getTypeface's synchronized, so two
     * threads can't load the same font twice.
     */
    private static final Map<String, Typeface> typefaces = new HashMap<>();

    /**
     * The font of the asset path; null when the asset can't be read.
     */
    public static synchronized Typeface getTypeface(Context context, String assetPath) {
        Typeface typeface = typefaces.get(assetPath);
        if (typeface == null) {
            try {
                // The application context's assets are used, so the cache holds no reference to an
                // activity; a failed load is not stored, so the next call tries again.
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), assetPath);
                typefaces.put(assetPath, typeface);
            } catch (RuntimeException e) {
                EZLog.e("TypeFaceUtils can't load " + assetPath + ": " + e);
            }
        }
        return typeface;
    }

    /**
     * Sets the asset font on the text view; it keeps its font when the asset can't be read.
     */
    public static void loadTypeface(TextView textView, String assetPath) {
        Typeface typeface = getTypeface(textView.getContext(), assetPath);
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
    }

    /**
     * The height of a line of the paint's text, from ascent to descent.
     */
    public static float getFontHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Ascent is negative, so for ascent -28 and descent 7 the height is 35.
        return fontMetrics.descent - fontMetrics.ascent;
    }
}
