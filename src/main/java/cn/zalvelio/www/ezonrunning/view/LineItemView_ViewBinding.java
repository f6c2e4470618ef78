/*
 * The constructor looks up each of the twelve views in the inflated source and stores it in the
 * matching LineItemView field. unbind nulls all twelve fields and clears its own target.
 * Utils.findRequiredViewAsType throws with the quoted field name when a view is missing or has the
 * wrong type, so the layout must contain every id.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.common.R;

/**
 * ButterKnife binding that fills the row's package-private view fields from the inflated layout.
 * It uses the same R ids as the annotations.
 */
public class LineItemView_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null afterwards marks the binding as cleared.
     */
    private LineItemView target;

    @UiThread
    public LineItemView_ViewBinding(LineItemView target, View source) {
        this.target = target;
        target.tvLineTitle = Utils.findRequiredViewAsType(source, R.id.tv_line_title, "field 'tvLineTitle'", TextView.class);
        target.etLineTitle = Utils.findRequiredViewAsType(source, R.id.et_line_title, "field 'etLineTitle'", EditText.class);
        target.lineText = Utils.findRequiredViewAsType(source, R.id.line_text, "field 'lineText'", TextView.class);
        target.tvLineDetail = Utils.findRequiredViewAsType(source, R.id.tv_line_detail, "field 'tvLineDetail'", TextView.class);
        target.switchToggle = Utils.findRequiredViewAsType(source, R.id.switch_toggle, "field 'switchToggle'", SwitchView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
        target.tv_right_text = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tv_right_text'", TextView.class);
        // viewNew is typed as a plain View, so it is looked up without a type check.
        target.viewNew = Utils.findRequiredView(source, R.id.view_new, "field 'viewNew'");
        target.parentTips = Utils.findRequiredViewAsType(source, R.id.parent_tips, "field 'parentTips'", LinearLayout.class);
        target.ivRightArrow = Utils.findRequiredViewAsType(source, R.id.iv_right_arrow, "field 'ivRightArrow'", ImageView.class);
        target.ivRightIcon = Utils.findRequiredViewAsType(source, R.id.iv_right_icon, "field 'ivRightIcon'", ImageView.class);
        target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LineItemView target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // From here on, row setters that touch these fields throw NullPointerException.
        target.tvLineTitle = null;
        target.etLineTitle = null;
        target.lineText = null;
        target.tvLineDetail = null;
        target.switchToggle = null;
        target.tvTips = null;
        target.tv_right_text = null;
        target.viewNew = null;
        target.parentTips = null;
        target.ivRightArrow = null;
        target.ivRightIcon = null;
        target.ivLeft = null;
    }
}
