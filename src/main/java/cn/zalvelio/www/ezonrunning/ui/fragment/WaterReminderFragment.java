/*
 * Edits a reminder setting held as a SettingCell with three options: a start time and an end time
 * stored as minutes since midnight, and an interval in minutes. initView splits the stored minutes
 * into hour and minute fields and shows them on three rows. Tapping a row shows either the
 * hour/minute wheels or the interval wheel, and each finished scroll writes straight back into
 * those fields and the row text. Confirm checks that start comes before end, packs the fields back
 * into the cell and returns it as "RESULT_CELL"; cancel closes without a result.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.LineItemView;
import cn.zalvelio.www.ezonrunning.view.wheel.OnWheelScrollListener;
import cn.zalvelio.www.ezonrunning.view.wheel.WheelView;
import cn.zalvelio.www.ezonrunning.view.wheel.adapters.NumericWheelAdapter;

import com.zalvelio.protocbuf.entity.Device;
import com.cyrorio.lib.base.ui.base.BaseFragment;
import com.cyrorio.lib.base.widget.TitleTopBar;

import java.util.List;

public class WaterReminderFragment extends BaseFragment implements TitleTopBar.OnTopBarClickCallback, View.OnClickListener {

    @BindView(R.id.liv_start_time)
    LineItemView liv_start_time;
    @BindView(R.id.liv_interval_time)
    LineItemView liv_interval_time;
    @BindView(R.id.liv_end_time)
    LineItemView liv_end_time;
    @BindView(R.id.parent_time)
    LinearLayout parent_time;
    @BindView(R.id.parent_interval_time)
    LinearLayout parent_interval_time;
    @BindView(R.id.wv_interval)
    WheelView wvIntervalWheelView;
    @BindView(R.id.hour)
    WheelView hourWheelView;
    @BindView(R.id.minute)
    WheelView minuteWheelView;

    private Device.SettingCell settingCell;

    /**
     * Start and end are kept as separate hour and minute values, and intervalMinutes as plain
     * minutes. All stay zero until initView reads the cell.
     */
    private int startHour = 0;
    private int startMinute = 0;
    private int intervalMinutes = 0;
    private int endHour = 0;
    private int endMinute = 0;

    private NumericWheelAdapter hourAdapter;
    private NumericWheelAdapter minuteAdapter;

    /**
     * Which time the shared hour/minute wheels are editing. Every showTimePicker call sets it, and
     * the scroll listeners read it.
     */
    private boolean pickingStart;
    /**
     * Remembers the wheel that already has listeners, so showTimePicker attaches them only once.
     */
    private WheelView listenedHourWheel;

    @Override
    protected void buildTitleTopBar(TitleTopBar titleTopBar) {
        titleTopBar.setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color));
        titleTopBar.setLeftImage(0);
        titleTopBar.setTitle(getString(R.string.com_set_alarm_time));
        titleTopBar.setLeftText(getString(R.string.text_cancel));
        titleTopBar.setRightText(getString(R.string.text_sure));
        titleTopBar.getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_text_size));
        titleTopBar.getTitleTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        titleTopBar.getLeftTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        titleTopBar.getRightTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        titleTopBar.setOnTopBarClickCallback(this);
    }

    @Override
    protected int fragmentResId() {
        return R.layout.fragment_water_reminder;
    }

    /**
     * Zero-pads both parts to two digits: (7, 5) becomes "07:05" and (13, 30) becomes "13:30".
     */
    private String formatTime(int hour, int minute) {
        StringBuilder builder = new StringBuilder();

        builder.append(hour < 10 ? "0" + hour : hour + "").append(":");
        builder.append(minute < 10 ? "0" + minute : minute + "");

        return builder.toString();

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Without a cell the rows keep their layout text and get no click listeners, so no picker
        // can open.
        settingCell = (Device.SettingCell) getArguments().getSerializable("REQUEST_CELL");
        if(null == settingCell){
            return;
        }
        List<Device.SettingCellOption> optionsList = settingCell.getValue().getOptionsList();

        // Stored values are minutes since midnight: 510 splits into 8 and 30 and shows as "08:30".
        startHour = optionsList.get(0).getValue() / 60;
        startMinute = optionsList.get(0).getValue() % 60;
        intervalMinutes = optionsList.get(1).getValue();

        endHour = optionsList.get(2).getValue() / 60;
        endMinute = optionsList.get(2).getValue() % 60;

        liv_start_time.setLineRightText(formatTime(startHour, startMinute));
        liv_interval_time.setLineRightText(intervalMinutes + " min");
        liv_end_time.setLineRightText(formatTime(endHour, endMinute));

        liv_start_time.setOnClickListener(this);
        liv_interval_time.setOnClickListener(this);
        liv_end_time.setOnClickListener(this);

    }

    /**
     * The interval wheel has 21 steps from 20 to 120 minutes, 5 minutes apart. The overrides map
     * index i to 20 + 5i, so index 20 is 120, and label each item with " min".
     */
    private void showIntervalPicker() {
        parent_time.setVisibility(View.GONE);
        parent_interval_time.setVisibility(View.VISIBLE);

        NumericWheelAdapter intervalAdapter = new NumericWheelAdapter(getActivity(),
                20, 120, "%d") {

            @Override
            public int getItemsCount() {
                return 21;
            }

            @Override
            public int getItemValue(int index) {
                return 20 + index * 5;
            }

            @Override
            public CharSequence getItemText(int index) {
                return getItemValue(index) + " min";
            }
        };


        wvIntervalWheelView.setViewAdapter(intervalAdapter);
        // This is the inverse of getItemValue: 45 minutes gives index (45 - 20) / 5 = 5.
        wvIntervalWheelView.setCurrentItem((this.intervalMinutes - 20) / 5);

        // Each finished scroll updates intervalMinutes and the row text at once, so confirm uses
        // the last wheel position.
        wvIntervalWheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                intervalMinutes = intervalAdapter.getItemValue(wheel.getCurrentItem());
                liv_interval_time.setLineRightText(intervalMinutes + " min");
            }
        });
    }

    /**
     * Shows the hour wheel (0 to 23, not cyclic) and the minute wheel (0 to 59, cyclic), set to
     * the stored start or end time. Both ranges start at 0, so each item index equals the hour or
     * minute it shows.
     */
    private void showTimePicker(boolean isStart) {
        parent_time.setVisibility(View.VISIBLE);
        parent_interval_time.setVisibility(View.GONE);

        minuteAdapter = new NumericWheelAdapter(getContext(), 0, 59, "%d", true);
        hourAdapter = new NumericWheelAdapter(getContext(), 0, 23, "%d", true);

        hourWheelView.setViewAdapter(hourAdapter);
        minuteWheelView.setViewAdapter(minuteAdapter);

        hourWheelView.setCyclic(false);
        minuteWheelView.setCyclic(true);

        // set current time
        if (isStart) {
            hourWheelView.setCurrentItem(startHour);
            minuteWheelView.setCurrentItem(startMinute);
        } else {
            hourWheelView.setCurrentItem(endHour);
            minuteWheelView.setCurrentItem(endMinute);
        }

        hourWheelView.refresh();
        minuteWheelView.refresh();

        // These listeners are added once per wheel and always update the time of the picker
        // that was opened last.
        pickingStart = isStart;
        if (listenedHourWheel == hourWheelView) {
            return;
        }
        listenedHourWheel = hourWheelView;
        hourWheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Only the time for the picker opened last changes; the other time keeps its value
                // and row text.
                if (pickingStart) {
                    startHour = wheel.getCurrentItem();
                    liv_start_time.setLineRightText(formatTime(startHour, startMinute));
                } else {
                    endHour = wheel.getCurrentItem();
                    liv_end_time.setLineRightText(formatTime(endHour, endMinute));
                }
            }
        });

        minuteWheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                if (pickingStart) {
                    startMinute = wheel.getCurrentItem();
                    liv_start_time.setLineRightText(formatTime(startHour, startMinute));
                } else {
                    endMinute = wheel.getCurrentItem();
                    liv_end_time.setLineRightText(formatTime(endHour, endMinute));
                }
            }
        });
    }

    @Override
    public void onLeftClick() {
        // Cancel sets no result, so the caller keeps its old setting.
        getActivity().finish();
    }

    @Override
    public void onRightClick() {
        // Times are compared as minutes since midnight, and start must be strictly before end.
        // Equal times such as 08:00 and 08:00 (480 and 480) are rejected, and so is a span past
        // midnight such as 22:00 to 06:00.
        if (startHour * 60 + startMinute >= endHour * 60 + endMinute) {
            showToast(getString(R.string.com_set_alarm_time_invalid));
            return;
        }
        // Options 0 to 2 are written back in the units they were read in: start 8:30 becomes 510,
        // the interval is stored as is, and the end is packed the same way. Every other part of
        // the cell stays as it was.
        Device.SettingCellValue newSettingCellValue = settingCell.getValue().toBuilder()
                .setOptions(0, settingCell.getValue().getOptions(0).toBuilder().setValue(startHour * 60 + startMinute))
                .setOptions(1, settingCell.getValue().getOptions(1).toBuilder().setValue(intervalMinutes))
                .setOptions(2, settingCell.getValue().getOptions(2).toBuilder().setValue(endHour * 60 + endMinute))
                .build();
        Device.SettingCell newSettingCell = settingCell.toBuilder().setValue(newSettingCellValue).build();

        Intent i = new Intent();
        i.putExtra("RESULT_CELL", newSettingCell);
        // The result is set on the host activity directly, and then the activity finishes.
        getActivity().setResult(Activity.RESULT_OK, i);
        getActivity().finish();
    }

    @Override
    public void onTitileClick() {

    }

    /**
     * One click handler serves all three rows and picks the picker by which view was clicked.
     */
    @Override
    public void onClick(View v) {
        if (v == liv_start_time) {
            showTimePicker(true);
        } else if (v == liv_interval_time) {
            showIntervalPicker();
        } else if (v == liv_end_time) {
            showTimePicker(false);
        }
    }

}
