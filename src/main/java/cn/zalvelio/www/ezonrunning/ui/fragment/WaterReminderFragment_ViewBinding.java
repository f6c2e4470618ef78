/*
 * Binds WaterReminderFragment's eight view fields (three rows, two picker containers and three
 * wheels) to views in its layout by id through ButterKnife, and clears them on unbind. Each
 * findRequiredViewAsType lookup throws if the id is absent or the view has another type, so the
 * layout must contain all eight.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.LineItemView;
import cn.zalvelio.www.ezonrunning.view.wheel.WheelView;

public class WaterReminderFragment_ViewBinding implements Unbinder {
    private WaterReminderFragment target;

    /**
     * Annotated to run on the UI thread, with the inflated layout root as source; each field is
     * looked up by its own id.
     */
    @UiThread
    public WaterReminderFragment_ViewBinding(WaterReminderFragment target, View source) {
        this.target = target;

        target.liv_start_time = Utils.findRequiredViewAsType(source, R.id.liv_start_time, "field 'liv_start_time'", LineItemView.class);
        target.liv_interval_time = Utils.findRequiredViewAsType(source, R.id.liv_interval_time, "field 'liv_interval_time'", LineItemView.class);
        target.liv_end_time = Utils.findRequiredViewAsType(source, R.id.liv_end_time, "field 'liv_end_time'", LineItemView.class);
        target.parent_time = Utils.findRequiredViewAsType(source, R.id.parent_time, "field 'parent_time'", LinearLayout.class);
        target.parent_interval_time = Utils.findRequiredViewAsType(source, R.id.parent_interval_time, "field 'parent_interval_time'", LinearLayout.class);
        target.wvIntervalWheelView = Utils.findRequiredViewAsType(source, R.id.wv_interval, "field 'wvIntervalWheelView'", WheelView.class);
        target.hourWheelView = Utils.findRequiredViewAsType(source, R.id.hour, "field 'hourWheelView'", WheelView.class);
        target.minuteWheelView = Utils.findRequiredViewAsType(source, R.id.minute, "field 'minuteWheelView'", WheelView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WaterReminderFragment target = this.target;
        // A second unbind throws, because the first one clears the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind the fragment holds no view references, so any later use of these fields
        // meets null.
        target.liv_start_time = null;
        target.liv_interval_time = null;
        target.liv_end_time = null;
        target.parent_time = null;
        target.parent_interval_time = null;
        target.wvIntervalWheelView = null;
        target.hourWheelView = null;
        target.minuteWheelView = null;
    }
}
