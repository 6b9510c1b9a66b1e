package com.dalsalor.common.utils;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtils {

    /** Size in bytes of the file at path, 0 when it does not exist. */
    public static long getFileSize(String path) {
        File file = new File(path);
        return file.isFile() ? file.length() : 0;
    }
}
