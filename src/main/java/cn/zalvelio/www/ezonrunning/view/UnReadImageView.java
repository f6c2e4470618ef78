package cn.zalvelio.www.ezonrunning.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Icon with a red dot at its top right corner while there is something unread.
 */
public class UnReadImageView extends AppCompatImageView {

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean haveUnRead;

    public UnReadImageView(Context context) {
        this(context, null);
    }

    public UnReadImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnReadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dotPaint.setColor(0xFFE53935);
    }

    public void setHaveUnRead(boolean haveUnRead) {
        this.haveUnRead = haveUnRead;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (haveUnRead) {
            float radius = Math.min(getWidth(), getHeight()) / 8f;
            canvas.drawCircle(getWidth() - radius, radius, radius, dotPaint);
        }
    }
}
