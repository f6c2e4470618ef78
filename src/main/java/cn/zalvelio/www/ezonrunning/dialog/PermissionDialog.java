/*
 * Shows a confirm dialog with a title, message, optional image, text input or captcha field, a
 * check box and OK/cancel buttons, and reports the choice with the check box state to a
 * BooleanConfirmListener. Each setter stores its value in a field and, once initView has looked up
 * the views, also applies it at once. initView replays the stored values, so most setters work
 * before or after the content view exists. Bit flags decide in updateViews which widgets show and
 * how the buttons are coloured. A 300 ms delayed task focuses the input and raises the keyboard,
 * and release, run from dismiss, hides the keyboard and drops that pending task.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.CaptchaView;

import com.cyrorio.lib.base.dialog.BaseDialog;
import com.cyrorio.lib.base.utils.InputMethodUtils;

/**
 * 通用对话框
 */
public class PermissionDialog extends BaseDialog {

	/**
	 * Receives onEnter or onCancel with the check box state; when null, a button click only
	 * dismisses.
	 */
	private BooleanConfirmListener callback;
	private TextView titleView;
	private TextView messageView;
	private TextView okView;
	private TextView cancelView;
	private EditText inputView;
	private ImageView imageView;
	private CaptchaView captchaView;
	private CheckBox checkBox;
	private View divider;
	private View dividerHor;
	// 用于延迟弹出软键盘
	private Handler handler=new Handler(Looper.getMainLooper());

	private String titleText;
	private CharSequence messageText;
	private String okText;
	private String cancelText;
	private int imageResId=0;
	/**
	 * Applied to the check box only in initView; the default 0 equals View.VISIBLE.
	 */
	private int checkVisibility;
	private int gravity = Gravity.CENTER;
	/**
	 * Applied to both the plain input and the captcha's edit text, so one call sets the keyboard
	 * type for whichever of them is shown.
	 */
	private int inputType=InputType.TYPE_CLASS_NUMBER;
	// 按钮属性
	private int buttonFlags =0 ;
	// 输入框属性
	private int inputFlags = 0;
	// 验证码属性
	private int captchaFlags = 0;
	// 验证码位数
	private int captchaLength=4;
	
	public void setCheckVisibility(int checkVisibility) {
		this.checkVisibility = checkVisibility;
	}

	private boolean autoDismiss=true;
	
	public PermissionDialog(Context context) {
		super(context);
	}
	
	
	public void setOkText(String okText) {
		// A null or empty label is ignored, so the previous text, or the layout's own label, stays
		// in place.
		if(TextUtils.isEmpty(okText))
		{
			return;
		}
		this.okText = okText;
		if(this.okView!=null)
		{
			this.okView.setText(okText);
		}
	}

	public void setCallback(BooleanConfirmListener callback) {
		this.callback = callback;
	}
	public void setTitleText(String titleText) {
		this.titleText = titleText;
		if(this.titleView!=null)
		{
			this.titleView.setText(titleText);
			// A null or empty title hides the title row instead of leaving blank space.
			this.titleView.setVisibility(!TextUtils.isEmpty(titleText)?View.VISIBLE:View.GONE);
		}
	}
	
	@Override
    public void dismiss() {
    	// release runs first, so the delayed focus task is removed and the keyboard hidden before
    	// the base dismiss closes the dialog.
    	release();
        super.dismiss();
    }
	
