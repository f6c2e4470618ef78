/*
 * Draws a round gauge that compares a rise amount with a fall amount: a filled disc with an
 * outline, two progress arcs of up to 70 degrees on the left and right, signed numbers at the
 * sides and a difference figure in the middle. Data arrive through setValues or setDatas, which
 * store the texts and the arc fractions and start a 0-to-1 animation that drives
 * setObjectAnimatorProgress. onMeasure must run before drawing because it sets the center and
 * radius that every draw helper uses. ringPaint and textPaint are shared by the helpers, so onDraw
 * resets their color and size each frame.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.zalvelio.www.ezonrunning.common.R;

import com.zalvelio.protocbuf.entity.Movement;
import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.utils.ResourceUtil;
import com.cyrorio.lib.base.utils.TypeFaceUtils;

import java.util.List;

/**
 * 极差
 */
public class DispersionView extends View {
    private Context context;
    private int centerX,centerY,viewWidth,viewHeight;
    private Paint bgPaint,ringPaint,textPaint,titlePaint;
    private float arcInset; // 弧线相对边界空出来的距离
    private int margin;
    private String riseText, fallText;
    /**
     * riseValue and fallValue are arc fractions, where 1 fills a full 70-degree arc; progress is
     * the animation fraction from 0 to 1 that scales both arcs.
     */
    private float riseValue=0, fallValue=0, progress=0;
    private float radius;
    private int minSize;
    private int difference;

    public DispersionView(Context context) {
        super(context);
        init(context);
    }

    public DispersionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DispersionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private ObjectAnimator animator;

    private void startAnimation(){
        // The property name resolves by reflection to setObjectAnimatorProgress. Each call builds
        // a fresh animator and stores it in the field; the 500 ms start delay keeps the arcs empty
        // for half a second before the 500 ms sweep.
        animator = ObjectAnimator.ofFloat(this, "ObjectAnimatorProgress", 0, 1f);
        animator.setDuration(500);
        animator.setStartDelay(500);
        animator.start();
    }

    /**
     * 画背景,弧线
     */
    private void drawBackground(Canvas canvas, Paint paint){
        // 背景
        paint.setStyle(Paint.Style.FILL);
        // The disc is shrunk by the stroke width so the outline drawn next sits outside the fill.
        // The paint is left in STROKE style, which drawProgressArcs relies on when it gets the
        // same paint.
        canvas.drawCircle(centerX, centerY,radius-paint.getStrokeWidth(), paint);
        // 背景边
        paint.setStyle(Paint.Style.STROKE);
        // The outline is drawn at radius; the gray arc then uses a rectangle grown by arcInset
        // less the stroke width and sweeps from 35 degrees back to -35, the right side where the
        // fall arc is later drawn.
        canvas.drawArc(new RectF(centerX-radius, centerY-radius, centerX+radius, centerY+radius), 0, 360, true, paint);
        // 中间灰色分割弧度
        canvas.drawArc(new RectF(centerX-radius-arcInset+paint.getStrokeWidth(), centerY-radius-arcInset+paint.getStrokeWidth(), centerX+radius+arcInset-paint.getStrokeWidth(), centerY+radius+arcInset-paint.getStrokeWidth()), 35, -70, false, paint);
    }

    // 数值进度弧度
    private void drawProgressArcs(Canvas canvas, Paint paint){
        paint.setColor(Color.parseColor("#FFB637"));
        // The larger side always fills its full 70 degrees and the smaller side is scaled by its
        // own fraction; on a tie both use their own values. For riseValue 0.6 and fallValue 0.4 at
        // progress 1, the rise arc sweeps 70 degrees and the fall arc 0.4 × 70 = 28.
        float progressValue = (riseValue>fallValue)?1:riseValue;
        // The rise arc starts at 145 degrees and runs clockwise over the left side; its rectangle
        // is inset by ringPaint's stroke width, the same paint onDraw passes in.
        canvas.drawArc(new RectF(centerX-radius-arcInset+ringPaint.getStrokeWidth(), centerY-radius-arcInset+ringPaint.getStrokeWidth(), centerX+radius+arcInset-ringPaint.getStrokeWidth(), centerY+radius+arcInset-ringPaint.getStrokeWidth()), 145, progressValue*70*progress, false, paint);
        // 下降
        paint.setColor(Color.parseColor("#ff2e4a"));
        // Same rule mirrored for the fall side, swept with a negative angle so it runs
        // counterclockwise from 35 degrees over the right side.
        float progressValue2 = (riseValue<fallValue)?1:fallValue;
        canvas.drawArc(new RectF(centerX-radius-arcInset+ringPaint.getStrokeWidth(), centerY-radius-arcInset+ringPaint.getStrokeWidth(), centerX+radius+arcInset-ringPaint.getStrokeWidth(), centerY+radius+arcInset-ringPaint.getStrokeWidth()), 35, -progressValue2*70*progress, false, paint);
    }

