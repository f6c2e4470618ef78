/*
 * Shows a clock that starts at the current time and moves forward one second per tick, and lets
 * the user set a new hour, minute and second to send back as a time-adjust setting. A Timer thread
 * fires every 1000 ms and goes through runOnUiThread to the main-thread Handler, which adds one
 * second to the shared calendar and redraws the text. Tapping the text opens the wheel picker at
 * the calendar's current hour, minute and second, and a selection resets both the text and the
 * calendar. Save wraps the displayed text in a SCT_Adjusting_Time SettingCell, returns it under
 * "RESULT_CELL" and closes the activity.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.view.wheel.extendDialog.WheelHourMinuteSecondPickerDialog;

import com.zalvelio.protocbuf.entity.Device;
import com.cyrorio.lib.base.ui.base.BaseFragment;
import com.cyrorio.lib.base.widget.TitleTopBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class AdustTimeFragment extends BaseFragment implements TitleTopBar.OnTopBarClickCallback, WheelHourMinuteSecondPickerDialog.HmsSelectListener {

    @BindView(R.id.tv_date_picker)
    TextView tv_date_picker;

    /**
     * Drives the one-second ticks; onDestroyView cancels it and sets it to null, so ticks stop
     * once the view is gone.
     */
    private Timer timer = new Timer();
    private Handler handler;
    private String timePattern = "HH:mm:ss";
    /**
     * Holds the clock state shared by the tick handler, the picker's start values and the picker's
     * selection.
     */
    private Calendar calendar = Calendar.getInstance();
    private WheelHourMinuteSecondPickerDialog pickerDialog;

    /**
     * Used only to parse the picker's "h:m:s" string back into the calendar; display formatting
     * uses timePattern instead.
     */
    private SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm:ss");

    private void showTimePicker(int hour, int minute, int second) {
        if (pickerDialog == null) {
            pickerDialog = new WheelHourMinuteSecondPickerDialog(getContext());
        }
        pickerDialog.setAutoSubmit(false);
        pickerDialog.setTime(hour, minute, second);
        pickerDialog.setListener(this);
        pickerDialog.show();
    }

    @Override
    public void OnCancel() {

    }

    @Override
    public void OnSelected(int hour, int minute, int second) {
        // The parts are not zero-padded, so picking 9, 5, 3 shows "9:5:3" until the next tick
        // redraws it as "09:05:03"; the parser still accepts the single digits.
        String time = hour + ":" + minute + ":" + second;
        tv_date_picker.setText(time);
        try {
            // The parsed instant falls on the formatter's base date, but only the hour, minute and
            // second are read back for display and for the next picker launch.
            calendar.setTimeInMillis(timeFormatter.parse(time).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void buildTitleTopBar(TitleTopBar topBar) {
        topBar.setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color));
        topBar.setLeftImage(getColorResIdFromAttr(R.attr.ic_back));
        topBar.setTitle(getString(R.string.com_fix_time));
        topBar.setRightText(getString(R.string.save));
        topBar.getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_text_size));

        topBar.getTitleTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        topBar.getLeftTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));

        topBar.getRightTextView().setTextColor(getResources().getColorStateList(getColorResIdFromAttr(R.attr.title_color_selector)));
        topBar.setOnTopBarClickCallback(this);
    }

    @Override
    protected int fragmentResId() {
        return R.layout.fragment_adust_time;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        calendar.setTimeInMillis(System.currentTimeMillis());
        tv_date_picker.setText(DateFormat.format(timePattern, calendar.getTimeInMillis()));
        tv_date_picker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
            }
        });
        // Runs with no initial delay and then every 1000 ms; each run hops to the UI thread so the
        // handler can change the calendar and the TextView there.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(0);
                    }
                });
            }
        }, 0, 1000);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Calendar.add carries over, so 23:59:59 becomes 00:00:00 on the next tick.
                calendar.add(Calendar.SECOND, 1);
                tv_date_picker.setText(DateFormat.format(timePattern, calendar.getTimeInMillis()));
            }

        };
    }


    @Override
    public void onDestroyView() {
        tv_date_picker.clearFocus();
        tv_date_picker.setEnabled(false);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onRightClick() {
        // Saves whatever text is on screen, which is the unpadded picker form if save is pressed
        // before the next tick.
        String timeStr = tv_date_picker.getText().toString();
        Device.SettingCell currentCell = Device.SettingCell.getDefaultInstance();
        Device.SettingCellValue value = currentCell.getValue().toBuilder().setValue(timeStr).build();
        currentCell = currentCell.toBuilder().setType(Device.SettingCellType.SCT_Adjusting_Time).setValue(value).build();
        Intent intent = new Intent();
        intent.putExtra("RESULT_CELL", currentCell);
        getActivity().setResult(Activity.RESULT_OK, intent);
        onLeftClick();
    }

    @Override
    public void onTitileClick() {

    }

    @Override
    public void onPause() {
        // Detaching the listener keeps a selection made while the fragment is paused from reaching
        // OnSelected.
        if (pickerDialog != null)
            pickerDialog.setListener(null);
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        super.onPause();


    }
}
