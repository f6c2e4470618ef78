/*
 * Saves and loads app data as files, in two families. The Context-based methods address files by
 * bare name in the app's private files folder. The movement methods build that name from a
 * caller's key plus a fixed suffix, so one key holds up to four separate protobuf messages,
 * written through saveProtoBuf and read through readProtoBuf. The path-based methods use java.io
 * on any path and create missing parent folders before writing. Reads report failure as null and
 * saves report it as false after printing the stack trace; the copy methods throw IOException to
 * the caller instead.
 */
package com.cyrorio.lib.base.utils;

import android.content.Context;
import android.webkit.WebView;

import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.zalvelio.protocbuf.entity.Movement;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * Files of two kinds: by name in the app's private files folder (the methods taking a Context),
 * and by path on external storage.
 */
public class FileUtil {

    /**
     * A file name is the key plus one of these suffixes, e.g. key "abc" gives "abc_movementData".
     * Changing a suffix leaves files already saved under the old name unreadable by the read
     * methods.
     */
    private static final String MOVEMENT_DATA_SUFFIX = "_movementData";
    private static final String MOVEMENT_VOLUME_SUFFIX = "_movementVolume";
    private static final String MOVEMENT_COMPOUND_SUFFIX = "_movementCompound";
    private static final String MOVEMENT_COMPARE_SUFFIX = "_movementCompare";

    // ---- private files, by name ----

    public static boolean existFile(Context context, String fileName) {
        return context.getFileStreamPath(fileName).exists();
    }

    public static void deleteFileIfExist(Context context, String fileName) {
        File file = context.getFileStreamPath(fileName);
        if (file.exists()) {
            // The boolean result of delete is ignored, so a failed delete goes unnoticed.
            file.delete();
        }
    }

