/*
 * Lists a watch's alarms and lets the user turn each one on or off or edit it, sending each change
 * to the device through an injected SingleDeviceSetViewModel. initView takes the SettingCell and
 * device id from the arguments, injects the view model through Dagger, subscribes to its update
 * state and setting data, and draws the alarm rows into ll_parent. A switch toggle, or an edit
 * returned from the time picker under request 1010, builds a new cell with that one alarm replaced
 * and passes it to updateSetting. When the view model emits a cell, it becomes settingCell, the
 * rows are redrawn, and the cell is set as the activity result under "RESULT_CELL".
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.zalvelio.www.ble.device.EzonWatchUtils;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.SingleDeviceSetViewModel;
import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.di.component.DaggerDeviceSetComponent;
import cn.zalvelio.www.ezonrunning.di.viewmodel.DeviceViewModelModule;
import cn.zalvelio.www.ezonrunning.utils.SportFormat;
import cn.zalvelio.www.ezonrunning.view.LineItemView;

import com.zalvelio.protocbuf.entity.Device;
import com.zalvelio.sportwatch.ble2.BLEManagerProxy;
import com.cyrorio.lib.base.ui.base.BaseFragment;
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity;
import com.cyrorio.lib.base.widget.TitleTopBar;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class AlarmListFragment extends BaseFragment implements TitleTopBar.OnTopBarClickCallback {

    private Device.SettingCell settingCell;

    @Inject
    SingleDeviceSetViewModel viewModel;
    private long deviceId;
    @BindView(R.id.ll_parent)
    LinearLayout ll_parent;

    private List<LineItemView> lineItems = new ArrayList<>();

    /**
     * Gives fixed labels to the every-day, one-off ("0"), days 1–5 and days 1–6 patterns; any
     * other digit string, such as "135", is passed to SportFormat.formatWeekdays.
     */
    private String describeRepeat(String repeats) {
        switch (repeats) {
            case "1234567":
                return this.getString(R.string.com_every_day);
            case "0":
                return this.getString(R.string.com_only_one);
            case "12345":
                return this.getString(R.string.com_one_to_five);
            case "123456":
                return this.getString(R.string.com_one_to_six);
            default:
                return SportFormat.formatWeekdays(repeats, "");
        }
    }

    /**
     * Type values 1 to 4 map to fixed titles and 5 uses the alarm's own label; any other type uses
     * the label, or the numbered alarm string if the label is empty, with index 0 shown as 1. The
     * detail line is the repeat description, a space, then the alarm time.
     */
    private void bindAlarmItem(LineItemView lineItem, Device.EzonAlarmInfo alarmInfo) {
        lineItem.setShowType(1);
        lineItem.setSwitchChecked(alarmInfo.getEzonEnable(), false);
        String title;
        switch (alarmInfo.getEzonTypeValue()) {
            case 1:
                title = getString(R.string.com_sport);
                break;
            case 2:
                title = getString(R.string.com_bed);
                break;
            case 3:
                title = getString(R.string.com_book);
                break;
            case 4:
                title = getString(R.string.com_meeting);
                break;
            case 5:
                title = alarmInfo.getAlarmClockLabel();
                break;
            default:
                if (TextUtils.isEmpty(alarmInfo.getAlarmClockLabel())) {
                    title = getString(R.string.com_alarm, alarmInfo.getEzonAlarmIndex() + 1);
                } else {
                    title = alarmInfo.getAlarmClockLabel();
                }
                break;
        }
        lineItem.setLineTitle(title);
        String duration = describeRepeat(alarmInfo.getEzonRepeatType()) + " " + alarmInfo.getEzonTime();
        lineItem.setLineDetail(duration);
    }

    private void renderAlarms(Device.SettingCellValue value) {
        ll_parent.removeAllViews();
        int color = getColorFromAttr(R.attr.ezon_text_gray);
        int leftPadding = getResources().getDimensionPixelOffset(R.dimen.dp15);
        // A connected device for which isEz918Result is true always gets three rows, so the cell
        // must then hold at least three alarms.
        int count = EzonWatchUtils.isEz918Result(BLEManagerProxy.getInstance().getConnectedDevice()) ? 3 : value.getAlarmListCount();
        for (int i = 0; i < count; i++) {
            final Device.EzonAlarmInfo alarmInfo = value.getAlarmList(i);
            LineItemView itemView = new LineItemView(getContext());
            // No listener is attached while the row is bound, so showing the stored enabled state
            // does not send an update.
            itemView.setOnSwitchCheckedChangeListener(null);
            bindAlarmItem(itemView, alarmInfo);
            final int index = i;
            // A tap on an enabled row opens the time picker with the alarm taken from the current
            // settingCell, not the snapshot taken when the row was drawn; on a disabled row it
            // turns the switch on instead.
            itemView.setOnClickListener(v -> {
                if (itemView.isSwitchOn()) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("alarmInfo", settingCell.getValue().getAlarmList(index));
                    bundle.putInt("index", index);
                    FragmentLoaderActivity.showForResult(
                            getActivity(),
                            "FRAGMENT_ALARM_LIST_TIME_PICKER",
                            bundle, 1010);
                } else {
                    itemView.setSwitch(true);
                }
            });
            itemView.setOnSwitchCheckedChangeListener((buttonView, isChecked) -> {
                // The new enabled flag is applied to the row's snapshot, and the result replaces
                // entry index in the current cell's alarm list.
                Device.EzonAlarmInfo ezonAlarmInfo = alarmInfo.toBuilder()
                        .setEzonEnable(isChecked).build();
                Device.SettingCellValue settingCellValue = settingCell.getValue().toBuilder().setAlarmList(index, ezonAlarmInfo).build();
                Device.SettingCell cell = settingCell.toBuilder().setValue(settingCellValue).build();
                viewModel.updateSetting(cell, true);
            });
            ll_parent.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // A 1 px divider, inset by dp15, follows each row except the one at the last index of
            // the cell's alarm list.
            if (i != settingCell.getValue().getAlarmListCount() - 1) {
                View line = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1);
                params.setMarginStart(leftPadding);
                line.setLayoutParams(params);
                line.setBackgroundColor(color);
                ll_parent.addView(line);
            }
            // onActivityResult uses the size of lineItems as the upper bound for accepted indexes.
            lineItems.add(itemView);
        }
    }

    /**
     * Only called after the view model delivers a cell, so leaving before any update sets no
     * result here.
     */
    private void setResultCell() {
        Intent intent = new Intent();
        intent.putExtra("RESULT_CELL", settingCell);
        getActivity().setResult(Activity.RESULT_OK, intent);
    }

    @Override
    protected void buildTitleTopBar(TitleTopBar topBar) {
        topBar.setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color));
        topBar.setTitle(getString(R.string.com_alarm_set));
        topBar.setLeftImage(getColorResIdFromAttr(R.attr.ic_back));

        topBar.getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_text_size));
        topBar.getTitleTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        topBar.getLeftTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        topBar.getRightTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        topBar.setOnTopBarClickCallback(this);
    }

    @Override
    protected int fragmentResId() {
        return R.layout.fragment_alarm_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The order matters: the arguments are read and the view model injected before its
        // LiveData is observed, and the device id is set before the first draw from the argument
        // cell.
        settingCell = (Device.SettingCell) getArguments().getSerializable("REQUEST_CELL");
        deviceId = getArguments().getLong("KEY_DEVICE_ID");
        DaggerDeviceSetComponent.DeviceSetComponentBuilder builder = DaggerDeviceSetComponent.builder();
        builder.setModule(new DeviceViewModelModule(this));
        builder.build().injectAlarmListFragment(this);
        observeToastAndLoading(viewModel);
        viewModel.getUpdateState().observe(this, state -> renderAlarms(settingCell.getValue()));
        viewModel.getSettingCellData().observe(this, cell -> {
            settingCell = cell;
            renderAlarms(cell.getValue());
            setResultCell();
        });
        viewModel.setDeviceId(deviceId);
        renderAlarms(settingCell.getValue());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1010 && resultCode == Activity.RESULT_OK) {
            // A missing index falls back to -1, which the range check below rejects, as it does a
            // missing alarm.
            int index = data.getIntExtra("index", -1);
            Device.EzonAlarmInfo alarmInfo = (Device.EzonAlarmInfo)
                    data.getSerializableExtra("alarmInfo");
            if (index >= 0 && index <= lineItems.size() - 1 && alarmInfo != null) {
                Device.SettingCellValue settingCellValue = settingCell.getValue().toBuilder().setAlarmList(index, alarmInfo).build();
                Device.SettingCell cell = settingCell.toBuilder().setValue(settingCellValue).build();
                viewModel.updateSetting(cell, true);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onTitileClick() {

    }
}
