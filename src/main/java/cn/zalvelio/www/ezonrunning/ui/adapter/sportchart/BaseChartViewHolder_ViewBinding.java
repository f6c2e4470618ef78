/*
 * Binds the base chart holder's three intro views as optional lookups, so an id missing from the
 * layout leaves the field null instead of throwing. unbind clears all three and the holder
 * reference, and a second call throws.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.sportchart;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.common.R;

public class BaseChartViewHolder_ViewBinding implements Unbinder {
    private BaseChartViewHolder holder;

    @UiThread
    public BaseChartViewHolder_ViewBinding(BaseChartViewHolder holder, View source) {
        this.holder = holder;
        // Optional lookups are why BaseChartViewHolder checks these fields for null before using
        // them.
        holder.ivIntroduce = Utils.findOptionalViewAsType(source, R.id.iv_introduce, "field 'ivIntroduce'", ImageView.class);
        holder.tvIntroduce = Utils.findOptionalViewAsType(source, R.id.tv_introduce, "field 'tvIntroduce'", TextView.class);
        holder.parentIntroduce = Utils.findOptionalViewAsType(source, R.id.parent_introduce, "field 'parentIntroduce'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseChartViewHolder holder = this.holder;
        if (holder == null) {
            // The holder reference is cleared on the first unbind, so a null here means this
            // binding was already released.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.holder = null;
            holder.ivIntroduce = null;
            holder.tvIntroduce = null;
            holder.parentIntroduce = null;
        }
    }
}
