/*
 * Shows one wheel of values in steps of 5 starting at 20 and reports the chosen value to a
 * TrainingTimeSelectListener. The displayed text, setSelectedValue and onConfirm all use the same
 * mapping, value = 20 + 5 × index. A finished scroll calls onConfirm when the inherited autoSubmit
 * flag is set.
 */
package cn.zalvelio.www.ezonrunning.view.wheel.extendDialog;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.wheel.OnWheelScrollListener;
import cn.zalvelio.www.ezonrunning.view.wheel.WheelView;
import cn.zalvelio.www.ezonrunning.view.wheel.adapters.NumericWheelAdapter;

public class WheelTrainingTimePickerDialog extends BaseWheelDialog {
    private ConstraintLayout contentView5;
    private WheelView wl;

    private NumericWheelAdapter adapter;

    private TrainingTimeSelectListener listener;

    public void setRange(int min, int max, String fmt) {
        // The text ignores fmt and the adapter's own numbers. The constructor's 0-to-69 range
        // gives 70 items, showing 20 up to 365.
        adapter = new NumericWheelAdapter(context, min, max, fmt) {
            @Override
            public CharSequence getItemText(int index) {
                return "" + (index * 5 + 20);
            }
        };
        wl.setViewAdapter(adapter);
        wl.setCyclic(false);
        wl.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                onWheelSettled();
            }
        });
    }

    public WheelTrainingTimePickerDialog setListener(TrainingTimeSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public WheelTrainingTimePickerDialog setSelectedValue(int value) {
        // Reverses the display mapping, e.g. 45 becomes (45 - 20) / 5 = 5. Integer division drops
        // a remainder, so 47 also becomes 5. A value of 0 goes straight to item 0, which shows 20.
        wl.setCurrentItem(value == 0 ? 0 : (value - 20) / 5);
        return this;
    }

    private void onWheelSettled() {
        if (autoSubmit) {
            onConfirm();
        }
    }


    public WheelTrainingTimePickerDialog(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView5 = (ConstraintLayout) inflater.inflate(R.layout.layout_wheel_training_time, null);

        wl = (WheelView) contentView5.findViewById(R.id.first);

        setRange(0, 69, "%d");

        setPickerView(contentView5);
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
            int first = wl.getCurrentItem();
            // For example, item 5 reports 20 + 25 = 45.
            listener.onSelected(20 + 5 * first);
        }
    }

    public interface TrainingTimeSelectListener {
        public void onCancel();

        public void onSelected(int minute);
    }
}
