/*
 * Renders a recorded workout on a Baidu map: it turns stored track points into speed-coloured
 * polylines, puts start, end and lap markers on them, and shades the rest of the map with a cover
 * image. Work starts in setup, which runs scheduleDrawPath; that posts to handlerCal, whose
 * handler starts a background thread that builds the path segments and bounding box. The thread
 * hands its result back through handlerCal. The msgStartAnim step then queues zoom, bounds
 * fitting, the cover, start-marker placement and a map-loaded notice at fixed delays. Drawing is
 * done either all at once or frame by frame by an ObjectAnimator that calls setObjectAnimatorLine
 * with a growing point count. The cancelled flag and drawGeneration keep stale or released work
 * from touching the map.
 */
package cn.zalvelio.www.ezonrunning.utils.map

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.zalvelio.www.database.dao.DBDaoFactory
import cn.zalvelio.www.database.entity.SportMovementEntity
import cn.zalvelio.www.ezonrunning.common.R
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.GroundOverlayOptions
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.LatLngBounds
import com.baidu.mapapi.utils.CoordinateConverter
import com.zalvelio.protocbuf.entity.Movement
import com.cyrorio.lib.base.utils.EZLog

/**
 * Builds on BaseMapTrack, which holds paths, entity, movementData, drawEnabled, the listeners,
 * mapLoaded and the four bound fields that this class reads and writes.
 */
class SportTrackRenderer(context: Context, private val mMap: BaiduMap, data: Movement.MovementData?, entity: SportMovementEntity) : BaseMapTrack<LatLng>(context, data, entity) {

    private var startIcon: BitmapDescriptor? = null               // 开始定位图标
    private var endIcon: BitmapDescriptor? = null                 // 结束定位图标
    private var animIcon: BitmapDescriptor? = null                // 动画定位图标
    /**
     * Kept after the lap markers are first added, so drawOverlays can re-add the same markers
     * without rebuilding their icons.
     */
    private val lapOptions = ArrayList<MarkerOptions>()           // 分段点位图标设置
    private val lapOverLayList = ArrayList<Overlay>()             // 分段点位图标

    /**
     * Chooses both the cover image and its transparency in addCoverOverLay: 1.0 when gray, 0.6
     * otherwise.
     */
    private var grayCover = false                                 // 是否是灰色遮罩
    private var animator: ObjectAnimator? = null                  // 绘制Path的动画
    private var mCoverOverLay: Overlay? = null                    // 遮罩覆盖图层
    private var locationMarker: Marker? = null                    // 动画定位点

    /**
     * The what codes for handlerCal; every one is handled on the main looper.
     */
    private val msgFitBounds = 0                                  // 适应边界
    private val msgCover = 1                                      // 添加灰色遮罩
    private val msgChangeShowLocation = 2                         // 改变显示定位
    private val msgZoom = 3                                       // 改变Zoom
    private val msgStartAnim = 4                                  // 开始动画
    private val msgDrawPath = 5                                   // 绘制轨迹
    private val msgMapLoaded = 6                                  // 地图加载完成
    private val msgCalFail = -1                                   // 数据计算失败

    /**
     * Set by release; the handler, the draw thread and the posted result each check it and stop
     * once it is true.
     */
    private var cancelled = false                                 // 是否已释放

    private var drawThread: Thread? = null                        // 离线绘制线程
    /**
     * Raised each time buildPathInBackground starts a thread; a thread's result is applied only
     * while its own value is still the latest.
     */
    private var drawGeneration = 0                                // latest draw thread id
    private val markerSize: Int = context.resources.getDimensionPixelSize(R.dimen.dp2)   // 分段点标志宽度

    /**
     * Built for GPS input and shared by every conversion in this class, on the draw thread and in
     * addLapMarkers alike.
     */
    private val converter: CoordinateConverter =CoordinateConverter().from(CoordinateConverter.CoordType.GPS)

    /**
     * Holds the polylines from the previous setObjectAnimatorLine call, which are removed once the
     * new ones are on the map.
     */
    private val polyLineLayers: ArrayList<Overlay> = arrayListOf()  //已添加的轨迹图层

