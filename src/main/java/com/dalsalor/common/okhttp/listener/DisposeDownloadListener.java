package com.dalsalor.common.okhttp.listener;

/**
 * Download callbacks, delivered on the main thread. onSuccess receives the written File.
 */
public interface DisposeDownloadListener extends DisposeDataListener<Object> {

    /** Percentage written so far, 0 to 100. */
    void onProgress(int progress);
}
