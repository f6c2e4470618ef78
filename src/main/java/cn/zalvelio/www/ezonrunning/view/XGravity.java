/*
 * Integer constants 0 to 4 for horizontal placement. The annotation itself is discarded after
 * compilation.
 */
package cn.zalvelio.www.ezonrunning.view;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface XGravity {
    public static final int CENTER = 0;
    public static final int LEFT = CENTER + 1;
    public static final int RIGHT = CENTER + 2;
    public static final int ALIGN_LEFT = CENTER + 3;
    public static final int ALIGN_RIGHT = CENTER + 4;
}
