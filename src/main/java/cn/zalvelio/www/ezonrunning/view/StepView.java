/*
 * Draws a three-part share bar whose path climbs from lower left to upper right: a quarter arc up
 * to a centre line, a straight middle line, then a second quarter arc. Each part's width grows
 * with its ratio, and each part has a label above it and a per-mille percentage below it. setDatas
 * or setTextValue store the ratios and queue a delayed layout message. The handler then builds the
 * path, makes the percentages sum to exactly 100.0%, spreads the text columns apart and starts an
 * animator that moves progress from 0 to 1. onDraw paints nothing until that layout is done, then
 * reveals the path in proportion to progress under a left-to-right gradient.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.zalvelio.www.ezonrunning.common.R;

import com.zalvelio.protocbuf.entity.Movement;
import com.cyrorio.lib.base.utils.NumberUtils;
import com.cyrorio.lib.base.utils.TypeFaceUtils;

import java.util.List;

/**
 * 描述：步数view
 */
public class StepView extends View {

    private float strokeWidth;
    private float textSize;

    private float padding;
    private float margin;
    private Paint strokePaint, textPaint;

    private float centerX, centerY;
    private int viewWidth, viewHeight;

    /**
     * Both offsets are set to 0 in initView; they take vertical space off the top and bottom when
     * the handler computes centerY.
     */
    private float topOffset, bottomOffset;

    /**
     * Ratios are shares in 0..1. The label X values are the centre x of each label and percentage
     * column: first taken from the path, then moved apart so the text does not overlap.
     */
    private float firstRatio, secondRatio, thirdRatio, firstLabelX, secondLabelX, thirdLabelX;

    private String firstLabel = "";
    private String secondLabel = "";
    private String thirdLabel = "";
    /**
     * After a layout these hold formatted per-mille text such as "33.4%".
     */
    private String firstPercent = "0";
    private String secondPercent = "0";
    private String thirdPercent = "0";
    /**
     * Colours are "#"-prefixed strings parsed with Color.parseColor at draw time; the defaults are
     * fully transparent.
     */
    private String firstColor = "#00000000";
    private String secondColor = "#00000000";
    private String thirdColor = "#00000000";

    /**
     * Holds three contours in order (first arc, middle line, third arc); drawProgress relies on
     * that order to reveal them from left to right.
     */
    private Path arcPath = new Path();

    private float totalLength;
    private float gap;

    private static final int MSG_LAYOUT = 0;

    /**
     * Each data setter clears this and the handler sets it once geometry exists, so drawing waits
     * for the new layout.
     */
    private boolean layoutDone = false;

    private Handler handler;

    private Path segmentPath;
    private ObjectAnimator progressAnimator;
    private float progress;

    private boolean hasData = false;
    private boolean layoutStarted = false;

    public StepView(Context context) {
        super(context);
        initView(context);
    }

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //获得View的宽度
        viewWidth = getMeasuredWidth();
        //获得View的高度
        viewHeight = getMeasuredHeight();
        // Data can arrive before measurement, and the handler drops the message while the size is
        // 0, so a later measure pass must queue the layout again. layoutStarted stops this once
        // any layout has run.
        if (hasData && !layoutStarted) {
            scheduleLayout();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (layoutDone) {
            drawProgress(canvas);
            drawLabels(canvas);
        }
    }

    private void drawProgress(Canvas canvas) {
        // Example: contours of 100, 100 and 100 px at progress 0.5 give 150. The first contour is
        // copied whole and pos becomes 100; the second is cut to 50 and pos becomes 200, so the
        // loop stops before the third. At progress 0 the segment length is 0 and nothing is drawn.
        float progressLength = progress * totalLength;
        segmentPath.reset();
        // A fresh PathMeasure is needed on each frame because nextContour only moves forward.
        PathMeasure pathMeasure = new PathMeasure(arcPath, false);
        // 获取每条分段的长度
        float pos = 0f;
        do {
            float segmentLength = pathMeasure.getLength() + pos < progressLength ?
                    pathMeasure.getLength() : progressLength - pos;
            pathMeasure.getSegment(0f, segmentLength, segmentPath, true);
            pos += pathMeasure.getLength();
        } while (pathMeasure.nextContour() && pos < progressLength);

        int startColor = Color.parseColor(firstColor);
        int endColor = Color.parseColor(thirdColor);
        // The gradient spans the whole view width, so a partly drawn path shows only the colours
        // over the span it has reached.
        Shader lgs = new LinearGradient(0, centerY, viewWidth, centerY, startColor, endColor,
                Shader.TileMode.CLAMP);
        strokePaint.setShader(lgs);
        canvas.drawPath(segmentPath, strokePaint);
    }

