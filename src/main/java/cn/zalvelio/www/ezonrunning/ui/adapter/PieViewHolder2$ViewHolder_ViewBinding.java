/*
 * Wires each field of a PieViewHolder2.ViewHolder to a view found by id inside a given root view,
 * and later releases those references. The constructor looks up and assigns every field at once.
 * unbind sets the same fields back to null and then drops the target, so binding must come first
 * and unbind may run only once per instance.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.view.HrCountView;
import cn.zalvelio.www.ezonrunning.view.PieView2;

public class PieViewHolder2$ViewHolder_ViewBinding<T extends PieViewHolder2.ViewHolder> implements Unbinder {
  /**
   * The holder whose fields are filled. It stays set from construction until unbind, and unbind
   * uses its null state to detect a second call.
   */
  protected T target;

  /**
   * Binds all 25 fields in one pass on the UI thread. source must be the inflated card root that
   * contains every listed id. The quoted field names are passed only so that a failed lookup can
   * report which field it was for.
   */
  @UiThread
  public PieViewHolder2$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws when the id is missing from source or the view is not of the
    // given class, so a layout lacking any of these ids cannot be bound at all.
    target.ivIntroduce = Utils.findRequiredViewAsType(source, R.id.iv_introduce, "field 'ivIntroduce'", ImageView.class);
    target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tvIntroduce'", TextView.class);
    target.parentTitle = Utils.findRequiredViewAsType(source, R.id.parent_title, "field 'parentTitle'", LinearLayout.class);
    target.pieView = Utils.findRequiredViewAsType(source, R.id.pieView, "field 'pieView'", PieView2.class);
    // pieViewShadow and heartIndicator are declared as plain View, so they are fetched without a
    // type check.
    target.pieViewShadow = Utils.findRequiredView(source, R.id.pie_view_shadow, "field 'pieViewShadow'");
    target.framelayoutChart = Utils.findRequiredViewAsType(source, R.id.framelayout_chart, "field 'framelayoutChart'", FrameLayout.class);
    target.parentLegend = Utils.findRequiredViewAsType(source, R.id.parent_legend, "field 'parentLegend'", LinearLayout.class);
    target.parentChart = Utils.findRequiredViewAsType(source, R.id.parent_chart, "field 'parentChart'", LinearLayout.class);
    target.heartIndicator = Utils.findRequiredView(source, R.id.heart_indicator, "field 'heartIndicator'");
    target.textPresent = Utils.findRequiredViewAsType(source, R.id.text_present, "field 'textPresent'", TextView.class);
    target.textRecent = Utils.findRequiredViewAsType(source, R.id.text_recent, "field 'textRecent'", TextView.class);
    target.textSameAge = Utils.findRequiredViewAsType(source, R.id.text_same_age, "field 'textSameAge'", TextView.class);
    target.parentIndicator = Utils.findRequiredViewAsType(source, R.id.parent_indicator, "field 'parentIndicator'", FrameLayout.class);
    target.parentCornerRect = Utils.findRequiredViewAsType(source, R.id.parent_corner_rect, "field 'parentCornerRect'", LinearLayout.class);
    target.hrCountView = Utils.findRequiredViewAsType(source, R.id.hrCountView, "field 'hrCountView'", HrCountView.class);
    target.parentHeartLine = Utils.findRequiredViewAsType(source, R.id.parent_heart_line, "field 'parentHeartLine'", LinearLayout.class);
    target.parentTextExplain = Utils.findRequiredViewAsType(source, R.id.parent_text_explain, "field 'parentTextExplain'", LinearLayout.class);
    target.text1Value = Utils.findRequiredViewAsType(source, R.id.text1_value, "field 'text1Value'", TextView.class);
    target.text1Name = Utils.findRequiredViewAsType(source, R.id.text1_name, "field 'text1Name'", TextView.class);
    target.text2Value = Utils.findRequiredViewAsType(source, R.id.text2_value, "field 'text2Value'", TextView.class);
    target.text2Name = Utils.findRequiredViewAsType(source, R.id.text2_name, "field 'text2Name'", TextView.class);
    target.text3Value = Utils.findRequiredViewAsType(source, R.id.text3_value, "field 'text3Value'", TextView.class);
    target.text3Name = Utils.findRequiredViewAsType(source, R.id.text3_name, "field 'text3Name'", TextView.class);
    target.parent3text = Utils.findRequiredViewAsType(source, R.id.parent_3text, "field 'parent3text'", LinearLayout.class);
    target.ivHrDefault = Utils.findRequiredViewAsType(source, R.id.iv_hr_default, "field 'ivHrDefault'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivIntroduce = null;
    target.tvIntroduce = null;
    target.parentTitle = null;
    target.pieView = null;
    target.pieViewShadow = null;
    target.framelayoutChart = null;
    target.parentLegend = null;
    target.parentChart = null;
    target.heartIndicator = null;
    target.textPresent = null;
    target.textRecent = null;
    target.textSameAge = null;
    target.parentIndicator = null;
    target.parentCornerRect = null;
    target.hrCountView = null;
    target.parentHeartLine = null;
    target.parentTextExplain = null;
    target.text1Value = null;
    target.text1Name = null;
    target.text2Value = null;
    target.text2Name = null;
    target.text3Value = null;
    target.text3Name = null;
    target.parent3text = null;
    target.ivHrDefault = null;

    // Dropping the target last makes any later unbind hit the check above.
    this.target = null;
  }
}
