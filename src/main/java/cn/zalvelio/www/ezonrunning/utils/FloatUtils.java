/*
 * Treats NaN as zero as well, and -0.0f also passes because it equals 0.0f.
 */
package cn.zalvelio.www.ezonrunning.utils;

public final class FloatUtils {
    public static final boolean isZero(float value) {
        return value == 0.0f || Float.isNaN(value);
    }
}
