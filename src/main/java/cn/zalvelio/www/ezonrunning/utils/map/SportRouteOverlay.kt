/*
 * Draws a recorded workout route on a Google map with start, end, moving and lap markers, and can
 * animate the line as it is drawn. setup loads the icons and schedules a calculation. A worker
 * thread turns the location list into segments split where the pause flag changes, thins them to
 * roughly 3000 points and finds their bounding box; the list comes from the movement data, or from
 * the database by flowId. The result goes back to the main-thread handler, which replaces paths
 * and runs a timed chain of messages: zoom, fit bounds, cover polygons, draw the route and
 * markers, then the map-loaded callback. release sets cancelled, after which the handler ignores
 * messages and the worker returns at its next check.
 */
package cn.zalvelio.www.ezonrunning.utils.map

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Property
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.zalvelio.www.database.dao.DBDaoFactory
import cn.zalvelio.www.database.entity.SportMovementEntity
import cn.zalvelio.www.ezonrunning.common.R
import com.zalvelio.protocbuf.entity.Movement
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RoundCap
import com.cyrorio.lib.base.utils.BitmapUtils
import com.cyrorio.lib.base.utils.EZLog

/**
 * data may be null; the route is then read from the location table by entity.flowId, and when
 * flowId is empty as well the calculation reports failure.
 */
