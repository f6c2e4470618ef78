/*
 * Renders water with a moving wave inside a circle or square, filled up to a fraction of the
 * height. onSizeChanged paints two phase-shifted sine waves into a bitmap and wraps it in a
 * horizontally repeating BitmapShader. onDraw then scales and translates that shader through
 * shaderMatrix using the amplitude, wavelength, shift and water-level ratios. setProgress, which
 * is re-run on attach, starts three ObjectAnimators that reach those ratios through the @Keep
 * setters by property name. The shift loops every second, the level rises from 0 to the target
 * over three seconds, and the amplitude swings between 0 and 0.05. Detaching stops them and resets
 * the level to 0.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Keep;

public class WaveProgressView extends View {

    /**
     * Defines drawing style
     * - Circle
     * - Square
     */
    public enum ShapeType {
        CIRCLE, SQUARE
    }

    // Default variables declaration
    public static final int WAVE_COLOR_DEFAULT = Color.parseColor("#28FFFFFF");
    public static final int WAVE_COLOR_BACK = Color.parseColor("#3CFFFFFF");
    public static final int CIRCLE_BG_COLOR_DEFAULT = Color.parseColor("#3CFFFFFF");
    public static final ShapeType SHAPE_TYPE_DEFAULT = ShapeType.CIRCLE;
    /**
     * bitmapPaint carries the wave shader, and circleBgPaint fills the circle beneath it.
     */
    private Paint bitmapPaint;
    private Paint circleBgPaint;
    private Matrix shaderMatrix;
    private BitmapShader waveShader;
    private ObjectAnimator waveShiftAnimator, waterLevelAnimator, amplitudeAnimator;

    // Graphic variables declaration
    private Paint borderPaint;
    private boolean showWave = true;
    private float amplitudeSize;
    private float viewWidth;
    private float centerY;
    /**
     * Set to 2π / width, so exactly one sine period spans the bitmap width.
     */
    private double omega;

    /**
     * Matches the 5%-of-height amplitude baked into the bitmap, so 0.05 gives a vertical scale of
     * 1 in onDraw.
     */
    private float amplitudeRatio = 0.05f;
    private float waveLengthRatio = 1f;
    /**
     * Matches the bitmap centreline at half height, so 0.5 gives no vertical translation.
     */
    private float waterLevelRatio = 0.5f;
    private float waveShiftRatio = 0.0f;
    private int waveColor = WAVE_COLOR_DEFAULT;
    private int waveColorBack = WAVE_COLOR_BACK;
    private int circleBgColor = CIRCLE_BG_COLOR_DEFAULT;
    private ShapeType shapeType = SHAPE_TYPE_DEFAULT;
    /**
     * Target water level as a fraction of the height, kept so onAttachedToWindow can replay it.
     */
    private float progress = 0.0f;

    public WaveProgressView(Context context) {
        super(context);
        initPaints();
    }

    public WaveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(attrs);
    }

    public WaveProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(attrs);
    }

    /**
     * Reads getWidth and getHeight, so it is only valid after layout. Both callers check for
     * positive sizes first, because a bitmap cannot have zero size.
     */
    private void createWaveShader() {

        // Modify the recorded draw commands in a bitmap
        omega = Math.PI * 2 / getWidth();
        amplitudeSize = getHeight() * 0.05f;
        centerY = getHeight() * 0.5f;
        viewWidth = getWidth();
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint wavePaint = new Paint();
        wavePaint.setStrokeWidth(2);
        wavePaint.setAntiAlias(true);

        // Draw default waves into the bitmap
        // y=Asin(wx+fai)+h
        final int endX = getWidth() + 1;
        final int endY = getHeight() + 1;

        final float[] waveY = new float[endX];

        wavePaint.setColor(waveColor);
        for (int beginX = 0; beginX < endX; beginX++) {
            double wx = beginX * omega;
            // Computes y = centerY + A·sin(ωx). With height 100, A is 5 and centerY is 50; at x =
            // width/4 the sine is 1, so y is 55.
            float beginY = (float) (centerY + amplitudeSize * Math.sin(wx));
            // A vertical line from the curve to below the bottom fills the water body under the
            // wave.
            canvas.drawLine(beginX, beginY, beginX, endY, wavePaint);
            waveY[beginX] = beginY;
        }

        wavePaint.setColor(waveColorBack);
        // The back wave reuses the front samples shifted by a quarter period, wrapping with modulo
        // endX. With width 200 the shift is 50, so column 180 reads sample 230 % 201 = 29.
        final int wave2Shift = (int) (viewWidth / 4f);
        for (int beginX = 0; beginX < endX; beginX++) {
            canvas.drawLine(beginX, waveY[(beginX + wave2Shift) % endX], beginX, endY, wavePaint);
        }

        // REPEAT along x lets the shift translation scroll seamlessly. CLAMP along y extends the
        // edge rows beyond the bitmap when it is moved up or down.
        BitmapShader waveShader = new BitmapShader(bitmap,
                Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
        bitmapPaint.setShader(waveShader);

        this.waveShader = waveShader;
    }

    private void initPaints() {
        shaderMatrix = new Matrix();
        bitmapPaint = new Paint();
        circleBgPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        circleBgPaint.setAntiAlias(true);
        circleBgPaint.setColor(circleBgColor);
    }

    private void initFromAttributes(AttributeSet attrs) {

        // attrs is not read; this only prepares the paints and matrix.
        initPaints();
    }

    private void cancelAnimators() {
        if (waveShiftAnimator != null) {
            // The shift is cancelled while amplitude and level are ended, which jumps them to an
            // end value.
            waveShiftAnimator.cancel();
        }
        if (amplitudeAnimator != null) {
            amplitudeAnimator.end();
        }
        if (waterLevelAnimator != null) {
            waterLevelAnimator.end();
        }

        // Forced after ending the level animator, so the view shows an empty level even though
        // end() last set it to the old target.
        setObjectAnimatorWaterLevelRatio(0f);
    }

    /**
     * 设置波浪颜色
     *
     * @param waveColor:     波浪的前层颜色
     * @param waveColorBack: 波浪的后层颜色
     */
    public void setWaveColors(int waveColor, int waveColorBack) {
        this.waveColor = waveColor;
        this.waveColorBack = waveColorBack;
        // Without a size the new colours wait for the bitmap built in onSizeChanged.
        if (getWidth() > 0 && getHeight() > 0) {
            waveShader = null;
            createWaveShader();
            invalidate();
        }
    }

    public float getAmplitudeRatio() {
        return amplitudeRatio;
    }

    public float getWaterLevelRatio() {
        return waterLevelRatio;
    }

    public float getWaveLengthRatio() {
        return waveLengthRatio;
    }

    public float getWaveShiftRatio() {
        return waveShiftRatio;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Replays the stored progress so the animations restart from empty each time the view is
        // attached.
        setProgress(progress);
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimators();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before the first size change, or while showWave is false, the shader is cleared and
        // nothing at all is drawn.
        if (!showWave || waveShader == null) {
            bitmapPaint.setShader(null);
        } else {
            // Restores the shader after an earlier draw cleared it.
            if (bitmapPaint.getShader() == null) {
                bitmapPaint.setShader(waveShader);
            }

            // Scales around the centreline: waveLengthRatio stretches x, and amplitudeRatio / 0.05
            // stretches y, so 0.025 halves the wave height.
            shaderMatrix.setScale(
                    waveLengthRatio / 1f,
                    amplitudeRatio / 0.05f,
                    0, centerY);
            // The x shift of waveShiftRatio × width scrolls one full period per 0-to-1 cycle. With
            // level 0.7 and height 100, the y offset is −20, moving the centreline up to 30 so 70%
            // lies below it.
            shaderMatrix.postTranslate(
                    waveShiftRatio * getWidth(),
                    (0.5f - waterLevelRatio) * getHeight());
            waveShader.setLocalMatrix(shaderMatrix);

            // A null borderPaint counts as no border.
            float borderWidth = borderPaint == null ? 0 : borderPaint.getStrokeWidth();
            switch (shapeType) {
                case CIRCLE:
                    if (borderWidth > 0) {
                        // The radius is reduced by half the stroke plus 1 so the border stroke
                        // stays inside the view bounds.
                        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f,
                                (getWidth() - borderWidth) / 2f - 1f, borderPaint);
                    }
                    // The width is taken as the diameter, so a view taller than wide leaves the
                    // top and bottom empty.
                    float radius = getWidth() / 2f - borderWidth;
                    canvas.drawCircle(getWidth() / 2f, getHeight() / 2f,
                            radius, circleBgPaint);
                    canvas.drawCircle(getWidth() / 2f, getHeight() / 2f,
                            radius, bitmapPaint);
                    break;
                case SQUARE:
                    if (borderWidth > 0) {
                        float bw = borderWidth / 2f;
                        // Insets by half the stroke so the square border lies inside the bounds.
                        canvas.drawRect(bw, bw,
                                getWidth() - bw - 0.5f, getHeight() - bw - 0.5f, borderPaint);
                    }
                    canvas.drawRect(borderWidth, borderWidth,
                            getWidth() - borderWidth, getHeight() - borderWidth, bitmapPaint);
                    break;

            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes are skipped because the wave bitmap needs positive dimensions.
        if (w > 0 && h > 0) {
            createWaveShader();
        }
    }

    /**
     * 设置圆形背景颜色
     */
    public void setCircleBgColor(int color) {
        circleBgColor = color;
        if (circleBgPaint != null) {
            circleBgPaint.setColor(color);
            postInvalidate();
        }
    }

    @Keep
    public void setObjectAnimatorAmplitudeRatio(float amplitudeRatio) {
        // Redraws only on an actual change, so repeated animator frames with the same value cost
        // nothing.
        if (this.amplitudeRatio != amplitudeRatio) {
            this.amplitudeRatio = amplitudeRatio;
            invalidate();
        }
    }

    @Keep
    public void setObjectAnimatorWaterLevelRatio(float waterLevelRatio) {
        if (this.waterLevelRatio != waterLevelRatio) {
            this.waterLevelRatio = waterLevelRatio;
            invalidate();
        }
    }

    @Keep
    public void setObjectAnimatorWaveShiftRatio(float waveShiftRatio) {
        if (this.waveShiftRatio != waveShiftRatio) {
            this.waveShiftRatio = waveShiftRatio;
            invalidate();
        }
    }

    /**
     * 设置水容量占比
     */
    public void setProgress(float p){
        progress = p;

        // This also resets the level to 0, so every call animates up from empty.
        cancelAnimators();

        // Targets of 0.01 or less leave the view at level 0 with no animators started.
        if (progress <= 0.01f) {
            return;
        }

        // The shift and amplitude animators are built once and reused. The level animator is
        // rebuilt on each call because its end value is the new progress.
        if (waveShiftAnimator == null) {
            waveShiftAnimator = ObjectAnimator.ofFloat(this, "ObjectAnimatorWaveShiftRatio", 0f, 1f);
            waveShiftAnimator.setRepeatCount(ValueAnimator.INFINITE);
            waveShiftAnimator.setRepeatMode(ValueAnimator.RESTART);
            waveShiftAnimator.setDuration(1000);
            waveShiftAnimator.setInterpolator(new LinearInterpolator());
        }

        waterLevelAnimator = ObjectAnimator.ofFloat(this, "ObjectAnimatorWaterLevelRatio", 0f, progress);
        waterLevelAnimator.setDuration(3000);
        waterLevelAnimator.setInterpolator(new DecelerateInterpolator());

        if (amplitudeAnimator == null) {
            // REVERSE with INFINITE repeats takes the amplitude from 0 to 0.05 and back, spending
            // 5 seconds on each leg.
            amplitudeAnimator = ObjectAnimator.ofFloat(this, "ObjectAnimatorAmplitudeRatio", 0f, 0.05f);
            amplitudeAnimator.setRepeatCount(ValueAnimator.INFINITE);
            amplitudeAnimator.setRepeatMode(ValueAnimator.REVERSE);
            amplitudeAnimator.setDuration(5000);
            amplitudeAnimator.setInterpolator(new LinearInterpolator());
        }

        if (waveShiftAnimator != null) {
            waveShiftAnimator.start();
        }
        if (waterLevelAnimator != null) {
            waterLevelAnimator.start();
        }
        if (amplitudeAnimator != null) {
            amplitudeAnimator.start();
        }
    }

    /**
     * 设置图形样式
     */
    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    /**
     * 设置波浪是否显示
     */
    public void setShowWave(boolean showWave) {
        // No redraw is requested here; the new setting shows on the next draw.
        this.showWave = showWave;
    }

    /**
     * 设置波浪的波长
     * @param waveLengthRatio:大于1，波长变大；小于1且大于0，波长变小
     */
    public void setWaveLengthRatio(float waveLengthRatio) {
        // Applied as the x scale in onDraw from the next frame on; no redraw is requested here.
        this.waveLengthRatio = waveLengthRatio;
    }
}
