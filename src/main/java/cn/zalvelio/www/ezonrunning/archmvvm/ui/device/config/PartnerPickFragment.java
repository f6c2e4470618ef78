/*
 * Lets the user edit a sparring sport-config item that arrives as the serializable argument
 * "KEY_CONFIG_ITEM" and sends the edited item back as an OK activity result. Cell 0 holds the
 * distance and cell 1 the duration in seconds, both as strings. The wheel dialogs write the picked
 * value straight into the matching cell, and showItem then re-parses both cells into
 * mDistance/mDuration and refreshes the two row labels. This makes the cells the single source of
 * truth for display, for presetting the dialogs and for saving. Saving sets a subtitle built from
 * both values.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.device.config;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;

import cn.zalvelio.www.ble.entity.SportConfigCell;
import cn.zalvelio.www.ble.entity.SportConfigItem;
import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.LineItemView;
import cn.zalvelio.www.ezonrunning.view.wheel.extendDialog.WheelDistancePickDialog;
import cn.zalvelio.www.ezonrunning.view.wheel.extendDialog.WheelPartnerDurationPickDialog;

import com.cyrorio.lib.base.ui.base.BaseFragment;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.NumberUtils;
import com.cyrorio.lib.base.widget.TitleTopBar;

import java.util.List;

public class PartnerPickFragment extends BaseFragment implements TitleTopBar.OnTopBarClickCallback, View.OnClickListener {

    /**
     * Item being edited; it stays null when the argument is missing, and every method after
     * initView assumes it holds at least two cells.
     */
    private SportConfigItem configItem;

    @BindView(R.id.liv_distance)
    LineItemView liv_distance;

    @BindView(R.id.liv_duration)
    LineItemView liv_duration;

    @BindView(R.id.parent_bottom)
    View parent_bottom;

    /**
     * Parsed copy of cell 0, refreshed by showItem and used to preset the distance dialog.
     */
    private int mDistance;

    /**
     * Parsed copy of cell 1, in seconds, not minutes.
     */
    private int mDuration;

    @Override
    protected void buildTitleTopBar(TitleTopBar topBar) {
        topBar.setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color));
        topBar.setLeftImage(getColorResIdFromAttr(R.attr.ic_back));
        topBar.setTitle(getString(R.string.virtual_sparring));
        topBar.setRightText(getString(R.string.save));
        topBar.getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_text_size));
        topBar.getTitleTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        topBar.getLeftTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        topBar.getRightTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        topBar.setOnTopBarClickCallback(this);

    }

    @Override
    protected void createViewInit(Bundle savedInstanceState) {
        // The key must match the one used for the result extra in onRightClick.
        if (getArguments() != null && getArguments().containsKey("KEY_CONFIG_ITEM")) {
            configItem = (SportConfigItem) getArguments().getSerializable("KEY_CONFIG_ITEM");
        }
    }

    @Override
    protected int fragmentResId() {
        return R.layout.fragment_partner_pick;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Without an item there is nothing to show or save, so the screen closes before any click
        // listener is set.
        if (configItem == null) {
            showToast(getString(R.string.no_valid_cell));
            finish();
            return;
        }
        parent_bottom.setVisibility(View.GONE);
        liv_distance.setOnClickListener(this);
        liv_duration.setOnClickListener(this);
        showItem();
    }


    /**
     * Takes seconds and shows hours and minutes, each padded to two digits, and drops any leftover
     * seconds: 5400 gives hour 1, min 30, so "01h:30min". Hours of 100 or more print unpadded.
     */
    private String formatDuration(int duration) {
        int hour = duration / 3600;
        int min = (duration % 3600) / 60;

        return (hour < 10 ? ("0" + hour) : hour) + "h" + ":" + (min < 10 ? ("0" + min + "min") : (min + "min"));

    }

    private void showDistanceDialog() {
        WheelDistancePickDialog wheelDialog = new WheelDistancePickDialog(getActivity());
        wheelDialog.setAutoSubmit(true);
        wheelDialog.setListener(new WheelDistancePickDialog.DistanceSelectListener() {
            @Override
            public void OnCancel() {
            }

            @Override
            public void OnSelected(int data) {
                mDistance = data;
                // Writing the cell, not just the field, is what lets showItem and onRightClick see
                // the new value.
                configItem.getCells().get(0).setCell_value(String.valueOf(data));
                showItem();
            }
        });
        wheelDialog.setDistance(mDistance);
        wheelDialog.show();
    }


    private void showDurationDialog() {
        WheelPartnerDurationPickDialog wheelDialog = new WheelPartnerDurationPickDialog(getActivity());
        wheelDialog.setAutoSubmit(true);
        wheelDialog.setListener(new WheelPartnerDurationPickDialog.DurationSelectListener() {
            @Override
            public void OnCancel() {
            }

            @Override
            public void OnSelected(int data) {
                // The dialog works in minutes but the cell stores seconds, so 45 becomes 2700.
                mDuration = data * 60;
                configItem.getCells().get(1).setCell_value(String.valueOf(mDuration));
                showItem();
            }
        });
        // Converts back to whole minutes for the wheel; 2730 seconds presets 45.
        wheelDialog.setDuration(mDuration / 60);
        wheelDialog.show();
    }


    private void showItem() {

        // Both fields are re-read from the cells each time, so any earlier field value is
        // overwritten.
        mDistance = NumberUtils.getInt(configItem.getCells().get(0).getCell_value());
        mDuration = NumberUtils.getInt(configItem.getCells().get(1).getCell_value());
        // Only exact matches with the half (21097 m) and full (42195 m) marathon distances get a
        // named label; anything else is shown in km.
        if (mDistance == 21097) {
            liv_distance.setLineRightText(getString(R.string.com_marathon_half));
        } else if (mDistance == 42195) {
            liv_distance.setLineRightText(getString(R.string.com_marathon));
        } else {
            liv_distance.setLineRightText(NumberUtils.formatKMKeepOneNumber(mDistance) + "km");
        }

        liv_duration.setLineRightText(formatDuration(mDuration));
    }


    @Override
    public void onLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onRightClick() {
        // Save handler: it returns silently, keeping the screen open, if either cell parses to 0.
        List<SportConfigCell> list = configItem.getCells();
        int distance = NumberUtils.getInt(list.get(0).getCell_value());
        if (distance == 0) {
            return;
        }
        int duration = NumberUtils.getInt(list.get(1).getCell_value());
        if (duration == 0) {
            return;
        }
        // Unlike showItem, the subtitle always uses the km number, even for marathon distances;
        // the duration part reuses formatDuration, e.g. "01h:30min".
        String subTitle = NumberUtils.formatKMKeepOneNumber(distance) + "km" + " , " + formatDuration(duration);
        configItem.setSub_title(subTitle);
        EZLog.d("configItem :" + configItem);
        Intent data = new Intent();
        data.putExtra("KEY_CONFIG_ITEM", configItem);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onTitileClick() {

    }

    @Override
    public void onClick(View v) {
        // Only the two row views register this listener, so anything other than the distance row
        // is the duration row.
        if (liv_distance == v) {
            showDistanceDialog();
        } else {
            showDurationDialog();
        }
    }

}
