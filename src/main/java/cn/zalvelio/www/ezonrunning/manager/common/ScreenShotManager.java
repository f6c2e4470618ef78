/*
 * Watches the media store for new images while listening is on, and hands the path of a new
 * screenshot to the one registered listener. startListening records the start time in seconds and
 * registers an observer on external images. Its callbacks run on the main thread, and each change
 * makes checkLatestImage query the newest image and report it only if it passes every filter.
 * stopListening unregisters the observer, so a later startListening registers a fresh one and
 * resets the start time.
 */
package cn.zalvelio.www.ezonrunning.manager.common;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.utils.EZLog;

import java.util.Locale;

/**
 * Tells a screen when the user takes a screenshot while it listens: it watches the media store
 * for a new image whose path names a screenshot, taken after listening started.
 */
public class ScreenShotManager {

    /**
     * Called on the main thread, because the observer is built with a main-looper handler.
     */
    public interface ScreenShotListener {
        void onShot(String path);
    }

    /** A new image counts only if it was added at most this long ago, in seconds. */
    private static final long MAX_AGE_SECONDS = 10;

    private static ScreenShotManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ScreenShotListener listener;
    private ContentObserver observer;
    private long startSeconds;
    /**
     * A later change signal that finds the same newest row again compares equal here, so one image
     * is not reported twice in a row.
     */
    private String lastPath;

    public static synchronized ScreenShotManager getInstance() {
        if (instance == null) {
            instance = new ScreenShotManager();
        }
        return instance;
    }

    public void setScreenShotListener(ScreenShotListener listener) {
        this.listener = listener;
    }

    public void startListening() {
        // A second start while already listening keeps the first observer and its start time.
        if (observer != null) {
            return;
        }
        // Kept in seconds to compare with DATE_ADDED, which the media store stores in seconds.
        startSeconds = System.currentTimeMillis() / 1000;
        observer = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                checkLatestImage();
            }
        };
        ContentResolver resolver = LibApplication.getApplication().getContentResolver();
        resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void stopListening() {
        if (observer != null) {
            LibApplication.getApplication().getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    private void checkLatestImage() {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};
        try (Cursor cursor = LibApplication.getApplication().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(0);
            long dateAdded = cursor.getLong(1);
            long now = System.currentTimeMillis() / 1000;
            // Example: listening starts at 1000 s. An image added at 1003 and checked at 1008
            // passes the age test (5 ≤ 10), while the same image checked at 1015 is dropped as 12
            // s old. The name test ignores case, so Screenshot_x.png matches.
            if (TextUtils.isEmpty(path) || path.equals(lastPath)
                    || dateAdded < startSeconds || now - dateAdded > MAX_AGE_SECONDS
                    || !path.toLowerCase(Locale.US).contains("screenshot")) {
                return;
            }
            lastPath = path;
            EZLog.d("ScreenShotManager onShot " + path);
            if (listener != null) {
                listener.onShot(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
