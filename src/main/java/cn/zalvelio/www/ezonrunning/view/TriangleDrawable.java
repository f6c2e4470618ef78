/*
 * A Drawable that fills a solid triangle in one colour, pointing up, down or left for the codes
 * 12, 13 and 14, and right for any other value. The triangle is rebuilt from the current bounds on
 * every draw.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TriangleDrawable extends Drawable {

    private int color = Color.WHITE;
    private int direction;

    /**
     * A source-only marker for the direction parameter; it lists no values of its own.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ARROWDIRECTION{}

    public TriangleDrawable(@ARROWDIRECTION int direction, int color){
        this.direction = direction;
        this.color = color;
    }

    /**
     * Vertices use 0 and the bounds' right and bottom edges, so the shape spans from the canvas
     * origin to that corner. With bounds 0,0,20,10 and code 12 the apex is (10,0) and the base
     * runs from (0,10) to (20,10). Halves use integer division.
     */
    private Path getPath(){
        Rect bound = getBounds();
        Path path = new Path();
        if(direction == 12){
            // 向上
            path.moveTo(bound.right / 2, 0);
            path.lineTo(0, bound.bottom);
            path.lineTo(bound.right, bound.bottom);
        }else if(direction == 13){
            // 向下
            path.moveTo(bound.right / 2, bound.bottom);
            path.lineTo(0, 0);
            path.lineTo(bound.right, 0);
        }else if(direction == 14){
            // 向左
            path.moveTo(0, bound.bottom/2);
            path.lineTo(bound.right, 0);
            path.lineTo(bound.right, bound.bottom);
        }else{
            // 其余方向均向右
            path.moveTo(bound.right, bound.bottom/2);
            path.lineTo(0, 0);
            path.lineTo(0, bound.bottom);
        }
        path.close();
        return path;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // A new anti-aliased fill Paint is made on each draw.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(getPath(), paint);
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because everything outside the triangle is left unpainted.
        return PixelFormat.TRANSLUCENT;
    }

}
