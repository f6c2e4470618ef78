/*
 * Shows a bottom input box with a send button and passes the trimmed text to an InputListener. A
 * TextWatcher keeps inputText trimmed and enables send only while it is non-blank; pressing send
 * checks the UTF-8 length, calls the listener and closes. The keyboard is raised and lowered
 * through delayed tasks on one main-looper Handler, and dismiss clears that Handler's pending
 * tasks.
 */
package cn.zalvelio.www.ezonrunning.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.zalvelio.www.ezonrunning.common.R;

import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.dialog.BaseDialog;
import com.cyrorio.lib.base.utils.InputMethodUtils;
import com.cyrorio.lib.base.widget.ToastUtils;

import java.io.UnsupportedEncodingException;

/**
 * 通用输入对话框
 * 
 */
public class PushupInputDialog extends BaseDialog {

	private EditText inputView;
	private TextView sendView;
	private String sendText;
	private String hint = "";
	private String inputText = "";
	private Handler handler=new Handler(Looper.getMainLooper());
	private InputListener inputListener;
	/**
	 * Limit in characters; send rejects text whose UTF-8 byte count exceeds twice this value.
	 */
	private int maxLength = 140;
	
	public PushupInputDialog(Context context) {
		super(context, isDayMode()?R.style.day_pushup_dialog_style:R.style.night_pushup_dialog_style);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}
	
	
	@Override
	protected View createContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.dialog_pushup_input, null);
	}

	@Override
	protected void initView(View view) {
		sendView=(TextView) view.findViewById(R.id.tv_send);
		inputView=(EditText) view.findViewById(R.id.et_input);
		setClickListeners(view, R.id.tv_send,R.id.dialog_parent);
		setHintAndText(hint, inputText);
		setSendText(sendText);
		inputView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				inputText = s.toString().trim();
				// Whitespace-only input keeps send disabled.
				sendView.setEnabled(s.toString().trim().length()>0);
			}
		});
		showKeyboard();
	}

	@Override
	protected void release() {
		inputListener = null;
	}

	private void hideKeyboardAndDismiss() {
		inputView.clearFocus();
		// Hide runs at 50 ms and dismiss at 100 ms; dismiss removes pending tasks, so it has to
		// come last or the hide would be cancelled.
		handler.postDelayed(() -> InputMethodUtils.hideEditTextInput(getContext(),inputView),50);
		handler.postDelayed(() -> dismiss(),100);
	}

	@Override
	public void onClick(View view) {
		if (view.getId()==R.id.tv_send) {
			String content = inputView.getText().toString().trim();
			byte[] bytes = null;
			try {
				bytes = content.getBytes("UTF-8");
				// With the default 140 the cap is 280 bytes: 200 ASCII letters (200 bytes) pass,
				// while 100 Chinese characters (3 bytes each, 300) show the length toast and the
				// dialog stays open.
				if(bytes.length > maxLength * 2)
				{
					ToastUtils.showToast(LibApplication.formatString(R.string.input_length_no, maxLength));
					return;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if(inputListener!=null)
			{
				inputListener.onInput(content);
			}
		} else if (view.getId()!=R.id.dialog_parent) {
			return;
		}
		hideKeyboardAndDismiss();
	}

	public interface InputListener
	{
		void onInput(String text);
	}

	public void setInputListener(InputListener inputListener) {
		this.inputListener = inputListener;
	}

	public void setSendText(String sendText) {
		this.sendText = sendText;
		if(!TextUtils.isEmpty(sendText)&&this.sendView!=null)
		{
			this.sendView.setText(sendText);
		}
	}

	public void clearInput()
	{
		inputText = "";
		if(this.inputView!=null)
		{
			this.inputView.setHint(this.hint);
			this.inputView.setText(this.inputText);
			this.inputView.setSelection(this.inputText.length());
		}
	}
    @Override
    public void show() {
    	super.show();
    	setupWindow();
    	// The keyboard is requested here after the window is set up, as well as from initView.
    	showKeyboard();
    }

	public String getInputText() {
		return inputText;
	}
	public void setHintAndText(String hint,String inputText)
	{
		this.hint = hint;
		this.inputText = inputText;
		if(this.inputView!=null)
		{
			this.inputView.setHint(hint);
			this.inputView.setText(inputText);
			// inputText must not be null here, since its length places the cursor at the end of
			// the text.
			this.inputView.setSelection(inputText.length());
		}
	}

	private void showKeyboard()
	{
		if(handler!=null&&inputView!=null)
		{
			// Focus is requested at 50 ms and the keyboard at 100 ms, so the field has focus when
			// the keyboard opens.
			handler.postDelayed(() -> inputView.requestFocus(),50);
			handler.postDelayed(() -> InputMethodUtils.showEditTextInput(getContext(),inputView),100);
		}
	}
	

	
	@Override
	public void dismiss() {
		if(handler!=null)
		{
			handler.removeCallbacksAndMessages(null);
		}
		super.dismiss();
	}
}
