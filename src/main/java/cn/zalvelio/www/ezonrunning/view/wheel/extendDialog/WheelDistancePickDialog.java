/*
 * Offers a single cyclic wheel of running distances in metres, from 100 to 99900 in steps of 100.
 * The half and full marathon distances, 21097 and 42195, are inserted after 21000 and 42100.
 * Entries are kept in the distances list, and each wheel index points into that list. Both the
 * labels and the reported value come from the list. setDistance maps a distance back to an index,
 * and onConfirm reports the entry at the current index.
 */
package cn.zalvelio.www.ezonrunning.view.wheel.extendDialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.wheel.OnWheelScrollListener;
import cn.zalvelio.www.ezonrunning.view.wheel.WheelView;
import cn.zalvelio.www.ezonrunning.view.wheel.adapters.NumericWheelAdapter;

import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class WheelDistancePickDialog extends BaseWheelDialog {

    private LinearLayout wheelContainer;
    private WheelView distanceWheel;
    private NumericWheelAdapter distanceAdapter;

    private List<Integer> distances = new ArrayList<>();
    private DistanceSelectListener listener;

    public WheelDistancePickDialog(Context context) {
        super(context);

        wheelContainer = (LinearLayout) ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_wheel_single, null);

        distanceWheel = (WheelView) wheelContainer.findViewById(R.id.wvValue);

        // 999 steps plus the two inserted entries give 1001 items. 21097 sits at index 210, and
        // every later entry is shifted by one, so 42100 is at 421 and 42195 at 422.
        for (int i = 0; i < 999; i++) {
            int value = (i + 1) * 100;
            distances.add(value);
            if (value == 21000) {
                distances.add(21097);
            } else if (value == 42100) {
                distances.add(42195);
            }
        }

        distanceAdapter = new NumericWheelAdapter(context, 0, distances.size() - 1) {
            @Override
            public CharSequence getItemText(int index) {
                int originalValue = distances.get(index);
                // Only 21097 lies strictly between 21000 and 21100, and only 42195 lies between
                // 42100 and 42200, so just those two entries get the race names.
                if (originalValue > 21000 && originalValue < 21100) {
                    return LibApplication.getString(R.string.com_marathon_half);
                } else if (originalValue > 42100 && originalValue < 42200) {
                    return LibApplication.getString(R.string.com_marathon);
                } else {
                    return NumberUtils.formatKMKeepOneNumber(originalValue) + "km";
                }
            }
        };
        distanceWheel.setViewAdapter(distanceAdapter);
        distanceWheel.setCyclic(true);
        distanceWheel.addScrollingListener(new OnWheelScrollListener() {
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

    private void confirmIfAutoSubmit() {
        if(autoSubmit) onConfirm();
    }

    public WheelDistancePickDialog setListener(DistanceSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public WheelDistancePickDialog setDistance(int distance) {
        // the list holds two extra marathon entries, so look the value up first
        int index = distances.indexOf(distance);
        // A value not in the list falls back to distance / 100 - 1, clamped at 0. For example,
        // 5050 gives index 49, which holds 5000.
        distanceWheel.setCurrentItem(index >= 0 ? index : Math.max(0, distance / 100 - 1));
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
            int index = distanceWheel.getCurrentItem();
            // The index points into distances, so the reported value is in metres; for example,
            // index 210 reports 21097.
            int value = distances.get(index);

            listener.OnSelected(value);
        }
    }

    //// ////// ///// ///// ////// inner class & interface

    public interface DistanceSelectListener {
        void OnSelected(int distance);
        void OnCancel();
    }
}
