/*
 * Connects BindMobileCaptchaFragment's captcha field and resend button to views found in its
 * layout, and routes clicks on that button to the fragment's onClick. The constructor sets the
 * fragment fields, and unbind clears them along with the button's listener.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.view.TimerButton;

public class BindMobileCaptchaFragment_ViewBinding implements Unbinder {
  private BindMobileCaptchaFragment target;

  /**
   * The button is kept so that unbind can remove its click listener.
   */
  private View getCaptchaView;

  @UiThread
  public BindMobileCaptchaFragment_ViewBinding(final BindMobileCaptchaFragment target,
      View source) {
    this.target = target;

    View view;
    target.etCaptcha = Utils.findRequiredViewAsType(source, R.id.et_captcha, "field 'etCaptcha'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_get_captcha, "field 'btnGetCaptcha' and method 'onClick'");
    target.btnGetCaptcha = Utils.castView(view, R.id.btn_get_captcha, "field 'btnGetCaptcha'", TimerButton.class);
    getCaptchaView = view;
    // Clicks are debounced before they reach target.onClick, which stops rapid taps from sending
    // several resend requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindMobileCaptchaFragment target = this.target;
    // A second call to unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCaptcha = null;
    target.btnGetCaptcha = null;

    getCaptchaView.setOnClickListener(null);
    getCaptchaView = null;
  }
}
