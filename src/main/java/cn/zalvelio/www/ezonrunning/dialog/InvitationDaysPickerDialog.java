/*
 * Two-wheel picker for an invitation slot: one wheel lists the available days passed in, the other
 * the hours 0 to 23. Both wheels call onWheelChanged when a scroll ends, which confirms at once
 * when the base dialog's autoSubmit is set. onConfirm rejects days marked unavailable and slots
 * already in the past with a toast; otherwise it hands the day string and hour to the
 * SelectionListener. Nothing is checked or reported when no listener is set.
 */
package cn.zalvelio.www.ezonrunning.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.view.wheel.WheelView;
import cn.zalvelio.www.ezonrunning.view.wheel.OnWheelScrollListener;
import cn.zalvelio.www.ezonrunning.view.wheel.adapters.ArrayWheelAdapter;
import cn.zalvelio.www.ezonrunning.view.wheel.adapters.NumericWheelAdapter;
import cn.zalvelio.www.ezonrunning.view.wheel.extendDialog.BaseWheelDialog;

import com.zalvelio.protocbuf.entity.Invitation;
import com.cyrorio.lib.base.utils.DateUtils;
import com.cyrorio.lib.base.utils.ResourceUtil;
import com.cyrorio.lib.base.widget.ToastUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InvitationDaysPickerDialog extends BaseWheelDialog {

    /**
     * Own list, filled by copying the caller's entries; wheel item indexes map straight to its
     * positions.
     */
    private List<Invitation.AvailableDays> days = new ArrayList<>();

    private WheelView dateWheel;
    private WheelView timeWheel;
    private LinearLayout wheelContainer;

    private SelectionListener selectionListener;

    public InvitationDaysPickerDialog(Context context, List<Invitation.AvailableDays> days) {
        super(context);

        this.days.clear();
        this.days.addAll(days);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        wheelContainer = (LinearLayout) inflater.inflate(R.layout.layout_wheel_invitate_days, null);
        dateWheel = wheelContainer.findViewById(R.id.date);
        timeWheel = wheelContainer.findViewById(R.id.time);

        setupDateWheel();
        setupTimeWheel();

        setPickerView(wheelContainer);
    }

    private void setupDateWheel() {
        String dateFormatText = context.getString(R.string.text_ymd_format);
        // Each label is built by DateUtils.formatTime from the entry's day, read with the yyyyMMdd
        // pattern and written with the text_ymd_format resource pattern.
        ArrayWheelAdapter<Invitation.AvailableDays> mDateAdapter = new ArrayWheelAdapter<>(context, this.days.toArray(new Invitation.AvailableDays[this.days.size()]));
        mDateAdapter.setTextColor(ResourceUtil.getColorFromAttr(context, R.attr.ezon_title_text_color));
        mDateAdapter.itemFormatter = days -> DateUtils.formatTime("yyyyMMdd", dateFormatText, days.getDay());
        dateWheel.setViewAdapter(mDateAdapter);
        dateWheel.setCyclic(false);
        dateWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                onWheelChanged();
            }
        });
    }

    private void setupTimeWheel() {
        // The range starts at 0, so an item index equals its hour: index 9 reads 9:00.
        NumericWheelAdapter hadapter = new NumericWheelAdapter(context, 0, 23, "%d:00");
        timeWheel.setViewAdapter(hadapter);
        timeWheel.setCyclic(false);
        timeWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                onWheelChanged();
            }
        });
        timeWheel.setVisibility(View.VISIBLE);
    }

    /**
     * Without autoSubmit, a finished scroll does nothing further.
     */
    private void onWheelChanged() {
        if (autoSubmit) {
            onConfirm();
        }
    }

    @Override
    protected void onCancel() {
        if (selectionListener != null) {
            selectionListener.OnCancel();
        }
    }

    @Override
    protected void onConfirm() {
        if (selectionListener != null) {
            // Both indexes come from the wheels' current items; the hour needs no conversion
            // because the hour adapter starts at 0.
            final int index = dateWheel.getCurrentItem();
            final int hour = timeWheel.getCurrentItem();
            Invitation.AvailableDays availableDays = days.get(index);
            if (!availableDays.getIsAvailable()) {
                ToastUtils.show(R.string.text_invitation_exist);
                return;
            }
            try {
                // Pads the hour to two digits and adds zero minutes and seconds, so hour 7 appends
                // 070000 to the day's yyyyMMdd string. A slot earlier than now is refused, while a
                // parse failure is logged and the selection is still delivered.
                Date subDate = DateUtils.getFormater("yyyyMMddHHmmss").parse(availableDays.getDay() + (hour < 10 ? ("0" + hour) : hour) + "0000");
                if (subDate.getTime() < System.currentTimeMillis()) {
                    ToastUtils.show(R.string.text_invitation_time_error);
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            selectionListener.OnSelected(availableDays.getDay(), hour);
        }
    }

    public InvitationDaysPickerDialog setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
        return this;
    }

    /**
     * A null, empty or unmatched day selects the first entry. The hour is used directly as the
     * wheel index, which matches the 0..23 adapter.
     */
    public InvitationDaysPickerDialog setCurrentSelection(String day, int hour) {
        int dateIndex = 0;
        if (!TextUtils.isEmpty(day)) {
            for (int i = 0; i < days.size(); i++) {
                if (days.get(i).getDay().equals(day)) {
                    dateIndex = i;
                    break;
                }
            }
        }
        int hourIndex = hour;

        dateWheel.setCurrentItem(dateIndex);
        timeWheel.setCurrentItem(hourIndex);
        return this;
    }

    public interface SelectionListener {
        void OnCancel();

        void OnSelected(String day, int hour);
    }
}
