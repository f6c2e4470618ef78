/*
 * Edits the upper and lower limits of one sport configuration item, such as heart rate, pace,
 * distance or time, which arrives as a serialized argument. initView shows the first cell in the
 * max row and an optional second cell in the min row. Tapping an enabled row opens a pace or time
 * wheel dialog or the keyboard, and each dialog pick is written straight into its cell.
 * onRightClick validates the rows, writes values and enable flags back, builds a summary sub-title
 * and returns the item to the caller as RESULT_OK.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.device.config;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import cn.zalvelio.www.ble.entity.SportConfigCell;
import cn.zalvelio.www.ble.entity.SportConfigItem;
import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.utils.PaceUtils;
import cn.zalvelio.www.ezonrunning.view.LineItemView;
import cn.zalvelio.www.ezonrunning.view.wheel.extendDialog.WheelHourMinuteSecondPickerDialog;
import cn.zalvelio.www.ezonrunning.view.wheel.extendDialog.WheelTrainingPacePickerDialog;

import com.cyrorio.lib.base.ui.base.BaseFragment;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.InputMethodUtils;
import com.cyrorio.lib.base.utils.NumberUtils;
import com.cyrorio.lib.base.widget.TitleTopBar;

import java.util.List;

/**
 * 配置参数值fragment  适用于配置 心率、配速、距离、时间 等参数的上下限 界面
 */
public class ConfigPickFragment extends BaseFragment implements TitleTopBar.OnTopBarClickCallback ,LineItemView.OnSwitchCheckedChangeListener{
	@BindView(R.id.liv_max)
	LineItemView livMax;
	@BindView(R.id.liv_min)
	LineItemView livMin;

	private SportConfigItem configItem;
	/**
	 * Index of the row last opened for editing, 0 for max and 1 for min. It starts at 0, so
	 * dismissInput acts on the max row before any edit.
	 */
	private int editIndex;
	@Override
	protected void createViewInit(Bundle savedInstanceState) {
		// Runs before initView; a missing argument leaves configItem null, and initView then
		// closes the screen.
		if(null!= getArguments()&&getArguments().containsKey("KEY_CONFIG_ITEM")){
			configItem= (SportConfigItem) getArguments().getSerializable("KEY_CONFIG_ITEM");
		}
	}

	@Override
	protected int fragmentResId() {
		return R.layout.fragment_config_pick;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		if(configItem==null){
			showToast(getString(R.string.no_valid_cell));
			finish();
			return;
		}
		List<SportConfigCell> cells = configItem.getCells();
		// Needs at least one cell; the first cell always maps to the max row.
		SportConfigCell configCell= cells.get(0);
		livMax.setLineTitle(configCell.getCell_name());
		formatValue(livMax,configCell);
		livMax.setSwitch(configCell.getEnable());
		inputClick(livMax,0,configCell);
		livMax.setOnSwitchCheckedChangeListener(this);

		// Items with a single cell hide the min row.
		if(cells.size() >1){
			SportConfigCell configCell2= cells.get(1);
			livMin.setLineTitle(configCell2.getCell_name());
			formatValue(livMin,configCell2);
			livMin.setSwitch(configCell2.getEnable());
			inputClick(livMin,1,configCell2);
			livMin.setOnSwitchCheckedChangeListener(this);
		}else {
			livMin.setVisibility(View.GONE);
		}

	}

	/**
	 *  设置格式化value 显示
	 */
	private void formatValue(LineItemView itemView, final SportConfigCell configCell) {
		// Pace and time are stored as whole seconds and shown formatted as read-only text; every
		// other type is edited as raw text in the row's EditText.
		if("pace".equals(configItem.getType())){
			int paceValue = NumberUtils.getInt(configCell.getCell_value());
			itemView.getLineText().setText(PaceUtils.formatPaceString(paceValue));
			itemView.getLineText().setVisibility(View.VISIBLE);
		}else if("time".equals(configItem.getType())){
			itemView.getLineText().setText(PaceUtils.formatTime(NumberUtils.getInt(configCell.getCell_value())));
			itemView.getLineText().setVisibility(View.VISIBLE);
		}else if("distance".equals(configItem.getType())){
			// Distance is stored in meters and shown in kilometers; the float is truncated to an
			// int before formatting.
			float value= NumberUtils.getFloat(configCell.getCell_value());
			itemView.getEtLineTitle().setText(NumberUtils.formatKMKeepOneNumber((int)value));
			itemView.getEtLineTitle().setVisibility(View.VISIBLE);
			itemView.getEtLineTitle().setInputType(InputType.TYPE_CLASS_NUMBER);
		} else{
			// The listed types only get a numeric keyboard; the raw cell value is shown unchanged
			// for every remaining type.
			if("hr".equals(configItem.getType())
					||"speed".equals(configItem.getType())
					||"cadence".equals(configItem.getType())
					||"bicycle_cadence".equals(configItem.getType())
					||"kcal".equals(configItem.getType())
					||"3DSpeed".equals(configItem.getType())
					||"distance".equals(configItem.getType())
					||"climb".equals(configItem.getType())
					||"feq".equals(configItem.getType())){
				itemView.getEtLineTitle().setInputType(InputType.TYPE_CLASS_NUMBER);
			}
			itemView.getEtLineTitle().setText(configCell.getCell_value());
			itemView.getEtLineTitle().setVisibility(View.VISIBLE);
		}

	}

