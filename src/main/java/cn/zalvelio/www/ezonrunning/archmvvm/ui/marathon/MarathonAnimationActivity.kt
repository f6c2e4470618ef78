/*
 * Plays a replay of a marathon on an AMap satellite map. The route points and each runner's
 * duration come from MarathonRaceViewModel; the route is drawn as a growing polyline and each
 * runner is a marker showing their avatar. Playback starts only when the map has loaded and every
 * avatar load has ended, and whichever of these comes last calls readyStart. A 30-second
 * ObjectAnimator drives progress from 0 to 1, and each frame is posted to a HandlerThread whose
 * handler moves the line, the markers and a following camera. When the animator ends, the camera
 * zooms back out to the whole route and the play button reappears for another run.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.marathon

import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.util.SparseIntArray
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.app.findChildViewWithTag
import cn.zalvelio.www.ezonrunning.app.hasChildWithTag
import cn.zalvelio.www.ezonrunning.app.launchGlobal
import cn.zalvelio.www.ezonrunning.app.withMainContext
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sub.MarathonRaceViewModel
import cn.zalvelio.www.ezonrunning.component.sub.MarathonComponentImpl
import cn.zalvelio.www.ezonrunning.di.viewmodel.factory.FragmentModule
import cn.zalvelio.www.gpslib.geo.AmapCoordinateConverter
import cn.zalvelio.www.http.EzonHttpApi
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolygonOptions
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.utils.ResourceUtil
import com.cyrorio.lib.base.widget.ToastUtils
import kotlinx.android.synthetic.main.activity_marathon_animation_full_map.*
import java.util.Collections
import javax.inject.Inject
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.max
import kotlin.math.min

/**
 * 马拉松动画页
 */
class MarathonAnimationActivity : BaseActivity(), AMap.OnMapLoadedListener {
    /**
     * Thread whose looper runs mAnimHandler; it is started in initAnimatorHandler and quit in
     * onDestroy.
     */
    private var mHandlerThread: HandlerThread? = null
    private lateinit var mAMap: AMap
    private var animator: ObjectAnimator? = null
    /**
     * Created on the handler thread inside onLooperPrepared, so it stays null for a short time
     * after start(); the safe call in setObjectAnimatorLineProgress drops any frame sent before
     * then.
     */
    internal var mAnimHandler: Handler? = null
    private var isMapLoaded = false
    /**
     * True while a 300 ms follow move from moveCamera is running; new move requests are dropped,
     * not queued, until that move finishes or is cancelled.
     */
    private var isMoveing = false
    /**
     * Route line drawn so far; it is created on the first frame that reaches a point past index 0,
     * and after that only its points are replaced.
     */
    private var newPolyLine: Polyline? = null
    @Inject
    lateinit var viewModel: MarathonRaceViewModel

    /**
     * 头像列表
     */
    private val userIconList = mutableListOf<String>()
    /**
     * Marker icons keyed by the child index, as a string, of the avatar view inside
     * parent_userIcon; written from the coroutine in readyStart and read by drawMarkers, which
     * looks them up by runner index.
     */
    private val userIcons =
        Collections.synchronizedMap(mutableMapOf<String, BitmapDescriptor?>())
    /**
     * Maps the avatar index, as a string, to the URL that was requested. Only its size matters:
     * once it equals the number of avatars, isDataLoaded can report true. Repeated callbacks for
     * one index overwrite a single key, so they are not counted twice.
     */
    private val userIconsLoaded =
        Collections.synchronizedMap(mutableMapOf<String, String?>())
    /**
     * 经纬度列表
     */
    private val locationList = mutableListOf<LatLng>()
    /**
     * 时间列表
     */
    private val timeList = mutableListOf<Float>()
    /**
     * 边界值
     */
    private val bound =
        arrayOf(999.0, -999.0, -999.0, 999.0)
    /**
     * 路线宽度
     */
    private var lineWidth: Float = 12.0f
    /**
     * 路线颜色
     */
    private var lineColor: Int = 0xFF00FF00.toInt()

    /**
     * 当前头像标记
     */
    private val markersList = mutableListOf<Marker>()
    /**
     * 画线坐标集合最后一个点的索引
     */
    private var lastLocIndex = -1
    /**
     * 各个marker坐标集合索引
     */
    private val markerIndexs = SparseIntArray()
    /**
     * 镜头拉的最后一个坐标
     */
    private var lastCamaraIndex = -1

