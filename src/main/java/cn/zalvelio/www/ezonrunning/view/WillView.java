/*
 * Draws a bitmap bar that grows from the view's center, the after value in large text to its left,
 * and the signed difference on the bar. setWill turns a Movement.WillPower into text and a
 * one-decimal difference and shows the bar at full size. playAnimation runs an ObjectAnimator that
 * drives progress from -1 to 1 through setObjectAnimatorProgress, and drawBar sizes the bar from
 * progress. onMeasure supplies the center that every drawing step uses.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import cn.zalvelio.www.ezonrunning.common.R;

import com.zalvelio.protocbuf.entity.Movement;
import com.cyrorio.lib.base.utils.NumberUtils;
import com.cyrorio.lib.base.utils.TypeFaceUtils;

/**
 * Shows the change between a before and an after will power value.
 */
public class WillView extends View {
    /**
     * Reused destination rectangle, rewritten on every draw by drawBar before onDraw reads it.
     */
    private RectF bounds = new RectF();
    private int halfWidth;
    private int halfHeight;
    private int padding;
    /**
     * Set in onMeasure and 0 until the first nonzero measure.
     */
    private int centerX;
    private int centerY;
    private int measuredWidth,measuredHeight;
    private Rect bitmapSrcRect;
    private String beforeText = "";
    private String afterText = "";
    private String diffText = "";
    private Handler handler;
    private Bitmap bitmap;
    private ObjectAnimator animator;
    /**
     * 1 draws the full bar. The animator moves it from -1 to 1.
     */
    private float progress =1f;
    private Paint textPaint;
    private Context context;
    private float after;
    private float before;

    public WillView(final Context context)
    {
        super(context);
        this.init(context);
    }

    public WillView(final Context context,final AttributeSet attrs)
    {
        super(context,attrs);
        this.init(context);
    }

    public WillView(final Context context,final AttributeSet attrs,final int defStyleAttr)
    {
        super(context,attrs,defStyleAttr);
        this.init(context);
    }

    private void drawBar(final Canvas canvas)
    {
        final RectF rect = this.bounds;
        rect.left = this.centerX;
        // The bottom is fixed at centerY+halfHeight, while the top and right scale with progress.
        // With halfWidth 60 and halfHeight 100 px at progress 0.5, the bar spans centerX to
        // centerX+60 and centerY-50 to centerY+100.
        rect.top = this.centerY - this.halfHeight * this.progress;
        rect.right = this.centerX + this.halfWidth * 2 * this.progress;
        rect.bottom = this.centerY + this.halfHeight;


        // The source is the whole bitmap, so the bitmap is stretched to the bar's rectangle.
        canvas.drawBitmap(this.bitmap,this.bitmapSrcRect,rect,null);
    }

    private void init(final Context context)
    {
        this.context = context;
        // Pixel sizes from dp resources. The full bar is twice each of them.
        this.halfWidth = this.context.getResources().getDimensionPixelSize(R.dimen.dp30);
        this.halfHeight = this.context.getResources().getDimensionPixelSize(R.dimen.dp50);
        getResources().getDimensionPixelSize(R.dimen.dp16);
        getResources().getDimensionPixelSize(R.dimen.dp24);
        this.padding = getResources().getDimensionPixelSize(R.dimen.dp5);
        this.bitmap = ((BitmapDrawable) this.context.getResources().getDrawable(R.mipmap.ic_yili_up)).getBitmap();
        new Paint(Paint.ANTI_ALIAS_FLAG);

        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setFakeBoldText(true);
        this.textPaint.setColor(this.context.getResources().getColor(R.color.white));

        this.bitmapSrcRect = new Rect(0,0,this.bitmap.getWidth(),this.bitmap.getHeight());
        this.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        this.setLayerType(View.LAYER_TYPE_HARDWARE,null);

        // The animator reaches setObjectAnimatorProgress by reflection through this property name.
        // It lasts 800 ms after a 300 ms delay and speeds up as it goes.
        this.animator = ObjectAnimator.ofFloat(this,"ObjectAnimatorProgress",-1f,1f);
        this.animator.setDuration(800);
        this.animator.setStartDelay(300);
        this.animator.setInterpolator(new AccelerateInterpolator());

        this.handler = new Handler()
        {
            @Override
            public void handleMessage(final Message msg)
            {
                // Message 0 plays the animation, and message 1 jumps to the full bar and redraws.
                switch(msg.what)
                {
                    case 0:
                        WillView.this.playAnimation();
                        break;

                    case 1:
                        WillView.this.progress = 1;
                        WillView.this.invalidate();
                        break;

                    default:
                        break;
                }
            }
        };

    }

