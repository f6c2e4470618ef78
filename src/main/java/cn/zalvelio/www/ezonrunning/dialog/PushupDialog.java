/*
 * Shows a bottom sheet of up to five text buttons (positive, normal, negative, cancel and last),
 * each with its own click listener. Setters store text, listener and enabled state in fields and,
 * once initView has found the views, make the button visible and apply them. initView replays only
 * the buttons whose text is non-empty, so a button without text stays as the layout declares it.
 * Every click goes through onClick, which records the view, calls the matching listener in
 * dispatchClick and then dismisses. show sets up the window after the base show, and the slide-in
 * animation plays only when haveAnim is set.
 */
package cn.zalvelio.www.ezonrunning.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalvelio.www.ezonrunning.common.R;

import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.dialog.BaseDialog;
import com.cyrorio.lib.base.utils.ResourceUtil;

/**
 * 通用弹框
 * 
 */
public class PushupDialog extends BaseDialog {

	private TextView positiveView,normalView,negativeView,cancelView,lastView;
	/**
	 * clickedView holds the last clicked view for dispatchClick; a click on parentView, the outer
	 * area, matches no button and only dismisses.
	 */
	private View parentView,bottomLayout,divider,divider2,clickedView;
	
	private String positiveText,normalText,negativeText,cancelText,lastText;
	private View.OnClickListener positiveListener,normalListener,negativeListener,cancelListener,lastListener;
	private boolean normalEnabled = true;
	private boolean autoDismiss = false;
	private boolean negativeEnabled = true;
	private boolean lastEnabled=true;
	/**
	 * Height in pixels of the first divider; starts at the dp10 dimension read in the constructor
	 * and is applied in initView.
	 */
	private int dividerHeight = 0;
	/**
	 * true: the buttons slide up from the bottom when the dialog shows.
	 */
	private boolean haveAnim = false;
	
	public PushupDialog(Context context) {
		// The style depends on both build environment and day mode: outside release, day mode uses
		// the blue day style; in release, day mode uses the plain day style; night mode uses the
		// same night style either way.
		super(context, !LibApplication.isReleaseEnv()? (isDayMode()?R.style.day_pushup_dialog_style_blue:R.style.night_pushup_dialog_style):(isDayMode()?R.style.day_pushup_dialog_style:R.style.night_pushup_dialog_style));
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		dividerHeight = ResourceUtil.getDimens(getContext(), R.dimen.dp10);
	}
	
