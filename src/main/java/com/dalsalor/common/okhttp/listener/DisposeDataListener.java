package com.dalsalor.common.okhttp.listener;

/**
 * Answer of a RequestCenter call, delivered on the main thread.
 */
public interface DisposeDataListener<T> {

    /** The answer parsed into the requested class. */
    void onSuccess(T responseObj);

    /** The exception or message of a failed call. */
    void onFailure(Object reasonObj);
}