    private void drawLabels(Canvas canvas) {
        // These rounded values only decide visibility. A first or third ratio that rounds to 0.00
        // hides that part's label and percentage, while the middle part is always drawn.
        float firstPercent = NumberUtils.getFloat(String.format("%.2f", firstRatio)) * 100;
        float thirdPercent = NumberUtils.getFloat(String.format("%.2f", thirdRatio)) * 100;
        textPaint.setAlpha((int) (progress * 255));
        textPaint.setColor(getResources().getColor(R.color.title_color));
        if (firstPercent > 0) {
            String firstLabel = this.firstLabel;
            // Labels sit above the line by gap plus half the font height, centred on their column.
            canvas.drawText(firstLabel, firstLabelX - textPaint.measureText(firstLabel) / 2,
                    centerY - gap - TypeFaceUtils.getFontHeight(textPaint) / 2 , textPaint);
        }
        String secondLabel = this.secondLabel;
        canvas.drawText(secondLabel, secondLabelX - textPaint.measureText(secondLabel) / 2,
                centerY - gap - TypeFaceUtils.getFontHeight(textPaint) / 2 , textPaint);
        if (thirdPercent > 0) {
            String thirdLabel = this.thirdLabel;
            canvas.drawText(thirdLabel, thirdLabelX - textPaint.measureText(thirdLabel) / 2,
                    centerY - gap - TypeFaceUtils.getFontHeight(textPaint) / 2 , textPaint);
        }
        if (firstPercent > 0) {
            textPaint.setColor(Color.parseColor(firstColor));
            String firstPercentage = this.firstPercent;
            // Percentages sit below the line by gap, a full font height and half the stroke so
            // they clear the thick line, and each one takes its part's colour.
            canvas.drawText(firstPercentage, firstLabelX - textPaint.measureText(firstPercentage) / 2,
                    centerY + gap + TypeFaceUtils.getFontHeight(textPaint) + strokeWidth / 2, textPaint);
        }
        textPaint.setColor(Color.parseColor(secondColor));
        String secondPercentage = this.secondPercent;
        canvas.drawText(secondPercentage, secondLabelX - textPaint.measureText(secondPercentage) / 2,
                centerY + gap + TypeFaceUtils.getFontHeight(textPaint) + strokeWidth / 2, textPaint);
        if (thirdPercent > 0) {
            textPaint.setColor(Color.parseColor(thirdColor));
            String thirdPercentage = this.thirdPercent;
            canvas.drawText(thirdPercentage, thirdLabelX - textPaint.measureText(thirdPercentage) / 2,
                    centerY + gap + TypeFaceUtils.getFontHeight(textPaint) + strokeWidth / 2, textPaint);
        }
    }

    /**
     * Inserts a point before the last digit of a per-mille string. "334" gives "33.4%", and "5"
     * gives "0.5%" because the empty integer part becomes "0". An empty string gives "0.0%".
     */
    private String formatPercent(String percent) {

        if (TextUtils.isEmpty(percent)) {
            return "0.0%";
        }
        StringBuilder sb = new StringBuilder();
        String str = percent.substring(0, percent.length() - 1);
        if (TextUtils.isEmpty(str)) {
            sb.append("0");
        }
        sb.append(str).append(".").append(percent.substring(percent.length() - 1))
        .append("%");
        return sb.toString();
    }

    private void initView(Context context) {
        topOffset = 0;
        bottomOffset = 0;
        strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.dp8);
        textSize = context.getResources().getDimensionPixelSize(R.dimen.dp16);
        padding = context.getResources().getDimensionPixelSize(R.dimen.dp6);
        margin = context.getResources().getDimensionPixelSize(R.dimen.dp10);
        gap = getResources().getDimensionPixelSize(R.dimen.dp10);


