/*
 * Draws a radar chart: one spoke per item around a filled background circle, a colored wedge
 * between each pair of neighboring value points, and labels and values outside the rim. setData
 * either replaces the items, or, when animation is off and items already exist, stores the new
 * list as pendingItems, the targets each point moves toward as animProgress rises. startAnimation
 * drives animProgress from 0 to 1 through setObjectAnimatorProgress. When the animation ends, it
 * commits pending values into items and turns on the value text. onDraw reads items, pendingItems
 * and animProgress, draws spokes and wedges in a canvas rotated by rotation, and turns back before
 * the labels.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;

import androidx.annotation.Nullable;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.utils.CircleUtils;

import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.utils.NumberUtils;
import com.cyrorio.lib.base.utils.ResourceUtil;
import com.cyrorio.lib.base.utils.TypeFaceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <pre>
 *     desc   : 雷达
 * </pre>
 */
public class RadarView extends View {
  /**
   * Both lists are synchronized wrappers; onDraw indexes pendingItems by each entry's position in
   * items.
   */
  private List<RadarItem2> items  = Collections.synchronizedList(new ArrayList<RadarItem2>());
  private List<RadarItem2> pendingItems = Collections.synchronizedList(new ArrayList<RadarItem2>());
  private Paint polygonPaint,labelPaint,valuePaint;
  private Paint dotPaint;
  /**
   * 填充颜色
   */
  private int fillColor;
  /**
   * 文字字体颜色
   */
  private int titleColor;
  /**
   * 轴上圆点的描边颜色
   */
  private int[] axisColors;
  /**
   * Value text is hidden while an animation runs, and is turned on when it ends or through
   * setDarwValueText.
   */
  private boolean drawValueText;
  /**
   * 顺时针角
   */
  private int rotation = -90;
  /**
   * 没数据的文字
   */
  private String noDataText = LibApplication.getString(R.string.text_no_data);
  private int axisCircleLineWidth=3;
  private int axisCircleRadius=5;
  /**
   * Both offsets are taken off the radius; axisTopOffset includes the top padding as read at
   * construction.
   */
  private int axisTopOffset;
  private int axisBottomOffset;
  private float animProgress;
  private ObjectAnimator animator;
  private int valueOffset;
  private int grayColor;
  /**
   * Mirrors the flag from the last setData; it picks the interpolator and how far value points may
   * reach during the animation.
   */
  private boolean animateEnabled  = true;

  public RadarView(Context context) {
    super(context);
    initPaints();
  }

  public RadarView(Context context,@Nullable AttributeSet attrs) {
    super(context, attrs);
    initPaints();
  }

  public RadarView(Context context,@Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initPaints();
  }

