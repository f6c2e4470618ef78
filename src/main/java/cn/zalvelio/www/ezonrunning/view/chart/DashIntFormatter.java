/*
 * Truncates floats to int text but prints "---" for a sentinel: exact 0 by default, or anything at
 * or below -1000 in exclude mode.
 */
package cn.zalvelio.www.ezonrunning.view.chart;

public class DashIntFormatter implements ValueFormatter {

    private boolean mExclude0 = false;

    public DashIntFormatter() {
        this(false);
    }

    public DashIntFormatter(boolean excludeMode) {
        mExclude0 = excludeMode;
    }

    @Override
    public String format(float value) {
        boolean result;
        if (mExclude0) {
            result = !(value <= -1000);
        } else {
            // So 0.4 prints "0".
            result = value != 0;
        }
        return result ? String.valueOf((int) value) : "---";
    }
}
