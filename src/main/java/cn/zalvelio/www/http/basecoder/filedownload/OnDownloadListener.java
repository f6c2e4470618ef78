/*
 * Callbacks that track a download by its URL: start, byte progress against the total, failure with
 * a message, and completion with the local path.
 */
package cn.zalvelio.www.http.basecoder.filedownload;

public interface OnDownloadListener {
    void onStartDownload(String urlPath);
    void onProgressUpdate(String urlPath, long currentDownloadedBytes, long totalBytes);
    void onDownloadFail(String urlPath, String msg, boolean isFileExist);
    void onDownloadComplate(String urlPath, String path);
}
