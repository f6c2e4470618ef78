/*
 * Holds one chart sample, a value at time timeSec, and maps it to pixel coordinates once the chart
 * has passed scale and offsets through the setters, which should all be called before getX or
 * getY.
 */
package cn.zalvelio.www.ezonrunning.view.dataset;

public class DataEntity {
    private float value;
    private int invalidValue;//无效值
    private float timeSec;//时间轴

    private boolean haveRange;//是否有段范围
    private float innerMax;
    private float innerMin;
    private float min;

    private float drawHeight;
    private float sugmentDrawHeight;
    private float topOffset;
    private float pointOffset;
    private int leftOffset;
    private float pointTopYOffset = 0;
    private float pointYOffset = 0;
    private float pointBottomYOffset = 0;//点的偏移

    public DataEntity(float value, int invalidValue, float timeSec) {
        this.value = value;
        this.invalidValue = invalidValue;
        this.timeSec = timeSec;
    }

    public boolean isInValidData() {
        // A value equal to invalidValue also counts as invalid.
        return value <= invalidValue;
    }

    public float getValue() {
        return value;
    }

    public float getX() {
        // Time scaled by pixels per second, plus the left margin.
        return timeSec * pointOffset + leftOffset;
    }

    public float getY() {
        // Without a range, y rises from drawHeight: drawHeight 200, min 50, value 100, scale 2 and
        // topOffset 10 give 110. With a range, values at or above innerMax rise above
        // sugmentDrawHeight on the top scale, values from innerMin up to innerMax fall below it on
        // the middle scale, and lower values use the bottom scale from drawHeight.
        return !haveRange ? (drawHeight - (value - min) * pointYOffset) + topOffset :
                value >= innerMax ? sugmentDrawHeight - (value - innerMax) * pointTopYOffset + topOffset :
                        (value >= innerMin && value < innerMax ? (sugmentDrawHeight + (innerMax - value) * pointYOffset + topOffset) :
                                (drawHeight - (value - min) * pointBottomYOffset) + topOffset);
    }

    public void setMin(boolean hasRange, float min, float max, float middleMax) {
        // max becomes innerMax and middleMax becomes innerMin.
        haveRange = hasRange;
        this.min = min;
        this.innerMax = max;
        this.innerMin = middleMax;
    }

    public void setDrawHeightAndTopOffset(int drawHeight, float segDrawHeight, float topOffset) {
        this.drawHeight = drawHeight;
        this.sugmentDrawHeight = segDrawHeight;
        this.topOffset = topOffset;
    }

    public void setPointXYOffset(float pointOffset, float pointTopYOffset, float pointYOffset, float pointBottomYOffset) {
        this.pointOffset = pointOffset;
        this.pointTopYOffset = pointTopYOffset;
        this.pointYOffset = pointYOffset;
        this.pointBottomYOffset = pointBottomYOffset;
    }

    public void setLeftOffset(int leftOffset) {
        this.leftOffset = leftOffset;
    }

    public float getTimeSec() {
        return timeSec;
    }
}
