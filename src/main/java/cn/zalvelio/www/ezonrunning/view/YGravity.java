/*
 * Integer constants 0 to 4 for vertical placement. Interface fields are implicitly public static
 * final.
 */
package cn.zalvelio.www.ezonrunning.view;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface YGravity {
    public int CENTER = 0;
    public int ABOVE = CENTER + 1;
    public int BELOW = CENTER + 2;
    public int ALIGN_TOP = CENTER + 3;
    public int ALIGN_BOTTOM = CENTER + 4;
}
