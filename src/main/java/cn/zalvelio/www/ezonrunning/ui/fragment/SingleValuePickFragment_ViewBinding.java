/*
 * Connects the fragment's four view fields to views in the inflated layout by id and clears them
 * again on unbind. Those fields stay null until this constructor runs, and each binding can be
 * unbound only once.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.LineItemView;
import cn.zalvelio.www.ezonrunning.view.wheel.WheelView;

public class SingleValuePickFragment_ViewBinding implements Unbinder {
    private SingleValuePickFragment fragment;

    @UiThread
    public SingleValuePickFragment_ViewBinding(SingleValuePickFragment fragment, View source) {
        this.fragment = fragment;
        fragment.tvTarget = Utils.findRequiredViewAsType(source, R.id.tv_target, "field 'tvTarget'", TextView.class);
        fragment.tv_switch = Utils.findRequiredViewAsType(source, R.id.tv_switch, "field 'tv_switch'", LineItemView.class);
        fragment.parent_interval = Utils.findRequiredView(source, R.id.parent_interval, "field 'parent_interval'");
        fragment.wvW = Utils.findRequiredViewAsType(source, R.id.wv_w, "field 'wvW'", WheelView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call throws, because the first call set fragment to null.
        SingleValuePickFragment singleValuePickFragment = this.fragment;
        if (singleValuePickFragment == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Nulling each field drops the fragment's references to the views after unbind.
        this.fragment = null;
        singleValuePickFragment.tvTarget = null;
        singleValuePickFragment.tv_switch = null;
        singleValuePickFragment.parent_interval = null;
        singleValuePickFragment.wvW = null;
    }
}
