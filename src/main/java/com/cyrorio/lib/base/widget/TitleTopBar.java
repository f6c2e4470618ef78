/*
 * Builds a title bar entirely in code: a row, 48 dp high, of a left group, a second left text, a
 * weighted title area and a right group. Every click goes through the bar's own onClick, which
 * picks the callback from the view that was tapped. The setters change texts, images and
 * visibility, and 0 as an image id hides that image. The constructor also reads the title and
 * right text from layout attributes and sets the theme's back icon, so a bar placed in XML looks
 * right with no code.
 */
package com.cyrorio.lib.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrorio.lib.base.R;

/**
 * The title bar at the top of a page: back image and text on the left, a centred title, and text
 * and up to two images on the right. Clicks go to one OnTopBarClickCallback; the second left text
 * and the second right image share their own callback.
 */
public class TitleTopBar extends FrameLayout implements View.OnClickListener {

    /**
     * Receives the main clicks; while none is set, those clicks are dropped.
     */
    public interface OnTopBarClickCallback {
        void onLeftClick();

        void onRightClick();

        void onTitileClick();
    }

    /**
     * Its onClick can't tell whether the second left text or the second right image was tapped.
     */
    public interface OnSecondTextClickCallback {
        void onClick();
    }

    private final LinearLayout layoutRoot;
    private final LinearLayout parentLeft;
    private final ImageView leftImageView;
    private final TextView leftTextView;
    private final TextView leftSecondTextView;
    private final LinearLayout parenTitle;
    private final TextView titleTextView;
    private final LinearLayout parentRight;
    private final TextView rightTextView;
    private final ImageView rightImageView;
    private final ImageView rightSecondImageView;

    private OnTopBarClickCallback onTopBarClickCallback;
    private OnSecondTextClickCallback onSecondTextClickCallback;
    /**
     * Checked in onClick as well as set on the view, so the title stays silent while false even if
     * its clickable flag is turned on through getTitleTextView.
     */
    private boolean titleClickable = false;

    public TitleTopBar(Context context) {
        this(context, null);
    }

    public TitleTopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // dp converts with the display density, e.g. 48 dp at density 2.75 gives 132 px and 12 dp
        // gives 33 px; the cast drops any fraction.
        int height = dp(48);
        int padding = dp(12);

        layoutRoot = new LinearLayout(context);
        layoutRoot.setOrientation(LinearLayout.HORIZONTAL);
        layoutRoot.setGravity(Gravity.CENTER_VERTICAL);
        addView(layoutRoot, new LayoutParams(LayoutParams.MATCH_PARENT, height));

