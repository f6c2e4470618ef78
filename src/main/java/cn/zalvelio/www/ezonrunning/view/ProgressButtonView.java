/*
 * Draws a filled rounded button inside a faint rounded track and animates a progress stroke along
 * that track, in a click or long-click mode chosen by pb_type. In click mode a main-looper Handler
 * reschedules itself to sweep a 90-degree arc 5 degrees every frameDelay ms, until stopProgress or
 * resetProgress removes its messages. In long-click mode touch-down starts a one-second
 * ObjectAnimator whose setter posts each angle to that Handler, which rebuilds progressPath for
 * onDraw. Release cancels it, and a back animator shrinks the arc to 0. ProgressDoneListener hears
 * a completed hold and the end of the shrink.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import cn.zalvelio.www.ezonrunning.common.R;

import com.cyrorio.lib.base.utils.EZLog;

/**
 * 圆形按钮，按下时显示进度，release之后，进度消失到0
 * 按住不动到走满一圈，进度结束，
 */

public class ProgressButtonView extends View {

    private int normalColor=0;//正常时的颜色
    private int clickColor=0;//按下时的颜色
    /**
     * lineWidth is both the stroke width of track and progress and the inset of the track from
     * every edge; padding is the extra gap between the track and the button fill.
     */
    private int circleColor=0,//圆圈进度条的颜色
            lineWidth=10,
            padding=6;
    /**
     * Progress in degrees of the track: in long-click mode the last animated value from 0 to 360,
     * in click mode the start angle of the moving arc, and -1 after resetProgress, which hides the
     * click-mode arc.
     */
    private int progressAngle=0;
    /**
     * Click mode only when built without attributes; with attributes, pb_type defaults to 0, which
     * is long-click.
     */
    private int mode=MODE_CLICK;
    private boolean pressed;

    private int frameDelay=10;

    private LinearGradient gradient;

    private Path progressPath=new Path();
    private Path segmentPath=new Path();
    private Path circlePath;
    private Paint progressPaint;
    private Paint trackPaint;
    private Paint buttonPaint;

    private RectF rect=new RectF();
    private PathMeasure pathMeasure;
    private Handler handler;

    private ObjectAnimator progressAnimator;
    private ObjectAnimator progressBackAnimator;

    private final static int MODE_CLICK=1;
    private final static int MODE_LONG_CLICK=0;

    /**
     * onDone fires when a long-click hold reaches 360 while still pressed; onReset fires when the
     * back animation ends, which also follows a cancel of it.
     */
    public interface ProgressDoneListener{
        void onDone();
        void onReset();
    }

    private ProgressDoneListener doneListener;

    public ProgressButtonView(Context context) {
        super(context);
        initView(null);
    }

    public ProgressButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public ProgressButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    /**
     * Click mode ends the Handler frame loop by removing its pending message; long-click mode
     * cancels the forward animator, whose cancel callback then starts the shrink back to 0.
     */
    public void stopProgress(){

        if(mode==MODE_CLICK){
            handler.removeMessages(0);
            return;
        }
        if(progressAnimator!=null){
            progressAnimator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        releaseAnimators();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(getMeasuredHeight()==0||getMeasuredWidth()==0){
            return;
        }

        initPathAndShader();

        // In long-click mode only the button is drawn while the angle is 0, so an idle button
        // shows no track.
        if(mode==MODE_LONG_CLICK){
            if(progressAngle>0){
                drawCirclePath(canvas);
                drawProgressPath(canvas);
            }
        }else{
            drawCirclePath(canvas);

            // Click mode always shows the track; the arc is hidden only when resetProgress has set
            // the angle to -1.
            if(progressAngle>=0){
                drawProgressPath(canvas);
            }
        }

        drawButtonBackground(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        EZLog.d("onTouchEvent ............" + event);

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                pressed=true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed=false;
                break;
        }//switch


        if(mode==MODE_CLICK){
            // Click mode leaves touch handling to View, so normal click listeners still work; the
            // arc is driven only by startProgress and stopProgress.
            return super.onTouchEvent(event);
        }

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                startProgress();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopProgress();
                break;
        }//switch

        // Long-click mode consumes every event, including DOWN, so the later UP or CANCEL reaches
        // this view and stops the progress.
        return true;
    }

