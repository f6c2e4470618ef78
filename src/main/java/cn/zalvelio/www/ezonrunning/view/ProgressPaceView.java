/*
 * Draws a horizontal pace bar: a full-width rounded background with a rounded fill growing from
 * the left, pace text inside the bar and an optional unit label above the fill's end.
 * setProgressData stores the values and posts to a main-looper Handler. The Handler reports a
 * position derived from scale to ProgressPaceListener, then starts the fill either at once or
 * through an ObjectAnimator. onMeasure lays out the bar rectangles, the animator setter moves the
 * fill's right edge, and onDraw paints from that state.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import cn.zalvelio.www.ezonrunning.common.R;

import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.TypeFaceUtils;

public class ProgressPaceView extends View {

    public interface ProgressPaceListener{
        void onDrawDone(float percent);
    }

    private Paint bgPaint;
    private Paint progressPaint;
    private Paint effectPaint;
    private Paint textPaint;
    private Path effectPath=new Path();
    /**
     * Percent, at most 100 as set by setProgressData; the fill's target is progress/100 of the
     * width.
     */
    private int progress=0;
    /**
     * Bar thickness in px; also sets the corner radius, half of it, and the vertical centring of
     * the pace text.
     */
    private int barHeight=20;
    private String unitText;
    private String paceText="";
    private float unitOffset=10;
    /**
     * Gap between the bar's bottom and the pace text's box, half the leftover bar height.
     */
    private int textOffset;
    private int labelColor;
    private int viewWidth;
    private int unitTextSize= 14;
    private int paceTextSize= 20;
    private int paceTextColor;
    /**
     * Text height at paceTextSize, used to lift the unit label above the pace text.
     */
    private int fontHeight=30;
    private float currProgress;
    private boolean animate;
    private Interpolator interpolator;
    private ObjectAnimator progressAnimator;
    private Handler handler;
    private long animDuration=1500;
    /**
     * Percent along the bar between the centres of its rounded ends; it only feeds the position
     * reported to the listener.
     */
    private int scale;
    private boolean showLabel;
    private RectF bgRect=new RectF();
    private RectF progressRect=new RectF();

    public ProgressPaceView(Context context) {
        super(context);
        initView(null);
    }

    public ProgressPaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public ProgressPaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        this.paceTextColor= Color.WHITE;
        interpolator=new AccelerateDecelerateInterpolator();
        bgPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(Color.GRAY);

        textPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);

        progressPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(Color.BLUE);

        effectPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        effectPaint.setStyle(Paint.Style.STROKE);
        effectPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.dp1));
        effectPaint.setColor(Color.BLUE);

        unitText= getResources().getString(R.string.com_fast);

        unitOffset=getResources().getDimension(R.dimen.dp3);

        effectPaint.setPathEffect(new DashPathEffect(new float[]{10, 5, 10, 5, 10, 5, 10}, 5));

        if(attrs!=null){
            TypedArray ta= getContext().obtainStyledAttributes(attrs, R.styleable.ProgressPaceView);
            int dat;
            
            dat= ta.getColor(R.styleable.ProgressPaceView_line_bg_color, 0);
            if(dat!=0){
                bgPaint.setColor(dat);
            }

            dat= ta.getColor(R.styleable.ProgressPaceView_line_effect_color, 0);
            if(dat!=0){
                effectPaint.setColor(dat);
            }

            dat= ta.getColor(R.styleable.ProgressPaceView_line_progress_color, 0);
            if(dat!=0){
                // Overridden by every setProgressData call, which also recolors the fill.
                labelColor=dat;
            }

            ta.getColor(R.styleable.ProgressPaceView_line_progress_color_low, 0);

            dat= ta.getDimensionPixelSize(R.styleable.ProgressPaceView_line_progress_height, 0);
            if(dat!=0){
                barHeight=dat;
            }

            dat= ta.getDimensionPixelSize(R.styleable.ProgressPaceView_line_effect_width, 0);
            if(dat!=0){
                effectPaint.setStrokeWidth(dat);
            }

            dat= ta.getDimensionPixelSize(R.styleable.ProgressPaceView_line_text_size, 0);
            if(dat!=0){
                this.paceTextSize=dat;
            }

            dat=ta.getDimensionPixelSize(R.styleable.ProgressPaceView_line_unit_text_size, 0);
            if(dat!=0){
                this.unitTextSize=dat;
            }

            dat= ta.getColor(R.styleable.ProgressPaceView_line_pace_text_color, 0);
            if(dat!=0){
                paceTextColor=dat;
            }
            
            ta.recycle();
        }

        // Text metrics are taken once at paceTextSize; onDraw relies on them for every frame.
        textPaint.setTextSize(paceTextSize);
        fontHeight= (int) TypeFaceUtils.getFontHeight(textPaint);
        // Example: barHeight 40 and a font height of 30 give textOffset 5, centring the text box
        // in the bar.
        textOffset=(int) (barHeight- TypeFaceUtils.getFontHeight(textPaint))/2;


        handler=new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                // Example: width 300, barHeight 20, scale 50 gives 10 + 280*0.5 = 150, reported as
                // 1 - 150/300 = 0.5; scale 0 gives 10 and about 0.967.
                float circleX=barHeight/2f+(viewWidth-barHeight)*scale/100f;
                effectPath.reset();
                effectPath.moveTo(circleX, 0);
                effectPath.lineTo(circleX, getMeasuredHeight());

                if(drawDoneListener!=null){
                    drawDoneListener.onDrawDone((1-(circleX/viewWidth*1f)));
                }
                // The fill starts only after the listener has been told, so both use the same
                // posted data.
                startProgressAnimation();
            }
        };
    }

    private void startProgressAnimation() {
        // Without animation the fill jumps straight to its target.
        if(!animate){
            setObjectAnimatorCurrProgress(progress/100f);
            return;
        }
        // cancelAnimator nulls the field, so a fresh animator is always built, always running from
        // 0 to the new target over animDuration.
        cancelAnimator();

        if(progressAnimator==null){
            progressAnimator=ObjectAnimator.ofFloat(this, "ObjectAnimatorCurrProgress",
                    0, progress/100f);
            progressAnimator.setDuration(animDuration);
            progressAnimator.setInterpolator(interpolator);
        }

        progressAnimator.start();
    }

    private void postProgressUpdate() {
        // Coalesces bursts of setProgressData into one Handler pass that uses the last values.
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
    }

    private void cancelAnimator(){
        if(progressAnimator!=null){
            progressAnimator.removeAllListeners();
            progressAnimator.cancel();
            progressAnimator=null;
        }
    }

    public void clearDrawDoneListener(){
        this.drawDoneListener=null;
    }

    public void setProgressData(int progress, int scale, String paceText, int labelColor,
                                boolean aniamte, boolean showLabel){
        EZLog.d("ProgressPaceView  setProgress  progress: "+progress);
        // Caps progress at 100 so the fill cannot pass the bar's right end; currProgress starts at
        // the final ratio even when animating.
        this.progress= Math.min(progress, 100);
        this.scale=scale;
        this.paceText=paceText;
        this.labelColor=labelColor;
        this.progressPaint.setColor(labelColor);
        this.animate=aniamte;
        this.currProgress=this.progress/100f;
        this.showLabel=showLabel;

        postProgressUpdate();
    }


    @Override
    protected void onDetachedFromWindow() {
        cancelAnimator();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // anchorY is the bar's bottom edge; both texts are placed upward from it.
        int anchorY=barHeight/2+getMeasuredHeight()/2;
        canvas.drawRoundRect(bgRect, barHeight/2, barHeight/2, bgPaint);
        canvas.drawRoundRect(progressRect, barHeight/2, barHeight/2,progressPaint);

        // Size and color are reset every draw because the label branch below changes them on the
        // shared paint.
        textPaint.setTextSize(paceTextSize);
        textPaint.setColor(this.paceTextColor);
        float descent = textPaint.descent();

        canvas.drawText(paceText , barHeight/2, anchorY-
                textOffset-descent, textPaint);


        if(showLabel){
            textPaint.setColor(this.labelColor);
            textPaint.setTextSize(unitTextSize);
            // The label is right-aligned to the fill's end but never starts left of the pace text
            // at barHeight/2, and sits unitOffset plus one font height above the pace text.
            canvas.drawText(unitText, Math.max(barHeight/2,(progressRect.right -
                    textPaint.measureText(unitText))), anchorY-
                    textOffset-unitOffset-descent-fontHeight, textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.viewWidth=getMeasuredWidth();

        // The bar is vertically centred with height barHeight; progressRect.left stays 0 and its
        // right edge is set by the animator setter.
        int top=getMeasuredHeight()/2-barHeight/2;
        int bottom=getMeasuredHeight()/2+barHeight/2;
        bgRect.left=0;
        bgRect.right=viewWidth;
        bgRect.top=top;
        bgRect.bottom=bottom;

        progressRect.top=top;
        progressRect.bottom=bottom;
    }

    //属性动画按名称 "ObjectAnimatorCurrProgress" 调用
    public void setObjectAnimatorCurrProgress(float ratio){
        this.currProgress=ratio;
        // Example: ratio 0.4 on a 300-px view puts the fill's right edge at 120.
        progressRect.right=ratio*viewWidth;
        postInvalidate();
    }

    public ProgressPaceListener drawDoneListener;

    public void setOnDrawDoneListener(ProgressPaceListener drawDoneListener){
        this.drawDoneListener=drawDoneListener;
    }

}
