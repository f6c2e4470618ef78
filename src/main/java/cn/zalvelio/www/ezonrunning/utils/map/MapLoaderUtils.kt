/*
 * Draws a recorded workout track on an AMap map. A worker thread reads the movement data, or
 * location rows from the database when there is no data, and splits the points into paths wherever
 * the pause flag changes. It thins them to about 3000 points and records the track's extremes. The
 * main-thread handler then runs a timed chain: it zooms, fits the camera to those extremes,
 * updates the cover polygon, draws the start marker and line (animated by an ObjectAnimator or all
 * at once), and finally marks the map loaded. Camera-finish callbacks and setMapHeight work
 * together to widen the southern bound once and refit. setup must run before updateMovement has
 * any effect, and release stops the animation and drops any pending messages.
 */
package cn.zalvelio.www.ezonrunning.utils.map

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Property
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import cn.zalvelio.www.database.dao.DBDaoFactory
import cn.zalvelio.www.database.entity.LocationEntity
import cn.zalvelio.www.database.entity.SportMovementEntity
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.gpslib.geo.AmapCoordinateConverter
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolygonOptions
import com.amap.api.maps.model.PolylineOptions
import com.zalvelio.protocbuf.entity.Movement
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.TypeFaceUtils
import kotlin.math.max

/**
 * The 0.0003 passed to the base is also stored into trackWidth in init. offsetCoordinate adds that
 * margin, in degrees, around the track's extremes when the camera bounds are built.
 */
