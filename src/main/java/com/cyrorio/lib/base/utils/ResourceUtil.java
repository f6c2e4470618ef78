package com.cyrorio.lib.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.cyrorio.lib.base.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Resources read through a context (theme attributes included) and the image loader's display
 * options used across the app.
 */
public class ResourceUtil {

    /**
     * Fade length in milliseconds, shared by every fading displayer here so all images fade alike.
     */
    private static final int FADE_IN_DURATION = 300;

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static int getColor(Context context, int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }

    /**
     * The dimension in whole pixels.
     */
    public static int getDimens(Context context, int dimenResId) {
        // getDimensionPixelSize rounds the scaled size to whole pixels, so 10.4 px comes back as
        // 10.
        return context.getResources().getDimensionPixelSize(dimenResId);
    }

    /**
     * The colour the context's theme gives the attribute, whether the attribute holds a colour or a
     * colour resource.
     */
    public static int getColorFromAttr(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        // resolveRefs true follows references to their end, so a theme entry that points at
        // another resource still yields the final value.
        context.getTheme().resolveAttribute(attr, typedValue, true);
        // A nonzero resourceId means the value came from a colour resource, which may be a state
        // list, so it is read through ContextCompat. A literal colour in the theme leaves
        // resourceId 0 and its ARGB value in data. An attribute missing from the theme leaves the
        // fresh TypedValue untouched, so the result is 0, a fully transparent colour.
        if (typedValue.resourceId != 0) {
            return ContextCompat.getColor(context, typedValue.resourceId);
        }
        return typedValue.data;
    }

