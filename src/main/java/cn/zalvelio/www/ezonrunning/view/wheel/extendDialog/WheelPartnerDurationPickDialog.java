/*
 * Picks a duration in minutes on an hour wheel (0 to 23, not cyclic) and a minute wheel (0 to 59,
 * cyclic), labelled with two digits and an h or min unit. setDuration splits total minutes into
 * wheel positions, and onConfirm joins them back. The result is reported through the listener on
 * submit or, when autoSubmit is set, after each finished scroll. A zero duration is refused with a
 * toast instead of being reported.
 */
package cn.zalvelio.www.ezonrunning.view.wheel.extendDialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.wheel.OnWheelScrollListener;
import cn.zalvelio.www.ezonrunning.view.wheel.WheelView;
import cn.zalvelio.www.ezonrunning.view.wheel.adapters.NumericWheelAdapter;

import com.cyrorio.lib.base.widget.ToastUtils;

public class WheelPartnerDurationPickDialog extends BaseWheelDialog {

    private LinearLayout wheelContainer;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private NumericWheelAdapter hourAdapter;
    private NumericWheelAdapter minuteAdapter;
    private DurationSelectListener listener;

    public WheelPartnerDurationPickDialog(Context context) {
        super(context);

        wheelContainer = (LinearLayout) ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_wheel_partner_duration_set, null);

        hourWheel = (WheelView) wheelContainer.findViewById(R.id.wvHour);
        minuteWheel = (WheelView) wheelContainer.findViewById(R.id.wvMin);

        // hour
        hourAdapter = new NumericWheelAdapter(context, 0, 23) {
            @Override
            public CharSequence getItemText(int index) {
                // The index equals the hour because the adapter starts at 0, so 5 shows as 05h.
                return (index < 10 ? "0" : "") + index + "h";
            }
        };
        hourWheel.setViewAdapter(hourAdapter);
        // Hours stop at 23 instead of wrapping, while the minute wheel wraps.
        hourWheel.setCyclic(false);
        hourWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                confirmIfAutoSubmit();
            }
        });

        // minute
        minuteAdapter = new NumericWheelAdapter(context, 0, 59) {
            @Override
            public CharSequence getItemText(int index) {
                return (index < 10 ? "0" : "") + index + "min";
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
     * With autoSubmit, each finished scroll on either wheel reports the current duration, and a
     * zero result shows the toast each time.
     */
    private void confirmIfAutoSubmit() {
        if(autoSubmit) onConfirm();
    }

    public WheelPartnerDurationPickDialog setListener(DurationSelectListener l) {
        listener = l;
        return this;
    }

    public WheelPartnerDurationPickDialog setDuration(int duration) {
        // Example: 90 gives hour position 1 and minute position 30.
        hourWheel.setCurrentItem(Math.max(0, duration / 60));
        minuteWheel.setCurrentItem(duration % 60);
        return this;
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
            // Example: 2 h and 15 min give 135.
            int duration = hourWheel.getCurrentItem() * 60 + minuteWheel.getCurrentItem();
            // Only 0 h 0 min gives zero; the listener is not called, though a submit tap still
            // dismisses the dialog afterwards.
            if(duration == 0) {
                ToastUtils.showToast(R.string.com_gen_text470);
                return;
            }
            listener.OnSelected(duration);
        }
    }

    //// ////// ///// ///// ////// inner class & interface

    public interface DurationSelectListener {
        void OnSelected(int duration);
        void OnCancel();
    }
}
