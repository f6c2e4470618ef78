/*
 * Counts how many values fall in the half-open range from startValue up to endValue, and reports
 * that count as a fraction of sumNumber.
 */
package cn.zalvelio.www.ezonrunning.ui.entity;

import android.graphics.Color;

public class PercentStruct {
    private int sumNumber;
    private int startValue;
    private int endValue;
    private int number;
    private String color;

    public PercentStruct(int sumNumber, int startValue, int endValue, String color) {
        this.sumNumber = sumNumber;
        this.startValue = startValue;
        this.endValue = endValue;
        this.color = color;
    }

    public int getColor() {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        return Color.parseColor(color);
    }

    public float getPercent() {
        // Float division never throws: 3 hits with sumNumber 12 gives 0.25, while sumNumber 0
        // gives NaN or Infinity.
        return (float) number / (float) sumNumber;
    }

    boolean isEmpty() {
        return number == 0;
    }

    boolean isInRange(int value) {
        // endValue itself is excluded. Each matching call also bumps the count, so testing one
        // value twice counts it twice.
        boolean inRange = value >= startValue && value < endValue;
        if (inRange) {
            numberIncrese();
        }
        return inRange;
    }

    void numberIncrese() {
        number++;
    }
}
