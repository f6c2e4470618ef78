/*
 * Edits one numeric device setting, passed in as a Device.SettingCell under "REQUEST_CELL", using
 * a wheel of evenly spaced values. Arguments give min, max and step (defaults 500, 5000, 500) and
 * whether labels show kilometres. initView parses the cell's string value as the start value and
 * positions the wheel through scrollToValue. When scrolling stops, the chosen value goes into
 * currentValue and the label. Save returns a copy of the cell whose value string is currentValue,
 * under "RESULT_CELL".
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.TextView;

import butterknife.BindView;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.wheel.WheelView;
import cn.zalvelio.www.ezonrunning.view.wheel.OnWheelChangedListener;
import cn.zalvelio.www.ezonrunning.view.wheel.OnWheelScrollListener;
import cn.zalvelio.www.ezonrunning.view.wheel.adapters.NumericWheelAdapter;

import com.zalvelio.protocbuf.entity.Device;
import com.cyrorio.lib.base.ui.base.BaseFragment;
import com.cyrorio.lib.base.utils.NumberUtils;
import com.cyrorio.lib.base.widget.TitleTopBar;

public class DeviceDistancePickFragment extends BaseFragment implements TitleTopBar.OnTopBarClickCallback, OnWheelChangedListener, OnWheelScrollListener {
    @BindView(R.id.tv_target)
    TextView tvTarget;
    @BindView(R.id.wv_w)
    WheelView wvW;

    private Device.SettingCell settingCell;
    /**
     * Value that Save writes back; it is kept at or above minValue by scrollToValue and by the
     * range check in onScrollingFinished.
     */
    private int currentValue = 0;
    private int minValue;
    private int maxValue;
    private int stepValue;
    private boolean formatKm;

    /**
     * Runs after a delay with both listeners detached, so the programmatic wheel move fires no
     * scroll callbacks into this fragment; they are re-attached afterwards. The label and
     * currentValue are clamped up to minValue.
     */
    private void scrollToValue(final int value) {
        postRunable(new Runnable() {
            @Override
            public void run() {
                wvW.removeChangingListener(DeviceDistancePickFragment.this);
                wvW.removeScrollingListener(DeviceDistancePickFragment.this);
                if (formatKm) {
                    tvTarget.setText(NumberUtils.formatKMKeepOneNumber(Math.max(value, minValue)) + "km");
                } else {
                    tvTarget.setText(String.valueOf(Math.max(value, minValue)));
                }
                currentValue = Math.max(value, minValue);
                // Integer division puts in-between values on the lower item; value 1700 with min
                // 500 and step 500 gives index 2, the 1500 item. The max(0, …) guard keeps a value
                // below min off a negative index.
                int targetPosition = (value - minValue) / stepValue;
                wvW.setCurrentItem(Math.max(0, targetPosition), true);
                wvW.addChangingListener(DeviceDistancePickFragment.this);
                wvW.addScrollingListener(DeviceDistancePickFragment.this);
            }
        }, 100);
    }


    @Override
    protected void buildTitleTopBar(TitleTopBar titleTopBar) {
        titleTopBar.setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color));
        titleTopBar.setLeftImage(0);
        titleTopBar.setTitle(getArguments().getString("title"));
        titleTopBar.setLeftText(getString(R.string.text_cancel));
        titleTopBar.setRightText(getString(R.string.save));
        titleTopBar.getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_text_size));
        titleTopBar.getTitleTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        titleTopBar.getLeftTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        titleTopBar.getRightTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        titleTopBar.setOnTopBarClickCallback(this);
    }

    @Override
    protected int fragmentResId() {
        return R.layout.fragment_device_distance_pick;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // A failing cast is only logged and leaves settingCell null, so the check below closes the
        // screen.
        if (bundle.containsKey("REQUEST_CELL")) {
            try {
                settingCell = (Device.SettingCell) bundle.getSerializable("REQUEST_CELL");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (settingCell == null) {
            showToast(getString(R.string.no_valid_cell));
            finish();
            return;
        }
        minValue = bundle.getInt("min", 500);
        // The cell stores its value as a string, and minValue is supplied as the fallback to
        // NumberUtils.getInt.
        currentValue = NumberUtils.getInt(settingCell.getValue().getValue(), minValue);
        maxValue = bundle.getInt("max", 5000);
        stepValue = bundle.getInt("step", 500);
        formatKm = bundle.getBoolean("formatKm", true);
        // The superclass receives the raw min..max range, but count, values and text are
        // overridden to step through it. With min 500, max 5000 and step 500 there are
        // (5000-500)/500+1 = 10 items, 500 through 5000. stepValue must not be zero.
        wvW.setViewAdapter(new NumericWheelAdapter(getActivity(), minValue, maxValue, "%d") {

            @Override
            public int getItemsCount() {
                return (maxValue - minValue) / stepValue + 1;
            }

            @Override
            public int getItemValue(int index) {
                return index * stepValue + minValue;
            }

            @Override
            public CharSequence getItemText(int index) {
                return (formatKm ? NumberUtils.formatKMKeepOneNumber(getItemValue(index)) + "km" : getItemValue(index) + "");
            }
        });
        scrollToValue(currentValue);
    }

    @Override
    public void onLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onRightClick() {
        Intent intent = new Intent();
        // The new value is written as a decimal string, the same form initView reads back.
        intent.putExtra("RESULT_CELL", settingCell.toBuilder().setValue(
                settingCell.getValue().toBuilder().setValue("" + currentValue)).build());
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onTitileClick() {
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // Inverse of getItemValue; index 3 with min 500 and step 500 gives 2000.
        int targetValue = minValue + wvW.getCurrentItem() * stepValue;
        if (targetValue < minValue || targetValue > maxValue) {//超出最大或最小范围自动滚动到头
            scrollToValue(targetValue < minValue ? minValue : maxValue);
        } else {
            currentValue = targetValue;
            if (formatKm) {
                tvTarget.setText(NumberUtils.formatKMKeepOneNumber(currentValue) + "km");
            } else {
                tvTarget.setText(String.valueOf(targetValue));
            }
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {

    }
}
