/*
 * Picks a duration as hours, minutes and seconds on three cyclic wheels whose labels append
 * localised unit text to each number. One constructor uses hours 0 to 11, and the other takes the
 * hour range as arguments. Both inflate the time layout, show the seconds wheel and set up each
 * wheel through setupWheel. Positions go in through setTime and come out through onConfirm as
 * wheel positions. With autoSubmit, each finished scroll reports the current positions.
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

import com.cyrorio.lib.base.app.LibApplication;

public class WheelHourMinuteSecondPickerDialog extends BaseWheelDialog {

    private LinearLayout wheelContainer;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private WheelView secondWheel;
    private NumericWheelAdapter hourAdapter;
    private NumericWheelAdapter minuteAdapter;
    private NumericWheelAdapter secondAdapter;
    /**
     * Field initialisers run before the constructor body, so these suffixes are ready when the %d
     * patterns are built; for example, the minute pattern is %d followed by the minute unit text.
     */
    private String secondSuffix = LibApplication.getString(R.string.com_gen_text357);
    private String minuteSuffix = LibApplication.getString(R.string.com_min_single);
    private String hourSuffix = LibApplication.getString(R.string.com_hour_single);

    private HmsSelectListener listener;

    public WheelHourMinuteSecondPickerDialog(Context context) {
        super(context);

        wheelContainer = (LinearLayout) ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_wheel_time, null);

        hourWheel = (WheelView) wheelContainer.findViewById(R.id.hour);
        minuteWheel = (WheelView) wheelContainer.findViewById(R.id.minute);
        secondWheel = (WheelView) wheelContainer.findViewById(R.id.second);
        // Makes the layout's seconds wheel visible; setupWheel also sets each wheel visible.
        secondWheel.setVisibility(View.VISIBLE);

        setupWheel(hourAdapter, hourWheel, 0, 11, "%d" + hourSuffix);
        setupWheel(minuteAdapter, minuteWheel, 0, 59, "%d" + minuteSuffix);
        setupWheel(secondAdapter, secondWheel, 0, 59,"%d" + secondSuffix);

        setPickerView(wheelContainer);
    }

    /**
     * Same as the default constructor, except that the hour wheel runs from startHour to endHour.
     */
    public WheelHourMinuteSecondPickerDialog(Context context, int startHour, int endHour) {
        super(context);

        wheelContainer = (LinearLayout) ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_wheel_time, null);

        hourWheel = (WheelView) wheelContainer.findViewById(R.id.hour);
        minuteWheel = (WheelView) wheelContainer.findViewById(R.id.minute);
        secondWheel = (WheelView) wheelContainer.findViewById(R.id.second);
        secondWheel.setVisibility(View.VISIBLE);

        setupWheel(hourAdapter, hourWheel, startHour, endHour, "%d" + hourSuffix);
        setupWheel(minuteAdapter, minuteWheel, 0, 59, "%d" + minuteSuffix);
        setupWheel(secondAdapter, secondWheel, 0, 59,"%d" + secondSuffix);

        setPickerView(wheelContainer);
    }

    private void confirmIfAutoSubmit() {
        if(autoSubmit) onConfirm();
    }

    public WheelHourMinuteSecondPickerDialog setListener(HmsSelectListener l) {
        listener = l;
        return this;
    }

    public WheelHourMinuteSecondPickerDialog setTime(int hour, int minute, int second) {
        // Arguments are wheel positions; with the default ranges, which start at 0, they equal the
        // hour, minute and second values.
        hourWheel.setCurrentItem(hour);
        minuteWheel.setCurrentItem(minute);
        secondWheel.setCurrentItem(second);

        return this;
    }

    //// ////// ///// ///// ////// util

    public void setupWheel(NumericWheelAdapter numericWheelAdapter, WheelView wv, int start, int end, String pattern){
        numericWheelAdapter = new NumericWheelAdapter(context, start, end, pattern);
        wv.setViewAdapter(numericWheelAdapter);
        wv.setCyclic(true);
        wv.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                confirmIfAutoSubmit();
            }
        });
        wv.setVisibility(View.VISIBLE);
    }

    //// ////// ///// ///// ////// override

    @Override
    protected void onCancel() {
        if (listener != null) {
            listener.OnCancel();
        }
    }

    @Override
    protected void onConfirm() {
        if (listener != null) {
            int hourIndex = hourWheel.getCurrentItem();
            int minuteIndex = minuteWheel.getCurrentItem();
            int secondIndex = secondWheel.getCurrentItem();

            // Reports the positions returned by getCurrentItem; for wheels that start at 0 these
            // are the selected numbers, so 1 h 05 min 30 s gives 1, 5 and 30.
            listener.OnSelected(hourIndex, minuteIndex, secondIndex);
        }
    }

    public interface HmsSelectListener {
        void OnSelected(int hour, int minute, int second);
        void OnCancel();
    }
}
