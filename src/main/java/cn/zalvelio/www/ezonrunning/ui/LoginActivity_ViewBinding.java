package cn.zalvelio.www.ezonrunning.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;

/**
 * Connects the login page's views to its activity. Ten fields are filled from the layout by id and
 * type, and seven of the buttons get click handlers. A view that is missing or of the wrong type
 * makes the constructor throw, with the field or method named in the message. Binding must run on
 * the UI thread, and unbind undoes all of it exactly once; a second call throws.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View viewbtn_forget;
  private View viewbtn_guest;
  private View viewbtn_login;
  private View viewbtn_qq;
  private View viewbtn_reg;
  private View viewbtn_wb;
  private View viewbtn_wx;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // view is reused for each click lookup. The viewbtn_ fields keep each button so unbind can
    // detach its listener.
    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", android.widget.EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", android.widget.EditText.class);
    target.btnForget = Utils.findRequiredViewAsType(source, R.id.btn_forget, "field 'btnForget'", android.widget.TextView.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", android.widget.TextView.class);
    target.btnQq = Utils.findRequiredViewAsType(source, R.id.btn_qq, "field 'btnQq'", android.widget.ImageView.class);
    target.btnWx = Utils.findRequiredViewAsType(source, R.id.btn_wx, "field 'btnWx'", android.widget.ImageView.class);
    target.btnWb = Utils.findRequiredViewAsType(source, R.id.btn_wb, "field 'btnWb'", android.widget.ImageView.class);
    target.btnGuest = Utils.findRequiredViewAsType(source, R.id.btn_guest, "field 'btnGuest'", android.widget.TextView.class);
    target.btnReg = Utils.findRequiredViewAsType(source, R.id.btn_reg, "field 'btnReg'", android.widget.TextView.class);
    target.cbAgreement = Utils.findRequiredViewAsType(source, R.id.cb_agreement, "field 'cbAgreement'", android.widget.CheckBox.class);
    // Each of the seven buttons is looked up again by id for its click. Every listener forwards
    // the tapped view to the one onClick, which must tell the buttons apart by that view. The
    // debouncing wrapper ignores a tap that follows another too quickly.
    view = Utils.findRequiredView(source, R.id.btn_forget, "method 'onClick'");
    viewbtn_forget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_guest, "method 'onClick'");
    viewbtn_guest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    viewbtn_login = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_qq, "method 'onClick'");
    viewbtn_qq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reg, "method 'onClick'");
    viewbtn_reg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wb, "method 'onClick'");
    viewbtn_wb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wx, "method 'onClick'");
    viewbtn_wx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before anything else makes a repeated unbind throw above instead of clearing
    // a released activity twice.
    this.target = null;

    // After unbind these view fields of the activity are null, so the activity's code must not use
    // them from then on.
    target.etPhone = null;
    target.etPwd = null;
    target.btnForget = null;
    target.btnLogin = null;
    target.btnQq = null;
    target.btnWx = null;
    target.btnWb = null;
    target.btnGuest = null;
    target.btnReg = null;
    target.cbAgreement = null;
    // Listeners are removed so the buttons no longer keep the activity reachable through their
    // click handlers once it is gone.
    viewbtn_forget.setOnClickListener(null);
    viewbtn_forget = null;
    viewbtn_guest.setOnClickListener(null);
    viewbtn_guest = null;
    viewbtn_login.setOnClickListener(null);
    viewbtn_login = null;
    viewbtn_qq.setOnClickListener(null);
    viewbtn_qq = null;
    viewbtn_reg.setOnClickListener(null);
    viewbtn_reg = null;
    viewbtn_wb.setOnClickListener(null);
    viewbtn_wb = null;
    viewbtn_wx.setOnClickListener(null);
    viewbtn_wx = null;
  }
}
