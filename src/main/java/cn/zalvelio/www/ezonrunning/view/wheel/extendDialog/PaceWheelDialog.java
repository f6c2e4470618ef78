/*
 * Shows a single wheel whose items are evenly spaced integers from minValue toward maxValue in
 * increments of step, and the layout's second wheel is hidden. The wheel stores only the step
 * index, and setCurrentValue and onConfirm convert between value and index using minValue and
 * step. When autoSubmit is set, each finished scroll confirms at once.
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
 * 按步长取值的单滚轮弹出dialog
 */
public class PaceWheelDialog extends BaseWheelDialog {

    private LinearLayout contentView10;
    private WheelView wheelView;
    private NumericWheelAdapter valueAdapter;

    private int minValue = 0;
    private int step = 0;

    public PaceWheelDialog(Context context, int minValue, int maxValue, int step) {
        super(context);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView10 = (LinearLayout) layoutInflater.inflate(R.layout.layout_wheel_pace, null);
        wheelView = (WheelView) contentView10.findViewById(R.id.first);
        View second = contentView10.findViewById(R.id.second);
        second.setVisibility(View.GONE);

        setRange(minValue, maxValue, step, "");

        setPickerView(contentView10);
    }

    /**
     * step must not be 0, or the division throws ArithmeticException. The last index is
     * (maxValue-minValue)/step rounded down: 300 to 600 by 30 gives indices 0-10, shown as 300,
     * 330 ... 600. A maxValue that is off the step grid is left out.
     */
    public void setRange(int minValue, int maxValue, int step, String formate) {
        this.minValue = minValue;
        this.step = step;
        // 滚轮项为步数索引, 显示值为 step*index+minValue
        valueAdapter = new NumericWheelAdapter(context, 0,  (maxValue-minValue)/step, formate) {
            @Override
            public CharSequence getItemText(int index) {
                return step*index+minValue+"";
            }
        };
        wheelView.setViewAdapter(valueAdapter);
        wheelView.setCyclic(false);

        wheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                onValueChanged();
            }
        });
    }


    private void onValueChanged(){
        if(autoSubmit) {
            onConfirm();
        }
    }

    public PaceWheelDialog setOnPaceSelectedListener(OnPaceSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Rounds down to the step below: with minValue 300 and step 30, a value of 345 selects index
     * 1, which shows as 330.
     */
    public PaceWheelDialog setCurrentValue(int value) {
        wheelView.setCurrentItem((value-minValue)/step);
        return this;
    }

    public interface OnPaceSelectedListener {
        void onSelected(int value);
        void onCancel();
    }
    private OnPaceSelectedListener listener;

    @Override
    protected void onCancel() {
        if(listener != null) {
            listener.onCancel();
        }
    }

    @Override
    protected void onConfirm() {
        if(listener != null) {
            int index = wheelView.getCurrentItem();
            // This is the inverse of the text mapping in setRange.
            int value = minValue + index*step;
            listener.onSelected(value);
        }
    }
}
