/*
 * Single-method callback for the end of a log upload run, carrying its error flag.
 */
package cn.zalvelio.www.http.track;

/**
 * Told by LoggerUploadManager once a log upload run has finished; hasError is true when any
 * file failed to upload.
 */
public interface UploadDoneCallback {
    void onUploadDone(boolean hasError);
}
