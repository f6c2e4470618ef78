/*
 * Contract for a loader that downloads from a URL, reports progress and hands the finished local
 * file path to its LoadListener.
 */
package com.garmetor.wristband2.dfu;

import androidx.annotation.NonNull;

public interface FileLoader {

    void start();

    void setListener(LoadListener listener);

    void download(String url);

    void cancel();

    interface LoadListener {

        void onProgress(int progress);

        void onComplete(@NonNull String filePath);
    }
}