    override fun activityResId(): Int {
        return R.layout.activity_marathon_animation_full_map
    }

    override fun topBarId(): Int {
        return cn.zalvelio.www.http.R.id.title_bar
    }

    override fun isTranslucentStatus(): Boolean {
        return true
    }

    @SuppressLint("CheckResult")
    override fun initView(savedInstanceState: Bundle?) {
        window.setFormat(PixelFormat.TRANSLUCENT)
        setNotifyBarGrayM()
        val builder = MarathonComponentImpl.builder()
        builder.setModule(FragmentModule(this))
        builder.build()
            .injectMarathonAnimationActivity(this)
        initAnimatorHandler()
        // The overlay consumes every touch, so the user cannot pan or zoom the map during
        // playback.
        view_intercept.setOnTouchListener { _, _ -> true }
        // The MapView gets onCreate with the saved state before settingMap reads mapView.map and
        // before the lifecycle calls forwarded in onResume, onPause and onDestroy.
        mapView.onCreate(savedInstanceState)
        settingMap()
        observeMarathonLiveData()
    }


    /**
     * 初始化动画数据
     */
    private fun initAnimatorHandler() {
        mHandlerThread = object : HandlerThread("anim_location") {
            override fun onLooperPrepared() {
                mAnimHandler = object : Handler(looper) {
                    override fun handleMessage(msg: Message) {
                        // Runs on the anim_location thread; the progress arrives boxed as the
                        // message object and is parsed back from its string form.
                        animProgress(msg.obj.toString().toFloat())
                    }
                }
            }
        }
        mHandlerThread?.start()
        // Line width and colour are read from resources here, replacing the field defaults before
        // any polyline is built.
        lineWidth = resources.getDimensionPixelSize(R.dimen.dp6).toFloat()
        lineColor = ContextCompat.getColor(this, R.color.green_sport)
        // The play button goes through the same readiness check as the automatic start, so a
        // replay begins only once the map and avatars are ready.
        iv_play.setOnClickListener { readyStart() }
    }

    /**
     * 更新显示数据
     */
    @SuppressLint("CheckResult")
    private fun observeMarathonLiveData() {
        val extras = intent
        // Every id defaults to -1; if any extra is missing or is -1, the page closes without
        // requesting data.
        val raceCalenderId = extras.getLongExtra(KEY_RACE_CALENDER_ID, -1)
        val raceCalenderItemId = extras.getLongExtra(KEY_RACE_CALENDER_ITEM_ID, -1)
        val movementId = extras.getLongExtra(KEY_MOVEMENT_ID, -1)
        val userRankIndex =
            extras.getIntExtra(KEY_USER_RANK_INDEX, -1)
        if (raceCalenderId == -1L || raceCalenderItemId == -1L || movementId == -1L || userRankIndex == -1) {
            finish()
            return
        }
        // Each response replaces all three lists and converts every GPS point with
        // AmapCoordinateConverter before storing it. It then reloads the avatars, which in turn
        // may start playback.
        viewModel.gpsData
            .observe(this, Observer { response ->
                if (response != null) {
                    userIconList.clear()
                    userIconList.addAll(response.userIconListList)
                    locationList.clear()
                    locationList.addAll(response.locListList.map { location ->
                        AmapCoordinateConverter.convert(
                            LatLng(
                                location.latitude,
                                location.longitude
                            )
                        )
                    })
                    val times = response.durationListList
                    // Durations are divided by the largest one, so each runner's value falls in
                    // (0, 1] and the slowest runner gets 1. An empty duration list leaves
                    // timeList empty, and a zero maximum would divide by zero.
                    val maxTime = times.maxOrNull()?.toFloat() ?: 1f
                    timeList.clear()
                    timeList.addAll(times.map { time -> time / maxTime })
                    readyUserIcon()
                }
            })
        viewModel.loaddingLiveData.observe(this, Observer { loadingStatus ->
            if (loadingStatus != null) {
                if (loadingStatus.isLoading) {
                    showLoading()
                } else {
                    hideLoading()
                }
            }
        })
        // The request is sent only after both observers are registered.
        viewModel.refreshAnimationLocList(
            raceCalenderId,
            raceCalenderItemId,
            movementId, userRankIndex
        )

    }

