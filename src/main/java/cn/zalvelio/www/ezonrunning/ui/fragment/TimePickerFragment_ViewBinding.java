/*
 * Connects the fragment's EditText and its hour and minute wheels to views in the inflated layout
 * by id, and clears those fields on unbind. initView and the scroll listeners read these fields,
 * which stay null until this constructor runs.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.view.wheel.WheelView;

public class TimePickerFragment_ViewBinding implements Unbinder {
    private TimePickerFragment fragment;

    @UiThread
    public TimePickerFragment_ViewBinding(TimePickerFragment fragment, View source) {
        this.fragment = fragment;
        fragment.et_date_picker = Utils.findRequiredViewAsType(source, R.id.et_date_picker, "field 'et_date_picker'", EditText.class);
        fragment.hourWheelView = Utils.findRequiredViewAsType(source, R.id.hour, "field 'hourWheelView'", WheelView.class);
        fragment.minuteWheelView = Utils.findRequiredViewAsType(source, R.id.minute, "field 'minuteWheelView'", WheelView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TimePickerFragment timePickerFragment = this.fragment;
        if (timePickerFragment == null)
            throw new IllegalStateException("Bindings already cleared.");
        // After this, a second unbind throws IllegalStateException.
        this.fragment = null;
        timePickerFragment.et_date_picker = null;
        timePickerFragment.hourWheelView = null;
        timePickerFragment.minuteWheelView = null;
    }
}
