/*
 * Lets the user set automatic laps for one configuration item, either by distance or by duration.
 * Cell 0 holds the distance and any later cell holds a duration in seconds; the first enabled cell
 * decides what the row shows. The lap wheel dialog opens by itself shortly after the top bar is
 * built and again on each row tap. A selection enables only the picked cell, and onRightClick
 * turns that cell into a sub-title and returns the item as RESULT_OK.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.device.config;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import butterknife.BindView;

import cn.zalvelio.www.ble.entity.SportConfigCell;
import cn.zalvelio.www.ble.entity.SportConfigItem;
import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.utils.PaceUtils;
import cn.zalvelio.www.ezonrunning.view.LineItemView;
import cn.zalvelio.www.ezonrunning.view.wheel.extendDialog.WheelLapSetDialog;

import com.cyrorio.lib.base.ui.base.BaseFragment;
import com.cyrorio.lib.base.utils.NumberUtils;
import com.cyrorio.lib.base.widget.TitleTopBar;

import java.util.List;

/**
 * 配置自动分段 fragment
 */
public class LapPickFragment extends BaseFragment implements TitleTopBar.OnTopBarClickCallback, View.OnClickListener {
	@BindView(R.id.liv_lap)
	LineItemView liv_lap;
	@BindView(R.id.parent_bottom)
	View parent_bottom;

	private SportConfigItem configItem;
	/**
	 * Index and integer value of the enabled cell; both are fed back to the dialog as its starting
	 * position.
	 */
	private int mType;
	private int mValue;


	@Override
	protected void createViewInit(Bundle savedInstanceState) {
		if(null!= getArguments()&&getArguments().containsKey("KEY_CONFIG_ITEM")){
			configItem= (SportConfigItem) getArguments().getSerializable("KEY_CONFIG_ITEM");
		}
	}

	@Override
	protected int fragmentResId() {
		return R.layout.fragment_lap_pick;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		if(configItem==null){
			showToast(getString(R.string.no_valid_cell));
			finish();
			return;
		}
		parent_bottom.setVisibility(View.GONE);
		liv_lap.setOnClickListener(this);
		showItem();
	}

	/**
	 * 显示item内容
	 */
	private void showItem() {
		List<SportConfigCell> cells= configItem.getCells();
		// Takes the first enabled cell. If no cell is enabled, mType and mValue keep their earlier
		// values, which start at 0.
		for(int i=0;i<cells.size();i++){
			SportConfigCell configCell = cells.get(i);
			if(configCell.getEnable()){
				mType=i;
				mValue= NumberUtils.getInt(configCell.getCell_value());
				break;
			}
		}
		if(mType==0){
			liv_lap.setLineTitle(getString(R.string.text_distance));
			// Type 0 is a distance in meters, shown in kilometers with a "km" suffix.
			liv_lap.setLineRightText(NumberUtils.formatKMKeepOneNumber(mValue)+"km");
		}else {
			liv_lap.setLineTitle(getString(R.string.text_duration));
			int m = mValue / 60;
			int s = mValue % 60;
			// Shows the duration with two-digit minutes and seconds, e.g. 330 gives "05min30s".
			liv_lap.setLineRightText((m<10?"0"+m+"min":m+"min")+(s<10?"0"+s+"s":s+"s"));
		}
	}

	@Override
	protected void buildTitleTopBar(TitleTopBar topBar) {
		topBar.setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color));
		topBar.setLeftImage(getColorResIdFromAttr(R.attr.ic_back));
		topBar.setTitle(getString(R.string.com_lap_set));
		topBar.setRightText(getString(R.string.text_sure));
		topBar.getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.title_text_size));
		topBar.getTitleTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color)) ;
		topBar.getLeftTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color)) ;
		topBar.getRightTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color)) ;
		topBar.setOnTopBarClickCallback(this);
		// Opens the lap dialog 200 ms after the top bar is built, without waiting for a tap.
		postRunable(()->showDialog(),200);
	}


	@Override
	public void onTitileClick() {

	}

	@Override
	public void onLeftClick() {
		// Leaves without setting a result, so the caller gets no item back.
		getActivity().finish();
	}

	@Override
	public void onRightClick() {
		List<SportConfigCell> cells= configItem.getCells();
		StringBuilder subTitle= new StringBuilder();
		for(int i=0;i<cells.size();i++){
			SportConfigCell configCell = cells.get(i);
			if(configCell.getEnable()){
				String value =configCell.getCell_value();
				// Only the first enabled cell is summarized: cell 0 in km, and any other cell
				// through formatTime.
				if(i==0){
					subTitle.append(NumberUtils.formatKMKeepOneNumber((int)NumberUtils.getFloat(value)));
					subTitle.append("km");
				}else {
					subTitle.append(PaceUtils.formatTime(NumberUtils.getInt(value)));
				}
				break;
			}
		}
		configItem.setSub_title(subTitle.toString());
		Intent intent= new Intent();
		intent.putExtra("KEY_CONFIG_ITEM",configItem);
		getActivity().setResult(Activity.RESULT_OK,intent);
		getActivity().finish();
	}

	@Override
	public void onClick(View v) {
		showDialog();
	}

	/**
	 *自动分段设置dialog
	 */
	private void showDialog()  {
		WheelLapSetDialog lapSetDialog = new WheelLapSetDialog(getActivity());
		lapSetDialog.setAutoSubmit(true);
		lapSetDialog.setListener(new WheelLapSetDialog.LapSetListener() {
			@Override
			public void OnSelected(int type, int value) {
				List<SportConfigCell> cells= configItem.getCells();
				for(int i=0;i<cells.size();i++){
					SportConfigCell configCell= cells.get(i);
					// Only the chosen cell gets the new value, and every cell's enable flag is
					// reset so that exactly one is on. For example, type 1 enables cell 1 and
					// disables cell 0; showItem then refreshes the row.
					if(i==type){
						configCell.setCell_value(String.valueOf(value));
					}
					configCell.setEnable(i==type);
				}
				showItem();
			}
			@Override
			public void OnCancel() {
			}
		});
		// Starts the wheel at the current type and value, so reopening it shows the last choice.
		lapSetDialog.setValue(mType, mValue);
		lapSetDialog.show();
	}
}
