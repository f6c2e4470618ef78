/*
 * Drives subclass hooks from the Dialog lifecycle. onCreate builds and binds the content once,
 * show resizes the window each time, and onStop calls release. The stored context is the one
 * passed in, while the inflater comes from getContext(), the dialog's themed context.
 */
package com.cyrorio.lib.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.cyrorio.lib.base.R;
import com.cyrorio.lib.base.skin.ThemeManager;

/**
 * Base of the app's dialogs. The content view comes from createContentView; a subclass's bound
 * views (ButterKnife) are bound to it, then it is set up by initView the first time the dialog is shown; views given to setClickListeners report to onClick.
 * When shown, the dialog is as wide as the screen less a margin on each side (setHorizontalMargin).
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    protected Context context;

    public BaseDialog(Context context) {
        this(context, R.style.baselib_dialog);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Whether the app shows its day theme.
     */
    public static boolean isDayMode() {
        return ThemeManager.getInstance().getDayTheme();
    }

    protected abstract View createContentView(LayoutInflater inflater);

    /**
     * Finds the content's views; runs once, after the content view is set.
     */
    protected void initView(View contentView) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // getContext() is the themed context, so inflated views take the dialog style.
        View contentView = createContentView(LayoutInflater.from(getContext()));
        setContentView(contentView);
        // Bound after setContentView so the fields find their views, and before initView so it can
        // use them.
        ButterKnife.bind(this, contentView);
        initView(contentView);
    }

    @Override
    public void show() {
        super.show();
        // Applied after super.show, which runs onCreate on the first show, and again on every
        // show. A layout set earlier, such as setupWindow's from initView, is therefore replaced
        // by this centred one.
        setHorizontalMargin(R.dimen.baselib_dialog_horizontal_margin);
    }

    /**
     * Runs after show: what a subclass does once the window is up, like playShowAnimation.
     */
    protected void afterShow() {
        playShowAnimation();
    }

    /**
     * The animation of the content when the dialog appears; none by default.
     */
    protected void playShowAnimation() {
    }

    /**
     * Makes the window as wide as the screen less the dimension's margin on each side, centred.
     */
    protected void setHorizontalMargin(int marginDimenRes) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        int margin = context.getResources().getDimensionPixelSize(marginDimenRes);
        WindowManager.LayoutParams params = window.getAttributes();
        // A 1080 px wide screen with a 40 px margin gives a 1000 px wide window.
        params.width = context.getResources().getDisplayMetrics().widthPixels - 2 * margin;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    /**
     * Makes the window full width at the bottom of the screen, for sheets that slide up.
     */
    protected void setupWindow() {
        // Takes effect only if called after show, because show sets the centred margin layout
        // again.
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    /**
     * Lets go of listeners and data when the dialog closes.
     */
    protected void release() {
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dialog calls onStop when it is dismissed, so release runs on each close. initView does
        // not run again on a later show, so anything release clears is not set up again.
        release();
    }

    /**
     * Sends clicks on the views with these ids to onClick.
     */
    protected void setClickListeners(View root, int... ids) {
        for (int id : ids) {
            // An id that is not under root gives null here and throws a NullPointerException.
            root.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
    }

    protected String getString(int resId) {
        // Resolved through the context passed to the constructor, not the dialog's themed one.
        return context.getString(resId);
    }
}
