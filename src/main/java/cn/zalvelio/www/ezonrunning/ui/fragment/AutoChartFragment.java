/*
 * Edits a chart setting cell with two options. Option 0 is an on/off switch, where any value above
 * 0 counts as on, and option 1 is the chart period in hours, which the picker limits to 3, 6 or
 * 24. buildTitleTopBar reads the cell from the "REQUEST_CELL" argument, fills the switch and the
 * period row, and opens the period picker 200 ms later; tapping the period row opens it again.
 * Confirming returns a rebuilt cell under "RESULT_CELL" with RESULT_OK, while the back button
 * closes without a result.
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

import com.zalvelio.protocbuf.entity.Device;
import com.cyrorio.lib.base.ui.base.BaseFragment;
import com.cyrorio.lib.base.widget.TitleTopBar;

public class AutoChartFragment extends BaseFragment implements TitleTopBar.OnTopBarClickCallback, View.OnClickListener {
    @BindView(R.id.liv_auto_chart)
    LineItemView liv_auto_chart;
    @BindView(R.id.liv_chart_time)
    LineItemView liv_chart_time;

    /**
     * The cell as passed in, from which onRightClick builds the result; chartHours is the period
     * shown and returned, and only a picker selection changes it.
     */
    private Device.SettingCell settingCell;
    private int chartHours;

    /**
     * A stored period other than 3 or 6, such as 12, preselects position 2 (24 hours) but leaves
     * chartHours at 12 until the user picks a value.
     */
    private void showDialog() {
        // wheel positions 0, 1, 2 stand for 3, 6 and 24 hours
        SingleWheelDialog dialog = new SingleWheelDialog(getActivity(), 0, 2);
        dialog.setAutoSubmit(true);
        dialog.setFormatter((wheelView, value) -> {
            if(value  == 0){
                return ""+3+getString(R.string.com_hour);
            }else if(value == 1){
                return ""+6+getString(R.string.com_hour);
            }else{
                return ""+24+getString(R.string.com_hour);
            }
        });
        dialog.setOnValueSelectedListener(new SingleWheelDialog.OnValueSelectedListener() {
            @Override
            public void OnCancel() {

            }

            @Override
            public void OnSelected(int wheelId, int selectedValue) {
                if(selectedValue == 0){
                    chartHours = 3;
                }else if(selectedValue == 1){
                    chartHours = 6;
                }else{
                    chartHours = 24;
                }
                showItem();
            }
        });
        int currentValue = 0;
        if(chartHours == 3){
            currentValue = 0;
        }else if(chartHours == 6){
            currentValue = 1;
        }else{
            currentValue = 2;
        }
        dialog.setCurrentValue(currentValue);
        dialog.show();
    }

    private void showItem() {
        liv_chart_time.setLineRightText(chartHours+getString(R.string.com_hour));
    }

    @Override
    protected void buildTitleTopBar(TitleTopBar topBar) {
        // The cell setup here writes to the bound rows, so those views must be bound before the
        // top bar is built. A missing cell shows a toast and closes the screen before any option
        // is read. Otherwise the cell must hold at least two options, because both indexes are
        // read.
        Bundle args = getArguments();
        if(args != null){
            settingCell = (Device.SettingCell) args.getSerializable("REQUEST_CELL");
        }
        if(settingCell == null){
            showToast(getString(R.string.no_valid_cell));
            finish();
            return;
        }
        boolean autoOpen = settingCell.getValue().getOptions(0).getValue() > 0;
        chartHours = settingCell.getValue().getOptions(1).getValue();
        liv_auto_chart.setSwitch(autoOpen);
        showItem();
        topBar.setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color));
        topBar.setLeftImage(getColorResIdFromAttr(R.attr.ic_back));
        topBar.setTitle(getString(R.string.com_chart_set));
        topBar.setRightText(getString(R.string.text_sure));
        topBar.getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_text_size));
        topBar.getTitleTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        topBar.getLeftTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        topBar.getRightTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        topBar.setOnTopBarClickCallback(this);

        // The picker opens by itself 200 ms after setup, so the user is asked for the period
        // straight away.
        postRunable(()->showDialog(),200);
    }

    @Override
    protected int fragmentResId() {
        return R.layout.fragment_auto_chart;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        liv_chart_time.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        showDialog();
    }

    @Override
    public void onTitileClick() {

    }

    @Override
    public void onLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onRightClick() {

        // The options list is cleared and refilled with exactly these two, so any further options
        // in the incoming cell are not returned; the switch becomes 1 or 0 and the period becomes
        // the chosen hours.
        Device.SettingCellOption option1 = settingCell.getValue().getOptions(0).toBuilder().setValue(liv_auto_chart.isSwitchOn()?1:0).build();
        Device.SettingCellOption option2 = settingCell.getValue().getOptions(1).toBuilder().setValue(chartHours).build();
        Device.SettingCell newSettingCell = settingCell.toBuilder().setValue(settingCell.getValue().toBuilder().clearOptions().addOptions(option1).addOptions(option2)).build();
        Intent data = new Intent();
        data.putExtra("RESULT_CELL",newSettingCell);
        getActivity().setResult(Activity.RESULT_OK,data);
        getActivity().finish();
    }
}
