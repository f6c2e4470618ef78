/*
 * Labels an axis by index from seven resource strings, read through LibApplication when each
 * formatter is built; the value text is ignored.
 */
package cn.zalvelio.www.ezonrunning.view.chart;

import cn.zalvelio.www.ezonrunning.common.R;

import com.cyrorio.lib.base.app.LibApplication;

public class WeekdayFormatter implements IndexFormatter {

    private String[] weekdays = {
            LibApplication.getResString(R.string.com_gen_text447),
            LibApplication.getResString(R.string.text_week_tue),
            LibApplication.getResString(R.string.com_gen_text448),
            LibApplication.getResString(R.string.com_gen_text449),
            LibApplication.getResString(R.string.com_gen_text450),
            LibApplication.getResString(R.string.com_gen_text451),
            LibApplication.getResString(R.string.text_week_sun)};

    @Override
    public String format(int index, String value) {
        // Index 8 wraps to the second label; a negative index gives a negative remainder, and the
        // array access throws.
        return weekdays[index % weekdays.length];
    }
}
