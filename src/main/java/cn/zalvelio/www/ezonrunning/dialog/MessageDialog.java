/*
 * General confirm dialog that can show an icon, title, message, a plain text field or a captcha
 * field, and an OK button in default, red, green, yellow or blue style, with an optional hidden
 * cancel button. Setters store their value in a field and update the view if it exists; initView
 * replays every stored value, so configuration may happen before or after the content is built.
 * Visual choices live in three bit fields that updateViews turns into visibility, colours and
 * backgrounds. Shortly after the views are built, the enabled field gets focus and the soft
 * keyboard; dismiss hides the keyboard and drops that pending task.
 */
package cn.zalvelio.www.ezonrunning.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.CaptchaView;

import com.cyrorio.lib.base.dialog.BaseDialog;
import com.cyrorio.lib.base.utils.InputMethodUtils;

public class MessageDialog extends BaseDialog {
    /**
     * Main-thread handler that holds the delayed focus task, so hideSoftInput can cancel it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private ActionListener listener;

    private ImageView iconView;
    private CaptchaView captchaView;
    private TextView titleView;
    private TextView messageView;
    private EditText inputEdit;
    private TextView okButton;
    private TextView cancelButton;
    private View verticalDivider;
    private View horizontalDivider;

    private String title;
    private String okText;
    private String cancelText;
    private CharSequence message;

    private int gravity = Gravity.CENTER;

    public MessageDialog(Context context) {
        super(context);
    }

    /**
     * Passed to the captcha view on every updateViews call.
     */
    private int captchaLength = 4;
    /**
     * 0 means no icon.
     */
    private int iconRes = 0;
    private int inputType = InputType.TYPE_CLASS_NUMBER;
    // 2 = red, 4 = green, 8 = yellow, 16 = blue ok button; 64 = cancel button hidden
    private int buttonFlags = 0;
    /**
     * Bit 1 shows the plain input field.
     */
    private int inputFlags = 0;
    /**
     * Bit 1 shows the captcha field, and getInputText then reads from it.
     */
    private int captchaFlags = 0;

    /**
     * When false, OK notifies the listener but leaves the dialog open for the caller to close.
     */
    private boolean autoDismiss = true;

    private boolean hasButtonFlag(int flag) {
        return (flag & buttonFlags) > 0;
    }

    private boolean hasCaptchaFlag(int flag) {
        return (flag & captchaFlags) > 0;
    }

    private boolean hasInputFlag(int flag) {
        return (flag & inputFlags) > 0;
    }

    /**
     * Used by setHideCancel: keeps only the first of red, green or yellow that is set, in that
     * order, and clears every other bit including 64, so the hide request can be applied fresh.
     * Example: 2|64 (66) becomes 2.
     */
    private void updateButtonFlags() {
        if (hasButtonFlag(2)) {
            buttonFlags = 2;
        } else if (hasButtonFlag(4)) {
            buttonFlags = 4;
        } else if (hasButtonFlag(8)) {
            buttonFlags = 8;
        } else {
            buttonFlags = 0;
        }
    }

    /**
     * Used by the colour setters: keeps only the hide-cancel bit, so each colour call replaces the
     * earlier colour instead of adding to it. Example: green (4) with hidden cancel is 68; the
     * reset gives 64, and setYellowButton(true) then makes 72.
     */
    private void resetButtonFlags() {
        int hideFlag = 0;
        if (hasButtonFlag(64)) {
            hideFlag = 64;
        }
        buttonFlags = hideFlag;
    }

