/*
 * Plain holder for one chart's formatter, drawing flags, value bounds, range boundaries, entries
 * and line colours.
 */
package cn.zalvelio.www.ezonrunning.view.dataset;

import java.util.List;

public class DataSet {
    public IDataFormat formater;

    public boolean isAvgHeight;//是否求平均值画高度
    public boolean isDrawMaxMin;//是否画最高与最低值
    public boolean drawAxis = true;
    public float max;
    public float min;
    public List<Float> rangeList;
    public List<DataEntity> dataEntityList;
    public int bglineColor;
    public int lineColor;

}
