/*
 * ButterKnife binder for HrFAQActivity: the constructor finds each required view in source, casts
 * it and stores it on the activity, then routes taps on the submit view through a debouncing
 * listener to the activity's onClick. unbind clears all those fields and the listener, and may run
 * only once.
 */
package cn.zalvelio.www.ezonrunning.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.crrepa.ble.R;

public class HrFAQActivity_ViewBinding implements Unbinder {
  private HrFAQActivity target;

  /**
   * Kept so unbind can detach the click listener it set.
   */
  private View submitView;

  @UiThread
  public HrFAQActivity_ViewBinding(final HrFAQActivity target, View source) {
    this.target = target;

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.tvChatComment = Utils.findRequiredViewAsType(source, cn.zalvelio.www.ezonrunning.R.id.tv_chat_comment, "field 'tvChatComment'", TextView.class);
    target.llComment = Utils.findRequiredViewAsType(source, cn.zalvelio.www.ezonrunning.R.id.ll_comment, "field 'llComment'", LinearLayout.class);
    target.etQuestion = Utils.findRequiredViewAsType(source, cn.zalvelio.www.ezonrunning.R.id.et_question, "field 'etQuestion'", EditText.class);
    // One lookup serves both the tvSubmit field and the click wiring.
    submitView = Utils.findRequiredView(source, cn.zalvelio.www.ezonrunning.R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = Utils.castView(submitView, cn.zalvelio.www.ezonrunning.R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    submitView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HrFAQActivity target = this.target;
    // A second unbind throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.tvChatComment = null;
    target.llComment = null;
    target.etQuestion = null;
    target.tvSubmit = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
