/*
 * Lets the user choose two numbers on an hour wheel and a minute wheel and returns them, as text,
 * in an updated Device.SettingCell. buildTitleTopBar reads the "ISPACE" flag and the
 * "REQUEST_CELL" cell, then parses the cell's subtitle into hour and minute. initView uses those
 * fields to build and place the wheels. Each wheel's scroll-finished callback rebuilds the text in
 * et_date_picker from both fields. Saving copies that text into the cell's subtitle, and without
 * colons into its value.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.view.wheel.OnWheelScrollListener;
import cn.zalvelio.www.ezonrunning.view.wheel.WheelView;
import cn.zalvelio.www.ezonrunning.view.wheel.adapters.NumericWheelAdapter;

import com.zalvelio.protocbuf.entity.Device;
import com.cyrorio.lib.base.ui.base.BaseFragment;
import com.cyrorio.lib.base.utils.InputMethodUtils;
import com.cyrorio.lib.base.utils.NumberUtils;
import com.cyrorio.lib.base.widget.TitleTopBar;

public class TimePickerFragment extends BaseFragment implements TitleTopBar.OnTopBarClickCallback, View.OnClickListener {

    @BindView(R.id.hour)
    WheelView hourWheelView;

    @BindView(R.id.minute)
    WheelView minuteWheelView;
    /**
     * Start text, set to "07:30" when the cell has no subtitle.
     */
    private String time;
    private Device.SettingCell settingCell;

    @BindView(R.id.et_date_picker)
    EditText et_date_picker;

    private NumericWheelAdapter minuteAdapter;
    private NumericWheelAdapter hourAdapter;

    private String defaultText = "";
    private String minuteUnit = "";
    private String hourUnit = "";
    private int hour = 0;
    private int minute = 0;
    /**
     * Set from "ISPACE"; it switches the wheel ranges, the units and the text format.
     */
    private boolean spaceMode = false;

    @Override
    protected void buildTitleTopBar(TitleTopBar titleTopBar) {
        if (getArguments().containsKey("ISPACE")) {
            spaceMode = getArguments().getBoolean("ISPACE");
        }
        titleTopBar.setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color));
        titleTopBar.setLeftImage(0);
        titleTopBar.setTitle(getString(R.string.com_pick_time));
        titleTopBar.setLeftText(getString(spaceMode ? R.string.back : R.string.text_cancel));
        titleTopBar.setRightText(getString(R.string.text_sure));
        titleTopBar.getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_text_size));
        titleTopBar.getTitleTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        titleTopBar.getLeftTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        titleTopBar.getRightTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        titleTopBar.setOnTopBarClickCallback(this);
        // Everything from here on sets spaceMode-dependent time, hour and minute, which initView
        // reads.
        settingCell = (Device.SettingCell) getArguments().getSerializable("REQUEST_CELL");
        if (settingCell == null) {
            return;
        }
        if (TextUtils.isEmpty(settingCell.getSubtitle())) {
            time = "07:30";
        } else {
            time = settingCell.getSubtitle();
        }
        // In spaceMode a subtitle like 5'30" becomes 5:30, so the same split works.
        if (spaceMode){
            time=time.replace("'",":").replace("\"","");
        }
        // A text without ":" throws at index [1]; the exception is printed, hour is already set
        // and minute keeps its earlier value.
        try {
            hour = NumberUtils.getInt(time.split(":")[0]);
            minute = NumberUtils.getInt(time.split(":")[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // defaultText is empty, so the field is cleared here and filled with time in initView.
        et_date_picker.setText(defaultText);
    }

    @Override
    protected int fragmentResId() {
        return R.layout.fragment_date_picker;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        minuteUnit =spaceMode?"''":getString(R.string.com_min_single);
        hourUnit =spaceMode?"%d'":getString(R.string.com_hour_single);
        // Minutes run 0–59 in both modes, with minuteUnit added to the format after each number.
        minuteAdapter = new NumericWheelAdapter(getContext(), 0, 59, "%d" + minuteUnit, true);
        // Hours run 2–20 in spaceMode and 0–23 otherwise.
        hourAdapter = new NumericWheelAdapter(getContext(), spaceMode?2:0, spaceMode?20:23, "%d" + hourUnit,spaceMode);
        hourWheelView.setViewAdapter(hourAdapter);
        hourWheelView.setCyclic(false);
        minuteWheelView.setViewAdapter(minuteAdapter);
        // Only the minute wheel is set cyclic.
        minuteWheelView.setCyclic(true);
        // Converts the value to an index, subtracting two in pace mode where the wheel starts at
        // 2.
        hourWheelView.setCurrentItem(hour - (spaceMode?2:0));
        minuteWheelView.setCurrentItem(minute);
        et_date_picker.setOnClickListener(this);
        // Shows time as parsed, which in spaceMode is the colon form such as 5:30, until a wheel
        // is scrolled.
        et_date_picker.setText(time);
        hourWheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // In pace mode the hour wheel starts at 2
                hour=wheel.getCurrentItem()+  (spaceMode?2:0);
                // Zero-pads both numbers: hour 7 and minute 5 give "07:05", or "07'05''" in
                // spaceMode.
                et_date_picker.setText(new StringBuilder()
                        .append((hour < 10) ? ("0" + hour) : (hour + ""))
                        .append(spaceMode?"'":":")
                        .append((minute < 10) ? ("0" + minute) : (minute + "" ))
                        .append(spaceMode?"''":"")
                        .toString());
            }
        });
        minuteWheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // minute equals the index, since the minute wheel starts at 0.
                minute = wheel.getCurrentItem();
                minuteUnit = spaceMode? wheel.getCurrentItem()+"''" :wheel.getCurrentItem()+ getString(R.string.com_min_single);
                // Uses the current hour field, so the text combines the last settled value of both
                // wheels.
                et_date_picker.setText(new StringBuilder()
                        .append((hour < 10) ? ("0" + hour) : (hour + ""))
                        .append(spaceMode?"'":":")
                        .append((minute < 10) ? ("0" + minute) : (minute + "" ))
                        .append(spaceMode?"''":"")
                        .toString());
            }
        });

    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onDestroyView() {
        // Hides the soft keyboard for et_date_picker before the base class tears down the view.
        InputMethodUtils.hideEditTextInput(getActivity(), et_date_picker);
        super.onDestroyView();
    }

    @Override
    public void onLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onRightClick() {
        // Reads the field's text rather than the hour and minute fields, so the result is whatever
        // the field shows.
        String newTime = et_date_picker.getText().toString();
        if (TextUtils.isEmpty(newTime)) {
            showToast(getString(R.string.com_pick_time_p));
            return;
        }
        // The subtitle keeps the text exactly as shown.
        Device.SettingCell temp = settingCell.toBuilder().setSubtitle(newTime).build();
        // The value drops colons, so "07:30" becomes "0730"; spaceMode text such as "05'30''" has
        // no colon and is kept as is.
        temp = temp.toBuilder().setValue(settingCell.getValue().toBuilder().setValue(newTime.replace(":", "")).build()).build();
        Intent intent = new Intent();
        intent.putExtra("RESULT_CELL", temp);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onTitileClick() {

    }
}
