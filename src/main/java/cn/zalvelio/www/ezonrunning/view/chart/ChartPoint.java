/*
 * Carries one chart sample (position, value, limit, width ratio) plus layout numbers that a caller
 * pushes in through setters before reading coordinates. getScreenY scales the value by the scale
 * from setSlopes and adds the offset from setOffset, unless setX has pinned it. getAnimatedY
 * builds a y from the start, base and offset values of setAnimationStart and the flag and bounds
 * of setAnimationRange. Until those setters run, their fields stay 0 and the flag false, so
 * getScreenY gives 0 before setSlopes and setOffset are called.
 */
package cn.zalvelio.www.ezonrunning.view.chart;

public class ChartPoint {

    private float position;
    private int limit;
    private float value;

    private int offset;
    private float startValue;
    private float baseY;
    private float offsetY;
    private float scale;
    private float slope;
    private float slopeBefore = 0;
    private float slopeAfter = 0;

    private boolean animated;
    private float animStart;
    private float animEnd;
    private float animRange;

    /** The point's share of the x span (a bar's width fraction, e.g. a lap's duration over the total). */
    private float ratio;
    /** Set by setX: a screen x that replaces the one the scale and offset give. */
    private boolean fixedX;
    private float screenX;

    public ChartPoint(float position, int limit, float value) {
        this.position = position;
        this.limit = limit;
        this.value = value;
    }

    public ChartPoint(float position, int limit, float value, float ratio) {
        this(position, limit, value);
        this.ratio = ratio;
    }

    public float getRatio() {
        return ratio;
    }

    /** From now on getScreenY returns this x. */
    public void setX(float x) {
        screenX = x;
        fixedX = true;
    }

    public float getValue() {
        return value;
    }

    public float getPosition() {
        return position;
    }

    /**
     * Example: value 5, scale -2 and offset 300 give 290.
     */
    public float getScreenY() {
        if (fixedX) {
            return screenX;
        }
        return value * scale + offset;
    }

    /**
     * Piecewise line: when animated, positions at or past animEnd subtract (position - animEnd) *
     * slopeBefore from baseY, positions from animRange up to animEnd add (animEnd - position) *
     * slopeAfter to baseY, and the rest run from startValue with slope; when not animated,
     * slopeAfter is used from startValue. Example: baseY 100, animEnd 10, slopeBefore 2, offsetY 0
     * and position 12 give 96.
     */
    public float getAnimatedY() {
        if (animated) {
            if (position >= animEnd) {
                return baseY - (position - animEnd) * slopeBefore + offsetY;
            } else if (position >= animRange && position < animEnd) {
                return baseY + (animEnd - position) * slopeAfter + offsetY;
            } else {
                return startValue - (position - animStart) * slope + offsetY;
            }
        } else {
            return startValue - (position - animStart) * slopeAfter + offsetY;
        }
    }

    /**
     * Inclusive: a position equal to limit counts as within.
     */
    public boolean isWithinLimit() {
        return position <= limit;
    }

    public void setAnimationStart(int startValue, float baseY, float offsetY) {
        this.startValue = startValue;
        this.baseY = baseY;
        this.offsetY = offsetY;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setAnimationRange(boolean animated, float start, float end, float range) {
        this.animated = animated;
        this.animStart = start;
        this.animEnd = end;
        this.animRange = range;
    }

    public void setSlopes(float scale, float slopeBefore, float slopeAfter, float slope) {
        this.scale = scale;
        this.slopeBefore = slopeBefore;
        this.slopeAfter = slopeAfter;
        this.slope = slope;
    }
}
