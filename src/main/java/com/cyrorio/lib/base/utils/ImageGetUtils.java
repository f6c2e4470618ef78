/*
 * Turns an image Uri into a filesystem path, choosing the branch by its form. File uris give their
 * path directly. Document uris from the external storage provider are mapped onto the storage
 * root, and those from the media provider are looked up in the image media table. Other content
 * uris are queried for their data column; everything else gives null.
 */
package com.cyrorio.lib.base.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * The file path of a picked image's content address.
 */
public class ImageGetUtils {

    /**
     * The path on storage of the image the uri names: a file uri, a media or document uri of the
     * media store; null when none can be found.
     */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // The file scheme already holds the path, so no query is needed.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            String docId = DocumentsContract.getDocumentId(uri);
            // A document id such as "primary:DCIM/a.jpg" splits into "primary" and "DCIM/a.jpg",
            // giving the external storage directory + "/DCIM/a.jpg". Ids of other volumes fall
            // through to null.
            if ("com.android.externalstorage.documents".equals(authority)) {
                String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return android.os.Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // An id such as "image:42" gives row _ID = 42. The Images table is always queried,
                // whatever the type before the colon.
                String[] split = docId.split(":");
                if (split.length > 1) {
                    return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
                }
            }
            return null;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.Images.Media.DATA};
        // Try-with-resources skips close when query returns a null cursor, and otherwise closes
        // the cursor on every path.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException when the provider has no
                // data column; the catch logs it and the method returns null.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (IllegalArgumentException e) {
            EZLog.d("ImageGetUtils no data column for " + uri + ": " + e);
        }
        return null;
    }
}
