/*
 * Lets the user edit two values of a device setting cell, a distance and a duration, and returns
 * the edited cell to the calling activity. buildTitleTopBar reads the cell from the "REQUEST_CELL"
 * argument, copies option 0 into distance and option 1 into duration in seconds, and shows them.
 * The two wheel dialogs update these fields and redraw through showItem. Saving copies the fields
 * back into a rebuilt cell, passed as "RESULT_CELL" with RESULT_OK, while the back button finishes
 * without setting a result.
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
import cn.zalvelio.www.ezonrunning.view.wheel.extendDialog.WheelDistancePickDialog;
import cn.zalvelio.www.ezonrunning.view.wheel.extendDialog.WheelPartnerDurationPickDialog;

import com.zalvelio.protocbuf.entity.Device;
import com.cyrorio.lib.base.ui.base.BaseFragment;
import com.cyrorio.lib.base.utils.NumberUtils;
import com.cyrorio.lib.base.widget.TitleTopBar;

public class PartnerSetFragment extends BaseFragment implements TitleTopBar.OnTopBarClickCallback, View.OnClickListener {
    @BindView(R.id.liv_distance)
    LineItemView liv_distance;
    @BindView(R.id.liv_duration)
    LineItemView liv_duration;
    @BindView(R.id.parent_bottom)
    View parent_bottom;
    /**
     * Distance value held between dialog picks; showItem compares it against 21097 and 42195.
     */
    private int distance;
    /**
     * Duration in seconds; the duration dialog works in whole minutes, and this field is converted
     * both ways.
     */
    private int duration;
    private Device.SettingCell setting;

    @Override
    protected void buildTitleTopBar(TitleTopBar titleTopBar) {
        // The cell arrives as a serializable argument; without it the fragment shows a toast and
        // finishes before touching the title bar.
        Bundle bundle = getArguments();
        if (bundle != null) {
            setting = (Device.SettingCell) bundle.getSerializable("REQUEST_CELL");
        }
        if (setting == null) {
            showToast(getString(R.string.no_valid_cell));
            finish();
            return;
        }
        // Assumes the cell has at least two options, distance first and duration second;
        // onRightClick relies on the same order.
        Device.SettingCellOption distanceOption = setting.getValue().getOptions(0);
        Device.SettingCellOption durationOption = setting.getValue().getOptions(1);
        distance = distanceOption.getValue();
        duration = durationOption.getValue();
        // showItem writes into liv_distance and liv_duration, so those views must already be bound
        // when this method runs.
        showItem();

        titleTopBar.setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color));

        titleTopBar.setLeftImage(getColorResIdFromAttr(R.attr.ic_back));
        titleTopBar.setTitle(getString(R.string.virtual_sparring));
        titleTopBar.setRightText(getString(R.string.save));
        titleTopBar.getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_text_size));
        titleTopBar.getTitleTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        titleTopBar.getLeftTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        titleTopBar.getRightTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));

        titleTopBar.setOnTopBarClickCallback(this);
        // Opens the distance picker on its own 200 ms after setup, so the user starts on distance.
        postRunable(()->{showDistanceDialog();},200);
    }

    @Override
    protected int fragmentResId() {
        return R.layout.fragment_partner_set;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        parent_bottom.setVisibility(View.GONE);
        liv_distance.setOnClickListener(this);
        liv_duration.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click source other than liv_distance opens the duration picker; only the two line
        // items are given this listener.
        if(liv_distance == v){
            showDistanceDialog();
        }else{
            showDurationDialog();
        }
    }

    @Override
    public void onLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onRightClick() {
        Device.SettingCellOption distanceOption1 = setting.getValue().getOptions(0);
        Device.SettingCellOption durationOption1 = setting.getValue().getOptions(1);
        Device.SettingCellOption distanceOption2 = distanceOption1.toBuilder().setValue(distance).build();
        Device.SettingCellOption durationOption2 = durationOption1.toBuilder().setValue(duration).build();
        // clearOptions followed by two addOptions calls rebuilds the list with exactly the two
        // edited options in their original order; any further option the cell held is not carried
        // over.
        Device.SettingCell settingCell = setting.toBuilder().setValue(setting.getValue().toBuilder().clearOptions().addOptions(distanceOption2).addOptions(durationOption2)).build();
        Intent i = new Intent();
        i.putExtra("RESULT_CELL", settingCell);
        getActivity().setResult(Activity.RESULT_OK, i);
        getActivity().finish();
    }

    @Override
    public void onTitileClick() {

    }

    private void showDistanceDialog(){
        WheelDistancePickDialog dialog = new WheelDistancePickDialog(getActivity());
        dialog.setAutoSubmit(true);
        dialog.setListener(new WheelDistancePickDialog.DistanceSelectListener() {
            @Override
            public void OnSelected(int distance) {
                PartnerSetFragment.this.distance = distance;
                showItem();
            }

            @Override
            public void OnCancel() {
            }
        });
        dialog.setDistance(distance);
        dialog.show();
    }

    private void showDurationDialog(){
        WheelPartnerDurationPickDialog dialog = new WheelPartnerDurationPickDialog(getActivity());
        dialog.setAutoSubmit(true);
        dialog.setListener(new WheelPartnerDurationPickDialog.DurationSelectListener() {
            @Override
            public void OnSelected(int duration) {
                // The dialog reports minutes and the field stores seconds: a pick of 95 gives
                // 5700.
                PartnerSetFragment.this.duration = duration * 60;
                showItem();
            }

            @Override
            public void OnCancel() {
            }
        });
        // Integer division drops leftover seconds, so a stored 5730 opens the dialog at 95
        // minutes.
        dialog.setDuration(duration / 60);
        dialog.show();
    }

    private void showItem(){
        // The half and full marathon distances get a named label instead of a km figure.
        if(distance == 21097){
            liv_distance.setLineRightText(getString(R.string.com_marathon_half));
        }else if(distance == 42195){
            liv_distance.setLineRightText(getString(R.string.com_marathon));
        }else{
            liv_distance.setLineRightText(NumberUtils.formatKMKeepOneNumber(distance) + "km");
        }

        // Duration is in seconds: 5700 shows as "01h:35min", 36000 as "10h:00min".
        int hours = duration / 3600;
        int min = (duration % 3600) / 60;
        // Hours are not capped, so 360000 seconds shows as "100h:00min".
        liv_duration.setLineRightText((hours < 10 ? "0" + hours + "h" : hours + "h") + ":" + (min < 10 ? "0" + min + "min" : min + "min"));
    }
}
