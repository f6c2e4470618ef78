/*
 * A toggle switch built from an inflated layout. A track image follows the on/off state through
 * theme attributes, and a thumb image is shifted 30 dp to the right when on. A click flips the
 * state, animating the thumb once the container has been measured, and then reports the new state
 * to the listener; setChecked does the same from code. Pressing dims both images, and the disabled
 * state keeps them dimmed.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.zalvelio.www.ezonrunning.common.R;

import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.ResourceUtil;

/**
 * Description：自定义开关View
 * 用法参照：布局文件为view_switch，状态改变监听事件为OnSwitchClickListener
 */
public class SwitchView extends LinearLayout {

    /**
     * Used only to test whether layout has happened before choosing to animate.
     */
    private LinearLayout container;
    private ImageView thumb;
    private ImageView trackImage;
    private boolean checked = false;
    private Context context;

    public SwitchView(Context context) {
        super(context);
        initView(context);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public interface OnSwitchClickListener{
        void onSwitchChanged(SwitchView view, boolean checked);
    }

    private OnSwitchClickListener clickListener;

    private void initView(Context context){
        this.context = context;
        // Inflated without attaching and then added with explicit params: full width, wrapped
        // height.
        View view = LayoutInflater.from(context).inflate(R.layout.view_switch, this, false);
        setGravity(Gravity.LEFT);
        addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container = view.findViewById(R.id.switch_bg);
        thumb = view.findViewById(R.id.switch_iv);
        trackImage = view.findViewById(R.id.iv_switch_bg);
        // The state flips first, so the listener receives the value after the change.
        setOnClickListener(v -> {
            if(checked){
                turnOff(true);
            }else{
                turnOn(true);
            }
            if(clickListener != null){
                clickListener.onSwitchChanged(this, checked);
            }
        });
        trackImage.setImageResource(ResourceUtil.getColorResIdFromAttr(context, R.attr.set_item_switch_normal));
        setupTouchFeedback();
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself at once, so the log line appears only after the first layout
                // pass.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                EZLog.d("SwitchView ... onGlobalLayout");
            }
        });
    }

    private void animateThumb(float from, float to) {
        // Always animates between fixed ends, so a tap during a running animation makes the thumb
        // jump to the start value first.
        ObjectAnimator animator = ObjectAnimator.ofFloat(thumb, "translationX", from, to);
        animator.setDuration(140L);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    private void setupTouchFeedback() {
        // Returning false lets the click listener still get the gesture. The platform calls touch
        // listeners only while the view is enabled, so this does not undo the disabled dimming.
        setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    trackImage.setImageAlpha(80);
                    thumb.setImageAlpha(80);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    trackImage.setImageAlpha(255);
                    thumb.setImageAlpha(255);
                    break;
            }
            return false;
        });
    }

    public void turnOff(boolean isHasAnim){
        checked = false;
        // Before the first measure (width 0) an animation would not be seen, so the thumb is
        // placed directly. The track image is swapped in both branches.
        if(container.getMeasuredWidth() == 0 || !isHasAnim){
            trackImage.setImageResource(ResourceUtil.getColorResIdFromAttr(context, R.attr.set_item_switch_normal));
            thumb.setTranslationX(0);
        }else{
            trackImage.setImageResource(ResourceUtil.getColorResIdFromAttr(context, R.attr.set_item_switch_normal));
            animateThumb(getResources().getDimensionPixelSize(R.dimen.dp30), 0f);
        }

    }

    public boolean isChecked(){
        return checked;
    }

    public void turnOn(boolean isHasAnim){
        checked = true;
        if(container.getMeasuredWidth() == 0 || !isHasAnim){
            trackImage.setImageResource(ResourceUtil.getColorResIdFromAttr(context, R.attr.set_item_switch_highlight));
            thumb.setTranslationX(getResources().getDimensionPixelSize(R.dimen.dp30));
        }else{
            trackImage.setImageResource(ResourceUtil.getColorResIdFromAttr(context, R.attr.set_item_switch_highlight));
            animateThumb(0f, getResources().getDimensionPixelSize(R.dimen.dp30));
        }
    }

    /**
     * Also calls the listener, so setting the state from code fires onSwitchChanged even when the
     * state is unchanged. isEnabled is re-applied so the alpha matches the enabled state.
     */
    public void setChecked(boolean isOn,boolean isHasAnim){
        if(isOn)
            turnOn(isHasAnim);
        else
            turnOff(isHasAnim);
        // 状态透明度同步
        setEnabled(isEnabled());
        if(clickListener != null){
            clickListener.onSwitchChanged(this, checked);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!enabled) {
            // Alpha 80 of 255 marks the disabled look, the same value used for the pressed
            // feedback.
            trackImage.setImageAlpha(80);
            thumb.setImageAlpha(80);
        } else {
            trackImage.setImageAlpha(255);
            thumb.setImageAlpha(255);
        }
    }

    public void setOnSwitchClickListener(OnSwitchClickListener listener){
        this.clickListener = listener;
    }
}