        segmentPath = new Path();

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setStrokeWidth(textSize);
        textPaint.setAntiAlias(true);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // The handler runs on the constructing thread's looper. The 300 ms delay lets several
        // setter calls or measure passes collapse into one layout.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (viewWidth == 0 || viewHeight == 0) {
                    return;
                }
                if (!layoutDone) {
                    layoutStarted = true;
                    centerX = viewWidth / 2;
                    // With both offsets at 0 this is half the height plus half the stroke; a
                    // height of 200 with a stroke of 24 gives 112.
                    centerY = topOffset - 0 + (viewHeight - topOffset - bottomOffset) / 2 + strokeWidth / 2;

                    //计算两侧半圆的内切正方形长度
                    float sdLength = (viewWidth - 2 * padding - 2 * margin - 2 * strokeWidth);

                    float rh = viewHeight - topOffset - bottomOffset - strokeWidth;
                    // Each part gets ratio×0.7+0.1 of sdLength, so a zero share still keeps 10%,
                    // and ratios summing to 1 fill exactly sdLength. For example, a firstRatio of
                    // 0.5 gives 0.45. The first oval is twice that wide.
                    float rw = (sdLength * (firstRatio * 0.7f + 0.1f) * 2 + margin);
                    // The arc from 180 to 270 degrees runs from the oval's left side up to its top
                    // point, which lies on centerY where the middle line sits.
                    float rr = (centerY - strokeWidth) * 3;
                    //第一段的 半圆
                    RectF rectF1 = new RectF(margin, centerY, rw, rr);
                    arcPath.reset();
                    totalLength = 0;
                    arcPath.addArc(rectF1, 180, 90);

                    //中间直线段
                    float lineL = margin + sdLength * (firstRatio * 0.7f + 0.1f) + padding + strokeWidth;
                    // The line starts one padding plus one stroke past the first arc's peak, so
                    // the round caps keep apart. Its length follows the second ratio.
                    float lineR = lineL + sdLength * (secondRatio * 0.7f + 0.1f);
                    //第一段到第二段 直线过渡
                    arcPath.moveTo(lineL, centerY);
                    arcPath.lineTo(lineR, centerY);

                    float rl = viewWidth - margin - sdLength * (thirdRatio * 0.7f + 0.1f) * 2;
                    float rr1 = viewWidth - margin;
                    //第三段的半圆
                    RectF rectF3 = new RectF(rl, -centerY + strokeWidth, rr1, centerY);
                    // Sweeps from this oval's bottom point (on centerY) counter-clockwise to its
                    // right side, ending margin from the right edge.
                    arcPath.addArc(rectF3, 90, -90);

                    // This works out to the first arc's peak x plus padding/2.
                    firstLabelX = lineL - strokeWidth - padding / 2;

                    secondLabelX = (lineL + lineR) / 2;

                    thirdLabelX = lineR + padding / 2;

                    // getLength covers only the current contour, so every contour is added up.
                    PathMeasure pathMeasure = new PathMeasure(arcPath, false);
                    //计算path 的长度
                    do {
                        totalLength += pathMeasure.getLength();
                    } while (pathMeasure.nextContour());

                    //保证千分比数据的准确性
                    int percent1 = (int)(1000 * firstRatio);
                    int percent2 = (int)(1000 * secondRatio);
                    int percent3 = (int)(1000 * thirdRatio);

                    // Truncating to per-mille loses up to one unit per part. The loops force the
                    // total to exactly 1000, giving any shortfall to the third part and taking any
                    // excess from the third before the second. For example, ratios of 0.3333 each
                    // give 333 three times (999), so the third becomes 334.
                    while (percent1 + percent2 + percent3 < 1000) {
                        percent3 ++;
                    }
                    while (percent1 + percent2 + percent3 > 1000) {
                        if (percent3 > 0) {
                            percent3 --;
                        } else {
                            percent2 --;
                        }
                    }

                    firstPercent = formatPercent(percent1 + "");
                    secondPercent = formatPercent(percent2 + "");
                    thirdPercent = formatPercent(percent3 + "");


                    //文本开始大小位置的文本最大宽度
                    float fw = Math.max(textPaint.measureText(firstPercent) / 2, textPaint.measureText(firstLabel) / 2);
                    //文本结束大小位置的文本最大宽度
                    float sw = Math.max(textPaint.measureText(secondPercent) / 2, textPaint.measureText(secondLabel) / 2);
                    // Each value is half the width of the wider of a part's label and percentage,
                    // used as that column's half extent.
                    float tw = Math.max(textPaint.measureText(thirdPercent) / 2, textPaint.measureText(thirdLabel) / 2);


                    //超出左边或右边区域
                    int gravity = 0;
                    // Left overflow is checked first, so at most one side gets pinned.
                    if (firstLabelX - fw - margin < 0) {
                        gravity = -1;
                    } else if (thirdLabelX + tw + margin > viewWidth) {
                        gravity = 1;
                    }

                    //调整 两侧是否 重叠
                    if (gravity == 0) {
                        // With no overflow, the outer columns move away from the middle one until
                        // at least padding separates the text; the middle stays centred on the
                        // line.
                        if (firstLabelX + fw + padding > secondLabelX - sw) {
                            firstLabelX = secondLabelX - sw - padding - fw;
                        }
                        if (thirdLabelX - tw < secondLabelX + sw + padding) {
                            thirdLabelX = secondLabelX + sw + padding + tw;
                        }
                    } else if (gravity == -1) {
                        // On left overflow the first column is pinned padding from the left edge,
                        // and the middle and third columns shift right as needed, each keeping
                        // padding from the one before.
                        firstLabelX = padding + fw;
                        if (secondLabelX - sw - padding < firstLabelX + fw) {
                            secondLabelX = firstLabelX + fw + padding + sw;
                        }
                        if (thirdLabelX - tw - padding < secondLabelX + sw) {
                            thirdLabelX = secondLabelX + sw + padding + tw;
                        }
                    } else if (gravity == 1) {
                        // Mirrors the left case: the third column is pinned near the right edge
                        // and the others are pushed left.
                        thirdLabelX = viewWidth - tw - padding;
                        if (secondLabelX + sw + padding > thirdLabelX - tw) {
                            secondLabelX = thirdLabelX - tw - padding - sw;
                        }
                        if (firstLabelX + fw + padding > secondLabelX - sw) {
                            firstLabelX = secondLabelX - sw - padding - fw;
                        }
                    }
                    layoutDone = true;
                }
                // This runs even when the layout was already done, so every layout message replays
                // the reveal from 0.
                startAnimation();
            }
        };
    }

    private void startAnimation() {
        // The animator calls setProgress by reflection through the name "progress", so that
        // setter's name must stay in step with this string.
        progressAnimator = ObjectAnimator.ofFloat(this, "progress", 0f, 1f);
        progressAnimator.setStartDelay(200);
        progressAnimator.setDuration(1200);
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also fires on cancel, so a cancelled reveal still leaves the full
                // bar for the next draw.
                StepView.this.progress = 1f;
                postInvalidate();
            }
        });
        progressAnimator.start();
    }

    public void scheduleLayout() {
        // Only the last layout request made within 300 ms survives.
        handler.removeMessages(MSG_LAYOUT);
        handler.sendEmptyMessageDelayed(MSG_LAYOUT, 300);
    }

    public void setDatas(List<Movement.MovementPie> datas) {
        // Entries beyond the third are ignored. With fewer than three, the missing parts keep
        // their earlier values.
        if (datas.size() > 0) {
            firstLabel = datas.get(0).getNode();
            firstRatio = datas.get(0).getValue();
            firstColor = "#" + datas.get(0).getColor();
        }
        if (datas.size() > 1) {
            secondLabel = datas.get(1).getNode();
            secondRatio = datas.get(1).getValue();
            secondColor = "#" + datas.get(1).getColor();
        }
        if (datas.size() > 2) {
            thirdLabel = datas.get(2).getNode();
            // The third ratio is derived rather than read: 0.5 and 0.3 give 0.2, so the three sum
            // to 1.
            thirdRatio = 1f - firstRatio - secondRatio;
            thirdColor = "#" + datas.get(2).getColor();
        }

        Math.max(firstRatio, 0.05f);
        Math.min(secondRatio, 0.9f);
        Math.max(thirdRatio, 0.05f);
        hasData = true;
        layoutDone = false;
        scheduleLayout();
    }

    /** The three labels and their ratios (0..1) given directly, in the default colours. */
    public void setTextValue(String first, String second, String third, float firstP, float secondP, float thirdP) {
        firstLabel = first;
        secondLabel = second;
        thirdLabel = third;
        // Ratios are used as given here; the handler's per-mille loops still force the displayed
        // percentages to total 100.0%.
        firstRatio = firstP;
        secondRatio = secondP;
        thirdRatio = thirdP;
        hasData = true;
        layoutDone = false;
        scheduleLayout();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reapplies the current progress so the view redraws after it is reattached.
        setProgress(progress);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }
}
