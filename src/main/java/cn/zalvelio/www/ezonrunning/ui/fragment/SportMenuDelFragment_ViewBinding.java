/*
 * Looks up five views in an inflated layout by id and stores them in SportMenuDelFragment's
 * fields, then clears those fields again on unbind. The constructor must run before the fragment
 * reads the fields, and unbind may run only once, after which the fields are null.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.common.R;

public final class SportMenuDelFragment_ViewBinding implements Unbinder {
  private SportMenuDelFragment target;

  @UiThread
  public SportMenuDelFragment_ViewBinding(SportMenuDelFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with this id or the view is not a
    // TextView, and it puts the quoted field name into the error message.
    target.tvShow = Utils.findRequiredViewAsType(source, R.id.tv_show_title, "field 'tvShow'", TextView.class);
    target.tvHide = Utils.findRequiredViewAsType(source, R.id.tv_hide_title, "field 'tvHide'", TextView.class);
    target.lv1Layout = Utils.findRequiredViewAsType(source, R.id.tt_listView1, "field 'lv1Layout'", RecyclerView.class);
    target.lv2Layout = Utils.findRequiredViewAsType(source, R.id.tt_listView2, "field 'lv2Layout'", RecyclerView.class);
    target.layAddDelItem = Utils.findRequiredViewAsType(source, R.id.lay_add_del, "field 'layAddDelItem'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SportMenuDelFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShow = null;
    target.tvHide = null;
    target.lv1Layout = null;
    target.lv2Layout = null;
    target.layAddDelItem = null;
  }
}
