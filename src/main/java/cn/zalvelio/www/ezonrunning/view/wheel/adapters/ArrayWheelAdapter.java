/*
 * Wheel text adapter over a fixed array: the count is the array's length. Each index's text comes
 * from the formatter when one is set, else from the item's toString, and a null item gives no
 * text.
 */
package cn.zalvelio.www.ezonrunning.view.wheel.adapters;

import android.content.Context;

/**
 * Wheel of the items of an array, shown through itemFormatter or else their toString.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    /**
     * The caller's array itself, so later writes into it show on the next draw.
     */
    private final T[] items;
    /** Turns an item into its text; null shows item.toString(). */
    public ItemFormatter<T> itemFormatter;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= items.length) {
            return null;
        }
        T item = items[index];
        // The formatter also receives null items, so it must handle them.
        if (itemFormatter != null) {
            return itemFormatter.format(item);
        }
        return item == null ? null : item.toString();
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    public interface ItemFormatter<T> {
        CharSequence format(T item);
    }
}
