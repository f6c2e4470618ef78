/*
 * Connects MedalActivity's annotated view fields to the views with matching ids inside a source
 * view, and clears them again on unbind. The constructor looks up all seven views with
 * ButterKnife's required lookups, which throw if an id is missing or has the wrong type. After
 * construction the activity can use the icon, background, text and container fields. unbind sets
 * each of them back to null and refuses a second call.
 */
package cn.zalvelio.www.ezonrunning.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;

public class MedalActivity_ViewBinding implements Unbinder {
  private MedalActivity target;

  /**
   * Runs on the UI thread before the activity touches any bound field; a failed lookup throws
   * here, so the activity never sees a partly bound state.
   */
  @UiThread
  public MedalActivity_ViewBinding(MedalActivity target, View source) {
    this.target = target;

    target.ivBgMedal = Utils.findRequiredViewAsType(source, R.id.iv_bg_medal, "field 'ivBgMedal'", ImageView.class);
    target.ivMedal = Utils.findRequiredViewAsType(source, R.id.iv_medal, "field 'ivMedal'", ImageView.class);
    target.tvMedalTitle = Utils.findRequiredViewAsType(source, R.id.tv_medal_title, "field 'tvMedalTitle'", TextView.class);
    target.tvMedalTime = Utils.findRequiredViewAsType(source, R.id.tv_medal_time, "field 'tvMedalTime'", TextView.class);
    target.parentMedal = Utils.findRequiredViewAsType(source, R.id.parent_medal, "field 'parentMedal'", LinearLayout.class);
    target.medalParent = Utils.findRequiredViewAsType(source, R.id.medal_parent, "field 'medalParent'", RelativeLayout.class);
    target.llParentBg = Utils.findRequiredViewAsType(source, R.id.ll_parent_bg, "field 'llParentBg'", LinearLayout.class);
  }

  /**
   * Drops the stored target before nulling fields, so repeated unbinds throw rather than clearing
   * an already released activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    MedalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBgMedal = null;
    target.ivMedal = null;
    target.tvMedalTitle = null;
    target.tvMedalTime = null;
    target.parentMedal = null;
    target.medalParent = null;
    target.llParentBg = null;
  }
}
