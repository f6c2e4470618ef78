/*
 * Downloads a file over HTTP into the app's external Downloads directory and names it by the MD5
 * of its URL, so a repeated URL reuses the stored file. download checks the URL, the directory and
 * the free space on the calling thread, then starts a DownloadThread that streams into a .tmp file
 * and renames it once the stream ends. Every outcome, including the early failures, is posted
 * through a DownloadHandler on the main looper, so listener callbacks always arrive on the main
 * thread. Starting a different URL cancels any running thread first.
 */
package com.garmetor.wristband2.dfu;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileDownloader {

    /**
     * Codes passed to DownloadListener.onError; download itself reports 1001, 1002, 1003 and 1005,
     * and the worker thread reports 1004 and 1006.
     */
    public static final int ERROR_INVALID_URL = 1001;           //错误的Url地址
    public static final int ERROR_NO_DIRECTORY = 1002;          //外部存储不存在
    public static final int ERROR_MKDIR_FAILED = 1003;          //创建目录失败
    public static final int ERROR_CONNECTION = 1004;            //连接异常
    public static final int ERROR_NO_SPACE = 1005;              //存储空间不足
    public static final int ERROR_DOWNLOAD = 1006;              //下载失败

    /**
     * Bound to the main looper and holding this downloader only weakly, so a running worker that
     * holds the handler does not keep the downloader alive.
     */
    private DownloadHandler handler;
    /**
     * Most recent worker, kept so that cancel and the same-URL check in download can reach it.
     */
    private DownloadThread downloadThread;
    /**
     * Compared against getAvailableSpaceMb before each download; with the default of 20, a
     * directory with 19.5 MB free fails with ERROR_NO_SPACE.
     */
    private int minFreeSpaceMb = 20;    //下载文件所需最小空间
    private Context context;
    private DownloadListener listener;

    public FileDownloader(Context context) {
        // Only the application context is kept, so a passed Activity is not retained by this
        // object.
        this.context = context.getApplicationContext();
        this.handler = new DownloadHandler(Looper.getMainLooper(), this);
    }

    /**
     * @return 指定文件路径的可用空间【Mb】
     */
    private double getAvailableSpaceMb(@NonNull File file) {
        StatFs statFs = null;
        try {
            statFs = new StatFs(file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A path that StatFs cannot read counts as 0 MB free, so download then fails with
        // ERROR_NO_SPACE whenever the minimum is above zero.
        if (statFs == null) {
            return 0;
        }
        long blockSizeLong = statFs.getBlockSizeLong();
        long availableBlockLong = statFs.getAvailableBlocksLong();
        // Free bytes divided by 1024 twice; for example, 10240 blocks of 4096 bytes are 41943040
        // bytes, which gives 40.0 MB.
        return (availableBlockLong * blockSizeLong) / 1024f / 1024f;
    }

    /**
     * 根据Url构建文件名称，格式为 md5Hex + 文件后缀名
     */
    private String buildFileName(@NonNull String url) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url can't be empty");
        }

        // The name part is the text after the last slash, and the suffix runs from its last dot.
        // For a URL ending in /fw/app.v2.zip the suffix is .zip, so the result is the hex MD5 of
        // the whole URL followed by .zip. A name with no dot gets no suffix.
        String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        String suffix = "";
        int index = fileName.lastIndexOf(".");
        if (index != -1) {
            suffix = fileName.substring(index, fileName.length());
        }
        return md5Hex(url) + suffix;
    }

    /**
     * MD5加密，生成16进制字符串
     *
     * @param str 待加密的字符串
     * @return 加密后的字符串
     */
    private String md5Hex(@NonNull String str) {
        StringBuilder sb = new StringBuilder();
        try {
            MessageDigest mde = MessageDigest.getInstance("MD5");
            mde.update(str.getBytes());
            byte[] b = mde.digest();

            for (byte value : b) {
                // Java bytes are signed, so negatives are moved into 0..255, and values under 16
                // get a leading zero. For example, -1 becomes ff and 10 becomes 0a, so each byte
                // always gives two characters.
                int i = value;
                if (i < 0) {
                    i += 256;
                }
                if (i < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(i));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable, in which case the input is returned unchanged.
        return str;
    }

    /**
     * 取消任务
     */
    public void cancel() {
        // Only a live thread is signalled; a finished or never-started one is left alone.
        if (downloadThread != null && downloadThread.isAlive()) {
            downloadThread.cancel();
        }
    }

    /**
     * 设置下载时的最小存储空间，默认最小20M【Mb】
     */
    public void setMinFreeSpaceMb(int minFreeSpaceMb) {
        this.minFreeSpaceMb = minFreeSpaceMb;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * 开始下载任务
     */
    public void download(String url) {
        // Anything not starting with http is rejected. Errors are posted through the handler, so
        // even these immediate failures reach the listener later on the main looper, not during
        // this call.
        if (TextUtils.isEmpty(url) || (!url.startsWith("http") && !url.startsWith("https"))) {
            handler.sendError(ERROR_INVALID_URL);
            return;
        }

        // Only the first entry, the primary storage's app Downloads directory, is used; it is null
        // when that storage is unavailable.
        File[] fs = ContextCompat.getExternalFilesDirs(context, Environment.DIRECTORY_DOWNLOADS);
        if (fs == null || fs.length <= 0 || fs[0] == null) {
            handler.sendError(ERROR_NO_DIRECTORY);
            return;
        }

        File dstDir = fs[0];
        if (!dstDir.exists() && !dstDir.mkdirs()) {
            handler.sendError(ERROR_MKDIR_FAILED);
            return;
        }

        if (getAvailableSpaceMb(dstDir) < minFreeSpaceMb) {
            handler.sendError(ERROR_NO_SPACE);
            return;
        }

        File file = new File(dstDir, buildFileName(url));
        // The worker only creates this name by renaming a finished .tmp file, so an existing file
        // is reported as success without going to the network.
        if (file.exists()) {
            handler.sendSuccess(file.getAbsolutePath());
            return;
        }

        // A live, uncancelled thread already fetching the same URL is left running, and its
        // callbacks serve this call too. Otherwise any running thread is cancelled before the new
        // one starts.
        if (downloadThread != null && downloadThread.isAlive()
                && !downloadThread.cancelled && url.equals(downloadThread.url)) {
            return;
        }
        cancel();
        downloadThread = new DownloadThread(handler, url, file.getAbsolutePath());
        downloadThread.start();
    }

    /**
     * 释放所有资源
     */
    public void release() {
        // The listener is cleared first, so handleMessage drops the resulting cancellation and any
        // messages still queued instead of delivering them.
        listener = null;
        cancel();
    }

    /**
     * Implements every callback as a no-op, so a subclass can override only the ones it needs.
     */
    public static class EmptyDownloadListener implements DownloadListener {
        @Override
        public void onCancelled() {

        }

        @Override
        public void onError(int code) {

        }

        @Override
        public void onSuccess(@NonNull String filePath) {

        }

        @Override
        public void onProgress(int progress) {

        }
    }

    public interface DownloadListener {
        void onCancelled();

        /**
         * @param code 错误码, 取值 1001->ERROR_INVALID_URL, 1002->ERROR_NO_DIRECTORY,
         *             1003->ERROR_MKDIR_FAILED, 1004->ERROR_CONNECTION, 1005->ERROR_NO_SPACE,
         *             1006->ERROR_DOWNLOAD
         */
        void onError(int code);

        void onSuccess(@NonNull String filePath);

        void onProgress(int progress);
    }

    /**
     * Streams the URL into filePath plus .tmp on its own thread and reports progress and the
     * outcome only through the handler.
     */
    private static class DownloadThread extends Thread {
        private String url;
        private String filePath;
        private DownloadHandler handler;
        private int progress;

        /**
         * Volatile because cancel sets it from the caller's thread while run polls it on this
         * thread.
         */
        private volatile boolean cancelled;

        private DownloadThread(DownloadHandler handler, String url, String filePath) {
            this.handler = handler;
            this.url = url;
            this.filePath = filePath;
        }

        /**
         * 停止下载任务
         */
        private void cancel() {
            this.cancelled = true;
            // The read loop itself stops through the cancelled flag, which it checks after each
            // written chunk.
            interrupt();
        }

        @Override
        public void run() {
            URL url = null;
            HttpURLConnection conn = null;
            try {
                url = new URL(this.url);
                conn = (HttpURLConnection) url.openConnection();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A malformed URL or a failed openConnection leaves conn null and ends with
            // ERROR_CONNECTION before any file is created.
            if (conn == null) {
                handler.sendError(ERROR_CONNECTION);
                return;
            }

            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = conn.getInputStream();
                // Data goes to a side file so that the final name only appears once the data is
                // complete, which the exists check in download relies on.
                File tmpFile = new File(filePath + ".tmp");
                int fileSize = conn.getContentLength();
                fos = new FileOutputStream(tmpFile);

                byte[] buf = new byte[1024];
                int ch;
                int fileReadSize = 0;
                boolean isSuccess = false;
                while (true) {
                    ch = is.read(buf);
                    fileReadSize += ch;
                    // This is the percent of the content length read so far; for example, 512000
                    // of 1024000 bytes gives 50. If the server sends no length, getContentLength
                    // is -1, the ratio turns negative and -1 is reported instead.
                    progress = (int) (((float) fileReadSize / fileSize) * 100);
                    if (progress < 0) {
                        handler.sendProgress(-1);
                    } else {
                        handler.sendProgress(progress);
                    }

                    // read returns -1 at the end of the stream, which counts as a complete
                    // download; the progress for that final read is still sent first.
                    if (ch <= 0) {
                        isSuccess = true;
                        break;
                    }
                    fos.write(buf, 0, ch);
                    // Breaking here leaves isSuccess false, so the outcome below becomes a
                    // cancellation.
                    if (cancelled) {
                        break;
                    }
                }

                // A failed rename turns a fully read stream into ERROR_DOWNLOAD, or into a
                // cancellation if cancel was called.
                if (isSuccess) {
                    isSuccess = tmpFile.renameTo(new File(filePath));
                }
                if (isSuccess) {
                    handler.sendSuccess(filePath);
                } else if (cancelled) {
                    handler.sendCancelled();
                } else {
                    handler.sendError(ERROR_DOWNLOAD);
                }
            } catch (IOException e) {
                e.printStackTrace();
                handler.sendError(ERROR_DOWNLOAD);
            } finally {
                conn.disconnect();
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Carries results from either thread to the main looper: the error code rides in arg1,
     * progress in arg1 and the file path in obj.
     */
    private static class DownloadHandler extends Handler {
        static final int MSG_PROGRESS = 1;
        static final int MSG_SUCCESS = 2;
        static final int MSG_ERROR = 3;
        static final int MSG_CANCELLED = 4;

        private WeakReference<FileDownloader> downloaderReference;

        private DownloadHandler(Looper looper, FileDownloader downloader) {
            super(looper);

            this.downloaderReference = new WeakReference<>(downloader);
        }

        private void sendCancelled() {
            sendEmptyMessage(MSG_CANCELLED);
        }

        private void sendError(int code) {
            Message message = obtainMessage(MSG_ERROR);
            message.arg1 = code;
            message.sendToTarget();
        }

        private void sendSuccess(String filePath) {
            Message message = obtainMessage(MSG_SUCCESS);
            message.obj = filePath;
            message.sendToTarget();
        }

        private void sendProgress(int progress) {
            Message message = obtainMessage(MSG_PROGRESS);
            message.arg1 = progress;
            message.sendToTarget();
        }

        @Override
        public void handleMessage(Message msg) {
            FileDownloader downloader = downloaderReference.get();
            // Messages arriving after release, or after the downloader has been collected, are
            // dropped without any callback.
            if (downloader == null || downloader.listener == null) {
                return;
            }

            switch (msg.what) {
                case MSG_PROGRESS:
                    downloader.listener.onProgress(msg.arg1);
                    break;
                case MSG_SUCCESS:
                    downloader.listener.onSuccess((String) msg.obj);
                    break;
                case MSG_ERROR:
                    downloader.listener.onError(msg.arg1);
                    break;
                case MSG_CANCELLED:
                    downloader.listener.onCancelled();
                    break;
            }
        }
    }
}
