/*
 * Carries everything one part download needs into an HTTP callback. When the request finishes, the
 * part's counter, temp file, shared file info, index, URL list, version path and server response
 * are passed unchanged to AgpsFileManager.onPartDownloaded, with the result cast to String.
 */
package com.zalvelio.sportwatch.agps;

import cn.zalvelio.www.http.HttpCallback;

import com.zalvelio.protocbuf.entity.AgpsLocalSync;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class AgpsDownloadCallback implements HttpCallback {
    /**
     * Shared by every part of one download batch; the manager compares it with urls.size() to find
     * the call that finishes the batch.
     */
    public final AtomicInteger finishedCount;
    public final File file;
    public final AgpsFileInfo fileInfo;
    public final int index;
    public final List urls;
    public final String versionFilePath;
    public final AgpsLocalSync.AgpsLocalSyncResponse response;
    public final AgpsFileManager manager;

    public AgpsDownloadCallback(AgpsFileManager agpsFileManager, AtomicInteger atomicInteger, File file, AgpsFileInfo agpsFileInfo, int index, List urls, String versionFilePath, AgpsLocalSync.AgpsLocalSyncResponse agpsLocalSyncResponse) {
        this.manager = agpsFileManager;
        this.finishedCount = atomicInteger;
        this.file = file;
        this.fileInfo = agpsFileInfo;
        this.index = index;
        this.urls = urls;
        this.versionFilePath = versionFilePath;
        this.response = agpsLocalSyncResponse;
    }

    @Override
    public final void onResult(int status, String message, Object result) {
        this.manager.onPartDownloaded(this.finishedCount, this.file, this.fileInfo, this.index, this.urls, this.versionFilePath, this.response, status, message, (String) result);
    }
}