    private void initView(AttributeSet attrs) {
        getResources().getDimensionPixelSize(R.dimen.dp50);
        padding= getResources().getDimensionPixelSize(R.dimen.dp2);

        normalColor=clickColor= getContext().getResources().getColor(R.color.red_hr);

        progressPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setAlpha(255);

        trackPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(Color.BLACK);
        trackPaint.setAlpha(20);
        trackPaint.setShader(null);

        buttonPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        buttonPaint.setStrokeCap(Paint.Cap.ROUND);
        buttonPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        buttonPaint.setStrokeWidth(1);

        if(attrs!=null){
            TypedArray ta= getContext().obtainStyledAttributes(attrs, R.styleable.ProgressButtonView);

            // When attributes are present, pb_color sets both colors, default 0; pb_click_color
            // then replaces the pressed color only if non-zero.
            normalColor=clickColor=ta.getColor(R.styleable.ProgressButtonView_pb_color, 0);

            int idx= ta.getColor(R.styleable.ProgressButtonView_pb_click_color, 0);
            if(idx!=0){
                clickColor=idx;
            }

            circleColor=ta.getColor(R.styleable.ProgressButtonView_pb_circle_color, 0);

            lineWidth = ta.getDimensionPixelSize(R.styleable.ProgressButtonView_pb_line_width, 10);

            mode=ta.getInt(R.styleable.ProgressButtonView_pb_type, 0);

            ta.recycle();
        }


        setLayerType(LAYER_TYPE_HARDWARE, null);
        buttonPaint.setColor(normalColor);
        trackPaint.setStrokeWidth(lineWidth);
        progressPaint.setStrokeWidth(lineWidth);
        progressPaint.setColor(circleColor);

        handler=new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {

                // Without a size there is no track to measure; in click mode returning here also
                // ends the frame loop, since no next message is sent.
                if(getMeasuredHeight()==0||getMeasuredWidth()==0){
                    return;
                }
                if(circlePath==null){
                    initPathAndShader();
                }

                progressPath.reset();

                if(mode==MODE_LONG_CLICK){

                    progressAngle=msg.arg1;
                    if(progressAngle>0){


                        PathMeasure pathMeasure=new PathMeasure(circlePath, false);

                        // segment is the path length of one degree; the arc ends at path position
                        // 270 degrees and reaches back from it by the angle.
                        float segment=pathMeasure.getLength()/360;
                        segmentPath.reset();
                        pathMeasure.getSegment(segment*(270-progressAngle),segment*270, segmentPath, true);
                        progressPath.addPath(segmentPath);

                        // Past 270 the start would be negative, which getSegment pins to 0, so the
                        // rest is taken from the end of the path. Example: angle 300 gives 0..270
                        // plus 330..360, 300 degrees in total.
                        if(270-progressAngle<0){
                            segmentPath.reset();
                            pathMeasure.getSegment(segment*(360-(progressAngle-270)),
                                    segment*360, segmentPath, true);
                            progressPath.addPath(segmentPath);
                        }
                    }

                    postInvalidate();
                }else{

                    if(progressAngle>=360){
                        progressAngle=0;
                    }

                    if(pathMeasure==null){
                        pathMeasure=new PathMeasure();
                    }
                    pathMeasure.setPath(circlePath, false);
                    float segment=pathMeasure.getLength()/360;

                    // When fewer than 90 degrees remain before the path end, the arc is split
                    // across the path start. Example: angle 300 draws 300..360 plus 0..30, still
                    // 90 degrees.
                    if(360-progressAngle<90){
                        segmentPath.reset();
                        pathMeasure.getSegment(progressAngle*segment, pathMeasure.getLength(), segmentPath, true);
                        progressPath.addPath(segmentPath);

                        segmentPath.reset();
                        pathMeasure.getSegment(0, (90-(360-progressAngle))*segment, segmentPath, true);
                        progressPath.addPath(segmentPath);
                    }else{
                        pathMeasure.getSegment(progressAngle*segment, segment*(progressAngle+90), progressPath, true);
                    }

                    // Advances 5 degrees and schedules the next frame; this chain continues until
                    // message 0 is removed or the view has no size.
                    progressAngle+=5;
                    postInvalidate();
                    sendEmptyMessageDelayed(0, frameDelay);
                }
            }
        };

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                initPathAndShader();
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void initPathAndShader() {
        if(getMeasuredHeight()==0||getMeasuredWidth()==0){
            return;
        }

        if(circlePath==null){
            circlePath=new Path();
            buildRoundRectPath(circlePath);
        }

        if(gradient==null){
            // Vertical gradient from transparent at the bottom to opaque at the top, so the moving
            // arc fades toward the bottom; only click mode installs it, long-click keeps the solid
            // pb_circle_color.
            gradient=new LinearGradient(getMeasuredWidth()/2, getMeasuredHeight(),
                    getMeasuredWidth()/2, 0,
                    Color.argb(0, 131, 228, 171),
                    Color.argb(255, 131, 228, 171),
                    Shader.TileMode.MIRROR);
            if(mode==MODE_CLICK){
                progressPaint.setShader(gradient);
            }
        }
    }

