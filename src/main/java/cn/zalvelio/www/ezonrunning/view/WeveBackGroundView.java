/*
 * Draws a filled circle that grows from a center above the screen top until its edge reaches a
 * target view. It can then grow further and shrink back. setTargetView measures the target after
 * layout and sets radius and center. scheduleStart posts message 0 to the view's Handler, which
 * checks the timing and calls startRipple, and startRipple posts message 1 to animate the radius
 * from 0 to radius. The animators go through setObjectAnimatorRadius, which stores currentRadius
 * and redraws. readyToStart gates the start, keepProgress decides whether message 3 shrinks the
 * circle back after the full-radius animation, and the init-done listener is cleared after its
 * first call.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

import cn.zalvelio.www.ezonrunning.common.R;

import com.cyrorio.lib.base.utils.DeviceUtils;

public class WeveBackGroundView extends View {

    /**
     * Runs messages 0 to 3 built in init. It has no Looper argument, so it is bound to the thread
     * that constructs the view.
     */
    private Handler mHandler;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius at which the circle's edge reaches the target. It is the end value of the message-1
     * animation, the value message 3 restores, and the low end of setProgress.
     */
    private float radius;
    /**
     * Window coordinates of the target's center. Only whether it is null is checked before a
     * start.
     */
    private int[] targetLocation;
    // 这里控制view的开始动画的条件，初始为true。见setReadyStart方法对状态的控制
    private boolean readyToStart = true;
    // 动画是否保持在某个阶段！
    private boolean keepProgress = false;
    // Whether the circle is drawn
    private boolean running = false;
    /**
     * The single current animator, replaced by messages 1 and 2 and dropped on detach.
     */
    private ObjectAnimator animator;
    private float currentRadius;
    /**
     * Set when a ripple starts. A message 0 that arrives within holdDuration ms of it is ignored,
     * and the starting value 0 lets the first check pass.
     */
    private long startTime = 0;
    /**
     * Also used as the duration of the message-1 grow animation.
     */
    private long holdDuration = 3000;
    private long rippleDuration = 1500;
    /**
     * Bottom point of the circle at radius: center y plus radius. For example, center (540, -960)
     * and radius 1560 give (540, 600).
     */
    private int[] startLocation;
    private int[] centerLocation;
    /**
     * Copied from centerLocation[0] when a ripple starts. onDraw reads y straight from
     * centerLocation.
     */
    private float centerX;
    /**
     * End value of the message-2 animation and of setProgress(1). It stays 0 until setFullRadius
     * is called.
     */
    private float fullRadius;
    private RippleProgressListener progressListener;
    private Interpolator interpolator;
    private int color;

    public WeveBackGroundView(Context context,AttributeSet attrs,int defStyleAttr)
    {
        super(context,attrs,defStyleAttr);
        init(context,attrs);
    }

    public WeveBackGroundView(Context context,AttributeSet attrs)
    {
        super(context,attrs);
        init(context,attrs);
    }

    public WeveBackGroundView(Context context)
    {
        super(context);
        init(context,null);
    }

    public Point getCenterPoint()
    {
        // Works only after setRadiusAndCenter. Before that centerLocation is null and this throws
        // a NullPointerException.
        return new Point(centerLocation[0],centerLocation[1]);
    }

    public float getRadius()
    {
        return radius;
    }

    @Override
    protected void onDetachedFromWindow()
    {
        if(animator != null)
        {
            // Listeners are removed before cancel because cancel triggers onAnimationEnd. That
            // would otherwise call the init-done listener and could post message 3.
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // running becomes true only in startRipple, which requires centerLocation, so the read
        // below cannot hit null.
        if(!running)
            return;
        canvas.drawCircle(centerX,centerLocation[1],currentRadius,paint);
    }

    public void setFullRadius(float radius)
    {
        this.fullRadius = radius;
    }

    public void setKeepProgress(boolean idR)
    {
        this.keepProgress = idR;
    }

    /**
     * The ObjectAnimators reach this setter by reflection through the property name
     * "ObjectAnimatorRadius", so renaming it breaks the animations.
     */
    public void setObjectAnimatorRadius(float radius)
    {
        this.currentRadius = radius;
        postInvalidate();
    }

    public void setOnInitRadiusListener(OnInitDoneListener initDoneListener)
    {
        this.initDoneListener = initDoneListener;
    }

    public void setProgress(float progress)
    {
        // Interpolates linearly from radius to fullRadius. With radius 1560, fullRadius 2400 and
        // progress 0.5, this gives 840*0.5+1560 = 1980.
        setObjectAnimatorRadius((fullRadius - radius) * progress + radius);
    }

    public void setReadyStart(boolean readyToStart)
    {
        // With false, scheduleStart posts nothing. resumeStartAnimation sets it back to true and
        // posts the start.
        this.readyToStart = readyToStart;
    }

    private OnInitDoneListener initDoneListener;

    public interface OnInitDoneListener
    {
        public void onInitDone();
    }

    public void setTargetView(final View targetView)
    {
        targetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {

            @Override
            public void onGlobalLayout()
            {
                // Removes itself first, so the measurement runs only on the first layout pass
                // after this call.
                targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int[] location = new int[2];
                targetView.getLocationInWindow(location);
                location[0] += targetView.getMeasuredWidth() / 2;

                location[1] += targetView.getMeasuredHeight() / 2;
                // The center sits half a screen above the top, so r reaches the target's center y.
                // On a 1080x1920 screen with the target center at y=600, r = 600+960 = 1560, the
                // center is (540, -960) and the circle's bottom lands at y=600.
                int r = location[1] + DeviceUtils.getScreenHeigth(getContext()) / 2;
                setRadiusAndCenter(r,new int[] {DeviceUtils.getScreenWidth(getContext()) / 2,-DeviceUtils.getScreenHeigth(getContext()) / 2});
                setTagertLocation(location);
            }
        });

    }

    private void setTagertLocation(int[] pMapLocation)
    {
        this.targetLocation = pMapLocation;
        // Posts the start check at once, if readyToStart allows it.
        scheduleStart(0);
    }

    public void setRadiusAndCenter(int radius,int[] center)
    {
        this.radius = radius;
        this.centerLocation = center;
        this.startLocation = new int[] {center[0],center[1] + radius};
    }

    private void init(Context context,AttributeSet attrs)
    {
        setFocusable(false);
        setFocusableInTouchMode(false);
        // The curve passes the end value and settles back, so the radius briefly exceeds its
        // target.
        interpolator = new OvershootInterpolator(1.1f);
        paint.setStyle(Paint.Style.FILL);
        // 0: check start, 1: grow to radius, 2: grow to full radius, 3: reset to radius
        mHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                switch(msg.what)
                {
                    // Start check. It is dropped inside the hold window or before a target and
                    // center exist, and it is not re-posted.
                    case 0:
                        if(System.currentTimeMillis() - startTime < holdDuration)
                            break;
                        if(targetLocation == null || startLocation == null)
                            break;
                        // Drops any other queued start checks, so one ripple starts.
                        removeMessages(0);
                        startRipple();
                        break;
                    case 1:
                        // Grows the circle from 0 to radius over holdDuration. It is started after
                        // the switch.
                        animator = ObjectAnimator.ofFloat(WeveBackGroundView.this,"ObjectAnimatorRadius",0,radius);
                        animator.setInterpolator(interpolator);
                        animator.addListener(new AnimatorListenerAdapter()
                        {
                            public void onAnimationEnd(Animator animation)
                            {
                                // Calls the init-done listener and then clears it.
                                if(initDoneListener != null)
                                    initDoneListener.onInitDone();
                                initDoneListener = null;
                                initDone = true;
                            };
                        });
                        animator.setDuration(holdDuration);
                        break;
                    case 2:
                        if(animator != null)
                        {
                            // cancel runs before the listeners are removed, so the previous
                            // animator's end listener still fires on this cancel.
                            animator.cancel();
                            animator.removeAllListeners();
                        }
                        // Starts from currentRadius, so growth continues from the circle's present
                        // size.
                        animator = ObjectAnimator.ofFloat(WeveBackGroundView.this,"ObjectAnimatorRadius",currentRadius,
                            fullRadius);
                        animator.setInterpolator(interpolator);
                        animator.setDuration(rippleDuration);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
                        {

                            @Override
                            public void onAnimationUpdate(ValueAnimator animation)
                            {
                                final float progress = animation.getAnimatedFraction();
                                if(progressListener != null)
                                {
                                    progressListener.onProgress(progress);
                                    // getAnimatedFraction is the interpolated fraction. onAnimDone
                                    // fires on the first frame past 0.8, and the listener is then
                                    // dropped, so it fires once.
                                    if(progress > 0.8f)
                                    {
                                        progressListener.onAnimDone();
                                        progressListener = null;
                                    }
                                }
                            }
                        });
                        animator.addListener(new AnimatorListenerAdapter()
                        {
                            public void onAnimationEnd(Animator animation)
                            {
                                if(initDoneListener != null)
                                    initDoneListener.onInitDone();
                                initDoneListener = null;
                                initDone = true;
                                if(keepProgress == false)
                                {
                                    // Without keepProgress, the circle is put back to radius 1000
                                    // ms after the growth ends.
                                    sendEmptyMessageDelayed(3,1000);
                                }
                            };
                        });
                        break;
                    case 3:
                        // Jumps straight back to radius with no animation.
                        currentRadius = radius;
                        postInvalidate();
                        break;

                    default:
                        break;
                }
                // Both animator cases build their animator above and share this start.
                if(msg.what == 1 || msg.what == 2)
                {
                    animator.start();
                }

            }
        };
        if(attrs != null)
        {
            TypedArray array = getContext().obtainStyledAttributes(attrs,R.styleable.WeveBackGroundView);
            // Reads the color attribute, with 0 when it is not set.
            color = array.getColor(R.styleable.WeveBackGroundView_color,0);
            if(color != 0)
            {
                paint.setColor(color);
            }
            array.recycle();
        }
        // The color is set again, then alpha is forced to 255, so any alpha in the attribute is
        // overridden and a missing attribute gives opaque black.
        paint.setColor(color);
        paint.setAlpha(255);
    }

    /**
     * Lets a start that setReadyStart(false) held back run now, after delay ms.
     */
    public void resumeStartAnimation(long delay)
    {
        this.readyToStart = true;
        scheduleStart(delay);
    }

    private void scheduleStart(long delay)
    {
        // Only posts while readyToStart is true, so with false the request is simply lost until
        // resumeStartAnimation.
        if(readyToStart)
        {
            mHandler.sendEmptyMessageDelayed(0,delay);
        }
    }

    private void startRipple()
    {
        // All three locations must exist. The radius restarts from 0 and startTime opens a new
        // hold window.
        if(targetLocation != null && startLocation != null && centerLocation != null)
        {
            currentRadius = 0;
            running = true;
            startTime = System.currentTimeMillis();
            centerX = centerLocation[0];
            mHandler.sendEmptyMessage(1);
        }
    }

    private boolean initDone;

    public interface RippleProgressListener
    {
        public void onProgress(float progress);

        public void onAnimDone();
    }

}
