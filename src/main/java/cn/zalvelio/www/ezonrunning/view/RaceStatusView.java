/*
 * Draws a status ribbon: a thick band rotated 45 degrees across the view in a color chosen by
 * setType, with that type's text rotated the same way around a point in the upper-right quadrant.
 * onMeasure fixes the center and the band length, onDraw reads them together with the text and
 * color, and setType is the only place the text and color are set.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import cn.zalvelio.www.ezonrunning.common.R;

import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.utils.ResourceUtil;
import com.cyrorio.lib.base.utils.TypeFaceUtils;

public class RaceStatusView extends View {

    private Paint strokePaint, textPaint;

    /**
     * centerX and centerY are always equal, at half the smaller side.
     */
    private float centerX, centerY, lineLength;
    private int strokeColor;
    private String text;

    public RaceStatusView(Context context) {
        this(context, null);
    }

    public RaceStatusView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RaceStatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints(){
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(ResourceUtil.getColorFromAttr(getContext(),
                cn.zalvelio.www.ezonrunning.common.R.attr.ezon_title_text_color));
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp14));
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //画状态条
        strokePaint.setColor(strokeColor);
        // The band is a quarter of the width thick; it is drawn horizontally through y1 and then
        // rotated 45 degrees about the point on the right edge at that height.
        strokePaint.setStrokeWidth(getMeasuredWidth()/4f);
        float y1 = centerY+15;
        // Each save/restore pair keeps one part's rotation or translation from carrying over into
        // the other part.
        canvas.save();
        canvas.rotate(45, getMeasuredWidth(), y1);
        canvas.drawLine(centerX-lineLength/2, y1, centerX+lineLength/2, y1, strokePaint);
        canvas.restore();

        //画文本
        canvas.save();
        PointF enlargePointF = new PointF(getMeasuredWidth()*0.75f, getMeasuredHeight()*0.25f);
        // Moves the view center to (0.75w, 0.25h) and then turns the text 45 degrees around it;
        // e.g. a 100 x 100 view shifts by (25, -25).
        canvas.translate(enlargePointF.x-centerX, enlargePointF.y-centerY);
        canvas.rotate(45, centerX, centerY);
        if(!TextUtils.isEmpty(text)){
            // Centers the text horizontally on that point and puts its baseline half a font height
            // below it; nothing is drawn until setType supplies text.
            canvas.drawText(text, centerX-textPaint.measureText(text)/2,
                    (float)(centerY+TypeFaceUtils.getFontHeight(textPaint)*1.5/3), textPaint);
        }
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The min is taken on ints and halved before the float conversion, so an odd side rounds
        // down: 101 gives 50.
        centerX = centerY = Math.min(getMeasuredHeight(), getMeasuredWidth())/2;
        // 1.5 times the width, split evenly on both sides of centerX before rotation.
        lineLength = getMeasuredWidth()*1.5f;
    }

    public void setType(int type){
        // Types other than 0, 1 and 2 keep the previous text and color but still trigger a redraw.
        switch (type){
            case 0:
                text = LibApplication.getString(R.string.com_gen_text467);
                strokeColor = getResources().getColor(R.color.green_text);
                break;
            case 1:
                text = LibApplication.getString(R.string.com_gen_text466);
                strokeColor = getResources().getColor(R.color.red_hr);
                break;
            case 2:
                text = LibApplication.getString(R.string.com_gen_text468);
                strokeColor = ResourceUtil.getColorFromAttr(getContext(), R.attr.ezon_bg_system_gray);
                break;
        }
        postInvalidate();
    }
}
