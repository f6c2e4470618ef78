/*
 * Binds the blood-pressure screen's five LineItemView rows to the fragment's fields by view id
 * through ButterKnife, and clears them again on unbind. findRequiredViewAsType throws if an id is
 * missing from the layout or names a view of another type, and its message uses the field name.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.LineItemView;

public class WarnBloodPressureControlFragment_ViewBinding implements Unbinder {
    private WarnBloodPressureControlFragment target;

    @UiThread
    public WarnBloodPressureControlFragment_ViewBinding(WarnBloodPressureControlFragment target, View source) {
        this.target = target;

        target.livDbpMax = Utils.findRequiredViewAsType(source, R.id.liv_dbp_max, "field 'livDbpMax'", LineItemView.class);
        target.livWarnEnable = Utils.findRequiredViewAsType(source, R.id.liv_warn_enable, "field 'livWarnEnable'", LineItemView.class);
        target.livDbpMin = Utils.findRequiredViewAsType(source, R.id.liv_dbp_min, "field 'livDbpMin'", LineItemView.class);
        target.livSbpMax = Utils.findRequiredViewAsType(source, R.id.liv_sbp_max, "field 'livSbpMax'", LineItemView.class);
        target.livSbpMin = Utils.findRequiredViewAsType(source, R.id.liv_sbp_min, "field 'livSbpMin'", LineItemView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WarnBloodPressureControlFragment target = this.target;
        // unbind may run only once: the target is cleared on the first call, so a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the views once its view is torn
        // down.
        target.livDbpMax = null;
        target.livWarnEnable = null;
        target.livDbpMin = null;
        target.livSbpMax = null;
        target.livSbpMin = null;
    }
}