    /**
     * Lets refreshData redraw only after setup has run.
     */
    private var hasStarted = false    // 是否开始绘制了

    init {
        val secondGrayLineId = R.color.gray_line
        ContextCompat.getColor(context, secondGrayLineId)
    }

    // RGB过渡颜色
    private val gnrFrom = intArrayOf(0x00, 0xC3, 0x3C)
    private val gnrTo = intArrayOf(0xFF, 0x00, 0x1E)

    // 图层的顺序
    private val polyLineZIndexNormal = 4
    /**
     * Stacking order, lowest first: cover 1, normal polylines 4, start/end/moving markers 5, lap
     * markers 6.
     */
    private val polyLineZIndexLap = 6
    private val alphaZindex = 1
    private val zIndex = 5

    @SuppressLint("HandlerLeak")
    private val handlerCal = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Messages that are already queued when release runs are dropped here.
            if (cancelled) return
            when (msg.what) {
                msgFitBounds -> fitMapToBounds()
                msgCover -> {
                    addCoverOverLay()
                }
                msgChangeShowLocation -> {
                    applyLocationResult(msg.obj as Boolean)
                }
                msgZoom -> {
                    zoomToMax()
                }
                msgStartAnim -> {
                    // The sender puts 0 in arg1 for an animated draw and 1 otherwise, so 0 means
                    // animate.
                    val hasAnim = msg.arg1 == 0
                    // Runs a fixed sequence: zoom now, fit bounds at 10 ms, cover at 80 ms, start
                    // marker and drawing at 200 ms, map-loaded notice at 220 ms.
                    this.sendEmptyMessage(msgZoom)
                    this.sendEmptyMessageDelayed(msgFitBounds, 10)
                    this.sendEmptyMessageDelayed(msgCover, 80)
                    val msgChange = this.obtainMessage(msgChangeShowLocation, hasAnim)
                    sendMessageDelayed(msgChange, 200)
                    this.sendEmptyMessageDelayed(msgMapLoaded, 220)
                }
                msgDrawPath -> {
                    // scheduleDrawPath puts 1 in arg1 when the draw should animate.
                    val scheduleChange = msg.arg1 == 1
                    buildPathInBackground(scheduleChange)
                }
                msgMapLoaded -> {
                    // drawOverlays checks mapLoaded before it computes lap markers for the first
                    // time.
                    mapLoaded = true
                    listener?.onMapLoaded()
                }
                msgCalFail -> calResultListener?.onCalFail()
            }
        }
    }


    /**
     * Centres the icon on the point and uses the shared marker zIndex, which sits above the
     * polylines.
     */
    private fun addMarker(pLatLng: LatLng,bitmap: BitmapDescriptor?): Marker {
        val options = MarkerOptions().position(pLatLng).icon(bitmap).anchor(0.5f, 0.5f).zIndex(zIndex)
        return (mMap.addOverlay(options) as Marker)
    }

    private fun startPathAnimation() {
        // Duration is 500 ms per km, capped at 8000 ms: 10 km gives 5000 ms and 20 km gives 10000,
        // which is cut to 8000.
        val totalKm = entity.totalMetres!!.toFloat() / 1000
        var millis = (totalKm * 500).toLong()
        if (millis > 8000L) {
            millis = 8000L
        }

        // Counts only the points that setObjectAnimatorLine will draw; pause paths are left out
        // while drawEnabled is true.
        var totalLoc = 0
        for (e in paths) {
            totalLoc += if (drawEnabled && e.isPausePath) 0 else e.locationList.size
        }

        // The animator calls setObjectAnimatorLine through reflection on this property name, so
        // the name must match that setter, and the setter must be public.
        animator = ObjectAnimator.ofInt(this, "ObjectAnimatorLine", 1, totalLoc)
        animator?.duration = millis
        animator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                finishAnimation()
            }
        })
        animator?.start()
    }

    // 动画结束
    private fun finishAnimation() {
        // 移除定位点
        locationMarker?.remove()
        // 添加结束位置
        addMarker(paths.last().locationList.last(), endIcon)
        // Runs after the moving marker is replaced by the end marker on the last point of the last
        // path, so paths must not be empty here.
        listener?.onAnimDone()
    }

    /**
     * Reads the box worked out on the draw thread: lastAltitude is the north edge, totalDistance
     * the south, lastLatitude the west and lastLongitude the east.
     */
    private fun fitMapToBounds() {
        // 放大地图到合适位置
        val builder = LatLngBounds.Builder()
        // Each edge is pushed 0.002 degrees outward so that points on the border are not flush
        // with the view edge.
        builder.include(LatLng(lastAltitude.offsetBound(true), lastLatitude.offsetBound(false)))//西北
        builder.include(LatLng(totalDistance.offsetBound(false), lastLatitude.offsetBound(false)))//西南
        builder.include(LatLng(lastAltitude.offsetBound(true), lastLongitude.offsetBound(true)))//东北
        builder.include(LatLng(totalDistance.offsetBound(false), lastLongitude.offsetBound(true)))//东南
        val bounds: LatLngBounds = builder.build()
        val status = MapStatusUpdateFactory.newLatLngBounds(bounds)
        mMap.animateMapStatus(status)
    }

    /**
     * Adds a new cover and then removes the old one, so calling it again keeps only one cover on
     * the map.
     */
    private fun addCoverOverLay() {
        // 添加覆盖物
        val normal = R.mipmap.bg_map_cover
        val gray = R.mipmap.bg_gray_cover
        val coverOverLayIcon = BitmapDescriptorFactory.fromResource(if (grayCover) gray else normal)

        val builder = LatLngBounds.Builder()
        // Spans latitudes -80 to 80 and the full longitude range, so the cover shades the whole
        // map below the track.
        val northeast = LatLng(80.0, -180.0)
        val southwest = LatLng(-80.0, 180.0)

        builder.include(southwest).include(northeast)
        val bounds = builder.build()

        val options = GroundOverlayOptions().positionFromBounds(bounds)
                .image(coverOverLayIcon)
                .transparency(if (grayCover) 1.0f else 0.6f).zIndex(alphaZindex)
        // 移除之前的图层
        mCoverOverLay?.remove()
        // 添加新的图层
        mCoverOverLay = mMap.addOverlay(options)
    }

    /**
     * Draws the lap number as white centred text on the lap background, sized markerSize by
     * markerSize, and turns that view into a marker bitmap.
     */
    private fun createLapIcon(number: Int): BitmapDescriptor {
        val textView = TextView(context)
        textView.text = number.toString()
        textView.layoutParams = FrameLayout.LayoutParams(markerSize, markerSize)
        textView.gravity = Gravity.CENTER
        textView.setTextColor(Color.WHITE)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        textView.setBackgroundResource(R.mipmap.bg_lap_point)

        return BitmapDescriptorFactory.fromView(textView)
    }

    private fun createLapMarkerOptions(pLatLng: LatLng, bitmapDescriptor: BitmapDescriptor?): MarkerOptions {
        return MarkerOptions().position(pLatLng).icon(bitmapDescriptor).anchor(0.5f, 0.5f).zIndex(polyLineZIndexLap)
    }

    /**
     * Uses the first lap list that is not empty, in this order: auto, manual, silent; if none of
     * them has laps, it falls back to the regular lap list.
     */
    private fun addLapMarkers() {
        // 分段点位
        var lapCount = 0
        var lapList: List<Movement.MovementLap> = listOf()
        when {
            movementData != null && movementData!!.autoLapListCount > 0 -> {
                lapCount = movementData!!.autoLapListCount
                lapList = movementData!!.autoLapListList
            }
            movementData != null && movementData!!.manuLapListCount > 0 -> {
                lapCount = movementData!!.manuLapListCount
                lapList = movementData!!.manuLapListList
            }
            movementData != null && movementData!!.slientLapListCount > 0 -> {
                lapCount = movementData!!.slientLapListCount
                lapList = movementData!!.slientLapListList
            }
            // With the regular list the last lap gets no marker, so 4 laps give 3 markers.
            movementData != null -> {
                // 最后一段不绘制
                lapCount = movementData!!.lapListCount - 1
                lapList = movementData!!.lapListList
            }
        }

        // With an empty regular list lapCount becomes -1, and the range is empty, so nothing is
        // added.
        for (i in 0 until lapCount) {
            val lap = lapList[i]
            val pLatLng = converter.coord(LatLng(lap.latitude, lap.longitude)).convert()
            try {
                // The label is the lap's metres divided by 1000.
                val options = createLapMarkerOptions(pLatLng, createLapIcon(lap.metres / 1000))
                lapOptions.add(options)
                lapOverLayList.add(mMap.addOverlay(options))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Mixes the green start colour into the red end colour by channel: 0 gives (0,195,60), 1 gives
     * (255,0,30), and 0.5 gives (127,97,45) after truncation.
     */
    private fun interpolateColor(fraction: Float): Int {
        val color = IntArray(3)
        for (i in gnrFrom.indices) {
            color[i] = (fraction * (gnrTo[i] - gnrFrom[i]) + gnrFrom[i]).toInt()
        }
        return Color.rgb(color[0], color[1], color[2])
    }

    // 边界偏移值
    private fun Double.offsetBound(isNorth: Boolean): Double {
        // Widens a bound by 0.002 degrees: north or east edges go up, south or west edges go down.
        return if (isNorth) this + 0.002f else this - 0.002f
    }

    // zoom到最大
    private fun zoomToMax() {
        // The second argument is the animation duration in milliseconds.
        mMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(20f), 2)
    }

    // 是否绘制离线轨迹
    private fun scheduleDrawPath(animation: Boolean) {
        // Fails after 20 ms when there is neither pb data nor a flowId for the old database, or
        // when the pb data has no location points.
        if (movementData == null) {
            if(TextUtils.isEmpty(entity.flowId)) {
                handlerCal.sendEmptyMessageDelayed(msgCalFail, 20L)
                return
            }
        } else {
            if(movementData!!.locListList.isEmpty()) {
                handlerCal.sendEmptyMessageDelayed(msgCalFail, 20L)
                return
            }
        }
        // The draw message waits 100 ms.
        val msgSend = handlerCal.obtainMessage(msgDrawPath, if (animation) 1 else 0, if (animation) 1 else 0)
        handlerCal.sendMessageDelayed(msgSend, 100L)
    }

    /**
     * Runs 200 ms into the msgStartAnim sequence. The cover is added again here, and onCalEnd
     * fires before the start marker goes on the first point.
     */
    private fun applyLocationResult(hasAnim: Boolean) {
        addCoverOverLay()

        calResultListener?.onCalEnd()
        // 确定开始位置
        addMarker(paths.first().locationList.first(), startIcon)

        // Without animation, all points are drawn in one call, and the end marker is placed at
        // once.
        if (hasAnim) {
            startPathAnimation()
        } else {
            var totalLoc = 0
            for (e in paths) {
                totalLoc += if (drawEnabled && e.isPausePath) 0 else e.locationList.size
            }
            setObjectAnimatorLine(totalLoc)
            finishAnimation()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun buildPathInBackground(hasAnim: Boolean) {
        // Builds the paths off the main thread. Results are handed back only through handlerCal,
        // and cancelled is checked between stages so a released renderer stops early.
        // The animator is a main-thread ObjectAnimator, so it is cancelled here before the thread starts.
        animator?.cancel()
        // Increased on the main thread before the thread starts, so the thread captures its own
        // value for the later check.
        val generation = ++drawGeneration
        // Filled only by the thread; the main thread reads it only inside the post below.
        val built = ArrayList<LocationPath<LatLng>>()
        drawThread = object : Thread() {
            override fun run() {

                val locations = ArrayList<LatLng>()
                val colors = ArrayList<Int>()

                if (movementData != null) {
                    // 新版数据 pb数据
                    val locationList = movementData!!.locListList
                    // A change in the pause flag closes the current segment with this point and
                    // starts the next one with it too, so the segments join. Flags F,F,T,T give
                    // [p0,p1,p2] (not paused) and [p2,p3] (paused).
                    for (index in locationList.indices) {
                        val item = locationList[index]
                        val lastItem = if (index > 0) locationList[index - 1] else null
                        if (lastItem != null) {
                            if (item.isSupend != lastItem.isSupend) {
                                // 转换坐标
                                val pLatLng = converter.coord(LatLng(item.latitude, item.longitude)).convert()
                                locations.add(pLatLng)
                                colors.add(interpolateColor(item.velocity.toFloat()))
                                built.add(LocationPath(lastItem.isSupend, locations.toList(), colors.toList()))
                                locations.clear()
                                colors.clear()
                            }
                        }
                        //普通的点绘制
                        // 转换坐标
                        val pLatLng = converter.coord(LatLng(item.latitude, item.longitude)).convert()
                        locations.add(pLatLng)
                        colors.add(interpolateColor(item.velocity.toFloat()))
                    }
                    // Closes the last open segment, using the pause flag of the final point.
                    if (locations.isNotEmpty()) {
                        built.add(LocationPath(locationList.last().isSupend, locations.toList(), colors.toList()))
                        locations.clear()
                        colors.clear()
                    }
                } else if(!TextUtils.isEmpty(entity.flowId)) {
                    // 旧数据
                    val locs = DBDaoFactory.getLocationEntityDao().getLocations(entity.flowId!!)
                    // Old records come from the database by flowId; a pause is marked by
                    // isPauseLocation equal to 1.
                    for (index in locs.indices) {
                        val item = locs[index]
                        val lastItem = if (index > 0) locs[index - 1] else null
                        if (lastItem != null) {
                            if (item.isPauseLocation != lastItem.isPauseLocation) {
                                // 转换坐标
                                val pLatLng = converter.coord(LatLng(item.lat!!, item.lng!!)).convert()
                                locations.add(pLatLng)
                                // Old records carry no velocity here, so every point gets the mid
                                // colour (127,97,45).
                                colors.add(interpolateColor(0.5f))
                                built.add(LocationPath(lastItem.isPauseLocation == 1, locations.toList(), colors.toList()))
                                locations.clear()
                                colors.clear()
                            }
                        }
                        //普通的点绘制
                        val pLatLng = converter.coord(LatLng(item.lat!!, item.lng!!)).convert()
                        locations.add(pLatLng)
                        colors.add(interpolateColor(0.5f))
                    }
                    if (locations.isNotEmpty()) {
                        val lastLoc = locs.last().isPauseLocation
                        built.add(LocationPath(lastLoc != null && lastLoc == 1, locations.toList(), colors.toList()))
                        locations.clear()
                        colors.clear()
                    }
                }

                // Bails out between stages once release has set cancelled.
                if (cancelled) return

                // 处理轨迹长度，点数超过3000时按比例抽稀
                val loopPointCount = 3000
                // Thinning: loopRatio is the whole-number quotient of points over 3000. For 9000
                // points the ratio is 3, so each path keeps indices 0,3,6,… plus its last point.
                if (built.size > 0) {

                    val currentTime = System.currentTimeMillis()
                    var pointCount = 0
                    for (path in built) {
                        pointCount += path.locationList.size
                    }

                    //一旦小于三千跳过该过程
                    if (pointCount > loopPointCount) {
                        val loopRatio = pointCount / loopPointCount
                        for (e in built) {
                            val oldColors = e.colorList
                            val oldLocations = e.locationList

                            val newColors = ArrayList<Int>()
                            for (index in oldColors.indices) {
                                // Always keeping the last index lets a segment still end on the
                                // point where the next one begins.
                                if (index % loopRatio == 0 || index == oldColors.size - 1) {
                                    newColors.add(oldColors[index])
                                }
                            }
                            e.colorList = newColors

                            val newLocations = ArrayList<LatLng>()
                            for (index in oldLocations.indices) {
                                if (index % loopRatio == 0 || index == oldLocations.size - 1) {
                                    newLocations.add(oldLocations[index])
                                }
                            }
                            e.locationList = newLocations
                        }
                    }
                    EZLog.d("cal use time :" + (System.currentTimeMillis() - currentTime) + ", subLocationPath :" + built.size)

                    if (cancelled) return

                    // Works out the bounding box over all kept points. -999.0 marks a field as not
                    // set yet, so the first point sets all four.
                    val allLocations = mutableListOf<LatLng>()
                    built.forEach {
                        allLocations.addAll(it.locationList)
                    }
                    lastLatitude = -999.0
                    lastLongitude = -999.0
                    lastAltitude = -999.0
                    totalDistance = -999.0
                    allLocations.forEach {
                        if (lastLatitude == -999.0) {
                            lastLatitude = it.longitude
                        }
                        if (lastLongitude == -999.0) {
                            lastLongitude = it.longitude
                        }
                        if (lastAltitude == -999.0) {
                            lastAltitude = it.latitude
                        }
                        if (totalDistance == -999.0) {
                            totalDistance = it.latitude
                        }
                        // lastLatitude ends as the smallest longitude, lastLongitude the largest
                        // longitude, lastAltitude the largest latitude and totalDistance the
                        // smallest latitude.
                        lastLatitude = lastLatitude.coerceAtMost(it.longitude)
                        lastLongitude = lastLongitude.coerceAtLeast(it.longitude)
                        lastAltitude = lastAltitude.coerceAtLeast(it.latitude)
                        totalDistance = totalDistance.coerceAtMost(it.latitude)
                    }
                }

                if (cancelled) return
                // Paths are swapped in on the main thread, and only by the latest draw.
                handlerCal.post {
                    // A result from an older draw, or one that arrives after release, is dropped
                    // here.
                    if (cancelled || generation != drawGeneration) return@post
                    paths.clear()
                    paths.addAll(built)
                    // A build with no segments reports failure instead of starting the display
                    // sequence.
                    if (paths.isEmpty()) {
                        handlerCal.sendEmptyMessage(msgCalFail)
                        return@post
                    }
                    // arg1 is inverted on purpose here: 0 for animated, 1 otherwise, matching how
                    // msgStartAnim reads it.
                    handlerCal.obtainMessage(msgStartAnim, if (hasAnim) 0 else 1, 0).sendToTarget()
                }
            }
        }
        drawThread?.start()
    }

    private val mObjectAnimLine: ArrayList<Overlay> = arrayListOf()// 本次绘制的线
    /**
     * Draws the first number points across the visible paths as polylines. It moves the moving
     * marker to the last point drawn and then replaces the previous call's polylines. The animator
     * calls it once per frame.
     */
    fun setObjectAnimatorLine(number: Int) {

        mObjectAnimLine.clear()     //保存新的绘制

        //新增点位数
        var total = 0
        var alineLocation: LatLng? = null
        var needBreak = false
        for (i in paths.indices) {
            // Returns without drawing whenever an animator exists but is not running.
            if (animator != null && !animator!!.isRunning) { // isRunning 已经启动到回调onAnimationEnd 中间这段还是true
                return
            }
            val lp = paths[i]
            // Pause segments are skipped here while drawEnabled is true, which matches how the
            // point totals are counted.
            if (drawEnabled && lp.isPausePath) continue
            val locationList = lp.locationList
            val locationColor = lp.colorList
            total += locationList.size
            val polylineOptions = PolylineOptions().width(context.resources.getDimensionPixelSize(R.dimen.dp4)).zIndex(polyLineZIndexNormal)
            when {
                // Sizes 10 and 8 with number 13: the first path is drawn in full; at the second,
                // total is 18, subCount is 3, and lineCount is 4, so 4 points are drawn, the
                // marker goes on the fourth, and the loop stops.
                total > number -> {
                    //说明是最后一条了, 新增出来的
                    val subCount = number - (total - locationList.size)
                    // Takes one point past subCount so the line reaches the current point, keeping
                    // at least 1 and at most the path size.
                    val lineCount = Math.max(1, Math.min(subCount + 1, locationList.size))
                    val tempLocation = locationList.subList(0, Math.min(lineCount, locationList.size))
                    val tempColor = locationColor.subList(0, Math.min(lineCount, locationColor.size))
                    if (tempLocation.size >= 2) {
                        // 添加渐变
                        polylineOptions.points(tempLocation).colorsValues(tempColor).zIndex(polyLineZIndexNormal)
                        //获取正在绘制的点
                        alineLocation = tempLocation[tempLocation.size - 1]
                    }
                    needBreak = true
                }
                locationList.size >= 2 -> {
                    // 添加渐变
                    polylineOptions.points(locationList).colorsValues(locationColor)
                }
            }
            // Options stay without points when a path has fewer than 2 points, and such paths add
            // no overlay.
            if (polylineOptions.points != null && polylineOptions.points.isNotEmpty()) {
                mObjectAnimLine.add(mMap.addOverlay(polylineOptions))
            }
            if (needBreak) {
                break
            }
        }
        //清除掉所有上一次的线
        for (overlay in polyLineLayers) {
            overlay.remove()
        }
        //添加上这次绘制的线
        polyLineLayers.addAll(mObjectAnimLine)
        //保留点位信息
        alineLocation?.let {
            val pointLayer = addMarker(it,animIcon)
            //清除掉所有上一次的点位
            locationMarker?.remove()
            //添加新的点位
            locationMarker = pointLayer
        }
    }

    /**
     * Stops the animator and queued handler work and removes the lap markers; the cancelled flag
     * makes a running draw thread skip its remaining stages and result.
     */
    override fun release() {
        //停止线程
        drawThread?.interrupt()
        // Sets the flag inside a lock on the class object.
        synchronized(SportTrackRenderer::class.java) {
            cancelled = true
        }
        // 清除分段点位
        lapOverLayList.forEach {
            it.remove()
        }
        lapOverLayList.clear()
        // 停止动画
        animator?.cancel()
        // 停止计算
        handlerCal.removeCallbacksAndMessages(null)
    }

    // 初始化定位图标并开始计算轨迹
    override fun setup(hasAnim: Boolean) {
        // The icons must be loaded before the draw is scheduled, because applyLocationResult and
        // the animation use them.
        startIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_sport_loc_start)
        endIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_sport_loc_end)
        animIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_sport_loc_anim)

        hasStarted = true
        scheduleDrawPath(hasAnim)
    }

    /**
     * Cached options are re-added after clearing, so no lap marker appears twice. When nothing is
     * cached, markers are computed only once the map has loaded.
     */
    fun drawOverlays() {
        // 已有分段点位设置时直接重新添加，否则在地图加载后计算
        if (lapOptions.size > 0) {
            clearLapMarkers()
            for (i in 0 until lapOptions.size) {
                val options = lapOptions[i]
                lapOverLayList.add(mMap.addOverlay(options))
            }
        } else if (mapLoaded) {
            addLapMarkers()
        }
    }

    // 重新加载数据
    fun reload(entity: SportMovementEntity, data: Movement.MovementData)  {
        // Queued messages are removed first so that no earlier draw's display steps run on top of
        // the new data.
        this.entity = entity
        movementData = data
        handlerCal.removeCallbacksAndMessages(null)
        drawThread?.interrupt()
        scheduleDrawPath(false)
    }

    // 清除分段点位
    fun clearLapMarkers() {
        // Removes the lap markers from the map but keeps lapOptions, so drawOverlays can add them
        // back.
        if (lapOverLayList.size > 0) {
            for (i in 0 until lapOverLayList.size) {
                val overlay = lapOverLayList[i]
                overlay.remove()
            }
        }
        lapOverLayList.clear()
    }

    /**
     * The cover is redrawn through the handler, so it does nothing after release.
     */
    fun setGrayCover(value: Boolean) {
        grayCover = value
        handlerCal.sendEmptyMessage(msgCover)
    }

    // 更新数据，已开始时重新计算轨迹
    fun refreshData(newData: Movement.MovementData) {
        // Before setup this only stores the data; setup draws it later.
        movementData = newData
        if (hasStarted) {
            scheduleDrawPath(false)
        }
    }

    override fun setDrawEnabled(drawEnabled: Boolean) {
        // Returns at once when no path is paused, because the toggle would change nothing.
        if (paths.none { it.isPausePath }) {
            EZLog.d("setHasShowPauseLocation ...... no pausePath")
            return
        }
        super.setDrawEnabled(drawEnabled)
        addCoverOverLay()

        // Redraws every point right away and places the end marker, with no animation.
        var totalLoc = 0
        for (e in paths) {
            totalLoc += if (this.drawEnabled && e.isPausePath) 0 else e.locationList.size
        }

        setObjectAnimatorLine(totalLoc)
        finishAnimation()
    }
}
