package cn.zalvelio.www.ezonrunning.manager.sport.message;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.manager.sport.SportConstants;

import com.cyrorio.lib.base.app.LibApplication;

import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class SportTypeHelper {
    /**
     * Singleton reached by the static methods to call getTypeResources.
     */
    public static final SportTypeHelper instance = new SportTypeHelper();
    /**
     * 16 type codes accepted by isSupportedType; SPORT_INDEX_03 is not among them even though it
     * has its own name and icon.
     */
    private static final List<Integer> supportedTypes = CollectionsKt.listOf(Integer.valueOf(SportConstants.SPORT_INDEX_04), Integer.valueOf(SportConstants.SPORT_INDEX_11), Integer.valueOf(SportConstants.SPORT_INDEX_19), Integer.valueOf(SportConstants.SPORT_INDEX_20), Integer.valueOf(SportConstants.SPORT_INDEX_14), Integer.valueOf(SportConstants.SPORT_INDEX_15), Integer.valueOf(SportConstants.SPORT_INDEX_16), Integer.valueOf(SportConstants.SPORT_INDEX_17), Integer.valueOf(SportConstants.SPORT_INDEX_21), Integer.valueOf(SportConstants.SPORT_INDEX_22), Integer.valueOf(SportConstants.SPORT_INDEX_23), Integer.valueOf(SportConstants.SPORT_INDEX_25), Integer.valueOf(SportConstants.SPORT_INDEX_18), Integer.valueOf(SportConstants.SPORT_INDEX_26), Integer.valueOf(SportConstants.SPORT_INDEX_27), Integer.valueOf(SportConstants.SPORT_INDEX_28));
    /**
     * Minimum distance for the distance-checked types, compared as a float against the caller's
     * distance.
     */
    private static int minDistance = 100;
    /**
     * 合格时长
     */
    private static int minDuration = 60;

    private SportTypeHelper() {
    }

    @JvmStatic
    public static final int iconResId(int type) {
        // The second element of the pair is the icon's mipmap resource id.
        return ((Number) instance.getTypeResources(type).getSecond()).intValue();
    }

    @JvmStatic
    @NotNull
    public static final String getTypeName(int type) {
        // Resolves the string resource id from the pair's first element through the application
        // context.
        return LibApplication.getApplication().getString(((Number) instance.getTypeResources(type).getFirst()).intValue());
    }

    /**
     * Checks run in order and the first match wins. The pair holds a string resource id and a
     * mipmap id. Any type not listed, for example SPORT_INDEX_01, falls through to the same indoor
     * name and icon that SPORT_INDEX_04 gets.
     */
    private final Pair<Integer, Integer> getTypeResources(int type) {
        if (type == SportConstants.SPORT_INDEX_03 || type == SportConstants.SPORT_INDEX_14) {
            return new Pair(Integer.valueOf(R.string.run), Integer.valueOf(R.mipmap.ic_sport_type_outdoor));
        }
        if (type == SportConstants.SPORT_INDEX_05) {
            return new Pair(Integer.valueOf(R.string.text_cross_country_run), Integer.valueOf(R.mipmap.ic_sport_type_ccrun));
        }
        if (type == SportConstants.SPORT_INDEX_04 || type == SportConstants.SPORT_INDEX_06 || type == SportConstants.SPORT_INDEX_24 || type == SportConstants.SPORT_INDEX_19) {
            return new Pair(Integer.valueOf(R.string.indoor), Integer.valueOf(R.mipmap.ic_sport_type_indoor));
        }
        if (type == SportConstants.SPORT_INDEX_20) {
            return new Pair(Integer.valueOf(R.string.chronograph), Integer.valueOf(R.mipmap.ic_sport_type_chronograph));
        }
        if (type == SportConstants.SPORT_INDEX_07 || type == SportConstants.SPORT_INDEX_15) {
            return new Pair(Integer.valueOf(R.string.ride), Integer.valueOf(R.mipmap.ic_sport_type_ride));
        }
        if (type == SportConstants.SPORT_INDEX_08 || type == SportConstants.SPORT_INDEX_17) {
            return new Pair(Integer.valueOf(R.string.walk), Integer.valueOf(R.mipmap.ic_sport_type_walk));
        }
        if (type == SportConstants.SPORT_INDEX_09) {
            return new Pair(Integer.valueOf(R.string.health_walk), Integer.valueOf(R.mipmap.ic_sport_type_health_walk));
        }
        if (type == SportConstants.SPORT_INDEX_10 || type == SportConstants.SPORT_INDEX_16) {
            return new Pair(Integer.valueOf(R.string.climb), Integer.valueOf(R.mipmap.ic_sport_type_climb));
        }
        if (type == SportConstants.SPORT_INDEX_11 || type == SportConstants.SPORT_INDEX_13 || type == SportConstants.SPORT_INDEX_12) {
            return new Pair(Integer.valueOf(R.string.swim), Integer.valueOf(R.mipmap.ic_sport_type_swim));
        }
        if (type == SportConstants.SPORT_INDEX_18) {
            return new Pair(Integer.valueOf(R.string.badminton), Integer.valueOf(R.mipmap.ic_sport_type_badminton));
        }
        if (type == SportConstants.SPORT_INDEX_21) {
            return new Pair(Integer.valueOf(R.string.text_elliptical), Integer.valueOf(R.mipmap.ic_sport_type_elliptical));
        }
        if (type == SportConstants.SPORT_INDEX_22) {
            return new Pair(Integer.valueOf(R.string.text_spinning), Integer.valueOf(R.mipmap.ic_sport_type_spinning));
        }
        if (type == SportConstants.SPORT_INDEX_23) {
            return new Pair(Integer.valueOf(R.string.text_yoga), Integer.valueOf(R.mipmap.ic_sport_type_yoga));
        }
        if (type == SportConstants.SPORT_INDEX_25) {
            return new Pair(Integer.valueOf(R.string.text_strength), Integer.valueOf(R.mipmap.ic_sport_type_strength));
        }
        if (type == SportConstants.SPORT_INDEX_02) {
            return new Pair(Integer.valueOf(R.string.compound_data), Integer.valueOf(R.mipmap.ic_sport_type_icon_man));
        }
        if (type == SportConstants.SPORT_INDEX_26) {
            return new Pair(Integer.valueOf(R.string.text_sport_rope_jump), Integer.valueOf(R.mipmap.ic_sport_type_rope_jump));
        }
        if (type == SportConstants.SPORT_INDEX_27) {
            return new Pair(Integer.valueOf(R.string.text_sport_aerobic_exercise), Integer.valueOf(R.mipmap.ic_sport_type_aerobic_exercise));
        }
        if (type == SportConstants.SPORT_INDEX_28) {
            // Same indoor icon as the default but with its own name.
            return new Pair(Integer.valueOf(R.string.text_sport_treadmill), Integer.valueOf(R.mipmap.ic_sport_type_indoor));
        }
        return new Pair(Integer.valueOf(R.string.indoor), Integer.valueOf(R.mipmap.ic_sport_type_indoor));
    }

    @JvmStatic
    public static final boolean isSupportedType(int type) {
        return supportedTypes.contains(Integer.valueOf(type));
    }

    @JvmStatic
    public static final boolean isQualified(int duration, float distance, int type) {
        // Only these four types also need the distance. Example: duration 90 with distance 80
        // fails for SPORT_INDEX_03 but passes for SPORT_INDEX_04, which needs only duration at
        // least 60.
        if (type == SportConstants.SPORT_INDEX_03 || type == SportConstants.SPORT_INDEX_07 || type == SportConstants.SPORT_INDEX_08 || type == SportConstants.SPORT_INDEX_06) {
            if (duration < minDuration || distance < ((float) minDistance)) {
                return false;
            }
            return true;
        } else if (duration >= minDuration) {
            return true;
        } else {
            return false;
        }
    }

    @JvmStatic
    public static final boolean isUnqualified(int duration, float distance, int type) {
        // For every input this returns the opposite of isQualified: a short duration is
        // unqualified for any type, and a short distance only for SPORT_INDEX_03, 06, 07 and 08.
        // Example: duration 60 with distance 100 is not unqualified for SPORT_INDEX_03, because
        // neither value is below its minimum.
        if (duration < minDuration) {
            return true;
        }
        if (((float) minDistance) > distance && type == SportConstants.SPORT_INDEX_03) {
            return true;
        }
        if (((float) minDistance) > distance && type == SportConstants.SPORT_INDEX_06) {
            return true;
        }
        if (((float) minDistance) > distance && type == SportConstants.SPORT_INDEX_07) {
            return true;
        }
        if (((float) minDistance) > distance && type == SportConstants.SPORT_INDEX_08) {
            return true;
        }
        return false;
    }
}