    /**
     * 加载用户头像
     */
    private fun readyUserIcon() {
        // Each avatar URL gets one ImageView in parent_userIcon, found by the tag user<index> or
        // created new, so a second response does not add duplicate views.
        val userIconSize = resources.getDimensionPixelSize(R.dimen.dp40)
        val userIconMarginLeft = resources.getDimensionPixelSize(R.dimen.dp30)
        var lastViewId = 0
        val viewAndUrls = userIconList.mapIndexed { index, iconUrl ->
            val userView = parent_userIcon
            val tag = "user$index"
            if (userView.hasChildWithTag(tag)) {
                return@mapIndexed Pair(
                    userView.findChildViewWithTag(tag) as ImageView,
                    iconUrl
                )
            }
            val headerImageView = ImageView(this)
            headerImageView.id = View.generateViewId()
            headerImageView.setImageResource(R.mipmap.icon_default_photo)
            val clp = ConstraintLayout.LayoutParams(userIconSize, userIconSize)
            // Each new icon's left edge is tied to the left edge of the previous new icon (id 0,
            // the parent, for the first) and shifted by the margin. Icons therefore step right by
            // userIconMarginLeft, not by the icon width plus the margin.
            clp.leftToLeft = lastViewId
            if (index > 0) {
                clp.leftMargin = userIconMarginLeft
            }
            lastViewId = headerImageView.id
            headerImageView.layoutParams = clp
            userView.addView(headerImageView, clp)
            headerImageView.tag = tag
            return@mapIndexed Pair(headerImageView, iconUrl)
        }
        viewAndUrls.forEachIndexed { index, pair ->
            val url: String
            // Values that already start with http are used as they are; anything else is treated
            // as a server path and appended to the download endpoint as the path query parameter.
            if (pair.second.startsWith("http")) {
                url = pair.second
            } else {
                url = StringBuilder(EzonHttpApi.getBaseUrl()).append("/user/downloadIcon")
                    .append("?")
                    .append("path=")
                    .append(pair.second)
                    .toString()
            }
            ImageLoader.getInstance().displayImage(
                url, pair.first,
                ResourceUtil.getDefaultAvatarCirCleNoFadeDisplayImageOptions(),
                object : ImageLoadingListener {
                    // Cancel, complete and fail all call addBitmapCache, so a failed avatar still
                    // counts as finished and keeps the default image; only the start callback is
                    // ignored.
                    override fun onLoadingCancelled(p0: String?, p1: View?) {
                        addBitmapCache(index.toString(), url)
                    }

                    override fun onLoadingComplete(
                        p0: String?,
                        p1: View?,
                        bitmap: Bitmap?
                    ) {
                        addBitmapCache(index.toString(), url)
                    }

                    override fun onLoadingFailed(p0: String?, p1: View?, p2: FailReason?) {
                        addBitmapCache(index.toString(), url)
                    }

                    override fun onLoadingStarted(p0: String?, p1: View?) {
                    }
                })
        }
    }

    /**
     * Each finished avatar retries readyStart; only the call that completes the set, with the map
     * already loaded, gets past isDataLoaded.
     */
    internal fun addBitmapCache(index: String, url: String?) {
        userIconsLoaded[index] = url
        readyStart()
    }


    /**
     * With an empty avatar list the second condition holds at once, so the map load alone is
     * enough.
     */
    private fun isDataLoaded() = isMapLoaded && userIconsLoaded.size == userIconList.size

    /**
     * 加载并摆放覆盖物
     */
    private fun readyStart() {
        // Reached from onMapLoaded, from every avatar callback and from the play button; it does
        // nothing until isDataLoaded holds.
        if (isDataLoaded()) {
            if (locationList.isEmpty() || timeList.isEmpty()) {
                ToastUtils.show(getString(R.string.no_data_gps))
                return
            }
            // Bounds are computed first because changeCamera builds its target rectangle from
            // them.
            calBoundView()
            changeCamera(100, object : AMap.CancelableCallback {
                override fun onFinish() {
                    // The avatar views are drawn into bitmaps only after the first camera move
                    // finishes, inside a coroutine; startCamera is then run back on the main
                    // context.
                    launchGlobal {
                        findViewById<ConstraintLayout>(R.id.parent_userIcon).run {
                            (0 until childCount).forEach { index ->
                                val view = getChildAt(index)
                                view.buildDrawingCache(true)
                                view.draw(Canvas())
                                val bitmap = view.getDrawingCache(true)
                                // Icon keys are child positions, so marker i in drawMarkers gets
                                // the bitmap of the i-th child of parent_userIcon.
                                userIcons[index.toString()] =
                                    BitmapDescriptorFactory.fromBitmap(bitmap)
                                view.destroyDrawingCache()
                            }
                        }
                        withMainContext { startCamera() }
                    }
                }

                override fun onCancel() {
                }
            })
        }
    }

