/*
 * Lets the user edit one alarm's time, repeat days and, on some watches, its label, then hands the
 * edited alarm back to the screen that opened it. initView reads the alarm and its list index from
 * the arguments, sets up the hour and minute wheels, and registers the listeners. Each wheel
 * scroll, radio check or child-screen result replaces alarmInfo with a rebuilt copy, and
 * refreshViews redraws the radio groups and the label from it. Which controls appear depends on
 * the watch that is connected when the screen opens. Saving compares the edited alarm with the one
 * taken on opening and returns it with its index only if they differ.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import cn.zalvelio.www.ble.callback.BLEDeviceScanResult;
import cn.zalvelio.www.ble.device.EzonWatchUtils;
import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.utils.SportFormat;
import cn.zalvelio.www.ezonrunning.view.LineItemView;
import cn.zalvelio.www.ezonrunning.view.wheel.OnWheelScrollListener;
import cn.zalvelio.www.ezonrunning.view.wheel.WheelView;
import cn.zalvelio.www.ezonrunning.view.wheel.adapters.NumericWheelAdapter;

import com.zalvelio.protocbuf.entity.Device;
import com.zalvelio.sportwatch.ble2.BLEManagerProxy;
import com.cyrorio.lib.base.ui.base.BaseFragment;
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity;
import com.cyrorio.lib.base.utils.NumberUtils;
import com.cyrorio.lib.base.widget.TitleTopBar;

public class AlarmListTimePickerFragment extends BaseFragment implements TitleTopBar.OnTopBarClickCallback{

    @BindView(R.id.hour)
    WheelView hourWheelView;
    @BindView(R.id.minute)
    WheelView minuteWheelView;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.rg_all_957)
    RadioGroup rg_all_957;
    @BindView(R.id.liv_label)
    LineItemView liv_label;
    @BindView(R.id.rb_diy)
    RadioButton rb_diy;
    /**
     * Unit suffixes appended to the wheels' "%d" format; both are empty when the adapters are
     * built, so the wheels show bare numbers.
     */
    private String minuteUnit = "";
    private String hourUnit = "";
    private NumericWheelAdapter minuteAdapter;
    private NumericWheelAdapter hourAdapter;
    /**
     * Position of the alarm in the caller's list, read from the "index" argument and sent back
     * unchanged with the result.
     */
    private int index = -1;
    /**
     * Wheel values that selectedTimeText formats; the defaults give 07:30 for an alarm with no
     * stored time.
     */
    private int selectedHour = 7;
    private int selectedMinute = 30;
    /**
     * alarmInfo is the working copy that every edit replaces; originalAlarmInfo stays as opened,
     * so onRightClick can tell whether anything changed.
     */
    private Device.EzonAlarmInfo alarmInfo, originalAlarmInfo;
    /**
     * Request codes that onActivityResult uses to recognise results from the repeat-day screen and
     * the label screen.
     */
    private int dateRequestCode = 957;
    private int typeRequestCode = 818;

    /**
     * A connected 957 watch gets the once, every-day and custom group instead of the standard
     * repeat group; only 818 and 819 watches show the label row.
     */
    private void updateVisibility() {
        BLEDeviceScanResult currentConnectDevice = BLEManagerProxy.getInstance().getConnectedDevice();
        if (EzonWatchUtils.is957Result(currentConnectDevice)) {
            radioGroup.setVisibility(View.GONE);
            rg_all_957.setVisibility(View.VISIBLE);
        } else {
            radioGroup.setVisibility(View.VISIBLE);
            rg_all_957.setVisibility(View.GONE);
        }
        if (EzonWatchUtils.is818Result(currentConnectDevice) || EzonWatchUtils.is819Result(currentConnectDevice)) {
            liv_label.setVisibility(View.VISIBLE);
        } else {
            liv_label.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the alarm's repeat string to a radio position. On a 957 watch "0" checks the first
     * button, "1234567" the second and any other string the third, and rb_diy's text is set to the
     * formatted weekdays; otherwise "1234567" checks the first, "12345" the second and anything
     * else the third. Because initView registers the check listeners before calling this, these
     * check() calls can fire them and rewrite the repeat type from the checked button.
     */
    private void refreshViews() {
        if (alarmInfo == null) {
            return;
        }
        BLEDeviceScanResult currentConnectDevice = BLEManagerProxy.getInstance().getConnectedDevice();
        if (EzonWatchUtils.is957Result(currentConnectDevice)) {
            String ezonRepeatType = alarmInfo.getEzonRepeatType();
            RadioGroup tempRGroup;
            int checkIndex = 0;
            switch (ezonRepeatType) {
                case "0":
                    checkIndex = 0;
                    break;
                case "1234567":
                    checkIndex = 1;
                    break;
                default:
                    checkIndex = 2;
                    break;
            }

            rb_diy.setText(SportFormat.formatWeekdays(ezonRepeatType,getString(R.string.com_custom)));
            tempRGroup = rg_all_957;
            tempRGroup.check(tempRGroup.getChildAt(checkIndex).getId());
        } else {
            String ezonRepeatType = alarmInfo.getEzonRepeatType();
            RadioGroup tempRGroup;
            int checkIndex = 0;
            switch (ezonRepeatType) {
                case "1234567":
                    checkIndex = 0;
                    break;
                case "12345":
                    checkIndex = 1;
                    break;
                default:
                    checkIndex = 2;
                    break;
            }

            tempRGroup = radioGroup;
            tempRGroup.check(tempRGroup.getChildAt(checkIndex).getId());
        }

        // Type values 1 to 4 pick fixed label strings, 5 shows the alarm's own custom label, and
        // any other value falls back to the generic clock label.
        if (EzonWatchUtils.is818Result(currentConnectDevice)|| EzonWatchUtils.is819Result(currentConnectDevice)) {
            String label = "";
            switch (alarmInfo.getEzonTypeValue()) {
                case 1:
                    label = getString(R.string.com_sport);
                    break;
                case 2:
                    label = getString(R.string.com_bed);
                    break;
                case 3:
                    label = getString(R.string.com_book);
                    break;
                case 4:
                    label = getString(R.string.com_meeting);
                    break;
                case 5:
                    label = alarmInfo.getAlarmClockLabel();
                    break;
                default:
                    label = getString(R.string.com_clock);
                    break;
            }
            liv_label.setLineRightText(label);
        }
    }

    @Override
    protected void buildTitleTopBar(TitleTopBar topBar) {
        topBar.setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color));
        topBar.setLeftImage(getColorResIdFromAttr(R.attr.ic_back));
        topBar.setTitle(getString(R.string.com_alarm_set));
        topBar.setRightText(getString(R.string.save));
        topBar.getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_text_size));
        topBar.getTitleTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        topBar.getLeftTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        topBar.getRightTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        topBar.setOnTopBarClickCallback(this);
    }

    @Override
    protected int fragmentResId() {
        return R.layout.fragment_alarm_time_picker;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        updateVisibility();
        // Both adapters start at 0, so a wheel's item index equals its value and
        // setCurrentItem(hour) selects that hour directly; hours stop at 0 and 23, while minutes
        // wrap from 59 back to 0.
        minuteAdapter = new NumericWheelAdapter(getContext(), 0, 59, "%d" + minuteUnit, true);
        hourAdapter = new NumericWheelAdapter(getContext(), 0, 23, "%d" + hourUnit, true);
        hourWheelView.setViewAdapter(hourAdapter);
        hourWheelView.setCyclic(false);
        minuteWheelView.setViewAdapter(minuteAdapter);
        minuteWheelView.setCyclic(true);
        // The arguments must hold "index" and "alarmInfo". Every later edit builds a new alarm
        // through toBuilder(), so originalAlarmInfo keeps the values as they were when the screen
        // opened.
        index = getArguments().getInt("index");
        originalAlarmInfo = (Device.EzonAlarmInfo) getArguments().getSerializable("alarmInfo");
        alarmInfo = (Device.EzonAlarmInfo) getArguments().getSerializable("alarmInfo");
        // With no stored time the wheels start at 07:30, matching the selectedHour and
        // selectedMinute defaults; onRightClick writes that time when the alarm is saved.
        if (TextUtils.isEmpty(alarmInfo.getEzonTime())) {
            hourWheelView.setCurrentItem(7);
            minuteWheelView.setCurrentItem(30);
        } else {
            // The stored time is split at the colon, so "06:45" gives hour 6 and minute 45, and
            // the wheels are moved to those positions.
            selectedHour = NumberUtils.getInt(alarmInfo.getEzonTime().split(":")[0]);
            selectedMinute = NumberUtils.getInt(alarmInfo.getEzonTime().split(":")[1]);
            hourWheelView.setCurrentItem(selectedHour);
            minuteWheelView.setCurrentItem(selectedMinute);
        }

        // Each finished scroll stores the new value and rewrites the alarm's time, so an alarm
        // edited only by scrolling already carries its time when saved.
        hourWheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                selectedHour = wheel.getCurrentItem();
                // time is stored as "HH:mm"
                alarmInfo = alarmInfo.toBuilder().setEzonTime(selectedTimeText()).build();
            }

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }
        });
        minuteWheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                selectedMinute = wheel.getCurrentItem();
                minuteUnit = wheel.getCurrentItem() + getString(R.string.com_min_single);
                alarmInfo = alarmInfo.toBuilder().setEzonTime(selectedTimeText()).build();
            }

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }
        });
        // A checked id not listed in the switch leaves the current repeat type as it is.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            String ezonRepeatType = alarmInfo.getEzonRepeatType();
            switch (checkedId) {
                case R.id.rb_Mon2Fri:
                    ezonRepeatType = "12345";
                    break;
                case R.id.rb_Mon2Sat:
                    ezonRepeatType = "123456";
                    break;
                case R.id.rb_all:
                    ezonRepeatType = "1234567";
                    break;
            }
            alarmInfo = alarmInfo.toBuilder().setEzonRepeatType(ezonRepeatType).build();
        });
        // Only the once and every-day buttons set a fixed string here; the custom button keeps the
        // current days, which the date screen chooses.
        rg_all_957.setOnCheckedChangeListener((group, checkedId) -> {
            String ezonRepeatType = alarmInfo.getEzonRepeatType();
            switch (checkedId) {
                case R.id.rb_once:
                    ezonRepeatType = "0";
                    break;
                case R.id.rb_everyday:
                    ezonRepeatType = "1234567";
                    break;
            }
            alarmInfo = alarmInfo.toBuilder().setEzonRepeatType(ezonRepeatType).build();
        });
        // Both child screens receive the working alarm and answer with a complete alarm, which
        // onActivityResult puts in its place.
        rb_diy.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("KEY_REQUEST_ALARM_INFO", alarmInfo);
            FragmentLoaderActivity.showForResult(getActivity(), "FRAGMENT_ALARM_DATE_SELECT", bundle, dateRequestCode);
        });
        liv_label.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("KEY_REQUEST_ALARM_INFO", alarmInfo);
            FragmentLoaderActivity.showForResult(getActivity(), "FRAGMENT_ALARM_TYPE_PICKER", bundle, typeRequestCode);
        });
        refreshViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == dateRequestCode || requestCode == typeRequestCode) {
            alarmInfo = (Device.EzonAlarmInfo) data.getSerializableExtra("KEY_RESPONSE_ALARM_INFO");
            refreshViews();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onTitileClick() {

    }

    @Override
    public void onLeftClick() {
        getActivity().finish();
    }

    /** The wheels' time, as the alarm stores it. */
    private String selectedTimeText() {
        // Values below 10 get a leading zero: hour 7 and minute 5 give "07:05", and hour 14 and
        // minute 30 give "14:30".
        return (selectedHour < 10 ? "0" + selectedHour : "" + selectedHour) + ":" + (selectedMinute < 10 ? "0" + selectedMinute : selectedMinute + "");
    }

    @Override
    public void onRightClick() {
        Intent data = new Intent();
        data.putExtra("index", index);
        data.putExtra("alarmInfo", alarmInfo);
        // only report a result when the alarm was changed
        if (!alarmInfo.equals(originalAlarmInfo)) {
            // An alarm that still has no time receives the wheels' time, 07:30 if they were never
            // moved, and the extra is overwritten so the caller sees that time.
            if (TextUtils.isEmpty(alarmInfo.getEzonTime())) {
                alarmInfo = alarmInfo.toBuilder().setEzonTime(selectedTimeText()).build();
                data.putExtra("alarmInfo", alarmInfo);
            }
            getActivity().setResult(Activity.RESULT_OK, data);
        }
        getActivity().finish();
    }
}
