/*
 * Tests whether a string is null or has zero length; whitespace-only text counts as not empty.
 */
package com.dalsalor.common.utils;

/**
 * String helpers.
 */
public class StringUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
