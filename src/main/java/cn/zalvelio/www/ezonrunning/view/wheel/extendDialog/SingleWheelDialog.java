/*
 * Shows one wheel of integers from min to max and reports the chosen value together with its
 * index. Item text comes from an optional ValueFormatter and falls back to the plain number. When
 * autoSubmit is set, each finished scroll confirms at once.
 */
package cn.zalvelio.www.ezonrunning.view.wheel.extendDialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.wheel.OnWheelScrollListener;
import cn.zalvelio.www.ezonrunning.view.wheel.WheelView;
import cn.zalvelio.www.ezonrunning.view.wheel.adapters.NumericWheelAdapter;

/**
 * 一个滚轮view的弹出dialog
 */
public class SingleWheelDialog extends BaseWheelDialog {

    private WheelView valueWheel;
    private NumericWheelAdapter valueAdapter;

    public SingleWheelDialog(Context context, int min, int max) {
        super(context);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout contentView = (LinearLayout) layoutInflater.inflate(R.layout.layout_wheel_single, null);
        valueWheel = (WheelView) contentView.findViewById(R.id.wvValue);
        valueAdapter = new NumericWheelAdapter(context, min, max) {
            @Override
            public CharSequence getItemText(int index) {
                // Text is built through formatValue, which gets both the item's value and its
                // position on the wheel.
                return formatValue(getItemValue(index), index);
            }
        };
        valueWheel.setViewAdapter(valueAdapter);
        valueWheel.setCyclic(false);
        valueWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                onValueChanged();
            }
        });

        setPickerView(contentView);
    }

    private void onValueChanged(){
        if(autoSubmit) {
            onConfirm();
        }
    }

    private ValueFormatter formatter;
    /**
     * Without a formatter, the value prints as a plain decimal number.
     */
    private String formatValue(int value, int index) {
        if (formatter != null) {
            return formatter.onFormat(value, index);
        }
        return String.valueOf(value);
    }

    public SingleWheelDialog setOnValueSelectedListener(OnValueSelectedListener listener) {
        this.listener = listener;
        return this;
    }
    /**
     * Takes a wheel index, not a value, so with min 5 an index of 0 selects 5.
     */
    public SingleWheelDialog setCurrentValue(int index) {
        valueWheel.setCurrentItem(index);
        return this;
    }

    public interface ValueFormatter {
        String onFormat(int value, int index);
    }

    public void setFormatter(ValueFormatter formatter) {
        this.formatter = formatter;
    }

    public interface OnValueSelectedListener {
        void OnSelected(int value, int index);
        void OnCancel();

    }
    private OnValueSelectedListener listener;


    @Override
    protected void onCancel() {
        if(listener != null) {
            listener.OnCancel();
        }
    }

    @Override
    protected void onConfirm() {
        if(listener != null) {
            int index = valueWheel.getCurrentItem();
            // The adapter maps the wheel index back to its numeric value, and both are reported.
            int value = valueAdapter.getItemValue(index);
            listener.OnSelected(value, index);
        }
    }
}