	@Override
	protected View createContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.dialog_permission, null);
	}
	@Override
	protected void initView(View view) {
		imageView=(ImageView)view.findViewById(R.id.iv_img);
		captchaView=(CaptchaView)view.findViewById(R.id.captchaView);
		titleView=(TextView)view.findViewById(R.id.tv_title);
		messageView=(TextView) view.findViewById(R.id.tv_text);
		inputView=(EditText)view.findViewById(R.id.et_text);
		okView=(TextView) view.findViewById(R.id.tv_ok);
		cancelView=(TextView) view.findViewById(R.id.tv_cancel);
		checkBox=(CheckBox) view.findViewById(R.id.cb_no_ask);
		divider=view.findViewById(R.id.divider_view);
		dividerHor=view.findViewById(R.id.divider_view_hor);
		checkBox.setVisibility(checkVisibility);
		// Replays values stored by setters called before the views existed; each setter now finds
		// its view non-null and applies the value.
		setTitleText(titleText);
		setMessageText(messageText);
		setOkText(okText);
		setCancelText(cancelText);
		setImage(imageResId);
		setMessageGravity(gravity);
		setInputType(inputType);
		updateViews();
		// Focus and the soft keyboard are requested after 300 ms rather than at once; release
		// removes this task if the dialog closes first.
		handler.postDelayed(() -> {
			if(isInputFlag(1))
			{
				inputView.requestFocus();
				InputMethodUtils.showEditTextInput(getContext(),inputView);
			}
			if(isCaptchaFlag(1))
			{
				captchaView.getInputEditText().requestFocus();
				InputMethodUtils.showEditTextInput(getContext(),captchaView.getInputEditText());
			}
		},300);
		setClickListeners(view,R.id.tv_cancel,R.id.tv_ok);
	}

	@Override
	protected void release() {
		if(captchaView!=null&&isCaptchaFlag(1))
		{
			InputMethodUtils.hideEditTextInput(getContext(),captchaView.getInputEditText());
		}
		if(inputView!=null&&isInputFlag(1))
		{
			InputMethodUtils.hideEditTextInput(getContext(),inputView);
		}
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onClick(View view) {
		// Cancel reports onCancel and always dismisses; OK reports onEnter and dismisses only
		// while autoDismiss is true. Any other registered view falls through to dismiss.
		if (view.getId()==R.id.tv_cancel) {
			if(callback!=null)
			    callback.onCancel(checkBox.isChecked());
		} else if (view.getId()==R.id.tv_ok) {
			if(callback!=null)
                callback.onEnter(checkBox.isChecked());
			if(!autoDismiss)
			{
				return;
			}
		}
		dismiss();
	}
	/**
	 * One flag controls both back-key cancel and touch-outside cancel.
	 */
	public void setDismissible(boolean visible) {
		setCancelable(visible);
		setCanceledOnTouchOutside(visible);
	}
	public void setCancelText(String cancelText) {
		if(TextUtils.isEmpty(cancelText))
		{
			return;
		}
		this.cancelText = cancelText;
		if(this.cancelView!=null)
		{
			this.cancelView.setText(cancelText);
		}
	}
	
	public void setImage(int imageResource)
	{
		imageResId=imageResource;
		if(imageView!=null)
		{
			// Resource id 0 hides the image view; any other id shows it.
			imageView.setVisibility(imageResource==0?View.GONE:View.VISIBLE);
			imageView.setImageResource(imageResId);
		}
	}
	
	public void setInputType(int inputType)
	{
		this.inputType = inputType;
		if(inputView!=null)
		{
			inputView.setInputType(inputType);
		}
		if(captchaView!=null)
		{
			captchaView.getInputEditText().setInputType(inputType);
		}
	}
	
	public void setMessageText(CharSequence messageText) {
		this.messageText = messageText;
		if(this.messageView!=null)
		{
			this.messageView.setText(messageText);
		}
	}
	
	public void setMessageGravity(int gravity)
	{
		this.gravity = gravity;
		if(messageView!=null)
		{
		   messageView.setGravity(gravity);
		}
	}
	/**
	 * 更新view
	 */
	private void updateViews() {
		if (cancelView!=null) {
			// Bit 64 hides the cancel button together with both dividers, leaving OK alone.
			boolean cancelInvisible=isButtonFlag(64);
			cancelView.setVisibility(cancelInvisible ? View.GONE : View.VISIBLE);
			divider.setVisibility(cancelInvisible ? View.GONE : View.VISIBLE);
			dividerHor.setVisibility(cancelInvisible ? View.GONE : View.VISIBLE);
		}
		if (inputView!=null) {
			boolean editFlag = isInputFlag(1);
			inputView.setVisibility(editFlag ? View.VISIBLE : View.GONE);
		}
		if (captchaView!=null) {
			boolean captchaVisible = isCaptchaFlag(1);
			captchaView.setCaptchaLength(captchaLength);
			captchaView.setVisibility(captchaVisible?View.VISIBLE:View.GONE);
		}
		if(okView!=null)
		{
			// Any of bits 2, 8, 4 or 16 switches both buttons to white text, gives cancel a grey
			// background and hides the dividers; otherwise both buttons get the plain clickable
			// background and OK gets blue text.
			if(isButtonFlag(2)
					||isButtonFlag(8)
					||isButtonFlag(4)
					||isButtonFlag(16))
			{
				okView.setTextColor(getContext().getResources().getColor(R.color.white));
				cancelView.setTextColor(getContext().getResources().getColor(R.color.white));
				cancelView.setBackgroundResource(R.drawable.bg_dialog_btn_submit_gray_click);
				divider.setVisibility(View.GONE);
				dividerHor.setVisibility(View.GONE);
			}
			else
			{
				okView.setTextColor(getContext().getResources().getColor(R.color.blue_solid));
				okView.setBackgroundResource(R.drawable.bg_dialog_btn_click);
				cancelView.setBackgroundResource(R.drawable.bg_dialog_btn_click);
			}
			// Bold is reset before the chain below, so only bit 2 leaves the title bold.
			titleView.getPaint().setFakeBoldText(false);
			// When several colour bits are set, the first match in the order 2, 8, 4, 16 picks the
			// OK background; for example flags 6 (2 and 4) give the red background, not the green
			// one.
			if(isButtonFlag(2))//红色按钮是title加粗
			{
				titleView.setTextColor(getContext().getResources().getColor(R.color.red_hr_click));
				titleView.getPaint().setFakeBoldText(true);
				okView.setBackgroundResource(R.drawable.bg_dialog_btn_submit_red_click);
			}
			else if(isButtonFlag(8))
			{
				okView.setBackgroundResource(R.drawable.bg_dialog_btn_submit_yello_click);
			}
			else if(isButtonFlag(4))
			{
				okView.setBackgroundResource(R.drawable.bg_dialog_btn_submit_green_click);
			}
			else if(isButtonFlag(16))
			{
				okView.setBackgroundResource(R.drawable.bg_dialog_btn_submit_blue_click);
			}
		}
	}
	private boolean isCaptchaFlag(int flag) {
		// True when any bit of flag is also set in the mask; callers here pass single bits such as
		// 1.
		return (captchaFlags & flag) > 0;
	}

	private boolean isInputFlag(int flag) {
		return (inputFlags & flag) > 0;
	}

	private boolean isButtonFlag(int flag) {
		return (buttonFlags & flag) > 0;
	}
}