    private void updateViews() {
        // Each block checks its view for null because setters may run before initView has built
        // the views.
        if (cancelButton != null) {
            boolean hideButtons = hasButtonFlag(64);
            cancelButton.setVisibility(hideButtons ? View.GONE : View.VISIBLE);
            verticalDivider.setVisibility(hideButtons ? View.GONE : View.VISIBLE);
            horizontalDivider.setVisibility(hideButtons ? View.GONE : View.VISIBLE);
        }
        if (inputEdit != null) {
            boolean showInput = hasInputFlag(1);
            inputEdit.setVisibility(showInput ? View.VISIBLE : View.GONE);
        }
        if (captchaView != null) {
            boolean showCaptcha = hasCaptchaFlag(1);
            // The length is applied whenever the views refresh, whether or not the captcha is
            // shown.
            captchaView.setCaptchaLength(captchaLength);
            captchaView.setVisibility(showCaptcha ? View.VISIBLE : View.GONE);
        }
        if (okButton != null) {
            // Any colour flag gives white text on both buttons, a gray cancel background and no
            // dividers, overriding the visibility set above; the OK background is picked below.
            if (hasButtonFlag(2) ||
                    hasButtonFlag(8) ||
                    hasButtonFlag(4) ||
                    hasButtonFlag(16)) {
                okButton.setTextColor(getContext().getResources().getColor(R.color.white));
                cancelButton.setTextColor(getContext().getResources().getColor(R.color.white));
                cancelButton.setBackgroundResource(R.drawable.bg_dialog_btn_submit_gray_click);
                verticalDivider.setVisibility(View.GONE);
                horizontalDivider.setVisibility(View.GONE);
            } else {
                okButton.setTextColor(getContext().getResources().getColor(R.color.blue_solid));
                okButton.setBackgroundResource(R.drawable.bg_dialog_btn_click);
                cancelButton.setBackgroundResource(R.drawable.bg_dialog_btn_click);
            }
            // Bold is cleared on every refresh and set again only for the red style, which also
            // turns the title red.
            titleView.getPaint().setFakeBoldText(false);
            if (hasButtonFlag(2)) {
                titleView.setTextColor(getContext().getResources().getColor(R.color.red_hr_click));
                titleView.getPaint().setFakeBoldText(true);
                okButton.setBackgroundResource(R.drawable.bg_dialog_btn_submit_red_click);
            } else if (hasButtonFlag(8)) {
                okButton.setBackgroundResource(R.drawable.bg_dialog_btn_submit_yello_click);
            } else if (hasButtonFlag(4)) {
                okButton.setBackgroundResource(R.drawable.bg_dialog_btn_submit_green_click);
            } else if (hasButtonFlag(16)) {
                okButton.setBackgroundResource(R.drawable.bg_dialog_btn_submit_blue_click);
            }
        }
    }