    //进度条动画结束开始返回去
    private void startProgressBack(){
        // Listeners are removed first so this second cancel cannot re-enter onAnimationCancel and
        // start another shrink.
        if(progressAnimator!=null){
            progressAnimator.removeAllListeners();
            progressAnimator.cancel();
        }

        progressBackAnimator=ObjectAnimator.ofInt(this, "ObjectAnimatorProgressBack",
                progressAngle, 0);

        // Duration scales with the distance: 300 ms for a full lap, so 180 degrees takes 150 ms,
        // using integer division.
        progressBackAnimator.setDuration(progressAngle*300/360);
        progressBackAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                if(doneListener!=null){
                    doneListener.onReset();
                }
            }
        });

        progressBackAnimator.start();
    }


    private void cancelBackAnimator(){
        if(progressBackAnimator!=null){
            progressBackAnimator.cancel();
        }
    }


    /**
     * Listeners come off before cancel so detaching neither starts a shrink nor calls onReset;
     * removing message 0 stops the click-mode loop.
     */
    private void releaseAnimators() {
        if(progressAnimator!=null){
            progressAnimator.removeAllListeners();
            progressAnimator.cancel();
            progressAnimator=null;
        }

        if(progressBackAnimator!=null){
            progressBackAnimator.removeAllListeners();
            progressBackAnimator.cancel();
            progressBackAnimator=null;
        }

        if(handler!=null){
            handler.removeMessages(0);
        }
    }

    /**
     * 构建圆形进度条路径
     * @param path
     */
    private void buildRoundRectPath(Path path) {
        path.reset();
        float centerX=0;
        float centerY=0;

        // Corner radius is half the inset height, so on a square view the track is a circle.
        // Example: 100x100 with lineWidth 10 gives rect 10..90 and radius 40.
        float radius = (getMeasuredHeight()/2-lineWidth-centerY);

        path.addRoundRect(new RectF(lineWidth+centerX,
                        lineWidth+centerY,
                        getMeasuredWidth()-lineWidth-centerX,
                        getMeasuredHeight()-lineWidth-centerY),
                radius, radius, Path.Direction.CCW);
    }

    /**
     * 绘制按钮背景
     * @param canvas
     */
    private void drawButtonBackground(Canvas canvas) {

        float centerX=0;
        float centerY=0;

        float radius = getMeasuredHeight()/2f -lineWidth-centerY;

        buttonPaint.setColor(pressed?clickColor:normalColor);

        // Starts at 1.5*lineWidth: the track sits at lineWidth and its stroke reaches half a
        // lineWidth further in, so padding is the visible gap. Example: lineWidth 10, padding 6 on
        // a 100-px view gives left 21 and right 79.
        rect.left=lineWidth+lineWidth/2f+centerX+padding;
        rect.top=lineWidth+lineWidth/2f+centerY+padding;
        rect.right=getMeasuredWidth()-lineWidth/2f-lineWidth-centerX-padding;
        rect.bottom=getMeasuredHeight()-lineWidth/2f-lineWidth-centerY-padding;

        canvas.drawRoundRect(rect, radius, radius, buttonPaint);
    }

    private void drawProgressPath(Canvas canvas) {
        canvas.drawPath(progressPath, progressPaint);

    }

    //绘制进度条轨道
    private void drawCirclePath(Canvas canvas) {
        canvas.drawPath(circlePath, trackPaint);
    }

    //开始进度条
    public void startProgress(){

        // Click mode restarts the sweep at 0; the setter removes any pending frame before posting,
        // so repeated calls never run two loops.
        if(mode==MODE_CLICK){
            progressAngle=0;
            setObjectAnimatorProgress(0);
            return;
        }

        // stopProgress may start a shrink through the old animator's cancel callback;
        // cancelBackAnimator right after stops it, so the new hold starts clean.
        stopProgress();
        cancelBackAnimator();

        progressAnimator=ObjectAnimator.ofInt(this, "ObjectAnimatorProgress", 0, 360);
        progressAnimator.setDuration(1000);
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                // Only a hold still pressed when the sweep ends reports onDone; the angle is then
                // posted as 0 so the arc disappears.
                if(pressed){
                    if(doneListener!=null){
                        doneListener.onDone();
                    }
                    setObjectAnimatorProgress(0);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if(mode==MODE_LONG_CLICK){
                    startProgressBack();
                }
            }
        });
        progressAnimator.start();
    }

    /**
     * Hides the arc: -1 fails onDraw's click-mode check, and removing message 0 halts the sweep
     * loop.
     */
    public void resetProgress() {
        if(mode==MODE_CLICK){
            handler.removeMessages(0);
        }
        progressAngle=-1;
        progressPath.reset();

        postInvalidate();
    }


    //属性动画按名称 "ObjectAnimatorProgress" 调用
    public void setObjectAnimatorProgress(int progress) {
        // In long-click mode values arriving after release are dropped, so the forward animation
        // cannot redraw over the shrink.
        if(!pressed && mode==MODE_LONG_CLICK){
            return;
        }

        // Only the newest angle is kept: a pending message is removed before the new one is posted
        // with the angle in arg1.
        handler.removeMessages(0);
        handler.obtainMessage(0, progress, progress).sendToTarget();
    }


    //属性动画按名称 "ObjectAnimatorProgressBack" 调用
    public void setObjectAnimatorProgressBack(int progress) {

        // The mirror rule: shrink values are dropped once a new hold has begun.
        if(pressed && mode==MODE_LONG_CLICK){
            return;
        }

        handler.removeMessages(0);
        handler.obtainMessage(0, progress, progress).sendToTarget();
    }

    public void setOnProgressDoneListener(ProgressDoneListener doneListener){
        this.doneListener=doneListener;
    }
}
