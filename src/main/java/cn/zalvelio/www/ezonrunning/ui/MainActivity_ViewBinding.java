/*
 * Connects MainActivity's view fields to the views with matching ids inside a source view, and
 * clears them again on unbind. The constructor fills every field before it returns, and
 * ButterKnife's required lookups throw if an id is missing or has the wrong type. The bottom bar's
 * id comes from the common module's R class rather than this module's.
 */
package cn.zalvelio.www.ezonrunning.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.rb_sport = Utils.findRequiredViewAsType(source, R.id.rb_sport, "field 'rb_sport'", AppCompatRadioButton.class);
    target.main_parent = Utils.findRequiredView(source, R.id.main_parent, "field 'main_parent'");
    target.parentBottomBar = Utils.findRequiredViewAsType(source, cn.zalvelio.www.ezonrunning.common.R.id.parent_bottom_bar, "field 'parentBottomBar'", LinearLayout.class);
    target.mainContent = Utils.findRequiredView(source, R.id.main_content, "field 'mainContent'");
  }

  /**
   * Clears the stored target first, so a second call finds null and throws instead of silently
   * nulling fields of an activity that is already released.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroup = null;
    target.rb_sport = null;
    target.main_parent = null;
    target.parentBottomBar = null;
    target.mainContent = null;
  }
}