    public void setCaptchaEnabled(boolean enabled, int len) {
        if (enabled) {
            this.captchaFlags |= 1;
        }
        // len is stored and applied whether or not enabled is true.
        this.captchaLength = len;
        updateViews();
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public void setPrimaryButton(boolean isPrimary) {
        resetButtonFlags();
        if (isPrimary) {
            buttonFlags |= 2;
        }
        updateViews();
    }

    public void setInputText(String text) {
        // Writes straight to inputEdit, so initView must have run first.
        inputEdit.setText(text);
    }

    public void setInputEnabled(boolean enabled) {
        if (enabled) {
            inputFlags |= 1;
        }
        updateViews();
    }

    public void setGreenButton(boolean isGreen) {
        resetButtonFlags();
        if (isGreen) {
            buttonFlags |= 4;
        }
        updateViews();
    }

    public void setHideCancel(boolean hideCancel) {
        // Unlike the colour setters, this normalises the flags first, so the colour choice
        // survives while an earlier hide bit is replaced by the new request.
        updateButtonFlags();
        if (hideCancel) {
            buttonFlags |= 64;
        }
        updateViews();
    }

    public void setIconRes(int res) {
        // Resource 0 hides the icon view; any other value shows it.
        iconRes = res;
        if (iconView != null) {
            iconView.setVisibility(iconRes == 0 ? View.GONE : View.VISIBLE);
            iconView.setImageResource(iconRes);
        }
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
        if (inputEdit != null) {
            inputEdit.setInputType(inputType);
        }
        // Also applied to the captcha's edit text, so both fields accept the same kind of input.
        if (captchaView != null) {
            captchaView.getInputEditText().setInputType(inputType);
        }
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        if (messageView != null) {
            messageView.setGravity(gravity);
        }
    }

    public void setOkText(String okText) {
        // An empty value is ignored, so the layout's text or the last non-empty text stays; this
        // also makes initView's replay a no-op when nothing was set.
        if (TextUtils.isEmpty(okText)) {
            return;
        }

        this.okText = okText;
        if (okButton != null) {
            okButton.setText(okText);
        }
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
            // An empty title hides the title view.
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
    }

    public void setYellowButton(boolean isYellow) {
        resetButtonFlags();
        if (isYellow) {
            buttonFlags |= 8;
        }
        updateViews();
    }

    public void setCancelableAndOutside(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        View contentView = inflater.inflate(R.layout.dialog_message, null);
        return contentView;
    }

    @Override
    protected void initView(View contentView) {
        iconView = contentView.findViewById(R.id.iv_img);
        captchaView = contentView.findViewById(R.id.captchaView);
        titleView = contentView.findViewById(R.id.tv_title);
        messageView = contentView.findViewById(R.id.tv_text);
        inputEdit = contentView.findViewById(R.id.et_text);
        okButton = contentView.findViewById(R.id.tv_ok);
        cancelButton = contentView.findViewById(R.id.tv_cancel);
        verticalDivider = contentView.findViewById(R.id.divider_view);
        horizontalDivider = contentView.findViewById(R.id.divider_view_hor);

        // Replays values stored before the views existed.
        setTitle(title);
        setMessage(message);
        setOkText(okText);
        setCancelText(cancelText);
        setIconRes(iconRes);
        setGravity(gravity);
        setInputType(inputType);

        updateViews();

        // After 300 ms, focuses whichever of the input or captcha field is enabled and opens the
        // keyboard for it; with both enabled, the captcha is handled last.
        handler.postDelayed(() -> {
            if (hasInputFlag(1)) {
                inputEdit.requestFocus();
                InputMethodUtils.showEditTextInput(getContext(), inputEdit);
            }
            if (hasCaptchaFlag(1)) {
                captchaView.getInputEditText().requestFocus();
                InputMethodUtils.showEditTextInput(getContext(), captchaView.getInputEditText());
            }
        }, 300);

        setClickListeners(contentView, R.id.tv_cancel, R.id.tv_ok);
    }

    protected void hideSoftInput() {
        if (captchaView != null && hasCaptchaFlag(1)) {
            InputMethodUtils.hideEditTextInput(getContext(), captchaView.getInputEditText());
        }
        if (inputEdit != null && hasInputFlag(1)) {
            InputMethodUtils.hideEditTextInput(getContext(), inputEdit);
        }
        // Drops the delayed focus task if it has not run yet, so the keyboard is not reopened
        // after dismissal.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void dismiss() {
        hideSoftInput();
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Cancel and any other clicked view fall through to dismiss; OK also dismisses unless
        // autoDismiss is off.
        if (v.getId() == R.id.tv_cancel) {
            if (this.listener != null) {
                this.listener.onCancel();
            }
        } else if (v.getId() == R.id.tv_ok) {
            if (this.listener != null) {
                this.listener.onEnter();
            }
            if (!autoDismiss) {
                return;
            }
        }
        dismiss();
    }

    public String getInputText() {
        // With the captcha enabled its text is returned, otherwise the plain field's, even when
        // that field is hidden.
        return (hasCaptchaFlag(1)
                ? captchaView.getInputEditText()
                : inputEdit).getText().toString();
    }


    public void setBlueButton(boolean isBlue) {
        resetButtonFlags();
        if (isBlue) {
            buttonFlags |= 16;
        }
        updateViews();
    }

    public void setCancelText(String cancelText) {
        // Same empty-value rule as setOkText.
        if (TextUtils.isEmpty(cancelText)) {
            return;
        }

        this.cancelText = cancelText;
        if (cancelButton != null) {
            cancelButton.setText(cancelText);
        }
    }

}
