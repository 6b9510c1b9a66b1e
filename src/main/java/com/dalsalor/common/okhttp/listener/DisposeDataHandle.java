package com.dalsalor.common.okhttp.listener;

/**
 * A download listener together with the file the download is written to.
 */
public class DisposeDataHandle {

    private final DisposeDownloadListener listener;
    private final String filePath;

    public DisposeDataHandle(DisposeDownloadListener listener, String filePath) {
        this.listener = listener;
        this.filePath = filePath;
    }

    public DisposeDownloadListener getListener() {
        return listener;
    }

    public String getFilePath() {
        return filePath;
    }
}