    /**
     * 正式开始并改变镜头
     */
    internal fun startCamera() {
        // Hiding the play button keeps it from being pressed while the replay runs; resetAnimation
        // shows it again.
        iv_play.visibility = View.GONE
        // Progress 0 puts every marker on the first route point; on a replay, the existing markers
        // are moved back there.
        drawMarkers(0f)
        val cu =
            CameraUpdateFactory.newCameraPosition(
                CameraPosition.builder().zoom(15f).target(locationList[0]).bearing(
                    360f
                ).tilt(90f).build()
            )
        // The 2-second fly to the start point must finish before performAnimation starts the
        // 30-second progress animation.
        mAMap.animateCamera(cu, 2000, object : AMap.CancelableCallback {
            override fun onFinish() {
                performAnimation()
            }

            override fun onCancel() {
            }
        })
    }

    /**
     * 处理动画中对于进度的处理
     */
    internal fun animProgress(progress: Float) {
        // Called on the handler thread once for each animator frame.
        drawLocation(progress)
        drawMarkers(progress)
    }

    /**
     * 动画过程调整镜头
     */
    private fun drawLocation(progress: Float) {
        // The line and camera follow the fastest runner. timeSize is the smallest normalised
        // duration, so the line reaches the last point when progress equals it. Example: fastest
        // runner 0.8, 100 points and progress 0.4 give index (0.4 / 0.8) × 100 = 50.
        val timeSize = timeList.min()!!
        val index = (min(progress / timeSize, 1f) * locationList.size).toInt()
        // When there is no new point, or the index is still 0, the line is left as is; once the
        // fastest runner has finished, the camera is sent to the final point.
        if (index == lastLocIndex || index <= 0) {
            if (progress >= timeList.min()!!) {
                moveCamera(locationList.size - 1)
            }

        } else {
            // The camera targets a point 7 ahead of the line's end, capped at the last point, so
            // the view leads the line.
            moveCamera(
                Math.min(
                    locationList.size - 1,
                    index + 7
                )
            )
            lastLocIndex = index
            val times = newPolyLine
            if (times == null) {
                val polylineOptions = PolylineOptions()
                polylineOptions.width(lineWidth).zIndex(5f)
                    .addAll(locationList.subList(0, index))
                    .color(lineColor)
                newPolyLine = mAMap.addPolyline(polylineOptions)
            } else {
                // The line always starts at point 0 and ends just before index; at full progress,
                // index equals the list size and the whole route is drawn.
                times.points = locationList.subList(0, index)
            }
        }
    }

    /**
     * 移动镜头
     */
    private fun moveCamera(nextIndex: Int) {
        // lastCamaraIndex is set before the animation starts, so a later request for the same
        // point is ignored even after the move ends.
        if (isMoveing || lastCamaraIndex == nextIndex) {
            return
        }
        isMoveing = true
        lastCamaraIndex = nextIndex
        val currCenter = locationList[nextIndex]
        // Zoom 15, tilt 90 and bearing 360 match the view that startCamera uses, so only the
        // centre changes while following.
        val cameraUpdate =
            CameraUpdateFactory.newCameraPosition(
                CameraPosition.builder().zoom(15f).target(currCenter)
                    .bearing(360f).tilt(90f).build()
            )
        mAMap.animateCamera(cameraUpdate, 300,
            object : AMap.CancelableCallback {
                override fun onFinish() {
                    isMoveing = false
                }

                override fun onCancel() {
                    isMoveing = false
                }
            })
    }