  private void initPaints() {
    dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    labelPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp14));
    titleColor = getResources().getColor(R.color.title_color);
    labelPaint.setColor(titleColor);


    valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Typeface face = TypeFaceUtils.getTypeface(getContext(), "font/text_main.otf");
    valuePaint.setTypeface(face);
    valuePaint.setColor(titleColor);
    valuePaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp18));

    polygonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    polygonPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    fillColor = ResourceUtil.getColorFromAttr(getContext(), R.attr.ezon_main_bg_color);
    grayColor = ResourceUtil.getColorFromAttr(getContext(), R.attr.ezon_text_gray);
    valueOffset=getResources().getDimensionPixelOffset(R.dimen.dp10);
    axisTopOffset=getResources().getDimensionPixelSize(R.dimen.dp14)+getPaddingTop();
    axisBottomOffset=getResources().getDimensionPixelSize(R.dimen.dp14);
  }


  public void startAnimation(){
    drawValueText=false;
    // A new animator and listener are created on every call; the property name maps to
    // setObjectAnimatorProgress.
    animator = ObjectAnimator.ofFloat(this, "ObjectAnimatorProgress", 0f, 1f);
    animator.setDuration(800);

    animator.setStartDelay(100);
    // With animation off, points morph from old to pending values using an overshooting
    // interpolator; otherwise the animator's default interpolator is kept.
    if(!animateEnabled){
      animator.setInterpolator(new AnticipateOvershootInterpolator(1.1f));
    }
    animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        // Commits only when targets are waiting, so items stay as they are when setData replaced
        // them directly.
        if(pendingItems.size()>0){
          items.clear();
          items.addAll(pendingItems);
          pendingItems.clear();
        }
        drawValueText =true;
        postInvalidate();
      }
    });
    animator.start();
  }

  public boolean hasData() {
    return items.size() > 0;
  }

  public void setData(List<RadarItem2> rawData,boolean animationEnable){
    animProgress=0;
    if(animator!=null && animator.isRunning()){
      // Cancelling also runs the old end listener, which moves any earlier pendingItems into items
      // and sets drawValueText before the new data is handled.
      animator.cancel();
    }
    // Null or empty data clears both lists, and onDraw then shows noDataText.
    if(rawData==null || rawData.size()==0){
      pendingItems.clear();
      items.clear();
      postInvalidate();
      return;
    }
    // Keeps the current items on screen and makes rawData the targets they move to; a first load,
    // or any load with animation on, replaces items at once and grows them from the center.
    if(items.size()!=0 && !animationEnable){
      pendingItems.clear();
      pendingItems.addAll(rawData);
    }else {
      pendingItems.clear();
      items.clear();
      items.addAll(rawData);
    }
    animateEnabled=animationEnable;
    startAnimation();
  }

  /**
   * One axis: a value on a 0 to 5 scale where 5 reaches the rim, its label, an axis color, whether
   * the value is printed, and the color of the wedge from this point to the next.
   */
  public static class RadarItem2 {
    float value;

    String label;

    int axisColor;

    boolean showValue;

    int fillColor;

    public RadarItem2(float value, String label,int axisColor,boolean showValue,int fillColor) {
      this.value = value;
      this.label = label;
      this.axisColor=axisColor;
      this.showValue=showValue;
      this.fillColor=fillColor;
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    final int w = getMeasuredWidth();
    final int h = getMeasuredHeight();
    // Nothing is drawn before the view has a size.
    if (w == 0 || h == 0) {
      return;
    }

    if (items.size() == 0) {
      // The message is centered horizontally, with (h - textSize) / 2 used as its baseline.
      canvas.drawText(noDataText, (w - labelPaint.measureText(noDataText)) / 2,
          (h - labelPaint.getTextSize()) / 2, labelPaint);
      return;
    }

    int cx = w / 2;
    int cy = h / 2;


    canvas.rotate(rotation,cx,cy);

    // 求半径
    final int radius = Math.min(cx, cy)-axisTopOffset-axisBottomOffset;

    // 背景圆
    polygonPaint.setColor(fillColor);
    canvas.drawCircle(cx, cy, radius, polygonPaint);

    // Angle between spokes in degrees; 6 items give 60.
    float dot = 360.0f / items.size();

    PointF point = new PointF();
    PointF center = new PointF(cx, cy);

    List<PointF> points = new ArrayList<>();
    // 画轴
    for (int i = 0; i < items.size(); i++) {
      RadarItem2 item = items.get(i);
      RadarItem2 pendingItem=null;
      if(pendingItems.size()>i){
        // pendingItems is indexed with the items positions; positions beyond its size have no
        // target and keep their current value.
        pendingItem = pendingItems.get(i);
      }
      float offset = (float) i * dot;
      CircleUtils.pointOnCircle(center, (float) radius, offset, point);
      drawSpoke(canvas, center, point);
      drawAxisCircle(i, canvas, point);
      // Moves from the current value toward the pending one; radius 200, value 2, pending 4 and
      // animProgress 0.5 give (2 + 2 * 0.5) * 200 / 5 = 120.
      float extraValue = pendingItem == null ? 0 : pendingItem.value - item.value;
      float progress = animProgress;
      float valueRadius = (item.value + extraValue * progress) * radius / 5f;
      // Set after valueRadius, so it only affects the clamp below. With animation off, points are
      // limited by the full radius; otherwise they are limited by a ring that grows with
      // animProgress, e.g. 160 against 0.5 * 200 caps the point at 100.
      if (!animateEnabled) {
        progress = 1;
      }
      // 数值半径不超过随动画扩展的外圈
      CircleUtils.pointOnCircle(center, Math.min(valueRadius, progress * radius),
              offset, point);
      points.add( new PointF(point.x , point.y ));
    }

    // 画填充区域
    Path path = new Path();
    for (int i = 0; i < items.size(); i++) {
      RadarItem2 item = items.get(i);
      // Each wedge is its own closed triangle from the center to point i and the next point,
      // wrapping the last to the first, so every item can use its own fillColor.
      path.reset();
      path.moveTo(cx, cy);
      PointF p1 = points.get(i);
      PointF p2 = i == points.size()-1 ? points.get(0) : points.get(i + 1);
      path.lineTo(p1.x, p1.y);
      path.lineTo(p2.x, p2.y);
      path.close();
      polygonPaint.setColor(item.fillColor);
      canvas.drawPath(path, polygonPaint);
    }
    // Labels are drawn unrotated; 270 + i * dot in this frame points the same way as offset i *
    // dot did under the -90 rotation.
    canvas.rotate(-rotation,cx,cy);
    // 写字
    for (int i = 0; i < items.size(); i++) {
      RadarItem2 item = items.get(i);
      labelPaint.setColor(item.axisColor);
      int expandX = 0;
      // Pushes labels out in 25 px steps; for six items, positions 0 and 5 get 25, 1 and 4 get 50,
      // and 2 and 3 get 75.
      if (i < 3) {
        expandX = (i % 3 + 1) * 25 + radius;
      } else {
        expandX = ((5 - i) % 3 + 1) * 25 + radius;
      }
      CircleUtils.pointOnCircle(center, expandX, 270f +  i * dot , point);

      labelPaint.setColor(grayColor);
      labelPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.size_ai_des));
      if (i == 0) {
        canvas.drawText(item.label, point.x -  labelPaint.measureText(item.label) / 2, point.y, labelPaint);
        if(drawValueText && item.showValue && item.value>0){
          String valueStr= NumberUtils.formatKeepOneNumber(item.value);
          // The top value is written to the left of its label, separated by valueOffset.
          canvas.drawText(valueStr, point.x -  valuePaint.measureText(item.label) / 2-valuePaint.measureText(valueStr)-valueOffset,
                  point.y, valuePaint);
        }
      } else {
        int offset =0;
        // Positions 1 and 4 shift down by half of valueOffset and put the label above the value
        // instead of below it.
        if(i==1||i==4){
          offset=valueOffset/2;
        }
        if(drawValueText && item.showValue && item.value>0){
          String value = NumberUtils.formatKeepOneNumber(item.value);
          canvas.drawText(value, point.x - labelPaint.measureText(value) / 2, point.y+offset,
              valuePaint);
        }
        float labelHeightOffset;
        if(i==1||i==4){
          labelHeightOffset=-TypeFaceUtils.getFontHeight(labelPaint)-15;
        }else {
          labelHeightOffset=TypeFaceUtils.getFontHeight(labelPaint);
        }
        canvas.drawText(item.label, point.x - labelPaint.measureText(item.label) / 2, point.y+labelHeightOffset+offset,
            labelPaint);
      }
    }
  }

  private void drawSpoke(Canvas canvas, PointF center, PointF point) {
    polygonPaint.setColor(Color.GRAY);
    canvas.drawLine(center.x, center.y, point.x, point.y, polygonPaint);
  }
  private void drawAxisCircle(int position,Canvas canvas,PointF point){

    // Axis dots are drawn only after setAxisColors, and the array needs an entry for every item
    // index; each dot is a white fill under a ring in that index's color.
    if (axisColors != null) {
      dotPaint.setStyle(Paint.Style.FILL);
      dotPaint.setColor(Color.WHITE);
      canvas.drawCircle(point.x, point.y, axisCircleRadius,dotPaint);
      dotPaint.setStyle(Paint.Style.STROKE);
      dotPaint.setColor(axisColors[position]);
      dotPaint.setStrokeWidth(axisCircleLineWidth);
      canvas.drawCircle(point.x, point.y, axisCircleRadius, dotPaint);
    }
  }
  /**
   * animProgress的setter, 供属性动画调用
   */
  public void setObjectAnimatorProgress(float progress) {
    animProgress = progress;
    postInvalidate();
  }
  /**
   * These setters do not redraw; their values apply on the next draw.
   */
  public void setAxisCircleRadius(int radius){
    this.axisCircleRadius=radius;
  }
  public void setAxisCircleLineWidth(int width){
    this.axisCircleLineWidth=width;
  }
  public void setFillColor(int fillColor) {
    this.fillColor = fillColor;
  }
  public void setAxisColors(int[] axisColors){
    this.axisColors=axisColors;
  }
  public void setDarwValueText(boolean show){
    this.drawValueText=show;
    postInvalidate();
  }
}
