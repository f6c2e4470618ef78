/*
 * Lets the user pick a target number from a stepped range on a wheel and returns it as the int
 * extra "target". initView reads target, min, max, step and formatKm from the arguments, installs
 * an adapter mapping an index to min + step × index, and passes the start value to refreshTarget.
 * refreshTarget positions the wheel after a delay and is the only place this fragment registers as
 * the wheel's listener. After that, onScrollingFinished updates targetValue and the label. Save
 * returns targetValue, while the back button finishes without a result.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.TextView;

import butterknife.BindView;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.view.wheel.OnWheelChangedListener;
import cn.zalvelio.www.ezonrunning.view.wheel.OnWheelScrollListener;
import cn.zalvelio.www.ezonrunning.view.wheel.WheelView;
import cn.zalvelio.www.ezonrunning.view.wheel.adapters.NumericWheelAdapter;

import com.cyrorio.lib.base.ui.base.BaseFragment;
import com.cyrorio.lib.base.utils.NumberUtils;
import com.cyrorio.lib.base.widget.TitleTopBar;

public class TargetSetFragment extends BaseFragment implements TitleTopBar.OnTopBarClickCallback, OnWheelChangedListener, OnWheelScrollListener {
    @BindView(R.id.tv_target)
    TextView tvTarget;

    @BindView(R.id.wv_w)
    WheelView wvW;

    /**
     * Number returned on save; it changes only in onScrollingFinished and refreshTarget.
     */
    private int targetValue = 0;

    private int minValue;

    private int maxValue;

    /**
     * Must be non-zero, because it is a divisor in getItemsCount and refreshTarget.
     */
    private int stepValue;

    /**
     * When true, the label and the wheel items show formatKMKeepOneNumber of the value with "km"
     * appended, instead of the plain integer.
     */
    private boolean formatKm;

    @Override
    protected void buildTitleTopBar(TitleTopBar titleTopBar) {
        titleTopBar.setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color));
        titleTopBar.setLeftImage(getColorResIdFromAttr(R.attr.ic_back));
        titleTopBar.setTitle(getArguments().getString("title"));
        titleTopBar.setRightText(getString(R.string.save));
        titleTopBar.getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_text_size));
        titleTopBar.getTitleTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        titleTopBar.getLeftTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        // The save text takes the sport_color_run attribute; the other texts use the title colour.
        titleTopBar.getRightTextView().setTextColor(getColorFromAttr(R.attr.sport_color_run));
        titleTopBar.setOnTopBarClickCallback(this);
    }

    @Override
    protected int fragmentResId() {
        return R.layout.fragment_target_set;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // getArguments() is used without a null check, so this screen needs its arguments bundle.
        Bundle bundle = getArguments();
        this.targetValue = bundle.getInt("target", 0);
        // The defaults 1000 to 20000 in steps of 1000 give (20000 − 1000) / 1000 + 1 = 20 items.
        this.minValue = bundle.getInt("min", 1 * 1000);
        this.maxValue = bundle.getInt("max", 20 * 1000);
        this.stepValue = bundle.getInt("step", 1 * 1000);
        this.formatKm = bundle.getBoolean("formatKm", false);
        this.wvW.setViewAdapter(new NumericWheelAdapter(getActivity(), this.minValue, this.maxValue, "%d") {
            @Override
            public CharSequence getItemText(int index) {
                if (TargetSetFragment.this.formatKm)
                    return NumberUtils.formatKMKeepOneNumber(getItemValue(index)) + "km";
                // In plain mode, item 4 with the default settings shows "5000".
                return getItemValue(index) + "";
            }

            @Override
            public int getItemValue(int index) {
                // Index 4 with min 1000 and step 1000 gives 5000.
                return TargetSetFragment.this.stepValue * index + TargetSetFragment.this.minValue;
            }

            @Override
            public int getItemsCount() {
                return (TargetSetFragment.this.maxValue - TargetSetFragment.this.minValue) / TargetSetFragment.this.stepValue + 1;
            }
        });
        // With no "target" argument this is refreshTarget(0), which that method raises to
        // minValue.
        refreshTarget(this.targetValue);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
    }

    @Override
    public void onLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onRightClick() {
        Intent intent = new Intent();
        // If the wheel was never scrolled, the start value as raised by refreshTarget is returned.
        intent.putExtra("target", this.targetValue);
        // -1 is Activity.RESULT_OK.
        getActivity().setResult(-1, intent);
        getActivity().finish();
    }

    @Override
    public void onTitileClick() {
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // Turns the item index back into a number; item 0 gives minValue.
        int i = this.wvW.getCurrentItem() * this.stepValue + this.minValue;
        if (i >= this.minValue && i <= this.maxValue) {
            this.targetValue = i;
            if (this.formatKm) {
                this.tvTarget.setText(NumberUtils.formatKMKeepOneNumber(this.targetValue) + "km");
                return;
            }
            this.tvTarget.setText(String.valueOf(i));
            return;
        }
        // Out of range: move back to the nearest bound
        refreshTarget(i < this.minValue ? this.minValue : this.maxValue);
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    /**
     * Deferred via postRunable with 100L, it sets the label and targetValue to max(target,
     * minValue) and moves the wheel to (target − min) / step. With the defaults and target 0, the
     * label and targetValue become 1000, and the index (0 − 1000) / 1000 = −1 is clamped to item
     * 0.
     */
    private void refreshTarget(final int target) {
        postRunable(new Runnable() {
            @Override
            public void run() {
                // Detach listeners while the wheel is moved programmatically
                TargetSetFragment.this.wvW.removeScrollingListener(TargetSetFragment.this);
                TargetSetFragment.this.wvW.removeChangingListener(TargetSetFragment.this);
                int i = Math.max(target, TargetSetFragment.this.minValue);
                if (TargetSetFragment.this.formatKm) {
                    TargetSetFragment.this.tvTarget.setText(NumberUtils.formatKMKeepOneNumber(i) + "km");
                } else {
                    TargetSetFragment.this.tvTarget.setText(String.valueOf(i));
                }
                TargetSetFragment.this.targetValue = Math.max(target, TargetSetFragment.this.minValue);
                i = (target - TargetSetFragment.this.minValue) / TargetSetFragment.this.stepValue;
                // Integer division truncates, so target 3500 with the defaults gives (3500 − 1000)
                // / 1000 = 2, which is item 3000.
                TargetSetFragment.this.wvW.setCurrentItem(Math.max(0, i), true);
                // The listeners are attached only here, so scroll callbacks start after the first
                // refreshTarget has run.
                TargetSetFragment.this.wvW.addChangingListener(TargetSetFragment.this);
                TargetSetFragment.this.wvW.addScrollingListener(TargetSetFragment.this);
            }
        }, 100L);
    }
}