class MapLoaderUtils(
    context: Context,
    mMap: AMap,
    data: Movement.MovementData?,
    entity: SportMovementEntity
) : BaseMapTrack<LatLng>(context, data, entity, 0.0003f), AMap.OnCameraChangeListener {

    private val map: AMap = mMap
    private var lineAnimator: ObjectAnimator? = null
    private var pauseVisible = false
    /**
     * Starts at dp18 and is only ever widened, by addLapMarkers, so that the widest lap number
     * fits. createTextIcon uses it as the square size of every lap icon.
     */
    private var markerSize = context.resources.getDimensionPixelSize(R.dimen.dp18)
    private val msgCalFail = -1
    private val msgUpdateCover = 1
    private val msgShowLocation = 2
    private val msgZoom = 3
    private val msgAnimStep = 4
    private val msgCalcPath = 5
    private val msgMapLoaded = 6
    private var msgMoveToBounds = 0
    /**
     * RGB end points for interpolateColor: 0 gives (0,195,60) and 1 gives (255,0,30).
     */
    private val startColors = intArrayOf(0, 0xC3, 0x3C)
    private val endColors = intArrayOf(0xFF, 0, 0x1E)
    /**
     * polylines holds what is on the map now. newPolylines collects the lines of the current
     * redraw, so the old ones can be removed only after their replacements exist.
     */
    private val polylines = ArrayList<com.amap.api.maps.model.Polyline>()
    private val newPolylines = ArrayList<com.amap.api.maps.model.Polyline>()
    /**
     * markers are the live lap markers. markerOptions caches their options so that showMarkers can
     * re-add them without rebuilding the icons.
     */
    private val markers = ArrayList<com.amap.api.maps.model.Marker>()
    private val markerOptions = ArrayList<MarkerOptions>()

    /**
     * Every map change runs here, on the main looper. Once release has set destroyed, any message
     * that still arrives is ignored.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (destroyed) return
            when (msg.what) {
                msgShowLocation -> applyShowLocation(msg.obj as Boolean)
                msgUpdateCover -> updateCoverPolygon()
                msgMoveToBounds -> fitCameraToBounds()
                msgZoom -> zoomInCamera()
                msgAnimStep -> {
                    // The worker sends arg1 = 1 when its flag is false, so hasAnim equals the flag
                    // passed to buildPathsInThread: true means the line is animated and false
                    // means it is drawn at once.
                    val hasAnim = msg.arg1 == 0
                    // The steps after a finished build are staggered in time: zoom now, fit to
                    // bounds at 10 ms, cover at 80 ms, start marker and line at 200 ms, and the
                    // loaded callback at 300 ms.
                    sendEmptyMessage(msgZoom)
                    sendEmptyMessageDelayed(msgMoveToBounds, 10)
                    sendEmptyMessageDelayed(msgUpdateCover, 80)
                    sendMessageDelayed(obtainMessage(msgShowLocation, hasAnim), 200)
                    sendEmptyMessageDelayed(msgMapLoaded, 300)
                }
                msgCalcPath -> buildPathsInThread(msg.arg1 == 1)
                msgMapLoaded -> {
                    // Besides notifying the listener, this flag is what lets showMarkers build lap
                    // markers the first time.
                    mapLoaded = true
                    listener?.onMapLoaded()
                }
                msgCalFail -> calResultListener?.onCalFail()
            }
        }
    }

    private var startIcon: com.amap.api.maps.model.BitmapDescriptor? = null
    private var endIcon: com.amap.api.maps.model.BitmapDescriptor? = null
    private var animIcon: com.amap.api.maps.model.BitmapDescriptor? = null
    private var coverPolygon: com.amap.api.maps.model.Polygon? = null
    private var currentMarker: com.amap.api.maps.model.Marker? = null
    private var startMarker: com.amap.api.maps.model.Marker? = null
    private var initialized = false
    /**
     * awaitingBounds marks that the next camera-finish callback belongs to fitCameraToBounds.
     * cameraSettled then lets tryApplyZoom run.
     */
    private var awaitingBounds = false
    private var cameraBounds: LatLngBounds? = null
    private var cameraSettled = false
    /**
     * Stays 0 until setMapHeight is called. tryApplyZoom does nothing while it is 0.
     */
    private var mapHeightPx = 0
    private var zoomApplied = false

    private var coverColor = ContextCompat.getColor(context, R.color.black_map_cover)

    private var pathThread: Thread? = null
    /**
     * Incremented for each build. A worker's result is applied only if its captured generation
     * still matches, so older builds are discarded.
     */
    private var pathGeneration = 0

    /**
     * Set by release and checked by the handler and at several points in the worker, which stop as
     * soon as they see it.
     */
    private var destroyed = false

    init {
        val gray = ContextCompat.getColor(context, R.color.gray_line)
        trackWidth = 0.0003f
        // Needed for onCameraChangeFinish, which drives the check after each fit and the later
        // refit in tryApplyZoom.
        map.setOnCameraChangeListener(this)
    }

    private fun updateCoverPolygon() {
        // When pauses are shown, a polygon spanning ±80° latitude and ±170° longitude dims almost
        // the whole map. Its zIndex of 1 keeps it under the track polylines, which use 5.
        val polygon = if (pauseVisible) {
            coverColor = ContextCompat.getColor(context, R.color.gray_deep_blur)
            val options = PolygonOptions()
                .add(LatLng(80.0, -170.0))
                .add(LatLng(80.0, 170.0))
                .add(LatLng(-80.0, 170.0))
                .add(LatLng(-80.0, -170.0))
                .fillColor(coverColor)
                .zIndex(1f)
            map.addPolygon(options)
        } else null

        // The old polygon is removed only after the new one is added. When pauses are hidden, the
        // polygon is just removed and the field becomes null.
        coverPolygon?.remove()
        coverPolygon = polygon
    }

    /**
     * Renders a markerSize-square TextView that shows i into a bitmap. addLapMarkers passes whole
     * kilometres, for example 5 for a lap ending at 5400 m.
     */
    private fun createTextIcon(i: Int): com.amap.api.maps.model.BitmapDescriptor {
        val textView = TextView(context)
        textView.layoutParams = FrameLayout.LayoutParams(markerSize, markerSize)
        TypeFaceUtils.loadTypeface(textView, "font/text_main.otf")
        textView.gravity = Gravity.CENTER
        textView.setTextColor(Color.WHITE)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        textView.setBackgroundResource(R.drawable.bg_cover_blue)

        textView.text = i.toString()
        return BitmapDescriptorFactory.fromView(textView)
    }

    private fun createMarkerOptions(lng: LatLng, descriptor: com.amap.api.maps.model.BitmapDescriptor): MarkerOptions {
        return MarkerOptions().position(lng)
            .icon(descriptor)
            .anchor(0.5f, 0.5f)
    }

    /**
     * Uses the first non-empty list in this order: auto laps, manual laps, slient laps, then the
     * generic lap list. Each marker is placed at the lap's converted coordinate.
     */
    private fun addLapMarkers() {
        val list: List<Movement.MovementLap>
        val size: Int

        if (movementData != null && movementData!!.autoLapListCount > 0) {
            size = movementData!!.autoLapListCount
            list = movementData!!.autoLapListList
        } else if (movementData != null && movementData!!.manuLapListCount > 0) {
            size = movementData!!.manuLapListCount
            list = movementData!!.manuLapListList
        } else if (movementData != null && movementData!!.slientLapListCount > 0) {
            size = movementData!!.slientLapListCount
            list = movementData!!.slientLapListList
        } else {
            if (movementData != null) {
                // From the generic lap list the last entry gets no marker. With 4 laps, only 3
                // markers are added.
                size = movementData!!.lapListCount - 1
                list = movementData!!.lapListList
            } else {
                list = emptyList()
                size = 0
            }
        }

        // The icon width comes from the last entry's kilometre text plus dp2, but is never less
        // than dp18. For example, 42195 m becomes "42", measured at dp12 text size.
        if (size > 0) {
            val movementLap = list[list.size - 1]
            val paint = Paint()
            paint.isAntiAlias = true
            paint.textSize = context.resources.getDimensionPixelSize(R.dimen.dp12).toFloat()
            markerSize = max(
                context.resources.getDimensionPixelSize(R.dimen.dp18),
                paint.measureText((movementLap.metres / 1000).toString()).toInt()
                        + context.resources.getDimensionPixelSize(R.dimen.dp2)
            )
        }

        for (i in 0 until size) {
            val movementLap = list[i]
            val latitude = movementLap.latitude
            val longitude = movementLap.longitude
            val lng =
                AmapCoordinateConverter.convert(
                    LatLng(
                        latitude,
                        longitude
                    )
                )

            // A marker that fails to build is printed and skipped, and the loop goes on with the
            // next lap.
            try {
                val markerOptions = createMarkerOptions(lng, createTextIcon(movementLap.metres / 1000))
                markerOptions.let {
                    this.markerOptions.add(it)
                    markers.add(map.addMarker(it))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Blends each channel linearly. With f = 0.5, the channels are 127, 97 and 45, as the
     * fractions are truncated.
     */
    private fun interpolateColor(f: Float): Int {
        val rgb = IntArray(3)
        for (i in 0 until startColors.size) {
            rgb[i] = (startColors[i] + (endColors[i] - startColors[i]) * f).toInt()
        }
        return Color.rgb(rgb[0], rgb[1], rgb[2])
    }

    private fun startLineAnimation() {
        // 500 ms per kilometre, capped at 8 s. A 10 km track takes 5000 ms, and a 20 km track
        // would take 10000 ms, so it is cut to 8000 ms. totalMetres must not be null.
        val animDuration = (((entity.totalMetres!! / 1000f) * 500L)).toLong().coerceAtMost(8000L)
        var pointCount = 0
        // Counts only the points that setObjectAnimatorLine will draw, so that the final animated
        // value shows the whole visible line.
        for (path in paths) {
            if (drawEnabled && path.isPausePath) continue
            pointCount += path.locationList.size
        }

        // The animator calls setObjectAnimatorLine through a property, with values from 1
        // up to the number of points that will be drawn.
        lineAnimator = ObjectAnimator.ofInt(this@MapLoaderUtils, object : Property<MapLoaderUtils, Int>(Int::class.java, "ObjectAnimatorLine") {
            override fun get(obj: MapLoaderUtils): Int = 0
            override fun set(obj: MapLoaderUtils, value: Int) { obj.setObjectAnimatorLine(value) }
        }, 1, pointCount)
        lineAnimator?.duration = animDuration
        // When the animation finishes, the moving marker is swapped for the end icon and
        // onAnimDone is sent.
        lineAnimator?.addListener(object : android.animation.AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: android.animation.Animator) {
                updateEndMarker()
            }
        })
        lineAnimator?.start()
    }

    private fun addIconMarker(lng: LatLng?, descriptor: com.amap.api.maps.model.BitmapDescriptor?): com.amap.api.maps.model.Marker {
        return map.addMarker(MarkerOptions().position(lng).icon(descriptor).anchor(0.5f, 0.5f))
    }

    private fun updateEndMarker() {
        currentMarker?.remove()
        // Places the end icon on the very last point of the last path, whether or not that path is
        // a pause path. Nothing is added if there are no points.
        paths.lastOrNull()?.locationList?.lastOrNull()?.let {
            currentMarker = addIconMarker(it, endIcon)
        }
        listener?.onAnimDone()
    }

    private fun offsetCoordinate(coordinate: Double, plus: Boolean): Double {
        return if (plus) coordinate + trackWidth else coordinate - trackWidth
    }

    private fun zoomInCamera() {
        // Zooms in fully over 2 ms. The bounds fit that the handler sends 10 ms later then sets
        // the real framing.
        map.animateCamera(CameraUpdateFactory.zoomTo(20f), 2, null)
    }

    /**
     * The worker stored the smallest longitude in lastLatitude, the largest longitude in
     * lastLongitude, the largest latitude in lastAltitude and the smallest latitude in
     * totalDistance. The north edge and both side edges are pushed out by trackWidth. The south
     * edge is lowered by averageSpeed instead.
     */
    private fun fitCameraToBounds() {
        val builder = LatLngBounds.builder()
        builder.include(LatLng(offsetCoordinate(lastAltitude, true), offsetCoordinate(lastLatitude, false)))
        builder.include(LatLng(totalDistance - averageSpeed, offsetCoordinate(lastLatitude, false)))
        builder.include(LatLng(offsetCoordinate(lastAltitude, true), offsetCoordinate(lastLongitude, true)))
        builder.include(LatLng(totalDistance - averageSpeed, offsetCoordinate(lastLongitude, true)))
        cameraBounds = builder.build()

        val update = CameraUpdateFactory.newLatLngBounds(cameraBounds, 20)
        // Set before animating, so that the camera-finish callback knows this move came from a
        // bounds fit.
        awaitingBounds = true
        cameraSettled = false
        map.animateCamera(update, 10, null)
    }

    private fun tryApplyZoom() {
        // Runs at most once per instance, and only after a bounds fit has settled and the map
        // height is known. Whichever of setMapHeight or onCameraChangeFinish comes last triggers
        // it.
        if (cameraSettled && !zoomApplied && mapHeightPx != 0) {
            val topLeft = map.projection.fromScreenLocation(Point(0, 0))
            val bottomLeft = map.projection.fromScreenLocation(Point(0, mapHeightPx))
            // Takes the latitude spanned by the map's left edge. For example, 30.010 at the top
            // and 30.000 at the bottom give 0.0105. The next fit then extends the bounds that far
            // south.
            averageSpeed = Math.abs(topLeft.latitude - bottomLeft.latitude).toFloat() + 0.0005f
            handler.sendEmptyMessage(msgMoveToBounds)
            zoomApplied = true
        }
    }

    /**
     * Expects the map view's height in pixels. Passing 0 leaves the extra south padding off.
     */
    fun setMapHeight(i: Int) {
        mapHeightPx = i
        tryApplyZoom()
    }

    override fun onCameraChange(camera: CameraPosition?) {
    }

    override fun onCameraChangeFinish(camera: CameraPosition?) {
        // Only reacts after fitCameraToBounds. If the camera's target ended up outside the bounds,
        // the fit is sent again before the state is marked as settled.
        if (awaitingBounds) {
            if (cameraBounds?.contains(camera?.target) == false) {
                handler.sendEmptyMessage(msgMoveToBounds)
            }
            awaitingBounds = false
            cameraSettled = true
            tryApplyZoom()
        }
    }

    @Keep
    private fun setObjectAnimatorLine(size: Int) {
        var totalSize = 0
        newPolylines.clear()
        var lastPoint: LatLng? = null

        for (path in paths) {
            if (drawEnabled && path.isPausePath) continue

            val locations = path.locationList
            val colors = path.colorList
            totalSize += locations.size

            val options = PolylineOptions().useGradient(true).width(context.resources.getDimensionPixelSize(R.dimen.dp4).toFloat()).zIndex(5f)

            val finished: Boolean
            if (totalSize <= size) {
                options.addAll(locations).colorValues(colors)
                finished = false
            } else {
                // Example: with paths of 5 and 4 points and size 7, the first path is drawn whole.
                // In the second, cut = 7 − 5 = 2 and safeSize = 3, so three points are drawn,
                // which also links it to the cut point.
                val cut = (size - (totalSize - locations.size)).coerceAtMost(locations.size)
                val safeSize = 1.coerceAtLeast(cut + 1)
                val subLocations = locations.subList(0, safeSize.coerceAtMost(locations.size))
                val subColors = colors.subList(0, safeSize.coerceAtMost(colors.size))

                // A cut prefix of a single point is not filled in. lastPoint is then left unset,
                // so the moving marker stays where it was.
                if (subLocations.size >= 2) {
                    options.addAll(subLocations).colorValues(subColors)
                    lastPoint = subLocations[subLocations.size - 1]
                }
                finished = true
            }

            // The polyline is added even when the options are empty. It is still tracked so the
            // next redraw removes it.
            newPolylines.add(map.addPolyline(options))

            if (finished) break
        }

        // Old lines go only after all new ones are on the map.
        for (polyline in polylines) {
            polyline.remove()
        }
        polylines.clear()
        polylines.addAll(newPolylines)
        // lastPoint is set only when a path was cut part-way. Drawing every point, as the final
        // frame or the non-animated draw does, leaves the marker to updateEndMarker.
        lastPoint?.let {
            val newMarker = addIconMarker(it, animIcon)
            currentMarker?.remove()
            currentMarker = newMarker
        }
    }

    override fun setDrawEnabled(enabled: Boolean) {
        // Does nothing but log when the track has no pause path. Otherwise it calls the base
        // setter, refreshes the cover and redraws every visible point with the end marker.
        if (!paths.any { it.isPausePath }) {
            EZLog.d("setHasShowPauseLocation ...... no pausePath")
        } else {
            super.setDrawEnabled(enabled)
            updateCoverPolygon()

            var totalSize = 0
            for (path in paths) {
                if (drawEnabled && path.isPausePath) continue
                totalSize += path.locationList.size
            }
            setObjectAnimatorLine(totalSize)
            updateEndMarker()
        }
    }

    override fun release() {
        // Besides the interrupt, the worker watches destroyed. That flag is set inside a lock on
        // the class object.
        pathThread?.interrupt()
        synchronized(this.javaClass) { destroyed = true }
        for (marker in markers) {
            marker.remove()
        }
        markers.clear()
        lineAnimator?.cancel()
        // Drops every queued step, including a pending load or failure callback.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Loads the three icons and marks the instance as initialized, which updateMovement requires
     * before it will schedule a build.
     */
    override fun setup(hasAnim: Boolean) {
        startIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_sport_loc_start)
        endIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_sport_loc_end)
        animIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_sport_loc_anim)
        initialized = true
        scheduleCalcPath(hasAnim)
    }

    fun showMarkers() {
        // Cached options are re-added after the current markers are cleared. With no cache, lap
        // markers are built only once the load step has run.
        if (markerOptions.size > 0) {
            clearMarkers()
            for (options in markerOptions) {
                options.let {
                    markers.add(map.addMarker(it))
                }
            }
        } else if (mapLoaded) {
            addLapMarkers()
        }
    }

    fun updateData(entity: SportMovementEntity, data: Movement.MovementData) {
        this.entity = entity
        movementData = data
        // Pending steps of the previous track are dropped. A worker still running cannot publish
        // its result, because scheduling bumps pathGeneration when the new build starts.
        handler.removeCallbacksAndMessages(null)
        pathThread?.interrupt()
        scheduleCalcPath(false)
    }

    fun updateMovement(newData: Movement.MovementData) {
        movementData = newData
        // Unlike updateData, this does not clear queued messages. Builds are never animated from
        // here.
        if (initialized) {
            scheduleCalcPath(false)
        }
    }

    fun clearMarkers() {
        for (marker in markers) {
            marker.remove()
        }
        markers.clear()
    }

    private fun scheduleCalcPath(hasAnim: Boolean) {
        // Fails, after 20 ms, when there is neither movement data nor a flowId, or when the data
        // has no locations. With data missing but a flowId present, the worker reads the database
        // instead.
        if (movementData == null) {
            if (TextUtils.isEmpty(entity.flowId)) {
                handler.sendEmptyMessageDelayed(msgCalFail, 20)
                return
            }
        } else if (movementData!!.locListList.isEmpty()) {
            handler.sendEmptyMessageDelayed(msgCalFail, 20)
            return
        }
        // The build starts after 50 ms, and arg1 carries the animation choice that msgCalcPath
        // reads.
        handler.sendMessageDelayed(handler.obtainMessage(msgCalcPath, if (hasAnim) 1 else 0, if (hasAnim) 1 else 0), 50)
    }

    fun setPauseVisible(visible: Boolean) {
        // The cover is redrawn through the handler, so the change is ignored after release.
        pauseVisible = visible
        handler.sendEmptyMessage(msgUpdateCover)
    }

    private fun applyShowLocation(hasAnim: Boolean) {
        updateCoverPolygon()
        // Both branches report the end of calculation and put the start icon on the first point of
        // the first path. This step is only queued after a non-empty build, so that point exists.
        if (hasAnim) {
            calResultListener?.onCalEnd()
            startMarker?.remove()
            startMarker = addIconMarker(paths.first().locationList.first(), startIcon)
            startLineAnimation()
        } else {
            calResultListener?.onCalEnd()
            startMarker?.remove()
            startMarker = addIconMarker(paths.first().locationList.first(), startIcon)

            // Without animation, the whole visible line is drawn in one call, and the end marker
            // follows.
            var totalSize = 0
            for (path in paths) {
                if (drawEnabled && path.isPausePath) continue
                totalSize += path.locationList.size
            }
            setObjectAnimatorLine(totalSize)
            updateEndMarker()
        }
    }

    /**
     * Builds the paths on a worker thread. On success the latest build replaces paths on the main
     * thread and posts msgAnimStep; with no paths it posts msgCalFail.
     */
    private fun buildPathsInThread(hasAnim: Boolean) {
        // 1. 取消动画
        lineAnimator?.cancel()
        // 2. The paths are built in a new list; only the latest build replaces paths, on the main thread
        val generation = ++pathGeneration
        // Built off the main thread and handed over only inside the posted block, so the paths the
        // handler reads are never changed mid-draw.
        val built = ArrayList<LocationPath<LatLng>>()
        val thread = object : Thread() {
            override fun run() {
                val temp = mutableListOf<LatLng>()
                val colors = mutableListOf<Int>()

                // 3. 解析 MovementData
                if (movementData != null) {
                    val allLocs = movementData!!.locListList
                    allLocs.forEachIndexed(
                        fun(
                            index: Int,
                            current: Movement.MovementLocation
                        ) {
                            val previous = if (index > 0) allLocs[index - 1] else null
                            previous?.let {
                                // When the suspend flag changes, the current point closes the
                                // previous segment, which takes the previous point's flag. The
                                // same point then starts the next one. Flags F F T T F give
                                // [0,1,2] F, [2,3,4] T and [4] F.
                                if (current.isSupend != it.isSupend) {
                                    val lat = current.latitude
                                    val lng = current.longitude
                                    val converted = AmapCoordinateConverter.convert(LatLng(lat, lng))
                                    temp.add(converted)
                                    colors.add(interpolateColor(current.velocity))
                                    built.add(
                                        LocationPath(
                                            it.isSupend,
                                            temp.toList(),
                                            colors.toList()
                                        )
                                    )
                                    temp.clear()
                                    colors.clear()
                                }
                            }

                            // Each point is added once to the open segment. Boundary points end up
                            // in two consecutive segments, which keeps the drawn line joined.
                            val lat = current.latitude
                            val lng = current.longitude
                            val converted = AmapCoordinateConverter.convert(LatLng(lat, lng))
                            temp.add(converted)
                            colors.add(interpolateColor(current.velocity))
                        })
                    if (temp.isNotEmpty()) {
                        // The trailing segment takes the flag of the last location.
                        val lastSup = allLocs.last().isSupend
                        built.add(
                            LocationPath(
                                lastSup,
                                temp.toList(),
                                colors.toList()
                            )
                        )
                        temp.clear()
                        colors.clear()
                    }

                    // 4. 如果没有 MovementData，则从数据库加载
                } else if (!TextUtils.isEmpty(entity.flowId)) {
                    // Database rows mark a pause with isPauseLocation == 1. lat and lng must not
                    // be null.
                    val allLocs = DBDaoFactory.getLocationEntityDao().getLocations(entity.flowId!!)
                    allLocs.forEachIndexed(fun(index: Int, current: LocationEntity) {
                        val previous = if (index > 0) allLocs[index - 1] else null
                        previous?.let { prev ->
                            if (current.isPauseLocation != prev.isPauseLocation) {
                                val lat = current.lat!!
                                val lng = current.lng!!
                                val converted = AmapCoordinateConverter.convert(LatLng(lat, lng))
                                temp.add(converted)
                                // Rows carry no speed, so every point gets the midpoint colour.
                                colors.add(interpolateColor(0.5f))
                                built.add(
                                    LocationPath(
                                        prev.isPauseLocation == 1,
                                        temp.toList(),
                                        colors.toList()
                                    )
                                )
                                temp.clear()
                                colors.clear()
                            }
                        }

                        val lat = current.lat!!
                        val lng = current.lng!!
                        val converted = AmapCoordinateConverter.convert(LatLng(lat, lng))
                        temp.add(converted)
                        colors.add(interpolateColor(0.5f))
                    })
                    if (temp.isNotEmpty()) {
                        val lastPause = allLocs.last().isPauseLocation == 1
                        built.add(
                            LocationPath(
                                lastPause,
                                temp.toList(),
                                colors.toList()
                            )
                        )
                        temp.clear()
                        colors.clear()
                    }
                }

                // 5. 检查是否被销毁
                if (destroyed) return

                // 6. 如果 paths 有内容，则对每条 LocationPath 进行抽点 (如果总点数 > 3000)
                if (built.isNotEmpty()) {
                    val t = System.currentTimeMillis()
                    // 计算所有点的总数
                    val totalLatLngCount = built.sumOf { it.locationList.size }
                    // Keeps every step-th point plus each path's last point. With 7500 points,
                    // step is 2, so about half remain.
                    if (totalLatLngCount > 3000) {
                        // 这里采用简易的“按步长抽点”思路
                        val step = totalLatLngCount / 3000
                        built.forEach { lp ->
                            // colorList 抽点
                            val newColors = lp.colorList.filterIndexed { idx, _ ->
                                idx % step == 0 || idx == lp.colorList.size - 1
                            }
                            // Colours and locations use the same index rule, so they stay paired.
                            lp.colorList = newColors

                            // locationList 抽点
                            val newLocations = lp.locationList.filterIndexed { idx, _ ->
                                idx % step == 0 || idx == lp.locationList.size - 1
                            }
                            lp.locationList = newLocations
                        }
                    }
                    EZLog.d("cal use time :${System.currentTimeMillis() - t}, subLocationPath :${built.size}")

                    // 7. 计算西北点，进行 bounding box 相关操作
                    if (destroyed) return

                    // 将所有 subPath 中的所有坐标合并
                    val tempLatLngList = built.flatMap { it.locationList }

                    // −999 marks a value as unset. The first point fills all four values, and each
                    // later point widens them as traced in fitCameraToBounds.
                    lastLatitude = -999.0
                    lastLongitude = -999.0
                    lastAltitude = -999.0
                    totalDistance = -999.0
                    tempLatLngList.forEach { latLng ->
                        // 第一次初始化西北、东南点
                        if (lastLatitude == -999.0) {
                            lastLatitude = latLng.longitude
                        }
                        if (lastLongitude == -999.0) {
                            lastLongitude = latLng.longitude
                        }
                        if (lastAltitude == -999.0) {
                            lastAltitude = latLng.latitude
                        }
                        if (totalDistance == -999.0) {
                            totalDistance = latLng.latitude
                        }
                        // 逐点更新区域范围
                        lastLatitude = lastLatitude.coerceAtMost(latLng.longitude)
                        lastLongitude = lastLongitude.coerceAtLeast(latLng.longitude)
                        lastAltitude = lastAltitude.coerceAtLeast(latLng.latitude)
                        totalDistance = totalDistance.coerceAtMost(latLng.latitude)
                    }

                    if (destroyed) return

                    // 发消息给 UI 线程，开始播放动画
                    handler.post {
                        // Discards the result if release ran or a newer build started after this
                        // one.
                        if (destroyed || generation != pathGeneration) return@post
                        paths.clear()
                        paths.addAll(built)
                        // arg1 is 1 when the line should not animate. The existing note at the
                        // msgAnimStep case explains the inversion.
                        handler.obtainMessage(msgAnimStep, if (!hasAnim) 1 else 0, 0).sendToTarget()
                    }
                } else {
                    // 8. 如果没有 paths，则提示计算失败
                    if (destroyed) return
                    // Sent when no path could be built, for example when the database held no rows
                    // for the flowId.
                    handler.sendEmptyMessageDelayed(msgCalFail, 20)
                }
            }
        }

        // Keeps only the newest thread, so that release and updateData can interrupt it.
        pathThread = thread
        thread.start()
    }
}