	@Override
	protected View createContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.dialog_pushup, null);
	}

	@Override
	protected void initView(View view) {
		positiveView=(TextView) view.findViewById(R.id.tv_positive);
		normalView=(TextView) view.findViewById(R.id.tv_normal);
		negativeView=(TextView) view.findViewById(R.id.tv_negative);
		cancelView=(TextView) view.findViewById(R.id.tv_cancel);
		lastView=(TextView) view.findViewById(R.id.tv_last);
		parentView=view.findViewById(R.id.dialog_parent);
		bottomLayout=view.findViewById(R.id.layout_bottom);
		divider=view.findViewById(R.id.view_divider);
		divider2=view.findViewById(R.id.view_divider2);
		// The outer dialog_parent is registered too, so tapping the background dismisses the
		// dialog.
		setClickListeners(view, R.id.tv_positive,R.id.tv_normal,R.id.tv_negative,R.id.tv_cancel, R.id.tv_last,R.id.dialog_parent);
		
		// Only buttons given text are replayed and made visible; the others keep the layout's
		// visibility.
		if(!TextUtils.isEmpty(positiveText))
		{
			setPositiveButton(positiveText, positiveListener);
		}
		if(!TextUtils.isEmpty(normalText))
		{
			setNormalButton(normalText, normalListener,normalEnabled);
		}
		if(!TextUtils.isEmpty(negativeText))
		{
			setNegativeButton(negativeText, negativeListener,negativeEnabled);
		}
		if(!TextUtils.isEmpty(cancelText))
		{
			setCancelButton(cancelText, cancelListener);
		}
		if(!TextUtils.isEmpty(lastText))
		{
			setLastButton(lastText, lastListener,lastEnabled);
		}
		setDividerHeight(dividerHeight);
	}

	@Override
	protected void release() {
		// Clears four of the listeners so the dialog no longer refers to them after release.
		cancelListener = positiveListener = negativeListener = lastListener = null;
	}

	private void dispatchClick()
	{
		// No recorded click means nothing to dispatch.
		if (clickedView == null) {
			return;
		}
		// 确定按钮
		if (clickedView.getId() == R.id.tv_positive) {
			if (positiveListener != null) {
				positiveListener.onClick(clickedView);
			}
		}
		else if (clickedView.getId() == R.id.tv_normal) {
			if (normalListener != null) {
				normalListener.onClick(clickedView);
			}
		}  else if (clickedView.getId() == R.id.tv_negative) {
			if (negativeListener != null) {
				negativeListener.onClick(clickedView);
			}
		} else if (clickedView.getId() == R.id.tv_cancel ) {
			if (cancelListener != null) {
				cancelListener.onClick(clickedView);
			}
		} else if (clickedView.getId() == R.id.tv_last ) {
			if (lastListener != null) {
				lastListener.onClick(clickedView);
			}
		}
		if(autoDismiss) {
			dismiss();
		}
	}
	
	@Override
	public void onClick(View view) {
		clickedView = view;
		dispatchClick();
		// The dialog closes after every click whatever autoDismiss holds, and only after the
		// listener has run.
		dismiss();
	}

	public void setCancelButton(String cancelText, View.OnClickListener cancelListener) {
		this.cancelText = cancelText;
		this.cancelListener=cancelListener;
		if(this.cancelView!=null)
		{
			this.cancelView.setVisibility(View.VISIBLE);
			// Showing the cancel button also shows the first divider.
			this.divider.setVisibility(View.VISIBLE);
			this.cancelView.setText(this.cancelText);
		}
	}

	public void setAutoDismiss(boolean autoDismiss) {
		this.autoDismiss = autoDismiss;
	}

	@Override
	public void show() {
		super.show();
		setupWindow();
		afterShow();
	}

	public void setHaveAnim(boolean haveAnim) {
		this.haveAnim = haveAnim;
	}

	@Override
	protected void playShowAnimation() {
		if (haveAnim && bottomLayout != null) {
			bottomLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.bottom_in));
		}
	}

	public void setDividerHeight(int dividerHeight) {
		this.dividerHeight = dividerHeight;
		if(divider!=null)
		{
			// The divider's params are cast to LinearLayout.LayoutParams, so its parent in the
			// layout must be a LinearLayout.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) divider.getLayoutParams();
			layoutParams.height = dividerHeight;
			divider.setLayoutParams(layoutParams);
		}
	}

	public void setLastButton(String text, View.OnClickListener listener,boolean enabled) {
		this.lastText = text;
		this.lastListener=listener;
		// Enabled state is stored even before the view exists, so initView can replay it.
		setLastEnabled(enabled);
		if(this.lastView!=null)
		{
			// The last button brings its own divider, divider2.
			this.divider2.setVisibility(View.VISIBLE);
			this.lastView.setVisibility(View.VISIBLE);
			this.lastView.setText(this.lastText);
		}
	}

	public void setLastEnabled(boolean lastEnabled) {
		this.lastEnabled = lastEnabled;
		if(lastView!=null)
		{
			lastView.setEnabled(lastEnabled);
		}
	}

	public void setNegativeButton(String text, View.OnClickListener listener) {
		// The two-argument form leaves the negative button enabled, like the normal button's short
		// form.
		setNegativeButton(text, listener,true);
	}

	public void setNegativeButton(String text, View.OnClickListener listener, boolean enabled) {
		this.negativeText = text;
		this.negativeListener=listener;
		setNegativeEnabled(enabled);
		if(this.negativeView!=null)
		{
			this.negativeView.setVisibility(View.VISIBLE);
			this.negativeView.setText(this.negativeText);
		}
	}

	public void setNegativeEnabled(boolean negativeEnabled) {
		this.negativeEnabled = negativeEnabled;
		if(negativeView!=null)
		{
			negativeView.setEnabled(negativeEnabled);
		}
	}

	/**
	 * The short form leaves the button enabled.
	 */
	public void setNormalButton(String text, View.OnClickListener listener) {
		setNormalButton(text, listener,true);
	}

	public void setNormalButton(String text, View.OnClickListener listener, boolean enabled) {
		this.normalText = text;
		this.normalListener=listener;
		setNormalEnabled(enabled);
		if(this.normalView!=null)
		{
			this.normalView.setVisibility(View.VISIBLE);
			this.normalView.setText(this.normalText);
		}
	}

	public void setNormalEnabled(boolean normalEnabled) {
		this.normalEnabled = normalEnabled;
		if(normalView!=null)
		{
			normalView.setEnabled(normalEnabled);
		}
	}

	/**
	 * The positive button has no enabled flag; it keeps whatever enabled state the layout gives
	 * it.
	 */
	public void setPositiveButton(String text, View.OnClickListener listener) {
		this.positiveText = text;
		this.positiveListener=listener;
		if(this.positiveView!=null)
		{
			this.positiveView.setVisibility(View.VISIBLE);
			this.positiveView.setText(this.positiveText);
		}
	}
}
