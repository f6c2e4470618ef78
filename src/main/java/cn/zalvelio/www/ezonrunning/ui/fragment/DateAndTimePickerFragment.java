/*
 * Lets the user pick a date and time and returns it to the calling activity as the extra
 * "resultText", formatted as yyyyMMddHHmmss with seconds forced to 00. buildTitleTopBar sets the
 * starting value either by parsing the "resultText" argument or by adding "timeOffset" hours to
 * the current time. It then schedules the picker dialog. Each dialog selection updates
 * selectedDate and the display field. Pressing Sure formats selectedDate and finishes with
 * RESULT_OK, while Cancel finishes with no result set.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.view.wheel.extendDialog.DateTimeDialog;

import com.cyrorio.lib.base.ui.base.BaseFragment;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.InputMethodUtils;
import com.cyrorio.lib.base.widget.TitleTopBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateAndTimePickerFragment extends BaseFragment implements TitleTopBar.OnTopBarClickCallback,View.OnClickListener {

    @BindView(R.id.parent_bottom)
    View parent_bottom;
    @BindView(R.id.et_date_picker)
    EditText et_date_picker;

    /**
     * selectedDate is shared by the dialog preset, the dialog callback, the display field and the
     * returned result. It is first set in buildTitleTopBar.
     */
    private Date selectedDate;
    /**
     * compactFormat both parses the incoming argument and formats the result. displayFormat is
     * used only for the visible text.
     */
    private SimpleDateFormat compactFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    private SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");


    @Override
    protected int fragmentResId() {
        return R.layout.fragment_date_picker;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The bottom section is hidden, and the date field opens the picker when clicked.
        parent_bottom.setVisibility(View.GONE);
        et_date_picker.setOnClickListener(this);
    }

    private void showPickerDialog() {
       DateTimeDialog picker = null; 
        if (getArguments() != null) {
            // A missing or empty "pickFlag" selects constructor arguments 1 and 0, and any
            // non-empty value selects 20 and 20.
            if (TextUtils.isEmpty(getArguments().getString("pickFlag"))) {
               picker =  new DateTimeDialog(getActivity(), 1, 0);
            } else {
                picker =  new DateTimeDialog(getActivity(), 20, 20);
            }
        }

        picker.setAutoSubmit(true);
        picker.setOnDateSelectedListener(new DateTimeDialog.OnDateSelectedListener() {
            @Override
            public void OnCancel() {

            }

            @Override
            public void onDateSelected(int year, int month, int day, int hour,int minute) {
                // The calendar starts from the current selectedDate, so seconds and milliseconds
                // carry over. The month is converted from 1-based to Calendar's 0-based form, so
                // month 3 becomes Calendar.MONTH 2.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(selectedDate);
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month - 1);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                selectedDate = calendar.getTime();
                et_date_picker.setText(displayFormat.format(selectedDate));
            }
        });

        picker.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        }
        );
        //赋值开始
        Calendar calendar = Calendar.getInstance();
        // If selectedDate is null, setTime throws. The catch leaves the calendar at the current
        // time.
        try {
            calendar.setTime(selectedDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        picker.setDate(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE));
        picker.show();
    }

    @Override
    protected void buildTitleTopBar(TitleTopBar tttb) {
        tttb.setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color));
        // A resource id of 0 leaves no icon, so the left side shows only the Cancel text.
        tttb.setLeftImage(0);
        tttb.setTitle(R.string.com_pick_time);
        tttb.setLeftText(getString(R.string.text_cancel));
        tttb.setRightText(getString(R.string.text_sure));
        tttb.getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_text_size));
        tttb.getTitleTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        tttb.getLeftTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        tttb.getRightTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        tttb.setOnTopBarClickCallback(this);

        Calendar calendar = Calendar.getInstance();
        if (getArguments() != null) {
            String resultText = getArguments().getString("resultText");
            if (!TextUtils.isEmpty(resultText)) {
                try {
                    // If parsing fails, the calendar stays at the current time and no offset is
                    // added.
                    calendar.setTime(compactFormat.parse(resultText));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                // Example: with timeOffset 2 at 10:15 the start is 12:15. With no arguments at
                // all, the start is simply the current time.
                int timeOffset = getArguments().getInt("timeOffset", 0);
                calendar.add(Calendar.HOUR_OF_DAY, timeOffset);
            }
        }

        selectedDate = calendar.getTime();

        et_date_picker.setText(displayFormat.format(selectedDate));
        // The dialog opens 300 ms after the top bar is built.
        postRunable(() -> showPickerDialog(),300);
    }

    @Override
    public void onLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onRightClick() {
        if (selectedDate == null) {
            showToast(getString(R.string.com_pick_date));
            et_date_picker.performClick();
            return;
        }

        // The last two characters are the seconds, and they are replaced with "00". A time part of
        // 093547 therefore becomes 093500.
        String format = compactFormat.format(selectedDate);
        String resultText = format.substring(0, format.length() - 2) + "00";
        EZLog.d("KEY_INPUT_RESULT_TEXT :" + resultText);
        Intent intent = new Intent();
        intent.putExtra("resultText", resultText);
        // The caller receives RESULT_OK with the string under "resultText", and then this activity
        // closes.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();

    }

    @Override
    public void onTitileClick() {

    }

    @Override
    public void onClick(View v) {
        showPickerDialog();
    }

    @Override
    public void onDestroyView() {
        // The keyboard for the date field is hidden before the superclass tears down the view.
        InputMethodUtils.hideEditTextInput(getActivity(),et_date_picker);
        super.onDestroyView();
    }
}