    /**
     * null when there is no such file.
     */
    public static FileInputStream getFileInputStream(Context context, String fileName) {
        try {
            // The caller owns the returned stream and must close it.
            return context.openFileInput(fileName);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /**
     * Writes the message's bytes to the file, replacing it.
     */
    public static boolean saveProtoBuf(Context context, String fileName, MessageLite message) {
        // MODE_PRIVATE truncates an existing file on open. Any IOException from opening or writing
        // makes the method return false.
        try (OutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            message.writeTo(out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * null when the file is missing or doesn't hold such a message.
     */
    private static <T> T readProtoBuf(Context context, String fileName, Parser<T> parser) {
        // Checking first lets a missing file return null without a printed stack trace.
        if (!existFile(context, fileName)) {
            return null;
        }
        try (InputStream in = context.openFileInput(fileName)) {
            // A malformed file throws InvalidProtocolBufferException, which is a subclass of
            // IOException, so it also ends in the catch below and gives null.
            return parser.parseFrom(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the object with Java serialization, replacing the file.
     */
    public static boolean saveFile(Context context, String fileName, Serializable object) {
        // Closing the ObjectOutputStream also closes the file stream it wraps.
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE))) {
            out.writeObject(object);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The object saveFile wrote; null when the file is missing or unreadable.
     */
    public static Object readFile(Context context, String fileName) {
        if (!existFile(context, fileName)) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(fileName))) {
            // ClassNotFoundException is thrown when the stored object's class can no longer be
            // loaded. The caller casts the result itself.
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean saveMovementData(Context context, String key, Movement.MovementData data) {
        // Context.openFileOutput rejects a name containing a path separator with
        // IllegalArgumentException, which saveProtoBuf does not catch, so the key must not contain
        // '/'.
        return saveProtoBuf(context, key + MOVEMENT_DATA_SUFFIX, data);
    }

    public static Movement.MovementData readMovementData(Context context, String key) {
        return readProtoBuf(context, key + MOVEMENT_DATA_SUFFIX, Movement.MovementData.parser());
    }

    public static void deleteMovementData(Context context, String key) {
        // Only the data file for the key is removed; the volume, compound and compare files saved
        // under the same key stay.
        deleteFileIfExist(context, key + MOVEMENT_DATA_SUFFIX);
    }

    public static boolean saveMovementVolume(Context context, String key, Movement.MovementVolumeResponse data) {
        return saveProtoBuf(context, key + MOVEMENT_VOLUME_SUFFIX, data);
    }

    public static Movement.MovementVolumeResponse readMovementVolume(Context context, String key) {
        return readProtoBuf(context, key + MOVEMENT_VOLUME_SUFFIX, Movement.MovementVolumeResponse.parser());
    }

    public static boolean saveMovementCompoundData(Context context, String key, Movement.CompoundMovementData data) {
        return saveProtoBuf(context, key + MOVEMENT_COMPOUND_SUFFIX, data);
    }

    public static Movement.CompoundMovementData readCompoundMovementData(Context context, String key) {
        return readProtoBuf(context, key + MOVEMENT_COMPOUND_SUFFIX, Movement.CompoundMovementData.parser());
    }

    public static boolean saveMovementCompare(Context context, String key, Movement.MovementCompareResponse data) {
        return saveProtoBuf(context, key + MOVEMENT_COMPARE_SUFFIX, data);
    }

    public static Movement.MovementCompareResponse readMovementCompare(Context context, String key) {
        return readProtoBuf(context, key + MOVEMENT_COMPARE_SUFFIX, Movement.MovementCompareResponse.parser());
    }

    // ---- external storage, by path ----

    public static boolean existPathFile(String path) {
        // A null path gives false rather than a NullPointerException.
        return path != null && new File(path).exists();
    }

    /**
     * Creates the folders the file path needs.
     */
    public static void makeDir(String filePath) {
        // getParentFile is null for a bare name such as "a.txt", and then there is no folder to
        // create.
        File parent = new File(filePath).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    public static void deleteFile(String path) {
        deleteFile(new File(path));
    }

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // listFiles returns null for a plain file, which ends the recursion. Children go first
        // because File.delete fails on a folder that is not empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * The whole file; null when it is missing or unreadable.
     */
    public static byte[] readDataFromSDCard(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The array is sized from the length at open time. The loop is needed because read may
            // return fewer bytes than asked for. If the stream ends early, the loop breaks and the
            // rest of the array stays zero.
            byte[] data = new byte[(int) file.length()];
            int offset = 0;
            while (offset < data.length) {
                int read = in.read(data, offset, data.length - offset);
                if (read < 0) {
                    break;
                }
                offset += read;
            }
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * null when there is no such file.
     */
    public static FileInputStream getFileInputStreamFromSDCard(String path) {
        try {
            // The caller must close the returned stream.
            return new FileInputStream(path);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    public static boolean saveBytesDataToFile(String path, byte[] data) {
        // Overwrites the file and does not wait for the storage.
        return saveBytesDataToFile(path, data, false, false);
    }

    /**
     * Writes the bytes to the file (after what it holds when append is true); sync waits until
     * they are on the storage. Creates the folders.
     */
    public static boolean saveBytesDataToFile(String path, byte[] data, boolean append, boolean sync) {
        // Creating the folders first keeps FileOutputStream from throwing FileNotFoundException
        // when the parent folder is missing.
        makeDir(path);
        try (FileOutputStream out = new FileOutputStream(path, append)) {
            out.write(data);
            out.flush();
            if (sync) {
                // flush only empties Java-side buffering; sync blocks until the operating system
                // reports the bytes written to the device.
                out.getFD().sync();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void copyFile(String fromPath, String toPath) throws IOException {
        makeDir(toPath);
        // The destination is truncated. Both streams close in reverse order even when the copy
        // throws.
        try (InputStream in = new FileInputStream(fromPath); OutputStream out = new FileOutputStream(toPath)) {
            copy(in, out);
        }
    }

    /**
     * Copies a file of the app's assets to the path.
     */
    public static void copyAssetFileToSDCard(Context context, String assetName, String toPath) throws IOException {
        makeDir(toPath);
        // assetName is relative to the assets folder, e.g. "db/seed.db".
        try (InputStream in = context.getAssets().open(assetName); OutputStream out = new FileOutputStream(toPath)) {
            copy(in, out);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // read returns -1 at end of stream, and only the count actually read is written, so a
        // short last chunk copies no stale bytes.
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    public static void clearWebCache(WebView webView) {
        // Passing true also deletes the disk files. The WebView cache is per application, so this
        // clears it for every WebView in the app.
        webView.clearCache(true);
    }
}
