/*
 * Edits a device's blood-pressure warning setting: an on/off switch and four numeric limits, held
 * as options 0 to 3 of a SettingCell passed in the arguments. createViewInit reads the cell and
 * the device, and initView closes the screen if either is missing; otherwise it fills one numeric
 * field per option. Tapping a row enables its field, opens the keyboard and records that row in
 * editingIndex, which dismissInput later uses to hide the keyboard. Save rebuilds the cell from
 * the four fields and the switch and sends it to the server; on success it returns the cell as
 * "RESULT_CELL".
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import cn.zalvelio.www.database.entity.DeviceEntity;
import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.LineItemView;
import cn.zalvelio.www.http.EzonHttpApi;

import com.zalvelio.protocbuf.entity.Device;
import com.cyrorio.lib.base.ui.base.BaseFragment;
import com.cyrorio.lib.base.utils.InputMethodUtils;
import com.cyrorio.lib.base.utils.NumberUtils;
import com.cyrorio.lib.base.widget.TitleTopBar;

public class WarnBloodPressureControlFragment extends BaseFragment implements TitleTopBar.OnTopBarClickCallback {

    @BindView(R.id.liv_dbp_max)
    LineItemView livDbpMax;
    @BindView(R.id.liv_warn_enable)
    LineItemView livWarnEnable;
    @BindView(R.id.liv_dbp_min)
    LineItemView livDbpMin;
    @BindView(R.id.liv_sbp_max)
    LineItemView livSbpMax;
    @BindView(R.id.liv_sbp_min)
    LineItemView livSbpMin;
    /**
     * Index 0 to 3 of the row last tapped, in option order. It starts at 0, so dismissInput
     * targets the dbp max field if no row was tapped.
     */
    private int editingIndex;
    private DeviceEntity deviceEntity;
    private Device.SettingCell settingCell;

    @Override
    protected void buildTitleTopBar(TitleTopBar titleTopBar) {
        titleTopBar.setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color));
        titleTopBar.setLeftImage(0);
        titleTopBar.setTitle(getString(R.string.text_blood_pressure_control));
        titleTopBar.setLeftText(getString(R.string.text_cancel));
        titleTopBar.setRightText(getString(R.string.save));
        titleTopBar.getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_text_size));
        titleTopBar.getTitleTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        titleTopBar.getLeftTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        titleTopBar.getRightTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        titleTopBar.setOnTopBarClickCallback(this);

        super.buildTitleTopBar(titleTopBar);
    }

    @Override
    protected void createViewInit(Bundle savedInstanceState) {
        // The cell and the device are read only when "REQUEST_CELL" is present; otherwise both
        // stay null and initView ends the screen.
        if(null != getArguments() && getArguments().containsKey("REQUEST_CELL")) {
            settingCell = (Device.SettingCell) getArguments().getSerializable("REQUEST_CELL");
            deviceEntity = getArguments().getParcelable("deviceEntity");
        }
    }

    @Override
    protected int fragmentResId() {
        return R.layout.fragment_warn_blood_pressure_control;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Without a cell there are no options to show, and without a device there is no id to save
        // against, so the screen shows a toast and closes.
        if(null == settingCell || deviceEntity == null){
            showToast(getString(R.string.no_valid_cell));
            finish();
            return;
        }

        livWarnEnable.setSwitch(settingCell.getValue().getSwitch());

        // Options are read by fixed position: 0 dbp max, 1 dbp min, 2 sbp max, 3 sbp min. Saving
        // uses the same indexes, so the cell needs at least four options.
        Device.SettingCellOption dbpMax = settingCell.getValue().getOptions(0);
        Device.SettingCellOption dbpMin = settingCell.getValue().getOptions(1);
        Device.SettingCellOption sbpMax = settingCell.getValue().getOptions(2);
        Device.SettingCellOption sbpMin = settingCell.getValue().getOptions(3);

        setupOptionInput(livDbpMax, String.valueOf(dbpMax.getValue()), 0);
        setupOptionInput(livDbpMin, String.valueOf(dbpMin.getValue()), 1);
        setupOptionInput(livSbpMax, String.valueOf(sbpMax.getValue()), 2);
        setupOptionInput(livSbpMin, String.valueOf(sbpMin.getValue()), 3);


    }

    /**
     * Turns a row into a numeric field of at most three digits that shows the current value.
     * Tapping the row opens the keyboard on that field and records index as the row being edited.
     */
    private void setupOptionInput(LineItemView itemView, String textValue, int index){
        itemView.getEtLineTitle().setVisibility(View.VISIBLE);
        itemView.getEtLineTitle().setText(textValue);
        // The three-character limit caps any entry at 999.
        itemView.getEtLineTitle().setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
        itemView.getEtLineTitle().setInputType(InputType.TYPE_CLASS_NUMBER);
        itemView.setOnClickListener(view -> {
            showInputBoard(itemView.getEtLineTitle());
            editingIndex = index;
        });
    }

    /**
     * Parses the field text with NumberUtils.getInt and copies the original option at index with
     * only its value replaced, so its other fields stay unchanged. For example, text "135" at
     * index 2 gives option 2 with value 135.
     */
    private Device.SettingCellOption buildOptionFromInput(int index, LineItemView itemView){
        int value = NumberUtils.getInt(itemView.getEtLineTitle().getText().toString());

        Device.SettingCellOption option = settingCell.getValue().getOptions(index).toBuilder().setValue(value).build();
        return option;
    }


    @Override
    public void onDestroyView() {
        // The keyboard is hidden before the views go away, so it does not stay open over the next
        // screen.
        dismissInput();
        super.onDestroyView();
    }

    @Override
    public void onLeftClick() {
        // Cancel hides the keyboard and leaves without saving, so all edits are dropped.
        dismissInput();
        finish();
    }

    @Override
    public void onRightClick() {
        Device.SettingCellOption dbpMax = buildOptionFromInput(0, livDbpMax);
        Device.SettingCellOption dbpMin = buildOptionFromInput(1, livDbpMin);
        Device.SettingCellOption sbpMax = buildOptionFromInput(2, livSbpMax);
        Device.SettingCellOption sbpMin = buildOptionFromInput(3, livSbpMin);

        // Building from the original value replaces only options 0 to 3 and the switch; every
        // other part of the value is kept.
        Device.SettingCellValue newSettingCellValue = settingCell.getValue().toBuilder()
                .setOptions(0, dbpMax)
                .setOptions(1, dbpMin)
                .setOptions(2, sbpMax)
                .setOptions(3, sbpMin)
                .setSwitch(livWarnEnable.isSwitchOn())
                .build();

        Device.SettingCell newSettingCell = settingCell.toBuilder().setValue(newSettingCellValue).build();

        saveSettingCell(newSettingCell);
    }

    @Override
    public void onTitileClick() {

    }

    /**
     * Sends the new cell for this device. If the fragment is already destroyed, the callback
     * returns at once and touches no views. Code 0 returns the cell as "RESULT_CELL" and closes
     * the screen; any other code shows the server message and keeps the screen open for another
     * try.
     */
    private void saveSettingCell(Device.SettingCell newSettingCell) {
        EzonHttpApi.updateDeviceSetting(getContext(), newSettingCell, deviceEntity.getDeviceId(), true, (code, message, data) -> {
            if(isDestroy()){
                return;
            }
            hideLoading();
            if(code == 0){
                Intent intent = new Intent();
                intent.putExtra("RESULT_CELL", newSettingCell);
                dismissInput();
                setResult(Activity.RESULT_OK, intent);
                finish();
            }else{
                showToast(message);
            }
        });
    }


    /**
     * Hides the keyboard for the field chosen by editingIndex and disables that field, so it takes
     * no input until its row is tapped again. An index outside 0 to 3 leaves input null and does
     * nothing.
     */
    private void dismissInput() {

        EditText input = null;
        if (editingIndex == 0) {
            input = livDbpMax.getEtLineTitle();
        } else if (editingIndex == 1) {
            input = livDbpMin.getEtLineTitle();
        } else if (editingIndex == 2) {
            input = livSbpMax.getEtLineTitle();
        } else if (editingIndex == 3) {
            input = livSbpMin.getEtLineTitle();
        }

        if (input != null) {
            input.clearFocus();
            input.setEnabled(false);
            InputMethodUtils.hideEditTextInput(getActivity(), input);
        }
    }

    /**
     * Waits 200 ms through postRunable, then enables and focuses the field and opens the keyboard.
     * The cursor goes to the end of the text, for example after the third digit of "120".
     */
    private void showInputBoard(EditText editText) {
        postRunable(() -> {
            editText.setEnabled(true);
            editText.requestFocus();
            editText.setSelection(editText.getText().toString().length());
            InputMethodUtils.showEditTextInput(getActivity(), editText);
        }, 200);
    }

}
