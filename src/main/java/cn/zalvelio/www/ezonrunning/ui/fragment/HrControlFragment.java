/*
 * Edits a heart-rate alarm setting made of two options, a maximum at index 0 and a minimum at
 * index 1, each with an on/off switch and a number of up to three digits. createViewInit takes the
 * cell and device from the fragment arguments, and initView fills the two rows from them. The row
 * click and switch listeners move the soft keyboard between the rows, while activeIndex remembers
 * which row last took input. Saving copies the switches and numbers into a new SettingCell and
 * sends it to the server with the device id; only on success is it returned to the caller as
 * RESULT_CELL.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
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

public class HrControlFragment extends BaseFragment implements TitleTopBar.OnTopBarClickCallback, LineItemView.OnSwitchCheckedChangeListener, TextWatcher {

    @BindView(R.id.liv_max)
    LineItemView livMax;
    @BindView(R.id.liv_min)
    LineItemView livMin;
    /**
     * Its device id is sent along with the edited cell in submitCell.
     */
    private DeviceEntity deviceEntity;
    private Device.SettingCell settingCell;
    /**
     * 0 for the maximum row, 1 for the minimum row; dismissInput uses it to pick which EditText to
     * disable and hide the keyboard for.
     */
    private int activeIndex;

    @Override
    protected int fragmentResId() {
        return R.layout.fragment_hr_control;
    }

    @Override
    protected void createViewInit(Bundle savedInstanceState) {
        // The device is read only inside this check, so arguments without REQUEST_CELL leave both
        // fields null and initView then closes the screen.
        if (getArguments() != null && getArguments().containsKey("REQUEST_CELL")) {
            settingCell = (Device.SettingCell) getArguments().getSerializable("REQUEST_CELL");
            deviceEntity = getArguments().getParcelable("deviceEntity");
        }
    }

    @Override
    protected void buildTitleTopBar(TitleTopBar titleTopBar) {
        titleTopBar.setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color));
        titleTopBar.setLeftImage(0);
        titleTopBar.setTitle(getString(R.string.bpm_control));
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
    protected void initView(Bundle savedInstanceState) {
        if (settingCell == null || deviceEntity == null) {
            showToast(getString(R.string.no_valid_cell));
            finish();
            return;
        }
        // The option order is fixed here: index 0 is shown as the maximum and index 1 as the
        // minimum, and buildOption writes them back to the same indexes.
        Device.SettingCellOption max = settingCell.getValue().getOptions(0);
        Device.SettingCellOption min = settingCell.getValue().getOptions(1);
        livMax.getEtLineTitle().setVisibility(View.VISIBLE);
        livMin.getEtLineTitle().setVisibility(View.VISIBLE);
        livMax.setLineTitle(max.getTitle());
        livMin.setLineTitle(min.getTitle());
        livMax.getEtLineTitle().setText(String.valueOf(max.getValue()));
        livMin.getEtLineTitle().setText(String.valueOf(min.getValue()));
        livMax.setSwitch(max.getChecked());
        livMin.setSwitch(min.getChecked());
        // A three-character limit plus number input keeps each entry to at most three digits, so
        // whole numbers from 0 to 999.
        livMax.getEtLineTitle().setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        livMin.getEtLineTitle().setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        livMax.getEtLineTitle().setInputType(InputType.TYPE_CLASS_NUMBER);
        livMin.getEtLineTitle().setInputType(InputType.TYPE_CLASS_NUMBER);
        // Tapping a row whose switch is on opens the keyboard on its number; tapping a row that is
        // off only turns its switch on.
        livMax.setOnClickListener(v -> {
            if (livMax.isSwitchOn()) {
                showInputBoard(livMax.getEtLineTitle());
                activeIndex = 0;
            } else {
                livMax.setSwitch(true);
            }
        });
        livMin.setOnClickListener(v -> {
            if (livMin.isSwitchOn()) {
                showInputBoard(livMin.getEtLineTitle());
                activeIndex = 1;
            } else {
                livMin.setSwitch(true);
            }
        });
        livMax.setOnSwitchCheckedChangeListener(this);
        livMin.setOnSwitchCheckedChangeListener(this);
        livMax.getEtLineTitle().addTextChangedListener(this);
        livMin.getEtLineTitle().addTextChangedListener(this);
    }

    @Override
    public void onCheckedChanged(LineItemView view, boolean isChecked) {
        // Turning a switch off hides the keyboard for the row in activeIndex; turning one on opens
        // the keyboard on that row and makes it the active one, chosen by view id.
        if (!isChecked) {
            dismissInput();
        } else {
            showInputBoard(view.getEtLineTitle());
            activeIndex = view.getId() == R.id.liv_max ? 0 : 1;
        }
    }

    /**
     * Starts from the original option so its title and other fields survive, and replaces only the
     * checked flag and the number typed in the row.
     */
    private Device.SettingCellOption buildOption(int index, LineItemView liv) {
        return settingCell.getValue().getOptions(index).toBuilder().setChecked(liv.isSwitchOn()).setValue(NumberUtils.getInt(liv.getEtLineTitle().getText().toString())).build();
    }

    @Override
    public void onDestroyView() {
        dismissInput();
        super.onDestroyView();
    }

    /**
     * Disabling the field after clearing focus keeps it from taking input until showInputBoard
     * enables it again.
     */
    private void dismissInput() {
        EditText editText = (activeIndex == 0 ? livMax : livMin).getEtLineTitle();
        editText.clearFocus();
        editText.setEnabled(false);
        InputMethodUtils.hideEditTextInput(getActivity(), editText);
    }

    /**
     * After a 200 ms delay, re-enables the field that dismissInput disabled, focuses it, puts the
     * cursor at the end of the text and shows the keyboard.
     */
    private void showInputBoard(EditText editText) {
        postRunable(() -> {
            editText.setEnabled(true);
            editText.requestFocus();
            editText.setSelection(editText.getText().toString().length());
            InputMethodUtils.showEditTextInput(getActivity(), editText);
        }, 200);
    }

    @Override
    public void onLeftClick() {
        dismissInput();
        finish();
    }

    @Override
    public void onRightClick() {
        // An enabled maximum that is empty or made only of zeros is rejected.
        if (livMax.isSwitchOn() && livMax.getEtLineTitle().getText().toString().matches("0*")) {
            showToast(getString(R.string.com_hr_max_invalid));
            return;
        }
        // Both options are rebuilt from the rows whether or not their switches are on; only an
        // enabled maximum is validated above.
        Device.SettingCellOption max = buildOption(0, livMax);
        Device.SettingCellOption min = buildOption(1, livMin);
        // Replaces options 0 and 1 in place, keeping every other field of the cell value and of
        // the cell.
        Device.SettingCellValue unpackValue = settingCell.getValue().toBuilder().setOptions(0, max).setOptions(1, min).build();
        Device.SettingCell newCell = settingCell.toBuilder().setValue(unpackValue).build();
        submitCell(newCell);
    }

    @Override
    public void onTitileClick() {

    }

    private void submitCell(Device.SettingCell cell) {
        // On code 0 the edited cell goes back as RESULT_CELL and the screen closes; any other code
        // shows the server message and leaves the screen open for another try.
        EzonHttpApi.updateDeviceSetting(getContext(), cell, deviceEntity.getDeviceId(), true, (code,message,value) -> {
            //上下文不存在就不继续向下执行
            if (isDestroy()) {
                return;
            }
            hideLoading();
            if (code == 0) {
                Intent intent = new Intent();
                intent.putExtra("RESULT_CELL", cell);
                dismissInput();
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                showToast(message);
            }
        });
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
