package cn.zalvelio.www.ezonrunning.view.chart;

import cn.zalvelio.www.ezonrunning.utils.SportFormat;

public class UtilIntFormatter implements ValueFormatter {

    @Override
    public String format(float value) {

        // The seconds are truncated to int before formatting.
        return SportFormat.formatHmsOptions(false, (int) value);
    }
}
