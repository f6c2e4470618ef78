/*
 * Configures a lap trigger, either by distance or by duration, on up to three wheels. These are a
 * type wheel, a value wheel whose adapter is swapped by type, and a seconds wheel that is shown
 * only for durations. onTypeChanged is the single point that swaps adapters and toggles the
 * seconds wheel. It is called from the constructor, from the type wheel's scroll listener and from
 * setValue. onConfirm turns the wheel positions into metres or seconds and refuses zero with a
 * toast.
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
import com.cyrorio.lib.base.utils.NumberUtils;
import com.cyrorio.lib.base.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class WheelLapSetDialog extends BaseWheelDialog {

    private LinearLayout wheelContainer;
    private WheelView typeWheel;
    private WheelView valueWheel;
    private WheelView secondWheel;
    private NumericWheelAdapter typeAdapter;
    private NumericWheelAdapter secondAdapter;
    private NumericWheelAdapter distanceAdapter;
    private NumericWheelAdapter durationAdapter;

    private LapSetListener listener;
    /**
     * Index 0 is distance and index 1 is duration, matching the positions of the type wheel.
     */
    private String[] labels = {LibApplication.getString(R.string.text_distance), LibApplication.getString(R.string.text_duration)};
    /**
     * The seconds wheel has two positions, 0 s and 30 s, so durations move in 30-second steps.
     */
    private int[] secondOptions = {0, 30};

    private List<Integer> distanceOptions = new ArrayList<>();
    private List<Integer> durationMinuteOptions = new ArrayList<>();
    /**
     * Starts at -1 so that the constructor's onTypeChanged(0) always applies the distance setup.
     */
    private int selectedType = -1;
    private String unitSuffix = "km";

    public WheelLapSetDialog(Context context) {
        super(context);

        wheelContainer = (LinearLayout) ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_wheel_lap_set, null);

        typeWheel = (WheelView) wheelContainer.findViewById(R.id.wvType);
        valueWheel = (WheelView) wheelContainer.findViewById(R.id.wvValue);
        secondWheel = (WheelView) wheelContainer.findViewById(R.id.wvValue1);

        // Lap set type
        typeAdapter = new NumericWheelAdapter(context, 0, 1) {
            @Override
            public CharSequence getItemText(int index) {
                return labels[index];
            }
        };
        typeWheel.setViewAdapter(typeAdapter);
        typeWheel.setCyclic(false);
        typeWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // The type switch runs before the autoSubmit check, so onConfirm reads the value
                // wheel through the matching adapter.
                onTypeChanged(wheel.getCurrentItem());
                confirmIfAutoSubmit();
            }
        });

        // second
        secondAdapter = new NumericWheelAdapter(context, 0, 1) {
            @Override
            public CharSequence getItemText(int index) {
                // Produces the labels 00s and 30s.
                return (secondOptions[index] < 10 ? "0" + secondOptions[index] : secondOptions[index]) + "s";
            }
        };
        secondWheel.setViewAdapter(secondAdapter);
        secondWheel.setCyclic(false);
        secondWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                confirmIfAutoSubmit();
            }
        });

        // Lap set distance
        for (int i = 0; i < 99; i++) {
            int value = (i + 1) * 100;
            distanceOptions.add(value);
        }
        // Duration
        for (int i = 0; i < 60; i++) {
            durationMinuteOptions.add(i);
        }

        distanceAdapter = new NumericWheelAdapter(context, 0, distanceOptions.size() - 1) {
            @Override
            public CharSequence getItemText(int index) {
                int originalValue = distanceOptions.get(index);
                // unitSuffix is read each time a label is built rather than fixed when the adapter
                // is created.
                return NumberUtils.formatKMKeepOneNumber(originalValue) + unitSuffix;
            }
        };

        durationAdapter = new NumericWheelAdapter(context, 0, durationMinuteOptions.size() - 1) {
            @Override
            public CharSequence getItemText(int index) {
                int v = durationMinuteOptions.get(index);
                return (v < 10 ? "0" : "") + v + "min";
            }
        };

        valueWheel.setViewAdapter(distanceAdapter);
        valueWheel.setCyclic(true);
        valueWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                confirmIfAutoSubmit();
            }
        });

        onTypeChanged(0);
        setPickerView(wheelContainer);
    }

    private void confirmIfAutoSubmit() {
        if(autoSubmit) onConfirm();
    }

    /**
     * Does nothing when the type is unchanged.
     */
    private void onTypeChanged(int value) {
        if (selectedType != value) {
            selectedType = value;

            if (selectedType == 0) {
                valueWheel.setViewAdapter(distanceAdapter);
                secondWheel.setVisibility(View.GONE);
            } else {
                valueWheel.setViewAdapter(durationAdapter);
                // Distance positions go up to 98 while durations stop at 59, so a leftover
                // distance position is clamped; for example, 80 becomes 59.
                if (valueWheel.getCurrentItem() >= durationMinuteOptions.size()) {
                    valueWheel.setCurrentItem(durationMinuteOptions.size() - 1);
                }
                secondWheel.setVisibility(View.VISIBLE);
            }
        }
    }

    public WheelLapSetDialog setListener(LapSetListener l) {
        listener = l;
        return this;
    }

    public void setUnitSuffix(String unitSuffix) {
        this.unitSuffix = unitSuffix;
    }

    /**
     * duration in second
     */
    public WheelLapSetDialog setValue(int type, int value) {
        // Applies the adapter and seconds-wheel visibility for the type directly, before the
        // wheels are positioned.
        onTypeChanged(type);
        if (type == 1) {
            typeWheel.setCurrentItem(1);

            int minute = value / 60;
            // Any non-zero remainder selects the 30 s position, so 330 gives 5 min 30 s and 310
            // also gives 5 min 30 s.
            int second = value % 60 == 0 ? 0 : 1;
            valueWheel.setCurrentItem(Math.max(0, minute));
            secondWheel.setCurrentItem(second);
        } else {
            typeWheel.setCurrentItem(0);
            // A distance in metres maps to value / 100 - 1, so 2500 gives index 24; the result is
            // clamped at 0 for values under 200.
            valueWheel.setCurrentItem(Math.max(0, value / 100 - 1));
        }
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
            int type = typeWheel.getCurrentItem();
            int valueIndex = valueWheel.getCurrentItem();
            // Example: 5 minutes with the 30 s position gives 330 seconds, and distance index 24
            // gives 2500 metres.
            int value = type == 0 ? distanceOptions.get(valueIndex) : (60 * this.durationMinuteOptions.get(valueIndex) + 30 * secondWheel.getCurrentItem());
            // Only a duration of 0 min and 0 s can produce zero. In that case the toast is shown
            // and the listener is not called, but a submit tap still dismisses the dialog
            // afterwards.
            if(value == 0) {
                ToastUtils.showToast(R.string.com_gen_text469);
                return;
            }
            listener.OnSelected(type, value);
        }
    }

    //// ////// ///// ///// ////// inner class & interface

    public interface LapSetListener {
        void OnSelected(int type, int value);
        void OnCancel();
    }
}
