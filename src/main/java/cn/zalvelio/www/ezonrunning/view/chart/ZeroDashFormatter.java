/*
 * Prints positive values truncated to int; zero or below prints a placeholder, "0" when showDash
 * is true (the default) and "---" otherwise.
 */
package cn.zalvelio.www.ezonrunning.view.chart;

public class ZeroDashFormatter implements ValueFormatter {

    private boolean showDash = true;

    public ZeroDashFormatter() {
        this(true);
    }

    public ZeroDashFormatter(boolean showDash) {
        this.showDash = showDash;
    }

    @Override
    public String format(float value) {
        if (value <= 0) {
            return showDash ? "0" : "---";
        }
        return String.valueOf((int) value);
    }
}
