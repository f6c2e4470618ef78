/*
 * Maps item indices to consecutive integers starting at minValue and turns each into text,
 * optionally zero-padded and put through a format string. All text goes through getItemValue, so a
 * subclass can override it to show other numbers over the same count.
 */
package cn.zalvelio.www.ezonrunning.view.wheel.adapters;

import android.content.Context;

/**
 * Wheel of the whole numbers from minValue to maxValue, each shown through a format like "%d min".
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private final int minValue;
    private final int maxValue;
    private final String format;
    private final boolean zeroPadded;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this(context, minValue, maxValue, format, false);
    }

    /**
     * @param zeroPadded numbers below ten are shown with a leading zero ("05")
     */
    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format, boolean zeroPadded) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
        this.zeroPadded = zeroPadded;
    }

    public int getMinValue() {
        return minValue;
    }

    /**
     * The number at the item index.
     */
    public int getItemValue(int index) {
        // Not range-checked: index 3 with a minValue of 10 gives 13.
        return minValue + index;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = getItemValue(index);
        if (format == null) {
            return zeroPadded ? String.format("%02d", value) : Integer.toString(value);
        }
        // Every %d in the format becomes %02d, so "%d min" with 5 gives "05 min". Other
        // specifiers, such as %3d, are left as they are.
        return String.format(zeroPadded ? format.replace("%d", "%02d") : format, value);
    }

    @Override
    public int getItemsCount() {
        // A minValue of 0 and a maxValue of 59 give 60 items. A maxValue below minValue gives zero
        // or less, and getItemText then returns null for every index.
        return maxValue - minValue + 1;
    }
}