    public void playAnimation()
    {
        if(this.animator != null)
        {
            // A running animation is not restarted. Otherwise it plays again from -1.
            if(!this.animator.isRunning())
            {
                this.animator.start();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Clears queued messages so nothing plays or redraws after detach.
        this.handler.removeMessages(0);
        this.handler.removeMessages(1);
    }

    @Override
    protected void onDraw(final Canvas canvas)
    {
        super.onDraw(canvas);
        this.drawBar(canvas);
        float beforeTextStart = this.bounds.bottom;
        float afterTextStart = this.bounds.left;
        float beforeWidth = this.textPaint.measureText(this.beforeText);
        int diffStart = this.centerY ;

        // Large size for the after value. The diff step below leaves the paint white at the small
        // size until this line resets the size on the next draw.
        this.textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp46));
        // Right-aligned to end 10 px left of centerX, with the baseline 15 px below the center.
        canvas.drawText(this.afterText,this.centerX - 10 - this.textPaint.measureText(this.afterText),diffStart + 15,this.textPaint);
        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setTextSize(this.context.getResources().getDimensionPixelSize(R.dimen.dp18));
        // Centered on centerX+halfWidth, the middle of the full-size bar, with the baseline half a
        // font height above the center.
        canvas.drawText(this.diffText,this.centerX + this.halfWidth - this.textPaint.measureText(this.diffText) / 2f,this.centerY - TypeFaceUtils.getFontHeight(textPaint)/2,this.textPaint);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec,final int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        this.measuredWidth = getMeasuredWidth();
        this.measuredHeight = getMeasuredHeight();
        // A zero-size pass keeps the previous center.
        if(this.measuredWidth != 0 && this.measuredHeight != 0)
        {
            this.centerX = this.measuredWidth / 2;
            this.centerY = this.measuredHeight / 2;
        }
    }
    public void setObjectAnimatorProgress(float p)
    {
        // Called by the animator on each frame. postInvalidate allows calls from any thread.
        this.progress = p;
        this.postInvalidate();
    }

    public void setWill(Movement.WillPower will)
    {
        this.before = will.getBefore();
        this.after = will.getAfter();
        this.beforeText = com.cyrorio.lib.base.utils.NumberUtils.keepNumber(will.getBefore(),1);
        this.afterText = NumberUtils.keepNumber(will.getAfter(),1);

        if(!TextUtils.isEmpty(will.getColorBefore())){
            String colorBefore = "#"+will.getColorBefore();
        }

        if(!TextUtils.isEmpty(will.getColorAfter())){
            String colorAfter = "#"+will.getColorAfter();
        }

        // Each value times 10 is truncated and then subtracted. With before 3.75 and after 5.5,
        // this gives 37 and 55, a difference of 18, split into 1 and 8.
        int diffInt = (int) (this.after*10) - (int)(this.before*10);
        diffInt = Math.abs(diffInt);
        int start = diffInt/10;
        int end = diffInt%10;
        // The sign comes from comparing the raw floats, not the truncated tenths. Before 5.5 and
        // after 3.75 gives "-1.8".
        diffText = (this.after>=this.before?"+":"-")+start+"."+end;
        // Shows the bar at full size with no animation.
        this.setObjectAnimatorProgress(1f);
       this.postInvalidate();
    }

}
