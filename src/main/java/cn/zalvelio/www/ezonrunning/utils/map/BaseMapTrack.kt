/*
 * Keeps the state that every map-specific track renderer reads and reports through: the input
 * record, the route split into moving and paused paths, the bounding box, the drawing flags and
 * two listeners. A subclass implements setup, which works out paths and the box and draws them,
 * and release. Callers read the flags through the accessors and switch paused stretches with
 * setDrawEnabled, which has a visible effect only when hasSuspendedLocation is true.
 */
package cn.zalvelio.www.ezonrunning.utils.map

import android.content.Context
import cn.zalvelio.www.database.entity.SportMovementEntity
import cn.zalvelio.www.ezonrunning.view.utils.CalResultListener
import com.zalvelio.protocbuf.entity.Movement

/**
 * One stretch of a route, all moving or all paused, with a colour per point. Neighbouring
 * stretches share their joining point.
 */
class LocationPath<T>(val isPausePath: Boolean, var locationList: List<T>, var colorList: List<Int>)

/**
 * What the three map renderers (AMap, Google, Baidu; T = that map's LatLng) share: the record
 * drawn (movementData, or the stored points of entity.flowId), the route split into paths, its
 * bounding box and the listeners told about the drawing.
 */
abstract class BaseMapTrack<T>(
    protected val context: Context,
    var movementData: Movement.MovementData?,
    var entity: SportMovementEntity,
    /**
     * Padding in degrees around the route's bounds.
     */
    var trackWidth: Float = 0f
) {

    /**
     * Registered through the listener field; the map screen learns how far the drawing has got
     * through these calls.
     */
    interface MapStateListener {
        /**
         * The route is drawn and the camera has settled.
         */
        fun onMapLoaded()

        /**
         * The line animation (or the drawing without one) has ended.
         */
        fun onAnimDone()
    }

    /**
     * Holds one listener at a time; setting another replaces it.
     */
    var listener: MapStateListener? = null

    /**
     * Told when the paths are worked out, or when there is nothing to draw.
     */
    var calResultListener: CalResultListener? = null

    /**
     * Empty until a subclass works out the paths, so hasSuspendedLocation is false before then.
     */
    val paths: MutableList<LocationPath<T>> = ArrayList()

    /**
     * The route's bounding box, filled when the paths are worked out (-999.0 = not yet):
     * lastLatitude = west (min longitude), lastLongitude = east (max longitude), lastAltitude =
     * north (max latitude), totalDistance = south (min latitude).
     */
    var lastLatitude = -999.0
    var lastLongitude = -999.0
    var lastAltitude = -999.0
    var totalDistance = -999.0

    /**
     * Extra room in degrees below the south edge (AMap: the part of the map under the page's
     * cards).
     */
    var averageSpeed = 0f

    /**
     * Set when the map has reported the route drawn (onMapLoaded).
     */
    @JvmField
    protected var mapLoaded = false

    /**
     * true: the paused stretches are left out of the drawing.
     */
    @JvmField
    protected var drawEnabled = false

    /**
     * Open so that a renderer can redraw when the flag changes; the base class only stores the
     * flag.
     */
    open fun setDrawEnabled(enabled: Boolean) {
        drawEnabled = enabled
    }

    /**
     * Callers read the flags here, while writes go through setDrawEnabled or the subclass.
     */
    fun isDrawEnabled(): Boolean = drawEnabled

    fun isMapLoaded(): Boolean = mapLoaded

    /**
     * Set by the map screens right after building the renderer (true: the route is shown).
     */
    var showLocation = false

    /**
     * Whether the route has paused stretches (only then does setDrawEnabled change the drawing).
     */
    fun hasSuspendedLocation(): Boolean = paths.any { it.isPausePath }

    /**
     * Loads the icons and starts working out the paths; hasAnim: the line is drawn animated.
     */
    abstract fun setup(hasAnim: Boolean)

    /**
     * Stops the work and removes what was drawn.
     */
    abstract fun release()
}