    /**
     * The resource id (colour, drawable, ...) the context's theme gives the attribute; 0 when the
     * theme has none.
     */
    public static int getColorResIdFromAttr(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, true);
        // TitleTopBar passes this to setLeftImage, where the 0 result hides the back image.
        return typedValue.resourceId;
    }

    /**
     * RGB_565 takes two bytes per pixel instead of four and has no transparency; EXIF orientation
     * is applied when decoding. A new builder on every call keeps the option sets from sharing
     * state.
     */
    private static DisplayImageOptions.Builder baseBuilder() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }

    /**
     * The default image while loading, for an empty address and on failure; fades in.
     */
    public static DisplayImageOptions getDefaultDisplayImageOptions() {
        return baseBuilder()
                .showImageOnLoading(R.drawable.img_default)
                .showImageForEmptyUri(R.drawable.img_default)
                .showImageOnFail(R.drawable.img_default)
                .displayer(new FadeInBitmapDisplayer(FADE_IN_DURATION))
                .build();
    }

    public static DisplayImageOptions getDefaultNoFadeAnimDisplayImageOptions() {
        return baseBuilder()
                .showImageOnLoading(R.drawable.img_default)
                .showImageForEmptyUri(R.drawable.img_default)
                .showImageOnFail(R.drawable.img_default)
                .build();
    }

    /**
     * Keeps what the view shows while loading; the default image only for an empty address or on
     * failure.
     */
    public static DisplayImageOptions getDefaultNotLoadingDisplayImageOptions() {
        return baseBuilder()
                .resetViewBeforeLoading(false)
                .showImageForEmptyUri(R.drawable.img_default)
                .showImageOnFail(R.drawable.img_default)
                .build();
    }

    public static DisplayImageOptions getDefaultNotLoadingFadeinDisplayImageOptions() {
        // As the set above, but the arriving bitmap fades in over FADE_IN_DURATION.
        return baseBuilder()
                .resetViewBeforeLoading(false)
                .showImageForEmptyUri(R.drawable.img_default)
                .showImageOnFail(R.drawable.img_default)
                .displayer(new FadeInBitmapDisplayer(FADE_IN_DURATION))
                .build();
    }

    public static DisplayImageOptions getDefaultDialIconOptions() {
        return baseBuilder()
                .showImageOnLoading(R.drawable.img_default_dial)
                .showImageForEmptyUri(R.drawable.img_default_dial)
                .showImageOnFail(R.drawable.img_default_dial)
                .build();
    }

    public static DisplayImageOptions getDefaultSportIconOptions() {
        return baseBuilder()
                .showImageOnLoading(R.drawable.img_default_sport)
                .showImageForEmptyUri(R.drawable.img_default_sport)
                .showImageOnFail(R.drawable.img_default_sport)
                .build();
    }

    /**
     * Round avatar with the default avatar in place of a missing one; fades in.
     */
    public static DisplayImageOptions getDefaultAvatarCirCleDisplayImageOptions() {
        return baseBuilder()
                .showImageOnLoading(R.drawable.img_default_avatar)
                .showImageForEmptyUri(R.drawable.img_default_avatar)
                .showImageOnFail(R.drawable.img_default_avatar)
                .displayer(new CircleBitmapDisplayer())
                .build();
    }

    public static DisplayImageOptions getDefaultAvatarCirCleNoFadeDisplayImageOptions() {
        return baseBuilder()
                .resetViewBeforeLoading(false)
                .showImageForEmptyUri(R.drawable.img_default_avatar)
                .showImageOnFail(R.drawable.img_default_avatar)
                .displayer(new CircleBitmapDisplayer())
                .build();
    }

    /**
     * Avatar with rounded corners of the given radius and margin, in pixels.
     */
    public static DisplayImageOptions getAvatarRoundDisplayImageOptions(int cornerRadiusPixels, int marginPixels) {
        // RoundedBitmapDisplayer rounds the bitmap's corners to cornerRadiusPixels and insets it
        // by marginPixels.
        return baseBuilder()
                .showImageOnLoading(R.drawable.img_default_avatar)
                .showImageForEmptyUri(R.drawable.img_default_avatar)
                .showImageOnFail(R.drawable.img_default_avatar)
                .displayer(new RoundedBitmapDisplayer(cornerRadiusPixels, marginPixels))
                .build();
    }

    public static DisplayImageOptions newRoundDisplayImageOptions(int cornerRadiusPixels) {
        return baseBuilder()
                .showImageOnLoading(R.drawable.img_default)
                .showImageForEmptyUri(R.drawable.img_default)
                .showImageOnFail(R.drawable.img_default)
                .displayer(new RoundedBitmapDisplayer(cornerRadiusPixels))
                .build();
    }

    /**
     * Options whose stand-in image is the given resource (a drawable or a colour).
     */
    public static DisplayImageOptions newImageOptions(int defaultResId) {
        // The one resource serves for loading, an empty address and failure alike.
        return baseBuilder()
                .showImageOnLoading(defaultResId)
                .showImageForEmptyUri(defaultResId)
                .showImageOnFail(defaultResId)
                .build();
    }

    public static DisplayImageOptions newDeviceIconOptions(int defaultIconResId) {
        // Builds exactly the same options as newImageOptions.
        return baseBuilder()
                .showImageOnLoading(defaultIconResId)
                .showImageForEmptyUri(defaultIconResId)
                .showImageOnFail(defaultIconResId)
                .build();
    }

    /**
     * A medal icon with the given stand-in; gray shows it in grey, for a medal not earned yet.
     */
    public static DisplayImageOptions getDefaultMedalImageOptions(int defaultIconRes, boolean gray) {
        // Fades in unless the caller uses the three-argument form.
        return getDefaultMedalImageOptions(defaultIconRes, gray, true);
    }

    public static DisplayImageOptions getDefaultMedalImageOptions(int defaultIconRes, boolean gray, boolean fadeIn) {
        DisplayImageOptions.Builder builder = baseBuilder()
                .showImageOnLoading(defaultIconRes)
                .showImageForEmptyUri(defaultIconRes)
                .showImageOnFail(defaultIconRes);
        // gray and fadeIn both true: grey, then fade; gray only: grey shown at once; fadeIn only:
        // fade; both false: no displayer, so the loader's default shows it at once.
        if (gray) {
            builder.displayer(new GrayBitmapDisplayer(fadeIn));
        } else if (fadeIn) {
            builder.displayer(new FadeInBitmapDisplayer(FADE_IN_DURATION));
        }
        return builder.build();
    }

    /**
     * Shows the bitmap in greys.
     */
    private static class GrayBitmapDisplayer implements BitmapDisplayer {
        /**
         * The displayer that shows the grey copy, so grey and fade can combine.
         */
        private final BitmapDisplayer next;

        GrayBitmapDisplayer(boolean fadeIn) {
            next = fadeIn ? new FadeInBitmapDisplayer(FADE_IN_DURATION) : new SimpleBitmapDisplayer();
        }

        @Override
        public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
            // The grey copy is a new ARGB_8888 bitmap of the same size, drawn through a filter
            // whose saturation 0 matrix maps each pixel to a grey of its luminance. The bitmap
            // passed in is only read, never altered, and a new copy is made on every display.
            Bitmap gray = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            new Canvas(gray).drawBitmap(bitmap, 0, 0, paint);
            next.display(gray, imageAware, loadedFrom);
        }
    }
}
