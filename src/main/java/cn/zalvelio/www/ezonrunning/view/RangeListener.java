/*
 * Callback receiving a start index, an end index and a step.
 */
package cn.zalvelio.www.ezonrunning.view;

public interface RangeListener {
    void onRange(int startIndex, int endIndex, int step);
}
