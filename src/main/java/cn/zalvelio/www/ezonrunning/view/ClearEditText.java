/*
 * Single-line text field that draws a clear icon at its right edge while it has focus and holds
 * text, and empties itself when that icon is tapped. Focus changes, the first layout and an
 * internal TextWatcher recompute showClear, which onDraw uses to place the icon and a larger touch
 * rectangle that onTouchEvent hit-tests. Only one outside TextWatcher is kept:
 * addTextChangedListener stores it and the internal watcher forwards every callback to it.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatEditText;

import cn.zalvelio.www.ezonrunning.common.R;

import com.cyrorio.lib.base.utils.BitmapUtils;

public class ClearEditText extends AppCompatEditText{

    private RectF clearIconRect = new RectF();
    private RectF clearTouchRect = new RectF();
    //记录点击项
    private boolean touchDown = false;
    private boolean showClear = false;
    private Bitmap clearIcon;
    /**
     * Overwritten from resources in initView; icon size and margin are in pixels.
     */
    private int clearSize = 40;
    //edit 与 清除按钮的间距余量
    private int clearMargin = 20;
    private Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The single forwarded watcher; a second addTextChangedListener call replaces the first.
     */
    private TextWatcher userWatcher;

    public ClearEditText(Context context) {
        super(context);
        initView(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        clearSize = context.getResources().getDimensionPixelSize(R.dimen.dp10);
        clearMargin = context.getResources().getDimensionPixelSize(R.dimen.dp10);
        clearIcon = BitmapUtils.loadBitmapRes(context, R.mipmap.icon_clear);
        clearPaint.setColor(Color.RED);
        setSingleLine();
        // Reserves room on the right so text never runs under the icon: icon size plus a margin on
        // each side.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + clearSize + clearMargin * 2, getPaddingBottom());

        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateClearVisibility();
            }
        });

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateClearVisibility();
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Registered with the superclass directly, since the override below only stores the
        // watcher.
        super.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (userWatcher != null) {
                    userWatcher.afterTextChanged(s);
                }
                // Runs after the forwarded callback, so showClear reflects the final text.
                updateClearVisibility();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (userWatcher != null) {
                    userWatcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (userWatcher != null) {
                    userWatcher.onTextChanged(s, start, before, count);
                }
            }
        });
    }

    private void updateClearVisibility() {
        // Hidden unless focused and non-empty.
        boolean newState = hasFocus() && getText().length() > 0;
        newState = newState && getText().length() > 0;
        showClear = newState;
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        // Nothing is registered with the framework; the watcher receives calls only through the
        // internal forwarder.
        userWatcher = watcher;
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        // The outside watcher was never given to the superclass, so clearing this field is what
        // stops its callbacks.
        if (watcher == userWatcher) {
            userWatcher = null;
        }
        super.removeTextChangedListener(watcher);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (showClear) {
            // Adds the horizontal scroll so the icon stays at the visible right edge when long
            // text scrolls the canvas.
            int right = getScrollX() + getMeasuredWidth() - clearSize - clearMargin;
            int top = (getMeasuredHeight() - clearSize) / 2;
            clearIconRect.set(right, top, right + clearSize, top + clearSize);
            // The hit area is wider and taller than the icon: with clearSize 30, clearMargin 30,
            // width 300, height 90 and no scroll, the icon spans 240–270 × 30–60 and the touch
            // area 180–300 × -10–100.
            clearTouchRect.set(right - clearMargin - clearSize, top - 10 - clearSize, right + clearSize * 2, top + clearSize * 2 + 10);
            canvas.drawBitmap(clearIcon, null, clearIconRect, clearPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (showClear && clearTouchRect != null) {
            // Touch coordinates are view-relative, so the scroll is added to match the rectangle
            // set in onDraw.
            if (event.getAction() == MotionEvent.ACTION_DOWN && clearTouchRect.contains(event.getX() + getScrollX(), event.getY())) {
                touchDown = true;
                return true;
            } else if (touchDown) {
                if (event.getAction() == MotionEvent.ACTION_UP && clearTouchRect.contains(event.getX() + getScrollX(), event.getY())) {
                    // Clears only if the finger is released still inside the area; performClick
                    // then runs the click listeners.
                    setText("");
                    performClick();
                }
                // Any up or cancel ends the gesture, inside the area or not.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    touchDown = false;
                }
                return true;
            }
        }

        return super.onTouchEvent(event);
    }

    public void setClearDrawable(int resId) {
        // Takes effect at the next draw; no redraw is requested here.
        clearIcon = BitmapUtils.loadBitmapRes(getContext(), resId);
    }
}
