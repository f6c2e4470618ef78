package cn.zalvelio.www.ezonrunning.view.chart;

/**
 * Step lengths, already in the unit shown, as whole numbers with that unit: "cm", or "in" once
 * setImperial(true).
 */
public class TrendRenderer implements ValueFormatter {

    private boolean imperial;

    public void setImperial(boolean imperial) {
        this.imperial = imperial;
    }

    @Override
    public String format(float value) {
        return Math.round(value) + (imperial ? "in" : "cm");
    }
}
