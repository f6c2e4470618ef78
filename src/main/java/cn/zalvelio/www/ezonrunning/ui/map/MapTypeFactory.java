/*
 * Chooses between the Google and AMap map fragments and full-screen pages using readMapType, which
 * is worked out again on every call. create builds the fragment through createDefault and gives it
 * a new arguments bundle holding the tap-to-full-map flag. showFullMap picks the matching
 * full-screen page in the same way.
 */
package cn.zalvelio.www.ezonrunning.ui.map;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.ezonrunning.ui.FullMapActivity;

import com.cyrorio.lib.base.app.LibApplication;

/**
 * Makes the embedded map of the map type in use: Google maps for the overseas build, AMap
 * otherwise; and opens the full-screen map of the same type.
 */
public class MapTypeFactory {

    public static final String MAP_TYPE_AMAP = "amap";
    public static final String MAP_TYPE_GOOGLE = "google";

    /**
     * The key under which create stores clickToFullMap in the fragment's arguments.
     */
    private static final String KEY_CLICK_TO_FULL_MAP = "keyClickToFullMap";

    public static String readMapType() {
        return LibApplication.isOverseas() ? MAP_TYPE_GOOGLE : MAP_TYPE_AMAP;
    }

    /**
     * @param clickToFullMap whether a tap on the map opens the full-screen map
     */
    public static MapFragmentApi create(boolean clickToFullMap) {
        MapFragmentApi map = createDefault();
        Bundle arguments = new Bundle();
        arguments.putBoolean(KEY_CLICK_TO_FULL_MAP, clickToFullMap);
        // The bundle replaces any arguments the fragment had. This must happen before the fragment
        // is added, because Android rejects setArguments on a fragment whose state is already
        // saved.
        map.getFragment().setArguments(arguments);
        return map;
    }

    /**
     * A map of the type in use with the fragments' own defaults (a tap opens the full-screen map).
     */
    public static MapFragmentApi createDefault() {
        if (MAP_TYPE_GOOGLE.equals(readMapType())) {
            return new GoogleMapFragment();
        }
        return new AMapFragment();
    }

    public static void showFullMap(Context context, SportMovementEntity entity) {
        if (MAP_TYPE_GOOGLE.equals(readMapType())) {
            GoogleMapFullActivity.show(context, entity);
        } else {
            // In the AMap case the context must be an Activity, or this cast throws
            // ClassCastException.
            FullMapActivity.show((Activity) context, entity);
        }
    }
}
