/*
 * Hosts a bottom-anchored picker inside the shared layout_pop_set layout and animates it in and
 * out. A subclass builds its wheel view and passes it to setPickerView in its constructor. That
 * view is added to the bottom container when initView runs, so setPickerView must be called first.
 * The cancel and submit buttons route to onCancel and onConfirm and then dismiss. Dismiss slides
 * the container down and closes the dialog only when that animation ends. autoSubmit, read in
 * initView, hides the button bar so that subclasses can confirm on scroll instead.
 */
package cn.zalvelio.www.ezonrunning.view.wheel.extendDialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.common.SimpleAnimationListener;

import com.cyrorio.lib.base.dialog.BaseDialog;

/**
 * Bottom-sheet style wheel picker. Subclasses build the wheels, hand them in via setPickerView
 * before the view is created, and report results through onConfirm and onCancel.
 */
public abstract class BaseWheelDialog extends BaseDialog {

    /**
     * Protected so subclasses can check it after each wheel scroll; it must be set before initView
     * runs if the buttons are also to be hidden.
     */
    protected boolean autoSubmit = false;
    private View contentView;
    private String infoMessage;
    private LinearLayout bottomLayout;
    private View buttonBar;
    private TextView currentInfoView;
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * True while the pull-down animation is running, which lets a second dismiss close the dialog
     * at once instead of restarting the animation.
     */
    private boolean dismissing = false;

    public BaseWheelDialog(Context context) {
        super(context);

        showAnimation = AnimationUtils.loadAnimation(context, R.anim.bottom_in);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.dialog_pull_down);
        hideAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The real close happens here, after the slide-down has finished; calling the
                // overridden dismiss would only start the animation again.
                BaseWheelDialog.super.dismiss();
                dismissing = false;
            }
        });

    }

    /**
     * The first call starts the slide-down and sets dismissing. A call made while that animation
     * is still running cancels it and closes the dialog immediately.
     */
    private void dismissWithAnimation() {
        if (dismissing) {
            hideAnimation.cancel();
            super.dismiss();
            dismissing = false;
        } else {
            dismissing = true;
            bottomLayout.startAnimation(hideAnimation);
        }
    }

    public void setAutoSubmit(boolean autoSubmit) {
        this.autoSubmit = autoSubmit;
    }

    /**
     * Shows infoMessage when it is non-empty and hides the label otherwise; it does nothing until
     * initView has found the label.
     */
    private void updateInfoText() {
        if (currentInfoView != null) {
            if (!TextUtils.isEmpty(infoMessage)) {
                currentInfoView.setText(infoMessage);
                currentInfoView.setVisibility(View.VISIBLE);
            } else {
                currentInfoView.setVisibility(View.GONE);
            }
        }
    }

    protected abstract void onCancel();

    protected abstract void onConfirm();

    //// ////// ///// ///// ////// public

    @Override
    public void dismiss() {
        dismissWithAnimation();
    }

    //// ////// ///// ///// ////// dialog

    protected void setPickerView(View contentView) {
        this.contentView = contentView;
    }

    //// ////// ///// ///// ////// BaseDialog

    @Override
    protected View createContentView(LayoutInflater api) {
        return api.inflate(R.layout.layout_pop_set, null);
    }

    @Override
    protected void initView(View rootView) {
        currentInfoView = (TextView) rootView.findViewById(R.id.tv_curr_info);
        buttonBar = rootView.findViewById(R.id.parent_btn);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.layout_bottom);
        // contentView must already be set through setPickerView, which each subclass calls at the
        // end of its constructor.
        bottomLayout.addView(contentView);
        if (autoSubmit) {
            buttonBar.setVisibility(View.GONE);
        }
        setClickListeners(rootView, R.id.btn_cancel);
        setClickListeners(rootView, R.id.btn_submit);
        // A tap on the root view dismisses the dialog without calling onCancel or onConfirm.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        bottomLayout.startAnimation(showAnimation);
        updateInfoText();
    }

    //// ////// ///// ///// ////// View.OnClickListener

    @Override
    public void onClick(View v) {
        // Cancel and submit run their callback before the dismiss; any other view routed here only
        // dismisses.
        if (v.getId() == R.id.btn_cancel) {
            onCancel();
        } else if (v.getId() == R.id.btn_submit) {
            onConfirm();
        }
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        setupWindow();
        // bottomLayout is null until initView has run, and in that case the guard skips the
        // animation.
        if (bottomLayout != null) {
            bottomLayout.startAnimation(showAnimation);
        }
    }
}