class SportRouteOverlay(context: Context, mMap: GoogleMap, data: Movement.MovementData?, entity: SportMovementEntity) :
    BaseMapTrack<LatLng>(context, data, entity) {


    private val map = mMap
    private var startIcon: BitmapDescriptor? = null
    private var endIcon: BitmapDescriptor? = null
    private var animIcon: BitmapDescriptor? = null

    /**
     * Set by setup; until then updateMovement only stores new data and does not start a
     * calculation.
     */
    private var iconsLoaded = false
    /**
     * Message codes for handler. msgCalFail reports that there is nothing to draw, msgCalc starts
     * the worker, msgStartAnim starts the timed display chain and msgChangeShowLocation draws the
     * route and markers.
     */
    private val msgCalFail = -1
    private val msgFitBounds = 0
    private val msgCover = 1
    private val msgChangeShowLocation = 2
    private val msgZoom = 3
    private val msgStartAnim = 4
    private val msgCalc = 5
    private val msgMapLoaded = 6
    /**
     * Set only by release and never reset; the handler and the worker both stop doing work once it
     * is true.
     */
    private var cancelled = false
    /**
     * Side of the square lap icon, in pixels.
     */
    private val lapWidth = context.resources.getDimensionPixelSize(R.dimen.dp16)
    /**
     * Colour ends for interpolateColor: a fraction of 0 gives rgb(0,195,60) and 1 gives
     * rgb(255,0,30).
     */
    private val startRgb = intArrayOf(0, 195, 60)
    private val endRgb = intArrayOf(255, 0, 30)
    /**
     * Single colour that every route polyline is drawn with.
     */
    private val lineColor = ContextCompat.getColor(context, R.color.google_map_line_color)
    /**
     * Two large polygons that cover the map around the route; their fill follows grayCover.
     */
    private var eastCover: Polygon? = null
    private var westCover: Polygon? = null
    /**
     * Marker at the head of the line while it is being drawn; finishAnimation removes it.
     */
    private var animMarker: Marker? = null

    private var calcThread: Thread? = null
    /**
     * Raised by each startCalc; a worker applies its result only if its number is still the
     * latest, so an older, slower calculation cannot overwrite a newer one.
     */
    private var calcGeneration = 0
    private var lineAnimator: ObjectAnimator? = null
    private var grayCover = false
    /**
     * Polylines from earlier draws that are still on the map; setObjectAnimatorLine removes them
     * after it has added the new frame's lines.
     */
    private val drawnLines = ArrayList<Polyline>()
    /**
     * Polylines added by the latest setObjectAnimatorLine call.
     */
    private val animLines = ArrayList<Polyline>()
    private val lapMarkers = ArrayList<Marker>()
    /**
     * Options of the lap markers built by buildLapMarkers, kept so showLapMarkers can re-add them
     * without rendering the icons again.
     */
    private val markerOptionsList = ArrayList<MarkerOptions>()
    /**
     * Start and end markers, removed in release.
     */
    private val pointMarkers = ArrayList<Marker>()

    /**
     * Draw order: covers at 3 lie below route lines at 4, the start, end and moving markers at 5,
     * and lap markers at 6 on top.
     */
    private val coverZIndex = 3f
    private val lineZIndex = 4f
    private val zIndexLap = 6f
    private val markerZIndex = 5f


    /**
     * Runs on the main looper, so map changes requested by the worker happen on the UI thread;
     * after release every message is ignored.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (cancelled) {
                return
            }
            when (msg.what) {
                msgChangeShowLocation -> {
                    onCalcComplete(msg.obj as Boolean)
                }
                msgCover -> {
                    addCoverPolygons()
                }
                msgZoom -> {
                    zoomIn()
                }
                msgFitBounds -> {
                    fitCameraBounds()
                }
                msgStartAnim -> {
                    val hasAnim = msg.arg1 == 1
                    // Zoom first, then fit the route's bounds 10 ms later so the later camera
                    // animation replaces the zoom. Covers are added at 80 ms, the route is drawn
                    // at 300 ms and the map is reported loaded at 2000 ms.
                    sendEmptyMessage(msgZoom)
                    sendEmptyMessageDelayed(msgFitBounds, 10)
                    sendEmptyMessageDelayed(msgCover, 80)

                    val m = obtainMessage(msgChangeShowLocation, hasAnim)
                    sendMessageDelayed(m, 300)
                    sendEmptyMessageDelayed(msgMapLoaded, 2000)
                }
                msgCalc -> {
                    val hasAnim = msg.arg1 == 1
                    startCalc(hasAnim)
                }
                msgMapLoaded -> {
                    // Once this is set, showLapMarkers may build lap markers; before it,
                    // showLapMarkers does nothing when no options are cached.
                    mapLoaded = true
                    listener?.onMapLoaded()
                }
                msgCalFail -> calResultListener?.onCalFail()
            }
        }
    }

    /**
     * Adds a marker centred on its point at markerZIndex; lng must not be null, or the !! throws.
     */
    private fun addMarkerAt(
        lng: LatLng?,
        descriptor: BitmapDescriptor?
    ): Marker {
        val markerOptions = MarkerOptions()
            .position(lng!!)
            .icon(descriptor)
            .anchor(0.5f, 0.5f)
            .zIndex(markerZIndex)
        return map.addMarker(markerOptions) as Marker
    }

    private fun startLineAnimation() {
        // The duration is 500 ms per kilometre, capped at 8 s: 5000 m gives 2500 ms, and 20 km
        // would give 10 s, which is cut to 8000 ms.
        val animTime =
            (Math.min(500 * (entity.totalMetres!! / 1000f), 8000f).toLong())
        // Counts the points of paths that will be drawn: when drawEnabled is true, pause paths are
        // left out; otherwise every path counts.
        var maxPoints = 0
        for (path in paths) {
            if (!drawEnabled || !path.isPausePath) {
                maxPoints += path.locationList.size
            }
        }
        // The animator calls setObjectAnimatorLine through the property,
        // passing a point count that rises from 1 to the number of visible points.
        lineAnimator = ObjectAnimator.ofInt(this, object : Property<SportRouteOverlay, Int>(Int::class.javaObjectType, "ObjectAnimatorLine") {
            // Start and end values are both given, so the animator needs no current value, and the
            // getter just returns 0.
            override fun get(target: SportRouteOverlay): Int = 0
            override fun set(target: SportRouteOverlay, value: Int) {
                target.setObjectAnimatorLine(value)
            }
        }, 1, maxPoints)
        lineAnimator?.duration = animTime
        lineAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?, isReverse: Boolean) {
                // Takes the last frame's lines of an earlier run off the map before the first new
                // frame.
                for (line in animLines) {
                    line.remove()
                }
                animLines.clear()
            }

            override fun onAnimationEnd(animation: Animator) {
                // Android also calls onAnimationEnd after cancel, so a cancelled run still places
                // the end marker.
                finishAnimation()
            }
        })
        lineAnimator?.start()
    }

    private fun finishAnimation() {
        // Replaces the moving marker with the end marker on the last point of the last path; paths
        // must not be empty here.
        animMarker?.remove()
        val lng = paths.last().locationList.last()
        val mk = addMarkerAt(lng, endIcon)
        pointMarkers.add(mk)
        listener?.onAnimDone()
    }


    private fun fitCameraBounds() {
        // Each bound is widened by 0.002 degrees through offsetBound, which is about 220 m in
        // latitude. The four widened corners form the box the camera fits.
        val bd = LatLngBounds.Builder()
            .include(
                LatLng(
                    offsetBound(lastAltitude, true),
                    offsetBound(lastLatitude, false)
                )
            )
            .include(
                LatLng(
                    offsetBound(totalDistance, false),
                    offsetBound(lastLatitude, false)
                )
            )
            .include(
                LatLng(
                    offsetBound(lastAltitude, true),
                    offsetBound(lastLongitude, true)
                )
            )
            .include(
                LatLng(
                    offsetBound(totalDistance, false),
                    offsetBound(lastLongitude, true)
                )
            )
            .build()
        // 18 is the padding, in pixels, kept around the box.
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bd, 18))
    }

    private fun addCoverPolygons() {
        // The old polygon is removed first, so each later call, for example from setGrayCover,
        // leaves only one pair on the map.
        eastCover?.remove()
        // East half: latitude -80 to 80, longitude 0 to 170.
        eastCover = map.addPolygon(
            PolygonOptions().addAll(
                listOf(
                    LatLng(-80.0, 0.0),
                    LatLng(-80.0, 170.0),
                    LatLng(80.0, 170.0),
                    LatLng(80.0, 0.0),
                    LatLng(-80.0, 0.0)
                )
            ).strokeWidth(0f).zIndex(coverZIndex)
                .fillColor(ContextCompat.getColor(context, if (grayCover) R.color.map_cover_gray else R.color.map_cover))
        )
        westCover?.remove()
        // West half: the same latitudes, longitude 0 to -170.
        westCover = map.addPolygon(
            PolygonOptions().addAll(
                listOf(
                    LatLng(-80.0, 0.0),
                    LatLng(-80.0, -170.0),
                    LatLng(80.0, -170.0),
                    LatLng(80.0, 0.0),
                    LatLng(-80.0, 0.0)
                )
            ).strokeWidth(0f).fillColor(ContextCompat.getColor(context, if (grayCover) R.color.map_cover_gray else R.color.map_cover))
        )
    }


    private fun createLapIcon(lapIndex: Int): BitmapDescriptor {
        // Builds the icon by laying out a TextView off screen, with the lap number on the lap
        // background, and rendering it to a lapWidth square bitmap.
        val tv = TextView(context)
        tv.text = lapIndex.toString()
        val lp = FrameLayout.LayoutParams(lapWidth, lapWidth)
        tv.layoutParams = lp
        tv.gravity = Gravity.CENTER
        tv.setTextColor(Color.WHITE)
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
        tv.setBackgroundResource(R.mipmap.bg_lap_point)
        // The view is never attached to a window, so it must be measured and laid out by hand
        // before it can be drawn.
        tv.measure(
            View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
            ), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        tv.layout(0, 0, tv.measuredWidth, tv.measuredHeight)
        val bitmap = BitmapUtils.cacheViewBitmap(tv, lapWidth, lapWidth)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    private fun createLapMarkerOptions(
        lng: LatLng,
        descriptor: BitmapDescriptor
    ): MarkerOptions {
        return MarkerOptions()
            .position(lng)
            .icon(descriptor)
            .anchor(0.5f, 0.5f)
            .zIndex(zIndexLap)
    }

    init {
        ContextCompat.getColor(context, R.color.gray_line)

        trackWidth = 0.0003f
    }

    /**
     * Uses the first non-empty lap list in the order auto, manual, silent. Otherwise it uses
     * lapList without its last entry, so 5 entries give 4 markers and an empty list gives none.
     * With no movement data nothing is built.
     */
    private fun buildLapMarkers() {
        var lapSize = 0
        var laps: List<Movement.MovementLap>? = null
        if (movementData != null && movementData!!.autoLapListCount > 0) {
            lapSize = movementData!!.autoLapListCount
            laps = movementData!!.autoLapListList
        } else if (movementData != null && movementData!!.manuLapListCount > 0) {
            lapSize = movementData!!.manuLapListCount
            laps = movementData!!.manuLapListList
        } else if (movementData != null && movementData!!.slientLapListCount > 0) {
            lapSize = movementData!!.slientLapListCount
            laps = movementData!!.slientLapListList
        } else if (movementData != null) {
            lapSize = movementData!!.lapListCount - 1
            laps = movementData!!.lapListList
        }

        if (laps == null) {
            laps = listOf()
        }


        for (i in 0 until lapSize) {
            val lap = laps[i]
            val latitude = lap.latitude
            val longitude = lap.longitude
            val ll = LatLng(latitude, longitude)
            // Lap positions go through WgsToGcjConverter.wgsToGcj, the same conversion used for
            // route points, so the markers sit on the line.
            val lat = WgsToGcjConverter.wgsToGcj(ll.latitude, ll.longitude)
            try {
                val m =
                    createLapMarkerOptions(lat, createLapIcon(lap.metres / 1000))
                markerOptionsList.add(m)
                val marker = map.addMarker(m)
                lapMarkers.add(marker)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Linear blend of each channel from startRgb to endRgb, truncated to an int: f = 0.5 gives
     * rgb(127, 97, 45).
     */
    private fun interpolateColor(f: Float): Int {
        val rgb = IntArray(3)
        for (i in startRgb.indices) {
            val end = endRgb[i]
            val start = startRgb[i]
            val value = (start + (end - start) * f).toInt()
            rgb[i] = value
        }
        return Color.rgb(rgb[0], rgb[1], rgb[2])
    }

    private fun offsetBound(d: Double, plus: Boolean): Double {
        val o = 0.002f.toDouble()
        return if (plus) d + o else d - o
    }


    private fun zoomIn() {
        map.animateCamera(CameraUpdateFactory.zoomTo(20f))
    }


    /**
     * Posts msgCalFail after 20 ms when there is nothing to draw, either no data and no flowId or
     * data with an empty location list. Otherwise it posts msgCalc after 50 ms with hasAnim in
     * arg1.
     */
    private fun scheduleCalc(hasAnim: Boolean) {
        if (movementData == null) {
            if (TextUtils.isEmpty(entity.flowId)) {
                handler.sendEmptyMessageDelayed(msgCalFail, 20)
                return
            }
        } else {
            if (movementData!!.locListList.isEmpty()) {
                handler.sendEmptyMessageDelayed(msgCalFail, 20)
                return
            }
        }
        handler.sendMessageDelayed(
            handler.obtainMessage(
                msgCalc,
                if (hasAnim) 1 else 0,
                if (hasAnim) 1 else 0
            ), 50
        )
    }

    private fun onCalcComplete(hasAnim: Boolean) {
        // 触发移动,开始动画逻辑
        addCoverPolygons()
        calResultListener?.onCalEnd()
        // The start marker goes on the first point of the first path. Without animation the whole
        // route is drawn at once, and finishAnimation adds the end marker.
        val startMk = addMarkerAt(paths.first().locationList.first(), startIcon)
        pointMarkers.add(startMk)
        if (hasAnim) {
            startLineAnimation()
        } else {
            var maxPoints = 0
            for (path in paths) {
                if (!drawEnabled || !path.isPausePath) {
                    maxPoints += path.locationList.size
                }
            }
            setObjectAnimatorLine(maxPoints)
            finishAnimation()
        }
    }

    private fun startCalc(hasAnim: Boolean) {
        // The animator is cancelled on the main thread before the worker starts. The worker
        // builds a new list, and only the latest build replaces paths, on the main thread.
        lineAnimator?.cancel()
        val generation = ++calcGeneration
        val built = ArrayList<LocationPath<LatLng>>()
        // The worker fills only its local lists, built and the bounds fields; paths is replaced
        // later, in the block posted to the handler.
        calcThread = object : Thread() {
            override fun run() {
                val ll = ArrayList<LatLng>()
                val lc = ArrayList<Int>()


                if (movementData != null) {
                    val locationList = movementData!!.locListList

                    // A new segment starts at each change of isSupend. The changing point closes
                    // the old segment, which takes the flag of the point before it, and also opens
                    // the new one, so segments meet: flags F,F,T,T give [p0,p1,p2] not paused and
                    // [p2,p3] paused.
                    for ((index, location) in locationList.withIndex()) {
                        val last = if (index > 0) locationList[index - 1] else null

                        if (last != null) {
                            if (location.isSupend != last.isSupend) {
                                val lng = LatLng(location.latitude, location.longitude)
                                val lngTemp = WgsToGcjConverter.wgsToGcj(lng.latitude, lng.longitude)

                                ll.add(lngTemp)
                                // velocity is used directly as the fraction for interpolateColor.
                                val c = interpolateColor(location.velocity)
                                lc.add(c)
                                built.add(LocationPath(last.isSupend, ll.toList(), lc.toList()))
                                ll.clear()
                                lc.clear()
                            }
                        }

                        val lng = LatLng(location.latitude, location.longitude)
                        val lngTemp = WgsToGcjConverter.wgsToGcj(lng.latitude, lng.longitude)
                        ll.add(lngTemp)
                        val c = interpolateColor(location.velocity)
                        lc.add(c)
                    }
                    if (ll.isNotEmpty()) {
                        val last = locationList.last()
                        built.add(LocationPath(last.isSupend, ll.toList(), lc.toList()))
                        ll.clear()
                        lc.clear()
                    }

                } else if (!TextUtils.isEmpty(entity.flowId)) {
                    // Database points all get the colour for 0.5. A segment counts as paused when
                    // the row before the change, or the last row, has isPauseLocation equal to 1.
                    val dbLocList = DBDaoFactory.getLocationEntityDao().getLocations(entity.flowId!!)
                        val lastValue = 0.5f

                        for ((index, location) in dbLocList.withIndex()) {
                            val last = if (index > 0) dbLocList[index - 1] else null

                            if (last != null) {
                                if (location.isPauseLocation != last.isPauseLocation) {
                                    val lng = LatLng(location.lat!!, location.lng!!)
                                    val lngTemp = WgsToGcjConverter.wgsToGcj(lng.latitude, lng.longitude)

                                    ll.add(lngTemp)
                                    val c = interpolateColor(lastValue)
                                    lc.add(c)
                                    built.add(LocationPath(last.isPauseLocation == 1, ll.toList(), lc.toList()))
                                    ll.clear()
                                    lc.clear()
                                }
                            }

                            val lng = LatLng(location.lat!!, location.lng!!)
                            val lngTemp = WgsToGcjConverter.wgsToGcj(lng.latitude, lng.longitude)
                            ll.add(lngTemp)
                            val c = interpolateColor(lastValue)
                            lc.add(c)
                        }
                        if (ll.isNotEmpty()) {
                            val last = dbLocList.last()
                            built.add(LocationPath(last.isPauseLocation == 1, ll.toList(), lc.toList()))
                            ll.clear()
                            lc.clear()
                        }
                }

                // Checked between stages, so release makes the worker return early.
                if (cancelled) return

                // sub path until locCount < 3000
                if (built.size > 0) {
                    val time = System.currentTimeMillis()
                    var locCount = 0
                    for (path in built) {
                        locCount += path.locationList.size
                    }
                    // Keeps every skip-th point plus each path's last point, and thins colours the
                    // same way so both lists stay aligned: 9000 points give skip 3, keeping
                    // indices 0, 3, 6 and so on, about 3000 in all.
                    if (locCount > 3000) {
                        val skip = locCount / 3000
                        for (path in built) {
                            val colors = path.colorList
                            val locs = path.locationList

                            val nColors = ArrayList<Int>()
                            for ((index, color) in colors.withIndex()) {
                                if (index % skip != 0 && index != colors.size - 1) {
                                    continue
                                }
                                nColors.add(color)
                            }
                            path.colorList = nColors

                            val nLocs = ArrayList<LatLng>()
                            for ((index, loc) in locs.withIndex()) {
                                if (index % skip != 0 && index != locs.size - 1) {
                                    continue
                                }
                                nLocs.add(loc)
                            }
                            path.locationList = nLocs
                        }
                    }
                    EZLog.d("cal use time :" + (System.currentTimeMillis() - time) + ", subLocationPath :" + built.size)
                } else {
                    // No segment was built, so failure is reported.
                    if (cancelled) return
                    handler.sendEmptyMessageDelayed(msgCalFail, 20)
                    return
                }


                if (cancelled) return


                // set bounds
                val all = ArrayList<LatLng>()
                for (path in built) {
                    all.addAll(path.locationList)
                }
                // -999.0 marks a bound as unset, and the first point sets all four. In the end
                // lastLatitude holds the minimum longitude, lastLongitude the maximum longitude,
                // lastAltitude the maximum latitude and totalDistance the minimum latitude.
                lastLatitude = -999.0
                lastLongitude = -999.0
                lastAltitude = -999.0
                totalDistance = -999.0
                for (latLng in all) {
                    // find lat lng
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
                    lastLatitude = Math.min(lastLatitude, latLng.longitude)
                    lastLongitude = Math.max(lastLongitude, latLng.longitude)
                    lastAltitude = Math.max(lastAltitude, latLng.latitude)
                    totalDistance = Math.min(totalDistance, latLng.latitude)
                }
                if (cancelled) return

                handler.post {
                    if (cancelled || generation != calcGeneration) return@post
                    paths.clear()
                    paths.addAll(built)
                    // msgStartAnim carries hasAnim in arg1 for the display chain.
                    handler.obtainMessage(msgStartAnim, if (hasAnim) 1 else 0, 0).sendToTarget()
                }
            }
        }
        calcThread?.start()
    }

    /**
     * Draws the route up to the given number of points, counted over visible paths in order. Whole
     * paths use all their points, the path where the count runs out is cut, and the moving marker
     * goes on the cut end. For example, paths of 100 and 50 points with points = 120 draw the
     * first path whole and the first 21 points of the second, with the marker on index 20.
     */
    private fun setObjectAnimatorLine(points: Int) {
        animLines.clear()
        var totalSize = 0
        var cp: LatLng? = null
        for (i in paths.indices) {
            // When an animator exists but is not running, the method returns here without drawing
            // or removing lines.
            if (lineAnimator != null && !lineAnimator!!.isRunning) {
                return
            }
            val path = paths[i]
            if (drawEnabled && path.isPausePath) {
                continue
            }
            val locations = path.locationList
            val colors = path.colorList
            totalSize += locations.size
            val options = PolylineOptions()
                .width(context.resources.getDimensionPixelSize(R.dimen.dp4).toFloat())
                .zIndex(lineZIndex)
                .startCap(RoundCap())
                .endCap(RoundCap())

            val overflow: Boolean
            if (totalSize <= points) {
                overflow = false
                // A polyline needs at least two points; shorter paths add nothing.
                if (locations.size >= 2) {
                    options.addAll(locations).color(lineColor)
                }
            } else {
                val pointsLeft = points - (totalSize - locations.size)

                // pointsLeft + 1 is clamped to the range 1 to locations.size.
                val size = Math.max(1, Math.min(pointsLeft + 1, locations.size))
                val subPoints = locations.subList(0, Math.min(size, locations.size))
                if (subPoints.size >= 2) {
                    options.addAll(subPoints).color(lineColor).zIndex(lineZIndex)
                    cp = subPoints[subPoints.size - 1]
                }
                overflow = true
            }
            if (options.points?.size ?: 0 > 0) {
                val polyline = map.addPolyline(options)
                animLines.add(polyline)
            }
            if (overflow) {
                break
            }
        }
        // The previous frame's lines are removed only after this frame's are added. This frame's
        // lines then go into drawnLines, so the next call removes them.
        for (polyline in drawnLines) {
            polyline.remove()
        }
        drawnLines.addAll(animLines)

        if (cp != null) {
            // The new moving marker is added before the old one is removed.
            val mk = addMarkerAt(cp, animIcon)
            animMarker?.remove()
            animMarker = mk
        }


    }

    /**
     * Does nothing when no path is a pause path. Otherwise it redraws the covers and the whole
     * route, with pause paths shown or hidden by the new drawEnabled, and adds the end marker.
     */
    override fun setDrawEnabled(enabled: Boolean) {
        if (!paths.any { it.isPausePath }) {
            EZLog.d("setHasShowPauseLocation ...... no pausePath")
            return
        }

        super.setDrawEnabled(enabled)

        addCoverPolygons()
        var maxPoints = 0
        for (path in paths) {
            if (!drawEnabled || !path.isPausePath) {
                maxPoints += path.locationList.size
            }
        }
        setObjectAnimatorLine(maxPoints)
        finishAnimation()
    }


    override fun release() {
        // interrupt alone does not end the worker; it returns at its next check of cancelled.
        calcThread?.interrupt()
        synchronized(SportRouteOverlay::class.java) {
            cancelled = true
        }
        for (marker in pointMarkers) {
            marker.remove()
        }
        pointMarkers.clear()
        for (marker in lapMarkers) {
            marker.remove()
        }
        lapMarkers.clear()
        for (polyline in animLines) {
            polyline.remove()
        }
        animLines.clear()
        markerOptionsList.clear()
        westCover?.remove()
        eastCover?.remove()
        lineAnimator?.cancel()
        // Drops every pending message and posted block, including a worker's result block if it
        // has already been posted.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * load resources for overlay,
     * @param enableAnim if true, will use animator; if false no anim
     * */
    override fun setup(enableAnim: Boolean) {
        // Start and end icons are loaded at half size; the !! throws if loadBitmapRes returns
        // null.
        startIcon = BitmapUtils.loadBitmapRes(
            context,
            R.mipmap.icon_sport_loc_start
        )!!.let {
            val scaled = BitmapUtils.scaleBitmap(it, 0.5f)
            BitmapDescriptorFactory.fromBitmap(scaled)
        }
        endIcon = BitmapUtils.loadBitmapRes(
            context,
            R.mipmap.icon_sport_loc_end
        )!!.let {
            val scaled = BitmapUtils.scaleBitmap(it, 0.5f)
            BitmapDescriptorFactory.fromBitmap(scaled)
        }
        animIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_sport_loc_anim)
        iconsLoaded = true
        // The calculation starts only after the icons exist, because the drawing steps use them.
        scheduleCalc(enableAnim)
    }

    fun showLapMarkers() {
        // Cached options are re-added after the current lap markers are cleared, so calling this
        // twice does not duplicate them. With no cache, laps are built only after the map-loaded
        // message has run.
        if (markerOptionsList.size > 0) {
            clearLapMarkers()
            for (lapMarkerOption in markerOptionsList) {
                lapMarkers.add(map.addMarker(lapMarkerOption))
            }
        } else if (mapLoaded) {
            buildLapMarkers()
        }
    }

    fun updateData(entity: SportMovementEntity, data: Movement.MovementData) {
        // Pending messages are dropped, and the new calculation runs without animation. The
        // generation check in startCalc discards a worker still running from an earlier
        // calculation.
        this.entity = entity
        this.movementData = data
        handler.removeCallbacksAndMessages(null)
        calcThread?.interrupt()
        scheduleCalc(false)
    }

    fun clearLapMarkers() {
        if (lapMarkers.size > 0) {
            for (lapMarker in lapMarkers) {
                lapMarker.remove()
            }
        }
        lapMarkers.clear()
    }

    fun setGrayCover(isGray: Boolean) {
        grayCover = isGray
        // The cover redraw goes through the handler, so it runs on the main thread and is skipped
        // after release.
        handler.sendEmptyMessage(msgCover)
    }

    fun updateMovement(newData: Movement.MovementData) {
        this.movementData = newData
        // Before setup runs, the data is only stored; setup then starts the calculation
        // with it.
        if (iconsLoaded) {
            scheduleCalc(false)
        }
    }
}
