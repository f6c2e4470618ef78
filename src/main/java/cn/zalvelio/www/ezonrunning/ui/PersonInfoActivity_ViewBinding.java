/*
 * Binds PersonInfoActivity's profile layout. Fifteen views are stored in the activity's fields,
 * and seventeen ids get debounced click listeners that all call target.onClick. The clickable
 * views go into clickViews instead of one field each, and unbind walks that array to detach them
 * before dropping it. Some views are both a field and a click target, such as iv_photo, so the
 * same view is looked up twice. Construction runs on the UI thread with the inflated layout as
 * source, and unbind works only once.
 */
package cn.zalvelio.www.ezonrunning.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;

public class PersonInfoActivity_ViewBinding implements Unbinder {
  private PersonInfoActivity target;
  /**
   * The views bound to the method 'onClick', kept so unbind can detach their listeners.
   */
  private View[] clickViews;

  @UiThread
  public PersonInfoActivity_ViewBinding(final PersonInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field when source lacks the id or
    // the view is not of the given class.
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", android.widget.ImageView.class);
    target.lineviewBirthday = Utils.findRequiredViewAsType(source, R.id.lineview_birthday, "field 'lineviewBirthday'", cn.zalvelio.www.ezonrunning.view.LineItemView.class);
    target.lineviewHeight = Utils.findRequiredViewAsType(source, R.id.lineview_height, "field 'lineviewHeight'", cn.zalvelio.www.ezonrunning.view.LineItemView.class);
    target.lineviewLogoff = Utils.findRequiredViewAsType(source, R.id.lineview_logoff, "field 'lineviewLogoff'", cn.zalvelio.www.ezonrunning.view.LineItemView.class);
    target.lineviewMaxRate = Utils.findRequiredViewAsType(source, R.id.lineview_max_rate, "field 'lineviewMaxRate'", cn.zalvelio.www.ezonrunning.view.LineItemView.class);
    target.lineviewNickname = Utils.findRequiredViewAsType(source, R.id.lineview_nickname, "field 'lineviewNickname'", cn.zalvelio.www.ezonrunning.view.LineItemView.class);
    target.lineviewPhone = Utils.findRequiredViewAsType(source, R.id.lineview_phone, "field 'lineviewPhone'", cn.zalvelio.www.ezonrunning.view.LineItemView.class);
    target.lineviewQq = Utils.findRequiredViewAsType(source, R.id.lineview_qq, "field 'lineviewQq'", cn.zalvelio.www.ezonrunning.view.LineItemView.class);
    target.lineviewRestingRate = Utils.findRequiredViewAsType(source, R.id.lineview_resting_rate, "field 'lineviewRestingRate'", cn.zalvelio.www.ezonrunning.view.LineItemView.class);
    target.lineviewSex = Utils.findRequiredViewAsType(source, R.id.lineview_sex, "field 'lineviewSex'", cn.zalvelio.www.ezonrunning.view.LineItemView.class);
    target.lineviewSina = Utils.findRequiredViewAsType(source, R.id.lineview_sina, "field 'lineviewSina'", cn.zalvelio.www.ezonrunning.view.LineItemView.class);
    target.lineviewStepSize = Utils.findRequiredViewAsType(source, R.id.lineview_step_size, "field 'lineviewStepSize'", cn.zalvelio.www.ezonrunning.view.LineItemView.class);
    target.lineviewWeight = Utils.findRequiredViewAsType(source, R.id.lineview_weight, "field 'lineviewWeight'", cn.zalvelio.www.ezonrunning.view.LineItemView.class);
    target.lineviewWx = Utils.findRequiredViewAsType(source, R.id.lineview_wx, "field 'lineviewWx'", cn.zalvelio.www.ezonrunning.view.LineItemView.class);
    target.livPrivatePolicy = Utils.findRequiredViewAsType(source, R.id.lineview_private_policy, "field 'livPrivatePolicy'", cn.zalvelio.www.ezonrunning.view.LineItemView.class);
    // Lookups happen in this order, so the first id missing from the layout stops the constructor
    // with an exception. lineview_E7_rate and btn_logout appear only here: they get a listener but
    // no activity field.
    int[] clickIds = {R.id.iv_photo, R.id.lineview_nickname, R.id.lineview_sex, R.id.lineview_height, R.id.lineview_birthday, R.id.lineview_weight, R.id.lineview_step_size,
        R.id.lineview_phone, R.id.lineview_wx, R.id.lineview_sina, R.id.lineview_qq, R.id.lineview_resting_rate, R.id.lineview_max_rate, R.id.lineview_E7_rate, R.id.btn_logout, R.id.lineview_logoff, R.id.lineview_private_policy};
    // The array is sized from the id list, so adding an id above needs no other change, and
    // unbind's loop covers it automatically.
    clickViews = new View[clickIds.length];
    for (int i = 0; i < clickIds.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, clickIds[i], "method 'onClick'");
      // Each view gets its own listener, but every listener closes over the same target. onClick
      // must therefore branch on the clicked view's id.
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonInfoActivity target = this.target;
    // target is cleared before the fields, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhoto = null;
    target.lineviewBirthday = null;
    target.lineviewHeight = null;
    target.lineviewLogoff = null;
    target.lineviewMaxRate = null;
    target.lineviewNickname = null;
    target.lineviewPhone = null;
    target.lineviewQq = null;
    target.lineviewRestingRate = null;
    target.lineviewSex = null;
    target.lineviewSina = null;
    target.lineviewStepSize = null;
    target.lineviewWeight = null;
    target.lineviewWx = null;
    target.livPrivatePolicy = null;

    // Detaching the listeners drops each view's reference to its anonymous listener, which holds
    // target.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
