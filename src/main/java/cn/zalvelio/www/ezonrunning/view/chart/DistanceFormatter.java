package cn.zalvelio.www.ezonrunning.view.chart;

import cn.zalvelio.www.ezonrunning.utils.SportFormat;

public class DistanceFormatter implements ValueFormatter {

    private boolean logValues = false;

    public DistanceFormatter() {
        this(false);
    }

    public DistanceFormatter(boolean logValues) {
        this.logValues = logValues;
    }

    @Override
    public String format(float value) {
        // When logging is on, the call's result is thrown away and the returned text stays the
        // same.
        if (logValues) {
            SportFormat.formatPaceLimited(value);
        }
        return SportFormat.formatPaceOptions(value, true, true);
    }
}
