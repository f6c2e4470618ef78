/*
 * ButterKnife binding for LoadingView: it fills the three view fields and wires the status icon
 * and its parent layout to LoadingView.onClick through debouncing listeners. It keeps those two
 * views so unbind can remove their listeners after nulling the fields. A second unbind throws.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.common.R;

public class LoadingView_ViewBinding implements Unbinder {
    private LoadingView target;
    /**
     * Kept only so unbind can clear the click listeners set here.
     */
    private View loadStatusView;
    private View parentLoadStatusView;

    @UiThread
    public LoadingView_ViewBinding(LoadingView target, View source) {
        this.target = target;

        // The description names both the field and the method, and it appears in the exception if
        // the id is missing.
        View loadStatus = Utils.findRequiredView(source, R.id.iv_load_status, "field 'ivLoadStatus' and method 'onClick'");
        target.ivLoadStatus = Utils.castView(loadStatus, R.id.iv_load_status, "field 'ivLoadStatus'", ImageView.class);
        loadStatusView = loadStatus;
        // ButterKnife's DebouncingOnClickListener filters rapid repeat clicks and passes the
        // clicked view on to onClick.
        loadStatus.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.tvLoadingStatus = Utils.findRequiredViewAsType(source, R.id.tv_loading_status, "field 'tvLoadingStatus'", TextView.class);

        View parentLoadStatus = Utils.findRequiredView(source, R.id.parent_load_status, "field 'parentLoadStatus' and method 'onClick'");
        target.parentLoadStatus = Utils.castView(parentLoadStatus, R.id.parent_load_status, "field 'parentLoadStatus'", RelativeLayout.class);
        parentLoadStatusView = parentLoadStatus;
        parentLoadStatus.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoadingView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivLoadStatus = null;
        target.tvLoadingStatus = null;
        target.parentLoadStatus = null;

        // Listeners are removed so the views stop calling into the unbound target.
        loadStatusView.setOnClickListener(null);
        loadStatusView = null;
        parentLoadStatusView.setOnClickListener(null);
        parentLoadStatusView = null;
    }
}