    /**
     * 更新当前头像的显示
     */
    private fun drawMarkers(progress: Float) {
        // Markers are created once, on the first call, and then kept; every later call, replays
        // included, only moves them. A runner's point index is floor(min(progress / time, 1) ×
        // size) − 1, kept at least 0, so each runner reaches the last point when progress equals
        // their own normalised time. Example: time 0.5, 100 points and progress 0.25 give 0.5 ×
        // 100 − 1 = 49.
        if (markersList.isEmpty()) {
            markersList.addAll(timeList.mapIndexed { index, time ->
                val markIndex =
                    Math.max(
                        0,
                        (min(progress / time, 1f) * locationList.size).toInt() - 1
                    )
                markerIndexs.put(index, markIndex)
                // zIndex is the list size minus the index, so runners earlier in the list are
                // drawn on top of later ones.
                return@mapIndexed addMarker(
                    locationList[markIndex], userIcons[index.toString()],
                    (timeList.size - index).toFloat()
                )
            })

        } else {
            val lastIndex = markersList.size - 1
            for (index in markersList.indices) {
                val marker = markersList[index]
                val time = timeList[index]
                val markIndex =
                    Math.max(
                        0,
                        (min(progress / time, 1f) * locationList.size).toInt() - 1
                    )
                // markerIndexs holds the point index at which each marker was last placed, and the
                // position is set only when it changes; a missing entry reads as -1 and so always
                // triggers a move.
                if (markerIndexs.get(index, -1) != markIndex) {
                    markerIndexs.put(index, markIndex)
                    marker.position = locationList[markIndex]
                }
                if (index == lastIndex) {
                    break
                }
            }
        }
    }

    /**
     * 添加马克到地图
     */
    private fun addMarker(
        latLng: LatLng, icon: BitmapDescriptor?,
        zIndex: Float
    ): Marker {
        // Anchor (0.5, 1.0) places the bottom centre of the avatar bitmap on the route point.
        return mAMap.addMarker(
            MarkerOptions().position(latLng).icon(icon)
                .anchor(0.5f, 1.0f).zIndex(zIndex)
        )
    }

    /**
     * 重置动画参数
     */
    private fun resetAnimation() {
        // Zooms back out to the whole route over 2 seconds. Only after that is the animator
        // dropped and the play button shown, so the next performAnimation builds a fresh animator.
        changeCamera(2000, object : AMap.CancelableCallback {
            override fun onFinish() {
                animator?.removeAllListeners()
                animator = null
                findViewById<ImageView>(R.id.iv_play)?.visibility = View.VISIBLE
            }

            override fun onCancel() {
            }
        })
    }


    /**
     * 计算路线边界
     */
    private fun calBoundView() {
        // bound holds [min longitude, max longitude, max latitude, min latitude]. The ±999
        // starting values lie outside any real coordinate, so the first point replaces all four.
        // The array is never reset, so repeated calls can only widen it.
        locationList.forEach { location ->
            bound[0] = min(bound[0], location.longitude)
            bound[1] = max(bound[1], location.longitude)
            bound[2] = max(bound[2], location.latitude)
            bound[3] = min(bound[3], location.latitude)
        }
    }

    /**
     * 改变镜头位置
     */
    private fun changeCamera(duration: Long, callback: AMap.CancelableCallback) {
        // Each of the four corners of the route box is pushed 0.005 degrees outward by getOffset.
        // Example: latitudes 30.10 to 30.20 give a box from 30.095 to 30.205.
        val bounds = LatLngBounds.builder()
            .include(
                LatLng(
                    getOffset(
                        bound[2],
                        true
                    ), getOffset(bound[0], false)
                )
            )
            .include(
                LatLng(
                    getOffset(bound[3], false),
                    getOffset(bound[0], false)
                )
            )
            .include(
                LatLng(
                    getOffset(bound[2], true),
                    getOffset(bound[1], true)
                )
            )
            .include(
                LatLng(
                    getOffset(bound[3], false),
                    getOffset(bound[1], true)
                )
            )
            .build()
        // 14 is the padding, in pixels, that newLatLngBounds keeps between the box and the map
        // edge.
        val update = CameraUpdateFactory.newLatLngBounds(bounds, 14)
        mAMap.animateCamera(update, duration, callback)
    }

    @Keep
    private fun setObjectAnimatorLineProgress(progress: Float) {
        mAnimHandler?.obtainMessage(0, progress)?.sendToTarget()
    }

