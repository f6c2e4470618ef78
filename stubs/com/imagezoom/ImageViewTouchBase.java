// Stand-in for ImageViewTouch (com.imagezoom), which no registry serves: only the names and members
// the program calls.
package com.imagezoom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image view that fits its image as the display type says. */
public class ImageViewTouchBase extends ImageView {
    public enum DisplayType {
        NONE, FIT_TO_SCREEN, FIT_IF_BIGGER
    }

    private DisplayType displayType = DisplayType.FIT_IF_BIGGER;

    public ImageViewTouchBase(Context context) {
        this(context, null);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDisplayType(displayType);
    }

    /**
     * This only sets a scale type and gives no pinch or double-tap zoom, unlike ImageViewTouch.
     */
    public void setDisplayType(DisplayType type) {
        displayType = type;
        switch (type) {
            case FIT_TO_SCREEN:
                setScaleType(ScaleType.FIT_CENTER);
                break;
            case FIT_IF_BIGGER:
                setScaleType(ScaleType.CENTER_INSIDE);
                break;
            default:
                setScaleType(ScaleType.MATRIX);
                break;
        }
    }

    public DisplayType getDisplayType() {
        return displayType;
    }
}
