package com.dalsalor.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date conversions. Dates are "yyyy-MM-dd" in the device's time zone.
 */
public class TimeUtils {

    private static final String DAY_PATTERN = "yyyy-MM-dd";

    /** Millis of the start of the day "yyyy-MM-dd"; -1 when the text does not parse. */
    public static long string2Millis3(String day) {
        try {
            return new SimpleDateFormat(DAY_PATTERN, Locale.US).parse(day).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    /** The date the text gives in the given format; null when it does not parse. */
    public static Date string2Date(String text, SimpleDateFormat format) {
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Epoch seconds as "yyyy-MM-dd". */
    public static String second4String(long seconds) {
        return new SimpleDateFormat(DAY_PATTERN, Locale.US).format(new Date(seconds * 1000L));
    }
}