    /**
     * 执行动画
     */
    private fun performAnimation() {
        // The animator is built only when none exists; resetAnimation clears it after each run.
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(
                this,
                "ObjectAnimatorLineProgress",
                0f, 1f
            )
            // Progress runs from 0 to 1 over 30 seconds, eased at both ends, so the runners start
            // and finish slowly.
            animator?.duration = (30 * 1000).toLong()
            animator?.interpolator = AccelerateDecelerateInterpolator()
            animator?.addListener(object : AnimatorListenerAdapter() {

                override fun onAnimationEnd(animation: Animator?) {
                    resetAnimation()
                }
            })
        }
        animator?.start()
    }

    /**
     * 计算边界值
     */
    private fun getOffset(bound: Double, add: Boolean): Double {
        // 5.0f / 1000 is 0.005, so the box grows by 0.005 degrees on the given side.
        return if (add) (bound + 5.0f / 1000) else (bound - 5.0f / 1000)
    }

    /**
     * 地图添加覆盖物蒙层
     */
    private fun coverMap() {
        // A dark polygon spanning latitudes ±80 and longitudes ±170 at zIndex 1 darkens almost the
        // whole satellite layer; the route line, at zIndex 5, stays above it.
        mAMap.addPolygon(
            PolygonOptions()
                .add(LatLng(80.0, -170.0))
                .add(LatLng(80.0, 170.0))
                .add(LatLng(-80.0, 170.0))
                .add(LatLng(-80.0, -170.0))
                .fillColor(ContextCompat.getColor(this, R.color.black_map_cover))
                .zIndex(1f)
        )
    }

    /**
     * 设置地图默认参数
     */
    private fun settingMap() {
        // All gestures and the zoom buttons are turned off, the satellite layer shows without text
        // labels, and onMapLoaded is registered to unlock playback.
        mAMap = mapView.map
        mAMap.uiSettings.isZoomControlsEnabled = false
        mAMap.uiSettings.setAllGesturesEnabled(false)
        mAMap.mapType = AMap.MAP_TYPE_SATELLITE
        mAMap.showMapText(false)
        mAMap.setOnMapLoadedListener(this)
    }

    /**
     * 计算方位角
     */
    private fun calBearing(preLatLngPos: Int, nexLatLngPos: Int): Float {
        if (preLatLngPos == -1) {
            return 360f
        }
        val preLatLng = locationList[preLatLngPos]
        val nextLatLng = locationList[nexLatLngPos]
        val lng = ((nextLatLng.longitude - preLatLng.longitude) * 100 * 1000).toLong()
        val lat = ((nextLatLng.latitude - preLatLng.latitude) * 100 * 1000).toLong()
        if (lng == 0L && lat == 0L) {
            return 360f
        }
        val bearing = ((180.0 * atan2(lng.toDouble(), lat.toDouble())) / Math.PI)
        return (if (lng > 0) {
            360 - bearing
        } else {
            abs(bearing)
        }).toFloat()
    }

    /**
     * The cover is added once the map has loaded, and then readyStart is tried; if the avatars are
     * already done, this starts playback.
     */
    override fun onMapLoaded() {
        isMapLoaded = true
        coverMap()
        readyStart()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Quitting the handler thread stops frame processing, and the animator is cancelled before
        // the MapView itself is destroyed.
        mHandlerThread?.quit()
        animator?.cancel()
        animator = null
        newPolyLine = null
        mapView.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
        // 在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
        // 在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
    }

    companion object {
        private const val KEY_RACE_CALENDER_ID = "raceCalenderId"
        private const val KEY_RACE_CALENDER_ITEM_ID = "raceCalenderItemId"
        private const val KEY_MOVEMENT_ID = "movementId"
        private const val KEY_USER_RANK_INDEX = "userRankIndex"
        /**
         * Packs the four ids into the intent; observeMarathonLiveData closes the page if any of
         * them is -1.
         */
        @JvmStatic
        fun show(
            context: Context, raceCalenderId: Long, raceCalenderItemId: Long,
            movementId: Long, userRankIndex: Int
        ) {
            val intent = Intent(context, MarathonAnimationActivity::class.java)
            intent.putExtra(KEY_RACE_CALENDER_ID, raceCalenderId)
            intent.putExtra(KEY_RACE_CALENDER_ITEM_ID, raceCalenderItemId)
            intent.putExtra(KEY_MOVEMENT_ID, movementId)
            intent.putExtra(KEY_USER_RANK_INDEX, userRankIndex)
            context.startActivity(intent)
        }
    }
}
