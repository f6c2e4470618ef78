/*
 * Lets the user pick one integer from an evenly stepped range on a wheel and toggle a switch, then
 * returns both inside an updated Device.SettingCell. initView reads the cell and the min, max,
 * step and unit arguments. It installs a wheel adapter that maps an index to min + step × index,
 * then calls refreshTarget to place the wheel on the cell's current value. Scroll callbacks reach
 * this fragment only after refreshTarget's deferred runnable has registered it; from then on
 * onScrollingFinished keeps value and the label in step with the wheel. Saving packs value and the
 * switch state into "RESULT_CELL", while cancelling finishes with no result.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.LineItemView;
import cn.zalvelio.www.ezonrunning.view.wheel.OnWheelChangedListener;
import cn.zalvelio.www.ezonrunning.view.wheel.OnWheelScrollListener;
import cn.zalvelio.www.ezonrunning.view.wheel.WheelView;
import cn.zalvelio.www.ezonrunning.view.wheel.adapters.NumericWheelAdapter;

import com.zalvelio.protocbuf.entity.Device;
import com.cyrorio.lib.base.ui.base.BaseFragment;
import com.cyrorio.lib.base.utils.NumberUtils;
import com.cyrorio.lib.base.widget.TitleTopBar;

public class SingleValuePickFragment extends BaseFragment implements TitleTopBar.OnTopBarClickCallback, OnWheelChangedListener, OnWheelScrollListener {
    @BindView(R.id.parent_interval)
    View parent_interval;
    @BindView(R.id.tv_switch)
    LineItemView tv_switch;
    @BindView(R.id.tv_target)
    TextView tvTarget;
    @BindView(R.id.wv_w)
    WheelView wvW;
    /**
     * Cell passed in under "REQUEST_CELL"; on save a copy is built through toBuilder with the new
     * value and switch state.
     */
    private Device.SettingCell settingCell;
    /**
     * Currently chosen number; it starts from the cell's stored value and changes only in
     * onScrollingFinished and refreshTarget.
     */
    private int value = 0;
    private int minValue;
    private int maxValue;
    /**
     * Gap between adjacent wheel items; it is a divisor in getItemsCount and refreshTarget, so it
     * must not be zero.
     */
    private int stepValue;
    /**
     * Suffix after each number; an empty unit makes the label show the bare number.
     */
    private String unit;

    @Override
    protected void buildTitleTopBar(TitleTopBar titleTopBar) {
        titleTopBar.setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color));
        // The left slot shows the cancel text instead of an icon.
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
        return R.layout.fragment_single_value_pick;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("REQUEST_CELL")) {
            try {
                this.settingCell = (Device.SettingCell) bundle.getSerializable("REQUEST_CELL");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        // A missing cell or one whose cast fails ends the screen here, so past this check both
        // settingCell and bundle are non-null.
        if (this.settingCell == null) {
            showToast(getString(R.string.no_valid_cell));
            finish();
            return;
        }
        // The defaults 500, 5000 and 500 give (5000 − 500) / 500 + 1 = 10 wheel items: 500, 1000,
        // … 5000.
        this.minValue = bundle.getInt("min", 500);
        // The stored value is a string, parsed with NumberUtils.getInt using minValue as the
        // second argument.
        this.value = NumberUtils.getInt(this.settingCell.getValue().getValue(), this.minValue);
        this.maxValue = bundle.getInt("max", 5000);
        this.stepValue = bundle.getInt("step", 500);
        this.unit = bundle.getString("unit", "");
        this.tv_switch.setSwitchChecked(this.settingCell.getValue().getSwitch(), false);
        boolean b = this.settingCell.getValue().getSwitch();
        if (b) {
            this.parent_interval.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the interval area's space in the layout, so toggling the switch does
            // not shift the rest of the screen.
            this.parent_interval.setVisibility(View.INVISIBLE);
        }
        this.tv_switch.setOnSwitchCheckedChangeListener((view, isChecked) -> {
            SingleValuePickFragment.this.parent_interval.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
        });
        this.wvW.setViewAdapter(new NumericWheelAdapter(getActivity(), this.minValue,
                this.maxValue, "%d") {
            @Override
            public int getItemsCount() {
                // Integer division drops a partial last step: min 500, max 4800 and step 500 give
                // 9 items, ending at 4500.
                return (SingleValuePickFragment.this.maxValue - SingleValuePickFragment.this.minValue) / SingleValuePickFragment.this.stepValue + 1;
            }

            @Override
            public CharSequence getItemText(int index) {
                // The unit follows with no space: value 2000 and unit "m" give "2000m".
                return (getItemValue(index) + SingleValuePickFragment.this.unit);
            }

            @Override
            public int getItemValue(int index) {
                // Index 3 with min 500 and step 500 yields 2000; refreshTarget inverts this
                // formula.
                return (SingleValuePickFragment.this.stepValue * index + SingleValuePickFragment.this.minValue);
            }
        });
        // This is deferred, so the wheel is positioned and the listeners attached only after
        // initView returns.
        refreshTarget(this.value);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
    }

    @Override
    public void onLeftClick() {
        // Finishes without setResult, so the caller gets no RESULT_CELL.
        getActivity().finish();
    }

    @Override
    public void onRightClick() {
        Intent intent = new Intent();
        // The value goes back as a decimal string, and the switch state is read from tv_switch at
        // the moment of saving.
        intent.putExtra("RESULT_CELL", this.settingCell.toBuilder().setValue(this.settingCell.getValue().toBuilder().setValue("" + this.value).setSwitch(this.tv_switch.isSwitchOn())).build());
        // -1 is Activity.RESULT_OK.
        getActivity().setResult(-1, intent);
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
        // Same mapping as getItemValue: item 2 with min 500 and step 500 gives 1500.
        int i = this.wvW.getCurrentItem() * this.stepValue + this.minValue;
        if (i >= this.minValue && i <= this.maxValue) {
            this.value = i;
            // With an empty unit the label shows "1500"; with unit "m" it shows "1500 m", with a
            // space unlike the wheel items.
            if (TextUtils.isEmpty(this.unit)) {
                this.tvTarget.setText(String.valueOf(this.value));
                return;
            }
            this.tvTarget.setText(this.value + " " + this.unit);
            return;
        }
        // Out of range: move back to the nearest bound
        refreshTarget(i < this.minValue ? this.minValue : this.maxValue);
    }

    /**
     * Moves the wheel to newValue and sets value and the label after postRunable's 100L delay,
     * raising values below minValue to minValue. The index is (newValue − min) / step by integer
     * division, so 2000 with min 500 and step 500 lands on item 3, and 1200 lands on item 1.
     */
    private void refreshTarget(final int newValue) {
        postRunable(() -> {
            // Detach listeners while the wheel is moved programmatically
            SingleValuePickFragment.this.wvW.removeScrollingListener(SingleValuePickFragment.this);
            SingleValuePickFragment.this.wvW.removeChangingListener(SingleValuePickFragment.this);
            // i is the number for the label: newValue raised to at least minValue.
            int i = Math.max(newValue, SingleValuePickFragment.this.minValue);
            if (TextUtils.isEmpty(SingleValuePickFragment.this.unit)) {
                SingleValuePickFragment.this.tvTarget.setText(String.valueOf(SingleValuePickFragment.this.value));
            } else {
                SingleValuePickFragment.this.tvTarget.setText(i + " " + SingleValuePickFragment.this.unit);
            }
            SingleValuePickFragment.this.value = Math.max(newValue, SingleValuePickFragment.this.minValue);
            i = (newValue - SingleValuePickFragment.this.minValue) / SingleValuePickFragment.this.stepValue;
            // Math.max(0, …) keeps the negative indexes of values below minValue on item 0; the
            // second argument asks for an animated move.
            SingleValuePickFragment.this.wvW.setCurrentItem(Math.max(0, i), true);
            // This is the only place the fragment registers with the wheel, so scroll and change
            // callbacks begin after the first refreshTarget.
            SingleValuePickFragment.this.wvW.addChangingListener(SingleValuePickFragment.this);
            SingleValuePickFragment.this.wvW.addScrollingListener(SingleValuePickFragment.this);
        }, 100L);
    }
}
