/*
 * Turns indices into one-line, centred TextViews for a wheel. The subclass's getItemsCount bounds
 * the indices and its getItemText gives each item's words. obtainTextView styles a reused or new
 * view with the current colour, a fixed size and fixed padding. Empty slots get the same styled
 * view with no text, and data-set observers are kept in a list by register and unregister.
 */
package cn.zalvelio.www.ezonrunning.view.wheel.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter whose items are single lines of text: subclasses give the text of each index.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /** Default text colour of the items. */
    public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    /** Default text size of the items, in sp. */
    public static final int DEFAULT_TEXT_SIZE = 20;
    /** Vertical padding of an item, in dp. */
    private static final int ITEM_PADDING = 8;

    protected Context context;
    /**
     * Read each time a view is styled, so setTextColor changes only views made or reused after the
     * call, not ones already drawn.
     */
    private int textColor = DEFAULT_TEXT_COLOR;
    private final List<DataSetObserver> observers = new ArrayList<>();

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * The text shown for the item at index.
     */
    public abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // An out-of-range index gives null instead of a view, and a null text from the subclass is
        // shown as an empty line.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        TextView textView = obtainTextView(convertView);
        CharSequence text = getItemText(index);
        textView.setText(text == null ? "" : text);
        return textView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView textView = obtainTextView(convertView);
        textView.setText("");
        return textView;
    }

    private TextView obtainTextView(View convertView) {
        // A TextView handed back is reused, and every style below is set again, so a recycled view
        // never keeps another item's look. Any other kind of view is replaced by a new TextView.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Eight dp in pixels, truncated: at density 2.0 this is 16 px above and below the text.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_PADDING,
                context.getResources().getDisplayMetrics());
        textView.setPadding(0, padding, 0, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setMaxLines(1);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
        textView.setTextColor(textColor);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return textView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // The same observer registered twice is held twice, and each unregister call removes one
        // entry.
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }
}
