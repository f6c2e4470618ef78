/*
 * Shows a pace picker with a minutes wheel and a seconds wheel and reports the values to a
 * PaceSelectListener. The constructor sets minutes 2 to 9 marked with ' and seconds 0 to 59 marked
 * with ". onConfirm reads values back through the adapters, while setSelectedValues assumes those
 * starting ranges. Each finished scroll calls onConfirm when the inherited autoSubmit flag is set.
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

public class WheelTrainingPacePickerDialog extends BaseWheelDialog {
    private LinearLayout contentView4;
    private WheelView wlFirst;
    private WheelView wlSecond;

    private NumericWheelAdapter adapterFirst;
    private NumericWheelAdapter adapterSecond;

    private PaceSelectListener listener;

    /**
     * Each call creates a new adapter and adds one more scrolling listener. It also hides the
     * second wheel, which setSecondRange shows again.
     */
    public void setFirstRange(int min, int max, String fmt) {
        adapterFirst = new NumericWheelAdapter(context, min, max, fmt);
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
        wlSecond.setVisibility(View.GONE);
    }

    public WheelTrainingPacePickerDialog setListener(PaceSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public void setSecondRange(int min, int max, String fmt) {
        adapterSecond = new NumericWheelAdapter(context, min, max, fmt);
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
     * first becomes an index by subtracting 2, the constructor's minimum, e.g. 5 selects item 3.
     * second is used as an index, which equals the value while the seconds range starts at 0.
     */
    public WheelTrainingPacePickerDialog setSelectedValues(int first, int second) {
        wlFirst.setCurrentItem(first - 2);
        wlSecond.setCurrentItem(second);
        return this;
    }

    private void onWheelSettled() {
        if (autoSubmit) {
            onConfirm();
        }
    }


    public WheelTrainingPacePickerDialog(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView4 = (LinearLayout) inflater.inflate(R.layout.layout_wheel_pace, null);

        wlFirst = (WheelView) contentView4.findViewById(R.id.first);
        wlSecond = (WheelView) contentView4.findViewById(R.id.second);

        // Order matters: setFirstRange hides the second wheel, then setSecondRange shows it.
        setFirstRange(2, 9, "%d'");

        setSecondRange(0, 59, "%d\"");

        setPickerView(contentView4);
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
            int f = wlFirst.getCurrentItem();
            int s = wlSecond.getCurrentItem();
            // Values come from the adapters' getItemValue, so they follow whatever ranges are set,
            // unlike the fixed offset in setSelectedValues.
            listener.onSelected(adapterFirst.getItemValue(f), adapterSecond.getItemValue(s));
        }
    }

    public interface PaceSelectListener {
        public void onCancel();

        public void onSelected(int first, int second);
    }
}
