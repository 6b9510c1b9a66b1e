/*
 * Holds the single OkHttp client that the request code shares, and downloads a response body to a
 * file. OkHttp callbacks run on a background thread, and the body is written there. Every listener
 * call is posted to the main thread through onMain. Because those posts enter the main looper's
 * queue in order, the progress calls of a download arrive before its success call.
 */
package com.dalsalor.common.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.dalsalor.common.okhttp.listener.DisposeDataHandle;
import com.dalsalor.common.okhttp.listener.DisposeDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The shared OkHttp client, and file downloads.
 */
public class CommonOkHttpClient {

    /**
     * The 30-second connect, read and write timeouts apply to every call made through this client,
     * downloads included.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    static OkHttpClient client() {
        return CLIENT;
    }

    /** Runs the task on the main thread. */
    static void onMain(Runnable task) {
        // Creates a new Handler on the main looper for each call; tasks posted this way run in the
        // order they were posted.
        new Handler(Looper.getMainLooper()).post(task);
    }

    /**
     * Downloads to the handle's file path. onProgress (0..100), then onSuccess(File) or
     * onFailure(exception or message) run on the main thread.
     */
    public static void downloadFile(Request request, DisposeDataHandle handle) {
        final DisposeDownloadListener listener = handle.getListener();
        final File file = new File(handle.getFilePath());
        // enqueue returns at once, and the download runs on OkHttp's threads.
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(listener, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status, such as 404, reports "HTTP 404" and leaves the file
                    // untouched.
                    if (!response.isSuccessful()) {
                        fail(listener, "HTTP " + response.code());
                        return;
                    }
                    write(response.body(), file, listener);
                    // This is posted only after write has returned, so the file is complete and
                    // closed when onSuccess runs.
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(file);
                        }
                    });
                } catch (IOException e) {
                    // A failed read or write removes the partial file before the error is
                    // reported.
                    file.delete();
                    fail(listener, e);
                } finally {
                    // Closing the response releases the connection on every path: success, HTTP
                    // error or exception.
                    response.close();
                }
            }
        });
    }

    private static void write(ResponseBody body, File file, final DisposeDownloadListener listener) throws IOException {
        File dir = file.getParentFile();
        // Creates any missing parent folders, so the FileOutputStream below can open the path.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // contentLength is -1 when the server sends no length; the total > 0 check then fails and
        // no progress is reported.
        long total = body.contentLength();
        long done = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[8192];
        InputStream in = body.byteStream();
        // Opening the stream truncates an existing file at the path, so a repeated download
        // overwrites it.
        OutputStream out = new FileOutputStream(file);
        try {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (total > 0) {
                    // The percentage is a whole number rounded down; 3,000 of 8,000 bytes gives
                    // 37.
                    final int percent = (int) (done * 100 / total);
                    // Only changes are posted, so there is one main-thread call per distinct
                    // percentage rather than one per read.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        onMain(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(percent);
                            }
                        });
                    }
                }
            }
            out.flush();
        } finally {
            // Both streams are closed even when a read or write throws.
            out.close();
            in.close();
        }
    }

    private static void fail(final DisposeDownloadListener listener, final Object reason) {
        onMain(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(reason);
            }
        });
    }
}
