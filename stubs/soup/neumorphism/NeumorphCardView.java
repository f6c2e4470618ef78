// Stand-in for the Neumorphism views (soup.neumorphism), which no registry serves: only the names and
// members the program calls.
package soup.neumorphism;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A card whose shape type (flat, pressed, basin) is shown by its elevation. */
public class NeumorphCardView extends FrameLayout {
    private ShapeType shapeType = ShapeType.FLAT;

    public NeumorphCardView(Context context) {
        this(context, null);
    }

    public NeumorphCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NeumorphCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public NeumorphCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ShapeType getShapeType() {
        return shapeType;
    }

    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
        // Neumorphism draws light and dark shadows for each shape type; here FLAT only gets an
        // elevation of 8 pixels and the other types none.
        setElevation(shapeType == ShapeType.FLAT ? 8f : 0f);
        invalidate();
    }
}
