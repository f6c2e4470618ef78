/*
 * Masks text with one star per hidden character, so the result keeps the original length.
 */
package cn.zalvelio.www.ezonrunning.utils;

import android.text.TextUtils;

public class MaskUtils {

    /**
     * Hides the middle of a number or name with '*', keeping its first three and last four
     * characters ("13812345678" -> "138****5678"); texts too short for that keep only the first
     * and the last character.
     */
    public static String maskMiddle(String text) {
        if (TextUtils.isEmpty(text) || text.length() < 3) {
            return text;
        }
        // The switch is at 8 characters: 7 characters give "a*****g" and 8 give "abc*efgh", while
        // texts under 3 come back unchanged.
        int head = text.length() >= 8 ? 3 : 1;
        int tail = text.length() >= 8 ? 4 : 1;
        StringBuilder builder = new StringBuilder(text.substring(0, head));
        for (int i = head; i < text.length() - tail; i++) {
            builder.append('*');
        }
        return builder.append(text.substring(text.length() - tail)).toString();
    }
}