    // 画字
    private void drawLabels(Canvas canvas, Paint paint){
        // Labels are skipped until both texts are set and both fractions are non-zero, so zero on
        // either side hides all four. The signed numbers are centered on the left and right edges
        // of the circle near its top, the rise and fall captions on its bottom line.
        if(!TextUtils.isEmpty(riseText)&&!TextUtils.isEmpty(fallText)&&0!=riseValue&&0!=fallValue){
            // Reset here because drawDifference leaves titlePaint at the larger size, and that
            // size would otherwise carry into the next frame.
            titlePaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.dp15));
            canvas.drawText(riseText, centerX-radius-titlePaint.measureText(riseText)/2, centerY-radius+TypeFaceUtils.getFontHeight(titlePaint)/2, titlePaint);
            canvas.drawText(fallText, centerX+radius-titlePaint.measureText(fallText)/2, centerY-radius+TypeFaceUtils.getFontHeight(titlePaint)/2, titlePaint);
            canvas.drawText(LibApplication.getString(R.string.rise), centerX-radius-paint.measureText(LibApplication.getString(R.string.rise))/2, centerY+radius, paint);
            canvas.drawText(LibApplication.getString(R.string.fall), centerX+radius-paint.measureText(LibApplication.getString(R.string.fall))/2, centerY+radius, paint);
        }
    }

    private void drawDifference(Canvas canvas, Paint paint){
        // This overrides the smaller size onDraw set for the labels; onDraw sets it back at the
        // start of the next frame.
        paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.dp15));
        // The caption resource is chosen by which arc fraction is larger, not by the sign of
        // difference.
        String caption = LibApplication.getString(riseValue>fallValue ? R.string.com_gen_text455 : R.string.com_gen_text456);
        canvas.drawText(caption, centerX-paint.measureText(caption)/2, centerY+TypeFaceUtils.getFontHeight(paint), paint);
        titlePaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.dp30));
        // The number sits just above the center line and its caption one font height below it.
        canvas.drawText(difference+"", centerX-titlePaint.measureText(difference+"")/2, centerY-5, titlePaint);
    }

    private void init(Context context){
        this.context = context;
        margin = context.getResources().getDimensionPixelSize(R.dimen.dp20);
        arcInset = this.context.getResources().getDimensionPixelSize(R.dimen.dp20);

        // 场景
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(getResources().getColor(R.color.bg_gray));
        bgPaint.setStyle(Paint.Style.FILL);

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // This 20 px stroke also feeds the radius in onMeasure and the arc rectangles, so changing
        // it moves every ring.
        ringPaint.setStrokeWidth(20);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND); // 设置原型笔触 更圆滑
        ringPaint.setColor(getResources().getColor(R.color.text_gray));
        // 字体
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp15));
        textPaint.setColor(ResourceUtil.getColorFromAttr(getContext(),R.attr.ezon_text_gray));

        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp15));
        titlePaint.setColor(ResourceUtil.getColorFromAttr(getContext(),R.attr.ezon_title_text_color));
    }

    /**
     * The integers only become the signed side texts, difference is shown as given, and riseP and
     * fallP are the arc fractions. Example: setValues(120, 150, 30, 0.8f, 1f) shows +120 and -150,
     * a full fall arc and a rise arc of 0.8 × 70 = 56 degrees.
     */
    public void setValues(int riseValue, int fallValue, int difference, float riseP, float fallP){
        this.riseText = "+"+riseValue;
        this.fallText = "-"+fallValue;
        this.difference = difference;
        this.riseValue = riseP;
        this.fallValue = fallP;
        startAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Redraws at the stored progress so a reattached view shows its last animated state.
        setObjectAnimatorProgress(progress);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops the animator from calling back into a detached view.
        if(null!=animator){
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 场景
        ringPaint.setColor(ResourceUtil.getColorFromAttr(getContext(),R.attr.ezon_bg_system_gray));
        // The color set just before is needed each frame because drawProgressArcs leaves ringPaint
        // holding the last arc color; the same paint draws the fill, outline and gray arc.
        drawBackground(canvas, ringPaint);
        // 字体
        textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.dp12));
        // Labels and the difference share textPaint; the arcs come last so they paint over the
        // gray separator.
        drawLabels(canvas, textPaint);
        drawDifference(canvas, textPaint);
        // 画数值弧线
        drawProgressArcs(canvas, ringPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // A zero size keeps the previous geometry. The radius leaves the margin and two stroke
        // widths inside the smaller side: for a 300 × 400 view with a 40 px margin, (300 − 80 −
        // 40) / 2 = 90.
        if(0!=viewWidth&&0!=viewHeight){
            minSize = Math.min(viewWidth, viewHeight); // 背景宽度
            radius = (minSize-margin*2-ringPaint.getStrokeWidth()*2)/2;
            centerX = viewWidth/2; centerY = viewHeight/2;
        }
    }

    public void setDatas(List<Movement.MovementPie> pies) {
        riseText = "+"+pies.get(0).getNode();
        fallText = "-"+pies.get(1).getNode();
        // Element 0 is the rise side and element 1 the fall side, so at least two elements are
        // needed, and both nodes must parse as integers or parseInt throws NumberFormatException.
        // Nodes "120" and "150" give +120, -150 and a difference of 30.
        difference = Integer.parseInt(pies.get(1).getNode()) - Integer.parseInt(pies.get(0).getNode());
        riseValue = pies.get(0).getValue();
        fallValue = pies.get(1).getValue();
        startAnimation();
    }

    public void setObjectAnimatorProgress(float progress) {
        this.progress = progress;
        // Called by the animator on each frame with a value from 0 to 1.
        invalidate();
    }
}
