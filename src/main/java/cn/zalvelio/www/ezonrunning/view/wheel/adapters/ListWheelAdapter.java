/*
 * Wheel text adapter over a list: the count is the list's current size. Each index's text comes
 * from the mapper when one is set, else from the item's toString, and a null item gives no text.
 */
package cn.zalvelio.www.ezonrunning.view.wheel.adapters;

import android.content.Context;

import java.util.List;
import java.util.function.Function;

/**
 * Wheel of the items of a list, shown through the text mapper or else their toString. The list is
 * read at each draw, so changes to it show once the wheel is redrawn.
 */
public class ListWheelAdapter<T> extends AbstractWheelTextAdapter {

    private final List<T> items;
    private Function<? super T, ? extends CharSequence> itemTextMapper;

    public ListWheelAdapter(Context context, List<T> items) {
        super(context);
        this.items = items;
    }

    /**
     * Passing null goes back to toString.
     */
    public void setItemTextMapper(Function<? super T, ? extends CharSequence> itemTextMapper) {
        this.itemTextMapper = itemTextMapper;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= items.size()) {
            return null;
        }
        T item = items.get(index);
        // The mapper is applied to null items too, so it must accept them.
        if (itemTextMapper != null) {
            return itemTextMapper.apply(item);
        }
        return item == null ? null : item.toString();
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }
}
