/*
 * Edits a lap setting held in one option, either a distance or a duration value, picked in a wheel
 * dialog. buildTitleTopBar reads the cell and the distance unit from the arguments. initView
 * splits the option into lapType and lapValue and, for watches matched by isSeriesAResult, also
 * shows an on/off switch for the whole cell. Each dialog choice updates those two fields and the
 * row text. Confirming writes them into a copy of the cell and returns it as RESULT_CELL without
 * any network call.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import butterknife.BindView;

import cn.zalvelio.www.ble.device.EzonWatchUtils;
import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.LineItemView;
import cn.zalvelio.www.ezonrunning.view.wheel.extendDialog.WheelLapSetDialog;

import com.zalvelio.protocbuf.entity.Device;
import com.zalvelio.sportwatch.ble2.BLEManagerProxy;
import com.cyrorio.lib.base.ui.base.BaseFragment;
import com.cyrorio.lib.base.utils.NumberUtils;
import com.cyrorio.lib.base.widget.TitleTopBar;

public class LapSetFragment extends BaseFragment implements TitleTopBar.OnTopBarClickCallback,View.OnClickListener{


  @BindView(R.id.liv_lap)
  LineItemView liv_lap;
  @BindView(R.id.liv_lap_enable)
  LineItemView liv_lap_enable;
  @BindView(R.id.parent_bottom)
  View parent_bottom;
  private Device.SettingCell settingCell;
  /**
   * 0 for distance, 1 for duration; any option type other than distance is read as 1 and saved
   * back as duration.
   */
  private int lapType;
  /**
   * Raw option value; for a duration it counts seconds, as showItem splits it into minutes and
   * seconds.
   */
  private int lapValue;
  /**
   * Suffix for distance values, taken from the unit argument, or km when none is given.
   */
  String unit = "km";

  @Override
  protected int fragmentResId() {
    return R.layout.fragment_lap_set;
  }

  @Override
  protected void buildTitleTopBar(TitleTopBar titleTopBar) {
    Bundle bundle = getArguments();
    if (bundle != null) {
      settingCell = (Device.SettingCell) bundle.getSerializable("REQUEST_CELL");
      unit = bundle.getString("unit", "km");
    }
    if (settingCell == null){
      showToast(getString(R.string.no_valid_cell));
      finish();
      return;
    }
    titleTopBar.setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color));
    titleTopBar.setLeftImage(getColorResIdFromAttr(R.attr.ic_back));
    titleTopBar.setTitle(getString(R.string.com_lap_set));
    titleTopBar.setRightText(getString(R.string.text_sure));
    titleTopBar.getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_text_size));
    titleTopBar.getTitleTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
    titleTopBar.getLeftTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
    titleTopBar.getRightTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
    titleTopBar.setOnTopBarClickCallback(this);

  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    parent_bottom.setVisibility(View.GONE);
    liv_lap.setOnClickListener(this);
    Device.SettingCellOption valueOption = settingCell.getValue().getOptions(0);
    if ("distance".equals(valueOption.getType())) {
      this.lapType = 0;
    } else {
      this.lapType = 1;
    }
    this.lapValue = valueOption.getValue();

    boolean open = false;
    // For these watches the cell switch decides whether the lap row shows, and the dialog opens by
    // itself only when the switch is on. Other watches hide the switch row and always open the
    // dialog after 200 ms.
    if (EzonWatchUtils.isSeriesAResult(BLEManagerProxy.getInstance().getConnectedDevice())) {
      open = settingCell.getValue().getSwitch();
      liv_lap_enable.setSwitchChecked(open, false);
      liv_lap.setVisibility(open ? View.VISIBLE : View.GONE);
      liv_lap_enable.setOnSwitchCheckedChangeListener((view, isOn) -> liv_lap.setVisibility(isOn ? View.VISIBLE : View.GONE));
      if (open){
        postRunable(() -> showDialog(),200);
      }
    } else {
      liv_lap_enable.setVisibility(View.GONE);
      liv_lap.setVisibility(View.VISIBLE);
      postRunable(() -> showDialog(),200);
    }
    showItem();
  }

  private void showDialog() {
    WheelLapSetDialog dialog = new WheelLapSetDialog(getActivity());
    dialog.setUnitSuffix(unit);
    // With auto submit, a choice reaches OnSelected, which updates both fields and refreshes the
    // row; a cancel leaves them unchanged.
    dialog.setAutoSubmit(true);
    dialog.setListener(new WheelLapSetDialog.LapSetListener() {
      @Override
      public void OnSelected(int type, int value) {
        //更改ui
        lapType = type;
        lapValue = value;
        showItem();
      }

      @Override
      public void OnCancel() {

      }
    });
    // Preloads the wheels with the current type and value.
    dialog.setValue(lapType,lapValue);
    dialog.show();
  }

  private void showItem(){
    if (lapType == 0) {
      liv_lap.setLineTitle(getString(R.string.text_distance));
      liv_lap.setLineRightText(NumberUtils.formatKMKeepOneNumber(lapValue) + unit);
    }else {
      liv_lap.setLineTitle(getString(R.string.text_duration));
      // Example: 125 gives 2 and 5, shown as 02min05s; minutes are padded to two digits but not
      // capped, so 6000 shows as 100min00s.
      int minut = lapValue / 60;
      int second = lapValue % 60;
      liv_lap.setLineRightText((minut < 10? "0"+minut:""+minut)+"min"+(second < 10? "0" + second:""+second)+"s");
    }
  }

  @Override
  public void onLeftClick() {
    this.getActivity().finish();
  }

  @Override
  public void onRightClick() {
    // The switch state is read even when its row is hidden for other watches.
    boolean isChecked = liv_lap_enable.isSwitchOn();
    Device.SettingCellOption option = settingCell.getValue().getOptions(0).toBuilder().setType(lapType == 0 ? "distance" : "duration").setValue(lapValue).build();
    // clearOptions leaves only the single rebuilt option, so any further options in the cell are
    // dropped.
    Device.SettingCell newCell = settingCell.toBuilder().setValue(settingCell.getValue().toBuilder().setSwitch(isChecked).clearOptions().addOptions(option)).build();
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
    showDialog();
  }
}
