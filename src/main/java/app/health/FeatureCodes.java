/*
 * Holds constant feature id tables: two empty int arrays, and two arrays with the same 22 ids in
 * the same order.
 */
package app.health;

public class FeatureCodes {

    public static final int[] emptyArray = new int[]{};

    public static final int[] featureIds = new int[]{
            301, 307, 309, 315, 327, 329, 335, 312, 318, 321, 323, 324, 326, 328, 332,
            1011, 1022, 1029, 1039, 1057, 1070, 2041,
    };

    /**
     * This is a separate array object from featureIds, even though the contents are equal.
     */
    public static final int[] defaultFeatureIds = new int[]{
            301, 307, 309, 315, 327, 329, 335, 312, 318, 321, 323, 324, 326, 328, 332,
            1011, 1022, 1029, 1039, 1057, 1070, 2041,
    };

    public static final int[] noFeatures = new int[]{};

}