        parentLeft = new LinearLayout(context);
        parentLeft.setOrientation(LinearLayout.HORIZONTAL);
        parentLeft.setGravity(Gravity.CENTER_VERTICAL);
        parentLeft.setPadding(padding, 0, padding, 0);
        leftImageView = new ImageView(context);
        leftImageView.setVisibility(GONE);
        parentLeft.addView(leftImageView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        leftTextView = newTextView(context, 15);
        parentLeft.addView(leftTextView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        layoutRoot.addView(parentLeft, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // Sits outside parentLeft, so it has its own click and stays visible when setBackable
        // hides the left group.
        leftSecondTextView = newTextView(context, 15);
        leftSecondTextView.setVisibility(GONE);
        layoutRoot.addView(leftSecondTextView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Fills the space between the left and right groups; the title is centred in it.
        parenTitle = new LinearLayout(context);
        parenTitle.setOrientation(LinearLayout.HORIZONTAL);
        parenTitle.setGravity(Gravity.CENTER);
        titleTextView = newTextView(context, 17);
        // A long title stays on one line instead of making the bar taller.
        titleTextView.setSingleLine(true);
        parenTitle.addView(titleTextView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        layoutRoot.addView(parenTitle, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        parentRight = new LinearLayout(context);
        parentRight.setOrientation(LinearLayout.HORIZONTAL);
        parentRight.setGravity(Gravity.CENTER_VERTICAL);
        parentRight.setPadding(padding, 0, padding, 0);
        // The second right image is added first, so the order from left to right is second image,
        // image, text; its right padding spaces it from the first image.
        rightSecondImageView = new ImageView(context);
        rightSecondImageView.setVisibility(GONE);
        rightSecondImageView.setPadding(0, 0, padding, 0);
        parentRight.addView(rightSecondImageView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        rightImageView = new ImageView(context);
        rightImageView.setVisibility(GONE);
        parentRight.addView(rightImageView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        rightTextView = newTextView(context, 15);
        parentRight.addView(rightTextView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        layoutRoot.addView(parentRight, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        // Only the groups get listeners, not their images and texts, so a tap on the left image or
        // text reaches parentLeft, and one on the right image or text reaches parentRight.
        parentLeft.setOnClickListener(this);
        parentRight.setOnClickListener(this);
        titleTextView.setOnClickListener(this);
        leftSecondTextView.setOnClickListener(this);
        // setOnClickListener makes each view clickable, which is why the title's clickable state
        // has to be reset after it.
        rightSecondImageView.setOnClickListener(this);
        // The title reacts to clicks only after setTitleClickable(true).
        titleTextView.setClickable(false);
        // A layout may give the title and the right text (e.g. a page's save).
        TypedArray texts = context.obtainStyledAttributes(attrs, R.styleable.TitleTopBar);
        // A missing attribute, or null attrs, gives null, which shows no text.
        titleTextView.setText(texts.getString(R.styleable.TitleTopBar_bar_title));
        rightTextView.setText(texts.getString(R.styleable.TitleTopBar_bar_right_text));
        // recycle hands the array back to the framework; texts must not be read after it.
        texts.recycle();
        // The back button shows the theme's back icon unless the page's code sets another (or 0).
        setLeftImage(com.cyrorio.lib.base.utils.ResourceUtil.getColorResIdFromAttr(context, R.attr.ic_back));
    }

    /**
     * Sizes are in sp, so they follow the user's font scale.
     */
    private TextView newTextView(Context context, int sizeSp) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
        // The second views are handled first and return, so they work even when no
        // OnTopBarClickCallback is set.
        if (v == leftSecondTextView || v == rightSecondImageView) {
            if (onSecondTextClickCallback != null) {
                onSecondTextClickCallback.onClick();
            }
            return;
        }
        if (onTopBarClickCallback == null) {
            return;
        }
        if (v == parentLeft) {
            onTopBarClickCallback.onLeftClick();
        } else if (v == parentRight && rightTextView.isEnabled()) {   // a page may shut its save (InputFragment's range)
            onTopBarClickCallback.onRightClick();
        } else if (v == titleTextView && titleClickable) {
            onTopBarClickCallback.onTitileClick();
        }
    }

    public void setOnTopBarClickCallback(OnTopBarClickCallback callback) {
        this.onTopBarClickCallback = callback;
    }

    /**
     * Also shows the second left text, which stays hidden until a callback is set.
     */
    public void setOnSecondTextClickCallback(OnSecondTextClickCallback callback) {
        this.onSecondTextClickCallback = callback;
        // Passing null hides the text again and drops the callback.
        leftSecondTextView.setVisibility(callback != null ? VISIBLE : GONE);
    }

    public void setTitleClickable(boolean clickable) {
        this.titleClickable = clickable;
        // Sets both the flag onClick reads and the view's own clickable state.
        titleTextView.setClickable(clickable);
    }

    /**
     * Shows or hides the whole left group, so a page that can't go back has nothing to tap there.
     */
    public void setBackable(boolean backable) {
        // INVISIBLE keeps the group's width, so the title area, and with it the title, doesn't
        // shift when back is hidden.
        parentLeft.setVisibility(backable ? VISIBLE : INVISIBLE);
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    public void setTitle(int resId) {
        titleTextView.setText(resId);
    }

    public void setTitleColor(int color) {
        titleTextView.setTextColor(color);
    }

    public void setLeftText(String text) {
        leftTextView.setText(text);
    }

    public void setRightText(String text) {
        rightTextView.setText(text);
    }

    public void setRightText(int resId) {
        rightTextView.setText(resId);
    }

    /**
     * 0 removes the image and hides the view.
     */
    public void setLeftImage(int resId) {
        // The constructor already calls this with the theme's back icon; calling it later replaces
        // that icon.
        setImage(leftImageView, resId);
    }

    public void setRightImage(int resId) {
        setImage(rightImageView, resId);
    }

    /**
     * Showing this image also makes it a click target for OnSecondTextClickCallback.
     */
    public void setRightSecondImage(int resId) {
        setImage(rightSecondImageView, resId);
    }

    private void setImage(ImageView imageView, int resId) {
        if (resId == 0) {
            // GONE, not INVISIBLE, so a missing image takes no space and the text beside it moves
            // over.
            imageView.setImageDrawable(null);
            imageView.setVisibility(GONE);
        } else {
            imageView.setImageResource(resId);
            imageView.setVisibility(VISIBLE);
        }
    }

    public void setLayoutRootBackgroundColor(int color) {
        // Colours the row only; the FrameLayout itself keeps its own background.
        layoutRoot.setBackgroundColor(color);
    }

    /**
     * The getters hand out the views themselves; changing them directly bypasses the bar's rules,
     * e.g. a listener set on the title replaces onClick.
     */
    public TextView getTitleTextView() {
        return titleTextView;
    }

    public TextView getLeftTextView() {
        return leftTextView;
    }

    public TextView getLeftSecondTextView() {
        return leftSecondTextView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public ImageView getLeftImageView() {
        return leftImageView;
    }

    public ImageView getRightImageView() {
        return rightImageView;
    }

    public ImageView getRightSecondImageView() {
        return rightSecondImageView;
    }

    public LinearLayout getParenTitle() {
        return parenTitle;
    }
}
