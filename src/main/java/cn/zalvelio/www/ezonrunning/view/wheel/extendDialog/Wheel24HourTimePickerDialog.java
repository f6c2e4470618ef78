/*
 * Lets the user pick a time of day on two cyclic wheels, hours 0 to 23 and minutes 0 to 59, both
 * shown with two digits. It reuses the three-wheel layout and hides the first wheel. The value
 * passed in and out is total minutes since midnight. setTime splits that value into wheel
 * positions, and onConfirm combines the chosen values back into minutes. The listener is called on
 * submit or, when autoSubmit is set, each time a wheel stops scrolling.
 */
package cn.zalvelio.www.ezonrunning.view.wheel.extendDialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.wheel.OnWheelScrollListener;
import cn.zalvelio.www.ezonrunning.view.wheel.WheelView;
import cn.zalvelio.www.ezonrunning.view.wheel.adapters.NumericWheelAdapter;

/**
 * 24小时制滚轮对话框
 */
public class Wheel24HourTimePickerDialog extends BaseWheelDialog {

    private LinearLayout wheelContainer;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private NumericWheelAdapter minuteAdapter;
    private NumericWheelAdapter hourAdapter;

    private TimeSelectListener listener;

    public Wheel24HourTimePickerDialog(Context context) {
        super(context);

        wheelContainer = (LinearLayout) ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_wheel_three, null);

        View wheel1 = wheelContainer.findViewById(R.id.wheel1);
        // Only the second and third wheels of the three-wheel layout are used.
        wheel1.setVisibility(View.GONE);

        hourWheel = (WheelView) wheelContainer.findViewById(R.id.wheel2);
        minuteWheel = (WheelView) wheelContainer.findViewById(R.id.wheel3);

        hourAdapter = new NumericWheelAdapter(context, 0, 23) {
            @Override
            public CharSequence getItemText(int index) {
                int value = getItemValue(index);
                // Pads single digits, so 7 shows as 07 while 15 stays 15.
                return value < 10 ? "0" + value : (value + "");
            }
        };
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setCyclic(true);
        hourWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                confirmIfAutoSubmit();
            }
        });

        minuteAdapter = new NumericWheelAdapter(context, 0, 59) {
            @Override
            public CharSequence getItemText(int index) {
                // Uses the index directly; because this adapter starts at 0, the index equals the
                // minute value.
                return index < 10 ? "0" + index : (index + "");
            }
        };
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setCyclic(true);
        minuteWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                confirmIfAutoSubmit();
            }
        });

        setPickerView(wheelContainer);
    }

    /**
     * When autoSubmit is set, this runs onConfirm after every finished scroll, so the listener can
     * receive several selections before the dialog closes.
     */
    private void confirmIfAutoSubmit() {
        if(autoSubmit) onConfirm();
    }

    public Wheel24HourTimePickerDialog setListener(TimeSelectListener l) {
        listener = l;
        return this;
    }

    /**
     * 总分钟数
     */
    public Wheel24HourTimePickerDialog setTime(int minutes) {
        // Example: 135 minutes gives hour 2 and minute 15. Inputs from 0 to 1439 fall inside the
        // ranges of the two wheels.
        int hour = minutes / 60;
        int minute = minutes % 60;

        hourWheel.setCurrentItem(hour);
        minuteWheel.setCurrentItem(minute);

        return this;
    }

    @Override
    protected void onCancel() {
        if (listener != null) {
            listener.OnCancel();
        }
    }

    @Override
    protected void onConfirm() {
        if (listener != null) {
            // Hours are read through the adapter, so the hour comes from the adapter's value
            // rather than the raw position.
            int hIndex = hourWheel.getCurrentItem();
            int hourValue = hourAdapter.getItemValue(hIndex);

            int mIndex = minuteWheel.getCurrentItem();
            int minuteValue = minuteAdapter.getItemValue(mIndex);

            // Example: hour 14 and minute 30 give 870.
            int minutes = hourValue * 60 + minuteValue;

            listener.OnSelected(minutes);
        }
    }

    //// ////// ///// ///// ////// inner class&interface

    public interface TimeSelectListener {
        void OnSelected(int minute);

        void OnCancel();
    }
}
