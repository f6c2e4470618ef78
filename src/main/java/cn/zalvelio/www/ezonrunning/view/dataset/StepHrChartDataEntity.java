/*
 * One chart entry: an integer value, its x-axis label and whether it is selected.
 */
package cn.zalvelio.www.ezonrunning.view.dataset;

public class StepHrChartDataEntity {
    public int value;
    public String xAxis;
    public boolean isSelect = false;
    public StepHrChartDataEntity(int value, String xAxis, boolean isSelect) {
        this.value = value;
        this.xAxis = xAxis;
        this.isSelect = isSelect;
    }
}