	private void inputClick(final LineItemView itemView, final int index, final SportConfigCell configCell) {
		// Tapping a row whose switch is off only turns the switch on; editing starts on a tap
		// while the switch is already on.
		itemView.setOnClickListener(v -> {
			if(itemView.isSwitchOn()){
				editIndex=index;
				if("pace".equals(configItem.getType())){
					showPacePickDialog(configCell);
				}else if("time".equals(configItem.getType())){
					showTimePickDialog(configCell);
				}else {
					showInputBoard(itemView.getEtLineTitle());
				}
			}else {
				itemView.setSwitch(true);

			}

		});
	}

	private void showInputBoard(final EditText editText) {
		// Waits 200 ms, then enables and focuses the field, puts the cursor at the end and shows
		// the soft keyboard.
		postRunable(() -> {
			editText.setEnabled(true);
			editText.requestFocus();
			editText.setSelection(editText.getText().toString().length());
			InputMethodUtils.showEditTextInput(requireActivity(), editText);
		}, 200);
	}

	/**
	 * 配速选择dialog
	 */
	private void showPacePickDialog(final SportConfigCell configCell)  {
		// Splits the stored seconds into the wheel's minute and second, e.g. 330 gives 5 and 30.
		int minute = NumberUtils.getInt(configCell.getCell_value()) / 60;
		int second = NumberUtils.getInt(configCell.getCell_value()) % 60;
		WheelTrainingPacePickerDialog dialog = new WheelTrainingPacePickerDialog(requireActivity());
		dialog.setSelectedValues(minute, second);
		dialog.setListener(new WheelTrainingPacePickerDialog.PaceSelectListener() {
			@Override
			public void onSelected(int minute, int second) {
				// The pick is written into the cell at once, e.g. 5 min 30 s becomes "330", and
				// the row chosen by editIndex is reformatted.
				configCell.setCell_value(String.valueOf(minute*60+second));
				LineItemView itemView= editIndex==0?livMax:livMin;
				formatValue(itemView,configCell);

			}

			@Override
			public void onCancel() {
			}
		});
		dialog.show();
	}

	/**
	 * 时间选择dialog
	 */
	private void showTimePickDialog(final SportConfigCell configCell) {
		int hour;
		int minute;
		int second;
		int minuteTotal = NumberUtils.getInt(configCell.getCell_value());
		// Splits total seconds into hours, minutes and seconds, e.g. 3725 gives 1, 2 and 5.
		hour = minuteTotal / 3600;
		minute = minuteTotal / 60 % 60;
		second = minuteTotal % 60;
		WheelHourMinuteSecondPickerDialog dialog = new WheelHourMinuteSecondPickerDialog(requireActivity());
		dialog.setListener(new WheelHourMinuteSecondPickerDialog.HmsSelectListener() {
			@Override
			public void OnSelected(int hour, int minute, int second) {
				configCell.setCell_value(String.valueOf(hour*3600+minute*60+second));
				LineItemView itemView= editIndex==0?livMax:livMin;
				formatValue(itemView,configCell);
			}

			@Override
			public void OnCancel() {
			}
		});
		dialog.setTime(hour,minute,second);
		dialog.show();
	}

	@Override
	public void onLeftClick() {
		dismissInput();
		finish();
	}

