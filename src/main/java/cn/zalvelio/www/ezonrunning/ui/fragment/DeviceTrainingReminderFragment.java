/*
 * Edits a device training-reminder setting held in a Device.SettingCell passed as "REQUEST_CELL".
 * Option 0 holds the reminder type and option 1 a time in minutes. While building the title bar,
 * the fragment reads both options into reminderType and duration, shows them, and opens the type
 * dialog after a delay. Tapping either row opens the matching wheel dialog, whose selection
 * updates the field and redraws both rows through showItem. Confirm rebuilds the cell with exactly
 * these two options and returns it under "RESULT_CELL" with RESULT_OK.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import butterknife.BindView;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.view.LineItemView;
import cn.zalvelio.www.ezonrunning.view.wheel.extendDialog.SingleWheelDialog;
import cn.zalvelio.www.ezonrunning.view.wheel.extendDialog.Wheel24HourTimePickerDialog;

import com.zalvelio.protocbuf.entity.Device;
import com.cyrorio.lib.base.ui.base.BaseFragment;
import com.cyrorio.lib.base.widget.TitleTopBar;

/**
 * 设备-训练提醒
 */
public class DeviceTrainingReminderFragment extends BaseFragment implements TitleTopBar.OnTopBarClickCallback, View.OnClickListener {

    @BindView(R.id.liv_reminderType)
    LineItemView liv_reminderType;
    @BindView(R.id.liv_timeMin)
    LineItemView liv_timeMin;
    @BindView(R.id.parent_bottom)
    View parent_bottom;

    /**
     * Labels for the type wheel. showItem indexes this array with reminderType, so that value must
     * stay within 0..2.
     */
    private int[] reminderTypeNames = new int[]{R.string.close, R.string.com_alarm_day, R.string.com_alarm_pre_day};
    private int reminderType;//提示类型，即 reminderTypeNames 的下标
    private int duration;//提示时间（分钟）
    private Device.SettingCell settingCell;

    private void showReminderTypeDialog() {
        // The wheel spans values 0..2, and the formatter maps each one to its label; the selected
        // value becomes reminderType directly.
        SingleWheelDialog dialog = new SingleWheelDialog(getActivity(), 0, 2);
        dialog.setAutoSubmit(true);
        dialog.setFormatter((min, value) -> getString(reminderTypeNames[value]));
        dialog.setOnValueSelectedListener(new SingleWheelDialog.OnValueSelectedListener() {
            @Override
            public void OnSelected(int selectedValue, int selectedPosition) {
                reminderType = selectedValue;
                showItem();
            }

            @Override
            public void OnCancel() {
            }
        });
        dialog.setCurrentValue(reminderType);
        dialog.show();
    }

    private void showDurationDialog() {
        // The picker reports the chosen time as a single minute count, which is stored unchanged
        // in duration and also used to seed the dialog.
        Wheel24HourTimePickerDialog dialog = new Wheel24HourTimePickerDialog(getActivity());
        dialog.setAutoSubmit(true);
        dialog.setListener(new Wheel24HourTimePickerDialog.TimeSelectListener() {
            @Override
            public void OnSelected(int minuteValue) {
                duration = minuteValue;
                showItem();
            }

            @Override
            public void OnCancel() {
            }
        });
        dialog.setTime(duration);
        dialog.show();
    }

    private void showItem() {
        liv_reminderType.setLineRightText(getString(reminderTypeNames[reminderType]));
        // Formats minutes as zero-padded HH:mm; for example, 450 minutes gives 07:30.
        int hour = duration / 60;
        int minute = duration % 60;
        liv_timeMin.setLineRightText((hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute));
    }

    @Override
    protected void buildTitleTopBar(TitleTopBar titleTopBar) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing bundle or cell closes the screen before any option is read or the title
            // bar is configured.
            settingCell = (Device.SettingCell) bundle.getSerializable("REQUEST_CELL");
        }
        if (settingCell == null) {
            showToast(getString(R.string.no_valid_cell));
            finish();
            return;
        }
        // Relies on option 0 being the type and option 1 the duration, the same order that
        // onRightClick writes back.
        Device.SettingCellOption optionReminderType = settingCell.getValue().getOptions(0);
        Device.SettingCellOption optionDuration = settingCell.getValue().getOptions(1);
        reminderType = optionReminderType.getValue();
        duration = optionDuration.getValue();
        showItem();

        titleTopBar.setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color));
        titleTopBar.setLeftImage(getColorResIdFromAttr(R.attr.ic_back));
        titleTopBar.setTitle("训练计划提醒");
        titleTopBar.setRightText("确定");
        titleTopBar.getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_text_size));
        titleTopBar.getTitleTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        titleTopBar.getLeftTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        titleTopBar.getRightTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        titleTopBar.setOnTopBarClickCallback(this);

        // Opens the type picker automatically after a delay of 200, once the rows already show the
        // cell's current values.
        postRunable(() -> showReminderTypeDialog(), 200);
    }

    @Override
    protected int fragmentResId() {
        return R.layout.fragment_training_reminder;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        parent_bottom.setVisibility(View.GONE);
        liv_reminderType.setOnClickListener(this);
        liv_timeMin.setOnClickListener(this);
    }

    @Override
    public void onLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onRightClick() {

        // Options are cleared and re-added so the result holds exactly two, type then duration.
        // Any further options of the incoming cell are dropped.
        Device.SettingCellOption optionReminderType = settingCell.getValue().getOptions(0);
        Device.SettingCellOption optionDuration = settingCell.getValue().getOptions(1);
        optionReminderType = optionReminderType.toBuilder().setValue(reminderType).build();
        optionDuration = optionDuration.toBuilder().setValue(duration).build();
        Device.SettingCell newCell = settingCell.toBuilder().
                setValue(settingCell.getValue().toBuilder().clearOptions().
                        addOptions(optionReminderType).
                        addOptions(optionDuration)).build();

        Intent intent = new Intent();
        intent.putExtra("RESULT_CELL", newCell);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onTitileClick() {
    }

    @Override
    public void onClick(View v) {
        // Any click not from the type row, which here can only be the time row, opens the duration
        // picker.
        if (liv_reminderType == v) {
            showReminderTypeDialog();
        } else {
            showDurationDialog();
        }
    }
}
