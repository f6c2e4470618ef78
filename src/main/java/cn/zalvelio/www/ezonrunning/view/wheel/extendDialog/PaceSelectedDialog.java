/*
 * Picker dialog that inflates one wheel and fills it with an anonymous NumericWheelAdapter over
 * indices 0 to count - 1, whose values are low + index * step. On confirm the listener gets the
 * same value worked out from the selected index; otherwise it gets a cancel call. setCurrentValue
 * maps a value back to an index with the same low and step.
 */
package cn.zalvelio.www.ezonrunning.view.wheel.extendDialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.wheel.WheelView;
import cn.zalvelio.www.ezonrunning.view.wheel.adapters.NumericWheelAdapter;

/**
 * Single wheel of the values from low to high in steps of step (low, low + step, ... up to high).
 */
public class PaceSelectedDialog extends BaseWheelDialog {

    private final WheelView valueWheel;
    private final int low;
    private final int step;
    private OnPaceSelectedListener listener;

    public PaceSelectedDialog(Context context, int low, int high, int step) {
        super(context);
        this.low = low;
        // A step of zero or less becomes 1, so the divisions below never divide by zero.
        this.step = Math.max(1, step);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout contentView = (LinearLayout) layoutInflater.inflate(R.layout.layout_wheel_single, null);
        valueWheel = contentView.findViewById(R.id.wvValue);
        // The whole steps that fit between low and high, plus one for low itself. With low 300,
        // high 600 and step 5 there are 61 items, the last being 600. A high of 302 gives one
        // item, and so does a high below low.
        final int count = Math.max(0, (high - low) / this.step) + 1;
        valueWheel.setViewAdapter(new NumericWheelAdapter(context, 0, count - 1) {
            @Override
            public int getItemValue(int index) {
                return PaceSelectedDialog.this.low + index * PaceSelectedDialog.this.step;
            }
        });
        valueWheel.setCyclic(false);
        setPickerView(contentView);
    }

    /**
     * Selects the item nearest below value.
     */
    public void setCurrentValue(int value) {
        // With low 300 and step 5, the value 312 gives 12 / 5 = 2, the item for 310. Values below
        // low give item 0.
        valueWheel.setCurrentItem(Math.max(0, (value - low) / step));
    }

    public void setOnPaceSelectedListener(OnPaceSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCancel() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    protected void onConfirm() {
        if (listener != null) {
            listener.onSelected(low + valueWheel.getCurrentItem() * step);
        }
    }

    public interface OnPaceSelectedListener {
        void onSelected(int value);

        void onCancel();
    }
}
