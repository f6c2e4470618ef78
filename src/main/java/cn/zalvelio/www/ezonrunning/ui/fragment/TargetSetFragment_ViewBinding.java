/*
 * Connects the fragment's tvTarget and wvW fields to views in the inflated layout by id and clears
 * them on unbind; a second unbind throws.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.view.wheel.WheelView;

public class TargetSetFragment_ViewBinding implements Unbinder {
    private TargetSetFragment fragment;

    @UiThread
    public TargetSetFragment_ViewBinding(TargetSetFragment fragment, View source) {
        this.fragment = fragment;
        fragment.tvTarget = Utils.findRequiredViewAsType(source, R.id.tv_target, "field 'tvTarget'", TextView.class);
        fragment.wvW = Utils.findRequiredViewAsType(source, R.id.wv_w, "field 'wvW'", WheelView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TargetSetFragment targetSetFragment = this.fragment;
        if (targetSetFragment == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Nulling fragment first makes any later unbind hit the IllegalStateException above.
        this.fragment = null;
        targetSetFragment.tvTarget = null;
        targetSetFragment.wvW = null;
    }
}
