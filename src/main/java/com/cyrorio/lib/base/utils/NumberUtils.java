/*
 * Every formatter funnels into keepNumber. It goes through Float.toString so rounding works on the
 * short decimal form of the float rather than its binary expansion: 1.255f becomes "1.255" and
 * rounds to "1.26", where new BigDecimal(1.255f) would see 1.25499999… and give "1.25". The
 * parsers never throw: they trim the text, fall back from integer to double parsing, and return a
 * default on failure.
 */
package com.cyrorio.lib.base.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Parsing numbers from text and formatting them with a fixed number of decimals. Formatting uses
 * Locale.US, so the decimal mark is always a dot. Distances given as int are metres and are shown
 * in kilometres; decimals are rounded half up.
 */
public class NumberUtils {

    /**
     * The + needs at least one character, so an empty string does not match. Letters of either
     * case count as hex.
     */
    private static final Pattern HEX_PATTERN = Pattern.compile("^[0-9a-fA-F]+$");

    /**
     * 0 for empty or non-numeric text. Text with a fraction gives its whole part.
     */
    public static int getInt(String text) {
        return getInt(text, 0);
    }

    /**
     * defaultValue for empty or non-numeric text.
     */
    public static int getInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            // For "3.7", parseInt fails and the double fallback truncates toward zero to 3, so
            // "-3.7" gives -3. "1e3" gives 1000. A value beyond the int range, such as
            // "3000000000", saturates to Integer.MAX_VALUE through the cast.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(text.trim());
            } catch (NumberFormatException e1) {
                return defaultValue;
            }
        }
    }

    /**
     * Parses like getInt, but with 0 fixed as the default and long range.
     */
    public static long getLong(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(text.trim());
            } catch (NumberFormatException e1) {
                return 0;
            }
        }
    }

    public static float getFloat(String text) {
        if (text == null) {
            return 0;
        }
        try {
            // Any parse failure gives 0, so a value that really is 0 and unparseable text look the
            // same.
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 0 for null.
     */
    public static int checkValue(Integer value) {
        return value == null ? 0 : value;
    }

    /**
     * True when every value of the list is 0, and for an empty or null list.
     */
    public static boolean checkListIsAllZero(List<? extends Number> list) {
        if (list == null) {
            return true;
        }
        for (Number number : list) {
            // Null elements count as zero, and so does -0.0, since -0.0 != 0 is false. A NaN
            // element makes the result false.
            if (number != null && number.doubleValue() != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * The value with the given number of decimals, e.g. keepNumber(1.256f, 2) gives "1.26".
     */
    public static String keepNumber(float value, int decimalPlaces) {
        // HALF_UP rounds away from zero, so -1.25f gives "-1.3". NaN or an infinite value makes
        // the BigDecimal constructor throw NumberFormatException.
        return new BigDecimal(Float.toString(value)).setScale(decimalPlaces, RoundingMode.HALF_UP).toPlainString();
    }

    public static String keepOneNumber(float value) {
        return keepNumber(value, 1);
    }

    public static String formatKeepInt(float value) {
        return keepNumber(value, 0);
    }

    public static String formatKeepOneNumber(float value) {
        return keepNumber(value, 1);
    }

    /**
     * One decimal, as a float.
     */
    public static float formatKeepOneNumberF(float value) {
        // Parsing back to float gives the nearest float to the rounded decimal, so 1.25f gives
        // 1.3f, stored as about 1.2999999523.
        return Float.parseFloat(keepNumber(value, 1));
    }

    public static String formatKeepTwoNumber(float value) {
        return keepNumber(value, 2);
    }

    /**
     * Metres in kilometres with two decimals: 5234 gives "5.23".
     */
    public static String formatKeepTwoNumber(int metres) {
        // Gives the same result as formatKMKeepTwoNumber. The float division 5234 / 1000f gives
        // 5.234, which rounds to "5.23".
        return keepNumber(metres / 1000f, 2);
    }

    public static String formatKeepThreeNumber(float value) {
        return keepNumber(value, 3);
    }

    /**
     * Three decimals, as a float.
     */
    public static float formatKeepThreeNumberF(float value) {
        return Float.parseFloat(keepNumber(value, 3));
    }

    /**
     * Metres in kilometres without decimals.
     */
    public static String formatKMKeepZeroNumber(int metres) {
        // Halves round up: 5499 gives "5" and 5500 gives "6".
        return keepNumber(metres / 1000f, 0);
    }

    /**
     * Metres in kilometres with one decimal: 5250 gives "5.3".
     */
    public static String formatKMKeepOneNumber(int metres) {
        return keepNumber(metres / 1000f, 1);
    }

    /**
     * Metres in kilometres with two decimals: 5234 gives "5.23".
     */
    public static String formatKMKeepTwoNumber(int metres) {
        return keepNumber(metres / 1000f, 2);
    }

    /**
     * Centimetres with one decimal, without a unit.
     */
    public static String formatCm(float cm) {
        return keepNumber(cm, 1);
    }

    /**
     * Centimetres in inches.
     */
    public static float cmToInWithFloat(float cm) {
        // Divides by the 2.54 cm per inch: 254 gives 100.0.
        return cm / 2.54f;
    }

    /**
     * A value in thousandths as a percentage with one decimal: 256 gives "25.6".
     */
    public static String getPercent(int thousandths) {
        // Dividing by 10 turns thousandths into a percentage: 1005 gives 100.5, shown as "100.5".
        return keepNumber(thousandths / 10f, 1);
    }

    /**
     * The digits of the text, in order: "V1.64" gives "164".
     */
    public static String patternNum(String text) {
        if (text == null) {
            return "";
        }
        // A null input gives an empty string rather than throwing.
        return text.replaceAll("[^0-9]", "");
    }

    public static boolean isHexNumberRex(String text) {
        return text != null && HEX_PATTERN.matcher(text).matches();
    }
}
