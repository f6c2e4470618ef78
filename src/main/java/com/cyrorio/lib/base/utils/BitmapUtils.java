/*
 * Loads, resizes, rotates, combines and writes bitmaps. Decoding goes through BitmapFactory, and
 * size limits use a bounds-only first pass before the real decode. Transformations make new
 * bitmaps with createBitmap and a Matrix, or by drawing on a Canvas. The save methods create
 * missing folders before writing. Only scaleBitmapFile recycles anything, and only its own
 * intermediate decode.
 */
package com.cyrorio.lib.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kotlin.Pair;

/**
 * Loading, scaling, drawing and saving bitmaps.
 */
public class BitmapUtils {

    public static Bitmap loadBitmapRes(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * null when the file is missing or no image.
     */
    public static Bitmap loadBitmapFile(String filePath) {
        return BitmapFactory.decodeFile(filePath);
    }

    /**
     * The width and height of the image file, read without decoding it.
     */
    public static Pair<Integer, Integer> getBitmapFileSize(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds the decode returns no bitmap but fills in outWidth and
        // outHeight.
        BitmapFactory.decodeFile(filePath, options);
        return new Pair<>(options.outWidth, options.outHeight);
    }

    /**
     * Decodes the file so that it is at most maxWidth pixels wide, keeping its proportions; null
     * when the file is no image.
     */
    public static Bitmap scaleBitmapFile(String filePath, int maxWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // No positive size means the bounds pass could not read the file as an image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // Doubles the power-of-two sample size while the halved width still reaches maxWidth: 4000
        // wide with maxWidth 1000 goes to 2, then to 4 (1000 still reaches it), and stops before 8
        // (500).
        while (options.outWidth / (sampleSize * 2) >= maxWidth) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        // A sampled decode can still be too wide: 3000 wide with maxWidth 1000 samples by 2 to
        // 1500, which is then scaled by 1000/1500.
        if (bitmap == null || bitmap.getWidth() <= maxWidth) {
            return bitmap;
        }
        Bitmap scaled = scaleBitmap(bitmap, maxWidth * 1f / bitmap.getWidth());
        // createBitmap may hand back the source itself, which must then stay alive.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // filter true smooths the pixels while scaling.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The bitmap turned by the degrees, clockwise.
     */
    public static Bitmap rotaingImageView(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The rotation a photo's EXIF data records: 0, 90, 180 or 270.
     */
    public static int getPhotoDegree(String path) {
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // A missing tag counts as normal; flipped or transposed orientations also fall to 0 in
            // the switch.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The bitmap scaled to the width with its corners rounded by the radius (in pixels of the
     * scaled bitmap).
     */
    public static Bitmap getRoundedCornerBitmap(Context context, Bitmap bitmap, int width, float radius) {
        if (bitmap == null) {
            return null;
        }
        // The height keeps the proportions: 400 by 300 at width 200 becomes 150 high.
        int height = Math.round(bitmap.getHeight() * width * 1f / bitmap.getWidth());
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF rectF = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // SRC_IN keeps the bitmap's pixels only where the rounded rectangle was drawn, so
        // everything outside the corners stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, width, height), paint);
        return output;
    }

    /**
     * The foreground drawn over the background, scaled to the background's size.
     */
    public static Bitmap mergeBitmap(Bitmap background, Bitmap foreground) {
        Bitmap output = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(background, 0, 0, null);
        // The foreground is stretched over the whole background, whatever its own proportions.
        canvas.drawBitmap(foreground, new Rect(0, 0, foreground.getWidth(), foreground.getHeight()),
                new Rect(0, 0, background.getWidth(), background.getHeight()), null);
        return output;
    }

    /**
     * What the view shows, at its current size.
     */
    public static Bitmap cacheViewBitmap(View view) {
        // createBitmap rejects a zero width or height, so a view not yet laid out still gives a 1
        // by 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * What the view shows when laid out at the given size; for views not shown on screen.
     */
    public static Bitmap cacheViewBitmap(View view, int width, int height) {
        // Measures and lays out at exact sizes so that the view and its children have their
        // positions before they are drawn.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Saves the bitmap as JPEG when the name ends in .jpg or .jpeg, else as PNG; creates the
     * folder. false when it could not be written.
     */
    public static boolean saveImage(Bitmap bitmap, String filePath) {
        return saveImage(bitmap, filePath, 100);
    }

    /**
     * Same as saveImage(bitmap, filePath), at the given compression quality (0-100; PNG ignores it).
     */
    public static boolean saveImage(Bitmap bitmap, String filePath, int quality) {
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Lowered so that ".JPG" or ".Jpeg" also choose JPEG.
        String lowerPath = filePath.toLowerCase();
        Bitmap.CompressFormat format = lowerPath.endsWith(".jpg") || lowerPath.endsWith(".jpeg")
                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        // The try block closes the stream; a folder that mkdirs failed to create shows up here as
        // an IOException, and the method returns false.
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes encoded image bytes (a camera picture) to the file; creates the folder.
     */
    public static boolean saveImageData(byte[] data, String filePath) {
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
