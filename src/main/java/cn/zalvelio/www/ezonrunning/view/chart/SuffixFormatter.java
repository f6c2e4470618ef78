/*
 * Writes a value in thousands plus a suffix, "K" by default: whole thousands after int truncation
 * print as integers, so 3000 gives "3K".
 */
package cn.zalvelio.www.ezonrunning.view.chart;

import android.text.TextUtils;

import com.cyrorio.lib.base.utils.NumberUtils;

public class SuffixFormatter implements ValueFormatter {

    private String suffix = "K";

    public SuffixFormatter() {
    }

    public SuffixFormatter(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public String format(float value) {
        String text;
        int i = (int) value;
        if (i % 5000 == 0 || i % 1000 == 0) {
            text = String.valueOf(i / 1000);
        } else {
            // Other values pass value/1000 to keepNumber with 1 digit, or 2 when the suffix is
            // empty.
            text = String.valueOf(NumberUtils.keepNumber(value / 1000, TextUtils.isEmpty(suffix) ? 2 : 1));
        }
        return text + suffix;
    }
}
