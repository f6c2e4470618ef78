/*
 * Holder for a chart's bounds, target, entries, formatter, day-data flag and line count.
 */
package cn.zalvelio.www.ezonrunning.view.dataset;

import java.util.List;

public class StepHrChartDataSet {
    public int min;
    public int max;
    public int target;
    public List<StepHrChartDataEntity> dataEntityList;
    public IDataFormat format;
    public boolean isDayData = false;
    public int lineNum;
}
