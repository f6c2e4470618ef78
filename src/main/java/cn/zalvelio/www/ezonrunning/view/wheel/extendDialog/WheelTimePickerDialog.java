/*
 * Shows an hour wheel and a minute wheel and reports the chosen values to a TimeSelectListener.
 * The constructor sets hours 0 to 23 and minutes 0 to 59. setHourRange hides the minute wheel and
 * setMinuteRange shows it again, so a caller who wants hours only calls setHourRange after
 * construction. Each finished scroll calls onConfirm when the inherited autoSubmit flag is set.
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

/**
 * 时间选择
 */
public class WheelTimePickerDialog extends BaseWheelDialog {
    private LinearLayout contentView2;
    private WheelView wlHour;
    private WheelView wlMinute;

    private NumericWheelAdapter adapterHour;
    private NumericWheelAdapter adapterMinute;

    private TimeSelectListener listener;

    private String minuteFmt = LibApplication.getString(R.string.com_min_single);
    private String hourFmt = LibApplication.getString(R.string.com_hour_single);


    /**
     * Replaces the hour adapter with the values min to max. Each call also adds one more scrolling
     * listener to the same wheel.
     */
    public void setHourRange(int min, int max, String fmt) {
        adapterHour = new NumericWheelAdapter(context, min, max, fmt);
        wlHour.setViewAdapter(adapterHour);
        wlHour.setCyclic(true);
        wlHour.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                onWheelSettled();
            }
        });
        // Leaves an hour-only picker until setMinuteRange runs.
        wlMinute.setVisibility(View.GONE);
    }


    public WheelTimePickerDialog setListener(TimeSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public void setMinuteRange(int min, int max, String fmt) {
        adapterMinute = new NumericWheelAdapter(context, min, max, fmt);
        wlMinute.setViewAdapter(adapterMinute);
        wlMinute.setCyclic(true);
        wlMinute.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                onWheelSettled();
            }
        });
        wlMinute.setVisibility(View.VISIBLE);
    }

    /**
     * Takes values, not indexes: the adapter's minimum is subtracted, so hour 7 is item 7 on a
     * range starting at 0 and item 2 on a range starting at 5. Both ranges must be set first,
     * since both adapters are read.
     */
    public WheelTimePickerDialog setSelectedTime(int hour, int minute) {
        wlHour.setCurrentItem(hour - adapterHour.getMinValue());
        wlMinute.setCurrentItem(minute - adapterMinute.getMinValue());
        return this;
    }

    private void onWheelSettled() {
        if (autoSubmit) {
            onConfirm();
        }
    }

    public WheelTimePickerDialog(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView2 = (LinearLayout) inflater.inflate(
                R.layout.layout_wheel_time, null);

        // Both wheels must be found before setHourRange and setMinuteRange, which use them.
        wlHour = (WheelView) contentView2.findViewById(R.id.hour);
        wlMinute = (WheelView) contentView2.findViewById(R.id.minute);

        setHourRange(0, 23, "%d" + hourFmt);
        // Runs after setHourRange, so the minute wheel ends up visible.
        setMinuteRange(0, 59, "%d" + minuteFmt);

        setPickerView(contentView2);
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
            // getItemValue turns the wheel positions back into values, undoing the subtraction in
            // setSelectedTime.
            int h = adapterHour.getItemValue(wlHour.getCurrentItem());
            int m = adapterMinute.getItemValue(wlMinute.getCurrentItem());
            listener.OnSelected(h, m);
        }
    }

    public interface TimeSelectListener {
        public void OnCancel();

        public void OnSelected(int h, int m);
    }
}