	@Override
	public void onRightClick() {
		List<SportConfigCell> cells= configItem.getCells();
		SportConfigCell configCellMax= cells.get(0);
		String maxValue = "";
		// For pace and time the summary uses the formatted text shown in the row, while the zero
		// check reads the cell value the dialog already set.
		if("pace".equals(configItem.getType())||"time".equals(configItem.getType())){
			maxValue=livMax.getLineText().getText().toString();
			if(NumberUtils.getInt(configCellMax.getCell_value())==0){
				showToast(getString(R.string.text_input_empty));
				return;
			}
		}else if("distance".equals(configItem.getType())){
			maxValue=livMax.getEtLineTitle().getText().toString();
			if(NumberUtils.getFloat(maxValue)==0.0f){
				showToast(getString(R.string.text_input_empty));
				return;
			}
			// Kilometers typed by the user are stored as meters, e.g. "5" becomes "5000.0".
			configCellMax.setCell_value(String.valueOf(1000*NumberUtils.getFloat(maxValue)));
		}else {
			maxValue=livMax.getEtLineTitle().getText().toString();
			if(NumberUtils.getInt(maxValue)==0){
				showToast(getString(R.string.com_hr_max_invalid));
				return;
			}
			configCellMax.setCell_value(maxValue);
		}
		// Cells are updated while validation is still running, so a later early return leaves them
		// changed but sends no result.
		configCellMax.setEnable(livMax.isSwitchOn());
		String minValue="";
		if(cells.size() >1){
			SportConfigCell configCellMin= cells.get(1);
			// For pace and time the min row is only checked for empty text, because its cell value
			// was already written by the dialog.
			if("pace".equals(configItem.getType())||"time".equals(configItem.getType())){
				minValue=livMin.getLineText().getText().toString();
				if(TextUtils.isEmpty(minValue)){
					showToast(getString(R.string.text_input_empty));
					return;
				}
			}else {
				minValue=livMin.getEtLineTitle().getText().toString();
				if(NumberUtils.getInt(minValue)==0){
					showToast(getString(R.string.com_hr_min_invalid));
					return;
				}
				configCellMin.setCell_value("distance".equals(configItem.getType())?String.valueOf(1000*NumberUtils.getFloat(minValue)):minValue);
			}
			configCellMin.setEnable(livMin.isSwitchOn());
			boolean isPace= "pace".equals(configItem.getType());
			boolean isOk;
			// Pace is in seconds per kilometer, so the lower limit must hold more seconds than the
			// upper, e.g. min 360 with max 300 passes. Every other type needs min below max.
			if(isPace){
				isOk = NumberUtils.getInt(configCellMin.getCell_value())>NumberUtils.getInt(configCellMax.getCell_value());

			}else {
				isOk = NumberUtils.getInt(configCellMin.getCell_value())< NumberUtils.getInt(configCellMax.getCell_value());

			}
			if(!isOk){
				showToast(getString(R.string.text_error_down_up));
				return;
			}

		}
		// Both switches on gives "max-min" plus the unit. Only max on gives the upper-limit label,
		// max and unit; only min on gives the lower-limit label, min and unit. Both off gives the
		// closed text, and single-cell items show max or the closed text.
		StringBuilder subTitle=new StringBuilder();
		if(livMax.isSwitchOn()){
			if(cells.size() >1){
				if(livMin.isSwitchOn()){
					subTitle.append(maxValue).append("-").append(minValue);

				}else {
					subTitle.append(getString(R.string.text_up_limit)).append(maxValue);
				}
			}else {
				subTitle.append(maxValue);
			}
			subTitle.append(SportConfigSettingFragment.getUnitByType(configItem.getType()));
		}else {
			if(cells.size() >1){
				if(livMin.isSwitchOn()){
					subTitle.append(getString(R.string.text_down_limit)).append(minValue).append(SportConfigSettingFragment.getUnitByType(configItem.getType()));
				}else {
					subTitle.append(getString(R.string.text_switch_close));
				}
			}else {
				subTitle.append(getString(R.string.text_switch_close));
			}
		}
		configItem.setSub_title(subTitle.toString());
		EZLog.d("configItem :"+ configItem);
		// The edited item goes back under the same key it arrived with.
		Intent intent= new Intent();
		intent.putExtra("KEY_CONFIG_ITEM",configItem);
		setResult(Activity.RESULT_OK,intent);
		finish();
	}

	@Override
	public void onTitileClick() {

	}

	@Override
	protected void buildTitleTopBar(TitleTopBar topBar) {
		topBar.setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color));
		topBar.setLeftImage(0);
		// The title is looked up from the item's type, so configItem must already be set when the
		// top bar is built.
		topBar.setTitle(SportConfigSettingFragment.getNameByType(configItem.getType()));
		topBar.setLeftText(getString(R.string.text_cancel));
		topBar.setRightText(getString(R.string.save));
		topBar.getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.title_text_size));
		topBar.getTitleTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color)) ;
		topBar.getLeftTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color)) ;
		topBar.getRightTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color)) ;
		topBar.setOnTopBarClickCallback(this);
		super.buildTitleTopBar(topBar);
	}

	/**
	 * Turning a switch on simulates a tap on its row, which opens the editor through the
	 * inputClick listener. Turning it off hides the keyboard of the row at editIndex, not
	 * necessarily the row that was toggled.
	 */
	@Override
	public void onCheckedChanged(LineItemView lineItemView, boolean isChecked) {
		if(!isChecked){
			dismissInput();
		}else {
			lineItemView.performClick();
		}
	}

	/**
	 * 关闭输入框
	 */
	private void dismissInput() {
		// The field stays disabled until showInputBoard enables it again.
		EditText editText= editIndex==0?livMax.getEtLineTitle():livMin.getEtLineTitle();
		editText.clearFocus();
		editText.setEnabled(false);
		InputMethodUtils.hideEditTextInput(requireActivity(), editText);
	}

	@Override
	public void onDestroyView() {
		// Hides the keyboard before the views are released.
		dismissInput();
		super.onDestroyView();
	}
}
