package com.dalsalor.common.utils;

import android.content.Context;

import com.dalsalor.common.download.Request;

import java.util.Map;
import java.util.TreeMap;

/**
 * Web-pay signing. stringFromJNI is a stand-in for the missing native signer: its library and key
 * are not in this project, so it returns the plain hex MD5 of the text (no secret).
 */
public class Esswww {

    /** The sorted entries as "k=v&k=v", leaving out null or empty values. */
    public static String convert(TreeMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String value = entry.getValue();
            if (value == null || value.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(value);
        }
        return sb.toString();
    }

    /** Stand-in for the native signer (see the class comment). */
    public static String stringFromJNI(Context context, String text) {
        return Request.stringToMD5(text);
    }
}
