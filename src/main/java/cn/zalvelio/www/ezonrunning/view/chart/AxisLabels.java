/*
 * Holds an int array of axis values and a String array of labels; setters keep the passed arrays
 * themselves, so later edits by the caller show through the getters.
 */
package cn.zalvelio.www.ezonrunning.view.chart;

public class AxisLabels {
    private int[] values;
    private String[] labels;

    public int[] getValues() {
        return values;
    }

    public String[] getLabels() {
        return labels;
    }

    public void setValues(int[] values) {
        this.values = values;
    }

    public void setLabels(String[] labels) {
        this.labels = labels;
    }
}
