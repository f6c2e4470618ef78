/*
 * Shows a two-wheel distance picker and reports the choice to a DistanceSelectListener. The first
 * wheel displays its index plus 3, and both setSelectedValues and onConfirm use that same offset
 * of 3. The second wheel displays its index times 5, but its index is passed in and out unchanged.
 * Each finished scroll calls onConfirm when the inherited autoSubmit flag is set.
 */
package cn.zalvelio.www.ezonrunning.view.wheel.extendDialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.wheel.OnWheelScrollListener;
import cn.zalvelio.www.ezonrunning.view.wheel.WheelView;
import cn.zalvelio.www.ezonrunning.view.wheel.adapters.NumericWheelAdapter;

public class WheelTrainingDistancePickerDialog extends BaseWheelDialog {
    private ConstraintLayout contentView3;
    private WheelView wlFirst;
    private WheelView wlSecond;

    private NumericWheelAdapter adapterFirst;
    private NumericWheelAdapter adapterSecond;

    private DistanceSelectListener listener;

    public void setFirstRange(int min, int max, String fmt) {
        // The text ignores fmt and is index + 3: with the constructor's 3-to-50 range, index 0
        // shows 3 and index 47 shows 50.
        adapterFirst = new NumericWheelAdapter(context, min, max, fmt) {
            @Override
            public CharSequence getItemText(int index) {
                return "" + (index + 3);
            }
        };
        wlFirst.setViewAdapter(adapterFirst);
        wlFirst.setCyclic(false);
        wlFirst.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                onWheelSettled();
            }
        });
        // Hides the second wheel until setSecondRange shows it again.
        wlSecond.setVisibility(View.GONE);
    }

    public WheelTrainingDistancePickerDialog setListener(DistanceSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public void setSecondRange(int min, int max, String fmt) {
        // The text is index × 5, so the constructor's 0-to-1 range displays 0 and 5.
        adapterSecond = new NumericWheelAdapter(context, min, max, fmt) {
            @Override
            public CharSequence getItemText(int index) {
                return "" + index * 5;
            }
        };
        wlSecond.setViewAdapter(adapterSecond);
        wlSecond.setCyclic(false);
        wlSecond.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                onWheelSettled();
            }
        });
        wlSecond.setVisibility(View.VISIBLE);
    }

    /**
     * first is the displayed value, so 3 is subtracted to get the item, e.g. 10 selects item 7.
     * second is used directly as the item index.
     */
    public WheelTrainingDistancePickerDialog setSelectedValues(int first, int second) {
        wlFirst.setCurrentItem(first - 3);
        wlSecond.setCurrentItem(second);
        return this;
    }

    private void onWheelSettled() {
        if (autoSubmit) {
            onConfirm();
        }
    }


    public WheelTrainingDistancePickerDialog(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView3 = (ConstraintLayout) inflater.inflate(R.layout.layout_wheel_distance, null);

        wlFirst = (WheelView) contentView3.findViewById(R.id.first);
        wlSecond = (WheelView) contentView3.findViewById(R.id.second);

        setFirstRange(3, 50, "%d");
        // Runs after setFirstRange, so the second wheel ends up visible.
        setSecondRange(0, 1, "%d");

        setPickerView(contentView3);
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
            // Adding 3 to f gives the number shown on the first wheel. s goes out as the raw
            // index, 0 or 1 with the constructor's range, not the displayed 0 or 5.
            int f = wlFirst.getCurrentItem();
            int s = wlSecond.getCurrentItem();
            listener.onSelected(3 + f, s);
        }
    }

    public interface DistanceSelectListener {
        public void onCancel();

        public void onSelected(int first, int second);
    }
}
