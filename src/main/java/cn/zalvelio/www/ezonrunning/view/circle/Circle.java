/*
 * Draws an image view's bitmap clipped to a circle. onMeasure squares the view to its shorter side
 * and records half of it as the radius. onDraw then scales the bitmap through a shader so its
 * shorter side spans the diameter, and fills a circle centred at (radius, radius). Drawables that
 * are not bitmaps are drawn by the superclass as usual.
 */
package cn.zalvelio.www.ezonrunning.view.circle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class Circle extends AppCompatImageView {

    private int radius;
    private Paint paint;
    private float scale;

    public Circle(Context context) {
        super(context);
    }

    public Circle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Circle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        paint = new Paint();
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            // Only BitmapDrawable is handled here; any other drawable is drawn by the superclass.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            // A bitmap drawable with no bitmap draws nothing.
            if (bitmap == null) {
                return;
            }
            BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // Maps the bitmap's shorter side onto the diameter: with radius 50 and a 200x300
            // bitmap, the scale is 100 / 200 = 0.5, and the clamped shader fills the rest.
            scale = (radius * 2.0f) / Math.min(bitmap.getHeight(), bitmap.getWidth());
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            bitmapShader.setLocalMatrix(matrix);
            paint.setShader(bitmapShader);
            canvas.drawCircle(radius, radius, radius, paint);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int viewWidth = Math.min(getMeasuredWidth(), getMeasuredHeight());
        // Integer division: a 101-pixel side gives a radius of 50.
        radius = viewWidth / 2;
        setMeasuredDimension(viewWidth, viewWidth);
    }
}
