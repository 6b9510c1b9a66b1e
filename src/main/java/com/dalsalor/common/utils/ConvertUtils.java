package com.dalsalor.common.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Number formatting for amounts and discounts.
 */
public class ConvertUtils {

    /** Two decimals, e.g. 0 -> "0.00", 12.5 -> "12.50". */
    public static String Float2ToString(float value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** At most two decimals without trailing zeros, e.g. 8.5 -> "8.5", 9.0 -> "9". */
    public static String FloatToString(Float value) {
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }
}
