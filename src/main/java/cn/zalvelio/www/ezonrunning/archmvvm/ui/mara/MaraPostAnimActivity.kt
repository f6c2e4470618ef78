/*
 * Replays a recorded GPS track as a timed animation on a dimmed satellite map, either for one
 * workout or for a race. Four flags (map loaded, track data loaded, marker icon ready, music path
 * known) are each set by their own callback, and playback is offered only once all four are set.
 * Playing flies the camera to the first point, then an ObjectAnimator drives a progress value from
 * 0 to 1 through a main-thread Handler, which redraws the track, moves the marker and camera,
 * updates the live stats and pops up pictures. Recording replays the same animation while a bound
 * ScreenRecordService captures the screen, coordinated by Messenger exchanges.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.mara

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PixelFormat
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import cn.zalvelio.www.database.entity.SportMovementEntity
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.mara.MaraPostAnimGPSLocationViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerMaraPostComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.MaraPostViewModelModule
import cn.zalvelio.www.ezonrunning.dialog.BooleanConfirmListener
import cn.zalvelio.www.ezonrunning.dialog.PermissionDialog
import cn.zalvelio.www.ezonrunning.dialog.ShareDialog
import cn.zalvelio.www.ezonrunning.share.ShareManager
import cn.zalvelio.www.ezonrunning.manager.common.ScreenRecordHelper
import cn.zalvelio.www.ezonrunning.manager.common.ScreenRecordService
import cn.zalvelio.www.ezonrunning.utils.PaceUtils
import cn.zalvelio.www.ezonrunning.utils.SportFormat
import cn.zalvelio.www.gpslib.geo.AmapCoordinateConverter
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.MovementSyncManager
import cn.zalvelio.www.http.UserCacheManager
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
import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zalvelio.protocbuf.entity.Movement
import com.zalvelio.protocbuf.entity.Race
import com.zalvelio.protocbuf.entity.User
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.permissionx.guolindev.PermissionX
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.ui.base.InitLayoutRes
import com.cyrorio.lib.base.utils.BitmapUtils
import com.cyrorio.lib.base.utils.ConstantValue
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.ExceptionUtils
import com.cyrorio.lib.base.utils.FileUtil
import com.cyrorio.lib.base.utils.NumberUtils
import com.cyrorio.lib.base.utils.PermissionUIUtils
import com.cyrorio.lib.base.utils.ResourceUtil
import com.cyrorio.lib.base.utils.TypeFaceUtils
import com.cyrorio.lib.base.widget.ToastUtils
import java.io.File
import java.io.FileInputStream
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_mara_post_anim_full_map.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Suppress("TooManyFunctions", "MagicNumber")
@InitLayoutRes(
    layoutId = R.layout.activity_mara_post_anim_full_map,
    titleBarId = cn.zalvelio.www.http.R.id.title_bar,
    translucentStatusBar = true
)
/**
 * The mode is chosen once from the launching Intent: the single-movement extra selects movement
 * mode, and without it the race calendar id is required. The activity also receives map load
 * events.
 */
class MaraPostAnimActivity : BaseActivity(), AMap.OnMapLoadedListener {
    companion object {

        /**
         * Read back only in movement mode. Their presence in the Intent is what switches the
         * screen into movement mode.
         */
        private const val KEY_SINGLE_MOVEMENT_ID = "singleMovementId"
        private const val KEY_SINGLE_MOVEMENT_SPORT_ENTITY = "singleMovementSportEntity"

        const val KEY_JUST_ME = "justMe"
        const val KEY_RACE_CALENDER_ID = "raceCalenderId"

        /**
         * Starts movement mode. The entity is read back with getParcelableExtra, so it travels as
         * a Parcelable. Its distance, duration and averages feed the stat panels and the animation
         * length.
         */
        @JvmStatic
        fun show(context: Context, singleMovementId: Long, sportEntity: SportMovementEntity) {
            context.startActivity(Intent(context, MaraPostAnimActivity::class.java).apply {
                putExtra(KEY_SINGLE_MOVEMENT_ID, singleMovementId)
                putExtra(KEY_SINGLE_MOVEMENT_SPORT_ENTITY, sportEntity)
            })
        }

        /**
         * @param justMe 只看自己
         */
        @JvmStatic
        fun show(context: Context, raceCalenderId: Long, justMe: Boolean) {
            context.startActivity(Intent(context, MaraPostAnimActivity::class.java).apply {
                putExtra(KEY_RACE_CALENDER_ID, raceCalenderId)
                putExtra(KEY_JUST_ME, justMe)
            })
        }

        /**
         * Message codes for mAnimHandler only. They are separate from the numeric codes exchanged
         * with the record service.
         */
        private const val MSG_PROGRESS_VALUE = 0
        private const val MSG_SHOW_PIC = 1
        private const val MSG_HIDE_PIC = 2
        private const val MSG_REVERSE_PIC = 3
    }

    /**
     * Injected by Dagger inside initView, which happens before observeLiveData reads it.
     */
    @Inject
    lateinit var viewModel: MaraPostAnimGPSLocationViewModel

    /**
     * Assigned in settingMap from mapView.map, so it is usable only after initView has run.
     */
    private lateinit var mAMap: AMap
    /**
     * Readiness flags. readyStart proceeds only when all four are true, regardless of which one is
     * set last.
     */
    private var isMapLoaded = false
    private var isDataLoaded = false
    private var isIconReady = false
    private var isMusicLoaded = false
    /**
     * Created on the first drawLocation call, then only its points are replaced.
     */
    private var newPolyLine: Polyline? = null
    /**
     * The moving end-of-track marker. startMarker is pinned at the first point and is only drawn
     * in movement mode.
     */
    private var marker: Marker? = null
    private var startMarker: Marker? = null
    /**
     * Set only by iconReady, so it stays null in race mode and no start marker appears there.
     */
    private var startBitmapDescriptor: BitmapDescriptor? = null
    /**
     * In race mode this is a fixed resource set in settingMap. In movement mode it is a bitmap
     * snapshot of the avatar view.
     */
    private var endBitmapDescriptor: BitmapDescriptor? = null
    /**
     * Built once by performAnimation and restarted on every later play, so its duration is fixed
     * by the first play.
     */
    internal var animator: ObjectAnimator? = null
    private var picOutAnimator: ObjectAnimator? = null
    private var picCloseAnimator: ObjectAnimator? = null
    private var mAnimHandler: Handler? = null
    /**
     * Filled only from the race response. Movement mode clears it, so animPic returns at once in
     * that mode.
     */
    private val userPicList = arrayListOf<String>()
    /**
     * Track points after AmapCoordinateConverter.convert, in recorded order. Every index-based
     * drawing step reads this list.
     */
    private val locationList = arrayListOf<LatLng>()
    private var rep: Race.GetRunnerMienGpsLocationResponse? = null
    private var mMovementData: Movement.MovementData? = null
    /**
     * Delivered by viewModel.musicPath. Playback is skipped when it is empty or the file does not
     * exist.
     */
    internal var bgMusicPath = ""
    private var mMediaPlayer: MediaPlayer? = null

    /**
     * True only for a playback started through performStartRecord. It decides whether
     * resetAnimation stops the recording and whether the service's completion reply leads to
     * shareVideo.
     */
    internal var isRecord = false

    // 西东北南
    private val bound = arrayOf(999.0, -999.0, -999.0, 999.0)
    /**
     * Default only. initAnimatorHandler replaces the width and colour with resource values.
     */
    private var lineWidth = 12f
    private var lineColor = Color.GREEN
    /**
     * -1 guarantees the first progress tick draws, because a computed index is never negative.
     */
    private var lastLocIndex = -1
    private var lastPicIndex = -1
    /**
     * Seconds. The default 40 is what readyStart uses to spread pictures before performAnimation
     * overwrites it. For example, 8 pictures give picDurationOffset 40000/8 = 5000 ms and
     * picDuration min(5000, 2000) = 2000 ms.
     */
    private var maxDuration = 40
    private var picDuration = 1500L
    private var picDurationOffset = 1500L
    private var isMovementAnimation = false
    private var sportMovementEntity: SportMovementEntity? = null

    /**
     * Order matters here. Injection must precede observeLiveData, and mapView.onCreate must
     * precede settingMap reading mapView.map. The handler and click listeners are set before any
     * data can arrive.
     */
    override fun initView(savedInstanceState: Bundle?) {
        window.setFormat(PixelFormat.TRANSLUCENT)
        setNotifyBarGrayM()

        // Only the presence of the extra is checked here. Its value is validated later in
        // observeSingleLiveData.
        isMovementAnimation = intent.hasExtra(KEY_SINGLE_MOVEMENT_ID)

        // Kept hidden until track data has arrived. loadDataLocation or the race observer reveals
        // it.
        titleTopBar?.rightTextView?.visibility = View.INVISIBLE
        DaggerMaraPostComponent.builder().setMaraModule(MaraPostViewModelModule(this)).build().inject(this)
        initAnimatorHandler()
        // 拦截地图上的触摸事件
        view_intercept.setOnTouchListener { _, _ -> true }
        mapView.onCreate(savedInstanceState)
        settingMap()
        observeLiveData()
    }

    /**
     * Set when screen capture is granted and cleared by stopRecordScreen. While it is set, the
     * back key is swallowed so a recording cannot be abandoned halfway.
     */
    private var isStart = false
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && isStart) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * All animation-driven UI work is routed through this main-looper Handler. Setter calls made
     * by animators therefore end up as view updates on the UI thread.
     */
    private fun initAnimatorHandler() {
        mAnimHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(m: Message) {
                when (m.what) {
                    // The progress arrives as a boxed Float in obj and is parsed back from its
                    // string form.
                    MSG_PROGRESS_VALUE -> animProgress(m.obj.toString().toFloat())
                    MSG_SHOW_PIC -> img_pic.visibility = View.VISIBLE
                    MSG_HIDE_PIC -> img_pic.visibility = View.GONE
                    MSG_REVERSE_PIC -> startOut()
                    else -> {}
                }
            }
        }
        lineWidth = resources.getDimensionPixelSize(R.dimen.dp6).toFloat()
        lineColor = ContextCompat.getColor(this, R.color.green_sport)

        iv_save.setOnClickListener { genVideo() }
        iv_play.setOnClickListener { startCamera() }
        iv_share.setOnClickListener { shareClick() }
    }

    /**
     * The music observer is shared by both modes and counts as one of the four readiness signals.
     * The mode then decides which panels are shown and which data source is loaded.
     */
    private fun observeLiveData() {
        observeToastAndLoading(viewModel)
        viewModel.musicPath.observe(this, Observer {
            bgMusicPath = it
            isMusicLoaded = true
            readyStart()
        })
        if (isMovementAnimation()) {
            parent_user_info.visibility = View.VISIBLE
            parent_distance.visibility = View.VISIBLE
            parent_pace.visibility = View.VISIBLE
            parent_time.visibility = View.VISIBLE
            parent_hr.visibility = View.VISIBLE
            iv_logo.visibility = View.VISIBLE
            TypeFaceUtils.loadTypeface(tv_map_distance, "font/text_main.otf")
            TypeFaceUtils.loadTypeface(tv_unit_distance, "font/text_main.otf")
            TypeFaceUtils.loadTypeface(tv_map_time, "font/text_main.otf")
            TypeFaceUtils.loadTypeface(tv_map_hr, "font/text_main.otf")
            TypeFaceUtils.loadTypeface(tv_unit_hr, "font/text_main.otf")
            TypeFaceUtils.loadTypeface(tv_map_pace, "font/text_main.otf")
            TypeFaceUtils.loadTypeface(tv_unit_pace, "font/text_main.otf")
            loadUserInfo()
            loadSportMovementData()
            observeSingleLiveData()
        } else {
            parent_user_info.visibility = View.GONE
            parent_distance.visibility = View.GONE
            iv_logo.visibility = View.GONE
            observeMarathonLiveData()
        }
    }

    /**
     * An id missing from the Intent (-1) closes the screen. animDistance(1f) shows the full totals
     * before playback. On a failed download only a toast appears, isDataLoaded stays false, and
     * the play buttons never show.
     */
    private fun observeSingleLiveData() {
        val id = intent.getLongExtra(KEY_SINGLE_MOVEMENT_ID, -1)
        if (id == -1L) {
            finish()
            return
        }
        sportMovementEntity = intent.getParcelableExtra(KEY_SINGLE_MOVEMENT_SPORT_ENTITY)
        animDistance(1f)
        viewModel.checkNeedDownloadMusic()
        showLoading()
        MovementSyncManager.getInstance().downloadMovementData(id, object : MovementSyncManager.MovementDataCallback {
            override fun onResult(errorCode: Int, errorMessage: String?, data: Movement.MovementData?) {
                hideLoadingForce()
                if (errorCode == 0) {
                    mMovementData = data
                    // A zero error code is taken to mean data is non-null. A null here would
                    // throw.
                    loadDataLocation(data!!)
                    userPicList.clear()
                    locationList.clear()
                    // The point list is rebuilt from scratch on each successful download, so a
                    // repeated callback cannot duplicate points.
                    locationList.addAll(data.locListList.map { it ->
                        AmapCoordinateConverter.convert(LatLng(it.latitude, it.longitude))
                    })
                    isDataLoaded = true
                    calBoundView()
                    readyStart()
                } else {
                    ToastUtils.show(getString(R.string.data_download_fail))
                }
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun loadDataLocation(data: Movement.MovementData) {
        val area = data.addr.city
        val provinceName: String = data.addr.province
        tv_data_from.text = data.deviceCustomName + " - " + if (area != provinceName) {
            "$provinceName·$area"
        } else {
            area
        }
        titleTopBar?.rightTextView?.visibility = View.VISIBLE
    }

    /**
     * Shows average heart rate and pace with average-unit labels, with "---" for a zero value. It
     * runs again when playback ends, replacing the live values and labels set during the
     * animation.
     */
    private fun loadSportMovementData() {
        sportMovementEntity?.apply {
            if (avgHeartRate == 0) {
                tv_map_hr.text = "---"
            } else {
                tv_map_hr.text = avgHeartRate.toString()
            }
            tv_unit_hr.text = getString(R.string.com_avg_bpm)

            if (getAvgPace() == 0) {
                tv_map_pace.text = "---"
            } else {
                tv_map_pace.text = PaceUtils.formatPaceString(getAvgPace()!!.toFloat())
            }
            tv_unit_pace.text = getString(R.string.com_avg_pace)
        }
    }

    /**
     * Fills the name row and loads the circular avatar into iv_user. downloadUserIcon loads the
     * same view separately for the marker snapshot.
     */
    private fun loadUserInfo() {
        tv_user_name.text = UserCacheManager.getInstance().nickName
        val user: User.GetUserInfoResponse = UserCacheManager.getInstance().userInfo
        val icon: User.UserIcon = user.icon
        val circleUrl = icon.smallPath
        EzonHttpApi.loadCircleUserIcon(circleUrl, iv_user)
    }

    /**
     * Without a race id (-1) the screen closes. Null responses are ignored. Each non-null response
     * replaces both lists, recomputes the bounds and marks data as loaded before readyStart is
     * tried.
     */
    private fun observeMarathonLiveData() {
        val rankID = intent.getLongExtra(KEY_RACE_CALENDER_ID, -1)
        val justMe = intent.getBooleanExtra(KEY_JUST_ME, false)
        if (rankID == -1L) {
            finish()
            return
        }
        viewModel.gpsLocation.observe(this, Observer {
            if (it != null) {
                titleTopBar?.rightTextView?.visibility = View.VISIBLE
                rep = it
                userPicList.clear()
                userPicList.addAll(it.userPictureListList)
                locationList.clear()
                locationList.addAll(it.locListList.map {
                    AmapCoordinateConverter.convert(LatLng(it.latitude, it.longitude))
                })
                calBoundView()
                isDataLoaded = true
                readyStart()
            }
        })
        viewModel.loadGpsLocation(rankID, justMe)
    }

    /**
     * Longitudes set west and east, latitudes set north and south. For example, points (30.0,
     * 120.0) and (30.2, 120.5) give bound = [120.0, 120.5, 30.2, 30.0].
     */
    private fun calBoundView() {
        for (it in locationList) {
            bound[0] = Math.min(bound[0], it.longitude)
            bound[1] = Math.max(bound[1], it.longitude)
            bound[2] = Math.max(bound[2], it.latitude)
            bound[3] = Math.min(bound[3], it.latitude)
        }
    }

    /**
     * Called by every readiness callback, so it effectively runs when the last of the four
     * arrives. An empty track ends with a toast and hidden buttons. Otherwise the camera fits the
     * whole track in 100 ms and the play buttons appear when that finishes.
     */
    private fun readyStart() {
        if (isReady()) {
            if (locationList.isEmpty()) {
                ToastUtils.show(getString(R.string.no_data_gps))
                return
            }
            if (userPicList.isNotEmpty()) {
                // Spreads the playback length evenly across pictures. The result is capped at 2000
                // ms for picDuration.
                picDurationOffset = maxDuration * 1000L / userPicList.size
                picDuration = Math.min(picDurationOffset, 2000)
            }
            changeCamera(100, object : AMap.CancelableCallback {
                override fun onCancel() {
                }

                override fun onFinish() {
                    parent_btn.visibility = View.VISIBLE
                }
            })
        }
    }

    private fun isReady(): Boolean {
        return isMapLoaded && isDataLoaded && isIconReady && isMusicLoaded
    }

    /**
     * Fits the camera to a rectangle made from the four corners of the bounds, each pushed outward
     * by getOffset, with 14 px of padding. It is reused both for the initial fit and for the
     * return shot after playback.
     */
    private fun changeCamera(duration: Long, callback: AMap.CancelableCallback) {
        EZLog.d("changeCamera  ---->    bound  :$bound")
        val latLngBounds = LatLngBounds.builder()
            .include(LatLng(getOffset(bound[2], true), getOffset(bound[0], false)))
            .include(LatLng(getOffset(bound[3], false), getOffset(bound[0], false)))
            .include(LatLng(getOffset(bound[2], true), getOffset(bound[1], true)))
            .include(LatLng(getOffset(bound[3], false), getOffset(bound[1], true)))
            .build()
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 14), duration, callback)
    }

    /**
     * Pushes a coordinate outward by about 0.005 degrees. add=true is used for north and east,
     * false for south and west. For example, west 120.0 becomes about 119.995.
     */
    private fun getOffset(offsetV: Double, add: Boolean): Double {
        // A Float literal promoted to Double, so the exact step is slightly below 0.005.
        val diff = 0.005f
        return if (add) offsetV + diff else offsetV - diff
    }

    /**
     * Lays a colour-filled polygon over almost the whole globe at zIndex 1 to dim the satellite
     * imagery. The track polyline uses zIndex 5 so it stays drawn above it.
     */
    private fun coverMap() {
        mAMap.addPolygon(
            PolygonOptions()
                .add(LatLng(80.0, -170.0))
                .add(LatLng(80.0, 170.0))
                .add(LatLng(-80.0, 170.0))
                .add(LatLng(-80.0, -170.0))
                .fillColor(ContextCompat.getColor(this@MaraPostAnimActivity, R.color.black_map_cover))
                .zIndex(1f)
        )
    }

    /**
     * The map is display-only: no zoom buttons, no gestures, satellite tiles without labels. In
     * movement mode the marker icon is a snapshot of iv_user, so the download waits for its first
     * layout pass. The listener removes itself so this runs once.
     */
    private fun settingMap() {
        mapView.map.apply {
            mAMap = this
            uiSettings.isZoomControlsEnabled = false // 设置地图默认的缩放按钮是否显示
            uiSettings.setAllGesturesEnabled(false)
            mapType = AMap.MAP_TYPE_SATELLITE
            showMapText(false) // 不显示文字
            setOnMapLoadedListener(this@MaraPostAnimActivity)
        }
        if (isMovementAnimation()) {
            iv_user.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    iv_user.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    downloadUserIcon()
                }
            })
        } else {
            endBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.icon_sport_loc_start)
            isIconReady = true
        }
    }

    /**
     * An empty icon path skips loading and snapshots whatever iv_user already shows. A relative
     * path becomes "<base>/user/downloadIcon?path=<path>", while an http path is used as is.
     * Failure, completion and cancellation all call iconReady, so the readiness check never blocks
     * on the avatar.
     */
    private fun downloadUserIcon() {
        val user: User.GetUserInfoResponse = UserCacheManager.getInstance().userInfo
        val icon: User.UserIcon = user.icon
        val smallPath = icon.smallPath
        if (TextUtils.isEmpty(smallPath)) {
            iconReady()
        } else {
            val s = if (!smallPath.startsWith("http")) {
                StringBuilder(EzonHttpApi.getBaseUrl())
                    .append("/user/downloadIcon")
                    .append("?")
                    .append("path=")
                    .append(smallPath)
                    .toString()
            } else {
                smallPath
            }
            ImageLoader.getInstance().displayImage(s,
                iv_user, ResourceUtil.getDefaultAvatarCirCleNoFadeDisplayImageOptions(),
                object : ImageLoadingListener {
                    override fun onLoadingStarted(imageUri: String?, view: View) {
                    }

                    override fun onLoadingFailed(imageUri: String?, view: View, failReason: FailReason?) {
                        iconReady()
                    }

                    override fun onLoadingComplete(imageUri: String?, view: View, loadedImage: Bitmap?) {
                        iconReady()
                    }

                    override fun onLoadingCancelled(imageUri: String?, view: View) {
                        iconReady()
                    }
                })
        }
    }

    /**
     * The end icon is a bitmap of iv_user as it is rendered at this moment, so it must run after
     * that view has been laid out. It then sets its flag and retries readyStart.
     */
    private fun iconReady() {
        startBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.icon_sport_loc_start)
        endBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapUtils.cacheViewBitmap(iv_user))
        isIconReady = true
        readyStart()
    }

    /**
     * Prepares a looping player from the file asynchronously. Playback itself starts in
     * startCamera's camera callback, not in the prepared listener.
     */
    private fun performPlayBgMusic() {
        if (!TextUtils.isEmpty(bgMusicPath) && FileUtil.existPathFile(bgMusicPath)) {
            mMediaPlayer = MediaPlayer()
            val fis = FileInputStream(File(bgMusicPath))
            mMediaPlayer?.apply {
                setAudioStreamType(AudioManager.STREAM_MUSIC)
                setDataSource(fis.fd)
                isLooping = true
                // 播放在镜头动画结束后开始
                setOnPreparedListener { }
                prepareAsync()
            }
        }
    }

    /**
     * The length is computed on the first play only. In movement mode it is one second per whole
     * kilometre, clamped to 5..30 s: 42195 m gives 42 and then 30 s, 3000 m gives 5 s, 10000 m
     * gives 10 s. Race mode always uses 30 s.
     */
    private fun performAnimation() {
        if (animator == null) {
            maxDuration = if (isMovementAnimation()) {
                Math.max(5, Math.min(30, sportMovementEntity!!.totalMetres!! / 1000)).toInt()
            } else {
                30
            }
            drawStartMarkers()
            // The property name maps to setObjectAnimatorLineProgress by reflection, which is why
            // that setter carries @Keep.
            animator = ObjectAnimator.ofFloat(this, "ObjectAnimatorLineProgress", 0f, 1f).apply {
                duration = maxDuration * 1000L
                interpolator = LinearInterpolator()
                addListener(object : AnimatorListenerAdapter() {
                    // Switches the units to their live labels and zeroes the stats at the start of
                    // each run.
                    override fun onAnimationStart(animation: Animator?) {
                        unitReady()
                        animDistance(0f)
                    }

                    // Restores the totals and averages, stops the music and returns the camera and
                    // buttons through resetAnimation.
                    override fun onAnimationEnd(animation: Animator?) {
                        EZLog.d("performAnimation  onAnimationEnd")
                        animDistance(1f)
                        loadSportMovementData()
                        mMediaPlayer?.stop()
                        resetAnimation()
                    }
                })
            }
        }
        animator?.start()
    }


    /**
     * @param progress 执行动画
     */
    private fun animProgress(progress: Float) {
        // Fans one progress value out to the stats, the track and the pictures, all on the main
        // thread.
        animDistance(progress)
        drawLocation(progress)
        animPic(progress)
    }

    @Keep
    private fun setObjectAnimatorLineProgress(progress: Float) {
        mAnimHandler?.apply {
            obtainMessage(MSG_PROGRESS_VALUE, progress)?.sendToTarget()
        }
    }

    /**
     * Movement mode only. Distance and time scale linearly with progress: 10000 m at 0.25 shows
     * 2500 m, and 3600 s at 0.5 shows 1800 s. Exactly 1 shows averages. Otherwise heart rate and
     * pace are sampled at index min(size*progress, size-1), so 120 samples at 0.999 give index
     * 119.
     */
    private fun animDistance(progress: Float) {
        if (isMovementAnimation()) {
            tv_map_distance.text =
                NumberUtils.formatKMKeepTwoNumber((sportMovementEntity!!.totalMetres!! * progress).toInt())
            tv_map_time.text =
                PaceUtils.formatTime(true, (sportMovementEntity!!.duration!! * progress).toInt())
            if (progress == 1f) {
                loadSportMovementData()
            } else {
                mMovementData?.apply {
                    val hr = if (hrListList.isNotEmpty()) {
                        hrListList[Math.min((hrListList.size * progress).toInt(), hrListList.size - 1)]
                    } else {
                        0
                    }
                    // A zero or missing heart-rate sample shows "---". Pace is formatted even when
                    // it is zero.
                    if (hr == 0) {
                        tv_map_hr.text = "---"
                    } else {
                        tv_map_hr.text = hr.toString()
                    }

                    val pace = if (paceListList.isNotEmpty()) {
                        paceListList[Math.min((paceListList.size * progress).toInt(), paceListList.size - 1)]
                    } else {
                        0
                    }
                    tv_map_pace.text = PaceUtils.formatPaceString(pace.toFloat())
                }
            }
        }
    }

    private fun unitReady() {
        if (isMovementAnimation()) {
            tv_unit_pace.text = getString(R.string.real_pace)
            tv_unit_hr.text = getString(R.string.real_bpm)
        }
    }

    /**
     * The index is progress times the point count, truncated, and a repeated index is skipped. For
     * example, 500 points at progress 0.1 give 50. The polyline holds the points before that
     * index, so progress 1 draws the whole track, while the camera aims 7 points ahead, clamped to
     * the last point.
     */
    private fun drawLocation(progress: Float) {
        val locIndex = (progress * locationList.size).toInt()
        if (lastLocIndex == locIndex) return
        lastLocIndex = locIndex
        moveCamera(Math.min(locationList.size - 1, locIndex + 7))
        if (newPolyLine == null) {
            newPolyLine = mAMap.addPolyline(
                PolylineOptions()
                    .width(lineWidth)
                    .zIndex(5f)
                    .addAll(locationList.subList(0, locIndex))
                    .color(lineColor)
            )
        } else {
            newPolyLine?.points = locationList.subList(0, locIndex)
        }
        drawMarkers(locIndex)
    }

    /**
     * Lets only one camera move run at a time. Ticks that arrive during a 300 ms move are dropped,
     * not queued.
     */
    private var isMoving = false
    private var lastCameraIndex = -1

    /**
     * @param nextIndex = locIndex + 7
     */
    private fun moveCamera(nextIndex: Int) {
        if (!isMoving && lastCameraIndex != nextIndex) {
            isMoving = true
            lastCameraIndex = nextIndex
            val latLng = locationList[nextIndex]
            mAMap.animateCamera(
                CameraUpdateFactory.newCameraPosition(
                    CameraPosition.builder()
                        .zoom(15f)
                        .target(latLng)
                        .bearing(360f)
                        .tilt(90f)
                        .build()
                ),
                300,
                object : AMap.CancelableCallback {
                    override fun onFinish() {
                        isMoving = false
                    }

                    override fun onCancel() {
                        isMoving = false
                    }

                }
            )
        }
    }

    /**
     * Places the end marker on the last drawn point (index-1, clamped to 0). Movement mode anchors
     * at the bottom centre so the avatar sits above the point, and race mode centres it. It is
     * created once and only moved afterwards, and does nothing while no end icon exists.
     */
    private fun drawMarkers(locIndex: Int) {
        endBitmapDescriptor?.apply {
            if (marker == null) {
                marker = addMarker(
                    locationList[Math.max(0, locIndex - 1)],
                    this,
                    if (isMovementAnimation()) 1f else 0.5f
                )
                marker?.setZIndex(1f)
            } else {
                marker?.position = locationList[Math.max(0, locIndex - 1)]
            }
        }
    }

    /**
     * Pins the start marker on the first point, centred. It is only drawn when a start icon
     * exists, which is movement mode.
     */
    private fun drawStartMarkers() {
        startBitmapDescriptor?.apply {
            if (startMarker == null) {
                startMarker = addMarker(locationList[0], this, 0.5f)
                startMarker?.setZIndex(0f)
            } else {
                marker?.position = locationList[0]
            }
        }
    }

    /**
     * Anchor x is always the horizontal centre. y is supplied by the caller.
     */
    private fun addMarker(latLng: LatLng, bitmapDescriptor: BitmapDescriptor, y: Float): Marker {
        return mAMap.addMarker(
            MarkerOptions()
                .position(latLng)
                .icon(bitmapDescriptor)
                .anchor(0.5f, y)
        )
    }


    /**
     * Each picture owns an equal slice of playback. For example, 6 pictures at progress 0.5 give
     * index 3. Index == size, reached only at progress 1, is ignored. A new index cancels the
     * previous grow animation. Each picture then grows for 500 ms, holds for 500 ms through the
     * delayed reverse message and shrinks for 500 ms in startOut.
     */
    private fun animPic(progress: Float) {
        if (userPicList.isEmpty()) return
        val picIndex = (progress * userPicList.size).toInt()
        if (lastPicIndex != picIndex && picIndex != userPicList.size) {
            lastPicIndex = picIndex
            picOutAnimator?.cancel()
            picOutAnimator = ObjectAnimator.ofFloat(this, "ObjectAnimatorPicProgress", 0f, 1f).apply {
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator?) {
                        mAnimHandler?.removeCallbacksAndMessages(MSG_SHOW_PIC)
                        mAnimHandler?.sendEmptyMessage(MSG_SHOW_PIC)
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        mAnimHandler?.removeCallbacksAndMessages(MSG_REVERSE_PIC)
                        mAnimHandler?.sendEmptyMessageDelayed(MSG_REVERSE_PIC, 500L)
                    }
                })
                interpolator = LinearInterpolator()
                duration = 500
                start()
            }

            // Glide loads at half the container's measured size with a fade. The index is clamped
            // to the last picture.
            runOnUiThread {
                Glide.with(this)
                    .asBitmap()
                    .load(Uri.parse(userPicList[Math.min(picIndex, userPicList.size - 1)]))
                    .run {
                        transition(GenericTransitionOptions.with(android.R.anim.fade_in))
                        apply(
                            RequestOptions().placeholder(R.color.transparent).override(
                                parent_img_pic.measuredWidth / 2,
                                parent_img_pic.measuredHeight / 2
                            ).lock()
                        )
                    }.into(img_pic)
            }
        }
    }

    /**
     * Scales img_pic to a fraction of its container and fades it to match. For example, an 800x600
     * container at 0.5 gives 400x300 with alpha 0.5. It returns early when either dimension
     * already matches the target, skipping redundant layout passes.
     */
    @Keep
    private fun setObjectAnimatorPicProgress(progress: Float) {
        val w = (parent_img_pic.measuredWidth * progress).toInt()
        val h = (parent_img_pic.measuredHeight * progress).toInt()
        img_pic.layoutParams?.apply {
            if (width == w || height == h) return
        }
        runOnUiThread {
            img_pic.alpha = progress
            img_pic.layoutParams = img_pic.layoutParams.apply {
                width = w
                height = h
            }
        }
    }

    /**
     * Reverses the picture pop over 500 ms. Hiding is deferred to the handler until the shrink has
     * finished.
     */
    private fun startOut() {
        picCloseAnimator?.cancel()
        picCloseAnimator = ObjectAnimator.ofFloat(this, "ObjectAnimatorPicProgress", 1f, 0f).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    mAnimHandler?.removeCallbacksAndMessages(MSG_HIDE_PIC)
                    mAnimHandler?.sendEmptyMessage(MSG_HIDE_PIC)
                }
            })
            interpolator = LinearInterpolator()
            duration = 500
            start()
        }
    }


    /**
     * Flies back to the whole-track view over 1 s. After a matching 1 s delay, in the lifecycle
     * scope, it stops an active recording and restores the title bar and buttons.
     */
    private fun resetAnimation() {
        changeCamera(1000, object : AMap.CancelableCallback {
            override fun onCancel() {
            }

            override fun onFinish() {
            }
        })
        lifecycleScope.launch {
            delay(1000)
            if (isRecord) {
                stopRecordScreen()
            }
            titleTopBar?.visibility = View.VISIBLE
            titleTopBar?.rightTextView?.visibility = View.VISIBLE
            parent_btn.visibility = View.VISIBLE
        }
    }

    /**
     * record=false is the plain preview from iv_play. record=true comes from performStartRecord
     * and hides the whole title bar so it stays out of the video. After the 1 s fly-in to the
     * first point, music and the main animation start together. A cancelled fly-in leaves playback
     * unstarted.
     */
    private fun startCamera(record: Boolean = false) {
        isRecord = record
        parent_btn.visibility = View.GONE
        if (isRecord) {
            titleTopBar?.visibility = View.INVISIBLE
        } else {
            titleTopBar?.rightTextView?.visibility = View.INVISIBLE
        }
        performPlayBgMusic()
        drawMarkers(0)
        mAMap.animateCamera(
            CameraUpdateFactory.newCameraPosition(
                CameraPosition.builder()
                    .zoom(15f)
                    .target(locationList[0])
                    .bearing(360f)
                    .tilt(90f)
                    .build()
            ),
            1000,
            object : AMap.CancelableCallback {
                override fun onCancel() {
                }

                override fun onFinish() {
                    mMediaPlayer?.start()
                    performAnimation()
                }
            }
        )
    }

    /**
     * recordHelper requests and checks screen capture, serviceMessenger sends to the service, and
     * connect is reused across binds.
     */
    private var recordHelper: ScreenRecordHelper? = null
    private var serviceMessenger: Messenger? = null
    private var connect: ServiceConnection? = null
    /**
     * Handles replies the service sends to activityMessenger. For code 0, arg1 == 1 means failure:
     * toast, unbind and reset the UI. Otherwise it answers with code 1 and starts the recorded
     * playback. Code 1 ends the session by sharing when recording and unbinding.
     */
    private val activityHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> {
                    if (msg.arg1 == 1) {
                        ToastUtils.show(getString(R.string.com_gen_text367))
                        unbindScreenRecordService()
                        resetAnimation()
                    } else {
                        val message = Message()
                        message.what = 1
                        serviceMessenger?.send(message)
                        performStartRecord()
                    }
                }
                1 -> {
                    if (isRecord) {
                        shareVideo()
                    }
                    unbindScreenRecordService()
                }
            }
        }
    }

    /**
     * Any exception from unbinding is logged, not thrown. connect is cleared only when the unbind
     * succeeds.
     */
    private fun unbindScreenRecordService() {
        try {
            connect?.apply { unbindService(this) }
            connect = null
        } catch (e: Exception) {
            e.printStackTrace()
            ExceptionUtils.exceptionToLog(e)
        }
    }

    /**
     * The short delay puts a gap between the service handshake and the start of the recorded
     * playback.
     */
    private fun performStartRecord() {
        lifecycleScope.launch {
            delay(200)
            startCamera(true)
        }
    }

    /**
     * Sends code 2 to the service and re-enables the back key. resetAnimation calls it only when
     * isRecord is set.
     */
    internal fun stopRecordScreen() {
        val message = Message()
        message.what = 2
        serviceMessenger?.send(message)
        isStart = false
    }

    /**
     * Passed as replyTo in the first message to the service. This is how the service's replies
     * reach activityHandler.
     */
    private var activityMessenger = Messenger(activityHandler)

    /**
     * Both permissions must be granted, otherwise only a toast is shown. On success the system
     * screen-capture prompt is requested, and its answer comes back through onActivityResult.
     */
    private fun startRecordScreen() {
        PermissionX.init(this)
            .permissions(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .request { allGranted, _, _ ->
                if (!allGranted) {
                    ToastUtils.show(getString(R.string.auth_per))
                    return@request
                }
                if (recordHelper == null) {
                    recordHelper = ScreenRecordHelper(this)
                }
                recordHelper?.requestScreenCapture()
            }
    }

    /**
     * Results other than RESULT_OK are ignored silently. An OK result that recordHelper does not
     * recognise shows the failure toast. A match hides the buttons, blocks the back key and starts
     * the service.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            val handleResult = recordHelper?.isExpectedResult(requestCode, resultCode, data) ?: false
            if (handleResult) {
                parent_btn.visibility = View.GONE
                isStart = true
                bindScreenRecordService(resultCode, data)
            } else {
                ToastUtils.show(getString(R.string.com_gen_text367))
            }
        }
    }

    /**
     * The capture result code, the projection Intent and the target path travel as extras, so
     * buildVideoPath must have run first. From API 26 the service is started with
     * startForegroundService. On connection the binder becomes a Messenger and an empty message
     * carries replyTo to open the exchange.
     */
    private fun bindScreenRecordService(resultCode: Int, data: Intent?) {
        val intent = Intent(this, ScreenRecordService::class.java)
        intent.putExtra("code", resultCode)
        intent.putExtra("data", data)
        intent.putExtra("recordFilePath", mRecordFilePath)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent)
        } else {
            startService(intent)
        }
        if (connect == null) {
            connect = object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                    serviceMessenger = Messenger(service)
                    val message = Message()
                    message.replyTo = activityMessenger
                    serviceMessenger?.send(message)
                }

                override fun onServiceDisconnected(name: ComponentName?) {
                }
            }
        }
        connect?.apply {
            bindService(intent, this, Context.BIND_AUTO_CREATE or Context.BIND_IMPORTANT)
        }
    }

    /**
     * Checks for a muxed sibling of the target path. For example, ".../sport_record_123.mp4" is
     * checked as ".../sport_record_123_mux.mp4". An existing one goes straight to sharing,
     * otherwise the permission and recording flow starts.
     */
    private fun genVideo() {
        buildVideoPath()
        if (FileUtil.existPathFile(
                "${File(mRecordFilePath).parent}/"
                        + "${File(mRecordFilePath).nameWithoutExtension}_mux.mp4"
            )
        ) {
            shareVideo()
        } else {
            showPermissionDialog()
        }
    }

    /**
     * With both permissions granted it records at once. Otherwise a non-dismissible dialog
     * explains each missing permission, and confirming leads to the real system request in
     * startRecordScreen, while cancelling does nothing.
     */
    private fun showPermissionDialog() {
        val hasWell = PermissionUIUtils.isGranted(this, Manifest.permission.RECORD_AUDIO)
        val hasWES = PermissionUIUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (hasWES && hasWell) {
            startRecordScreen()
        } else {
            val stringBuilder = StringBuilder()
            if (!hasWES) {
                stringBuilder.append("存储权限：允许存储权限以保存和缓存视频\n")
            }
            if (!hasWell) {
                stringBuilder.append("录音权限：我们将访问您的设备麦克风和录音相关权限，我们通过录制屏幕和录制音频功能对页面上的运动动画进行录制生成分享视频\n")
            }
            PermissionDialog(this@MaraPostAnimActivity).apply {
                setDismissible(false)
                setCheckVisibility(View.GONE)
                setTitleText("示例应用权限使用说明")
                setMessageText(stringBuilder.toString())
                setMessageGravity(Gravity.START)
                setCallback(object : BooleanConfirmListener {
                    override fun onCancel(isNotAsk: Boolean) {
                    }

                    override fun onEnter(isNotAsk: Boolean) {
                        startRecordScreen()
                    }
                })
            }.show()
        }
    }


    internal var mRecordFilePath = ""
    internal var shareToMaraPost = false

    /**
     * The path is the video directory plus a mode prefix, the Intent id and ".mp4". For example,
     * movement id 123 gives "sport_record_123.mp4". Because the id is stable, repeated saves
     * target the same file. The current time is used only when the extra is absent.
     */
    private fun buildVideoPath() {
        mRecordFilePath = ConstantValue.DIR_DCIM_VIDEO +
                (if (isMovementAnimation()) {
                    "sport_record_"
                } else {
                    "runner_record_"
                } + intent.getLongExtra(
                    if (isMovementAnimation()) {
                        KEY_SINGLE_MOVEMENT_ID
                    } else {
                        KEY_RACE_CALENDER_ID
                    },
                    System.currentTimeMillis()
                )) + ".mp4"
    }

    /**
     * Opens the platform picker, and the chosen platform key is passed to sharePlat.
     */
    private fun shareClick() {
        ShareDialog(this).apply {
            setShareListener(object : ShareDialog.OnShareListener {
                override fun onShare(plat: String) {
                    sharePlat(plat)
                }
            })
        }.show()
    }

    /**
     * The key "SharePost" routes to video generation. Any other key shares a link: movement mode
     * first asks the server for a share URL for the movement id and shares only on code 0, while
     * race mode shares the title, content and URL from the race response, doing nothing before it
     * arrives.
     */
    private fun sharePlat(plat: String) {
        val sportMovementID = if (isMovementAnimation()) {
            intent.getLongExtra(KEY_SINGLE_MOVEMENT_ID, -1)
        } else {
            -1
        }
        when (plat) {
            "SharePost" -> {
                shareToMaraPost = true
                genVideo()
            }
            else -> {
                if (isMovementAnimation()) {
                    showLoading()
                    EZLog.d("mSportMovementEntity. singleMovementId :$sportMovementID")
                    EzonHttpApi.shareSportInfo(this@MaraPostAnimActivity, sportMovementID) { code, _, shareUrl ->
                        hideLoadingForce()
                        if (code == 0) {
                            ShareManager.getInstance().share(plat, "", "", "", shareUrl.url)
                        }
                    }
                } else {
                    rep?.apply {
                        ShareManager.getInstance()
                            .share(plat, "", shareTitle, shareContent, shareUrl)
                    }
                }
            }
        }
    }

    private fun shareVideo() {
        val startTime = System.currentTimeMillis()
        EZLog.d("shareVideo...................")
        lifecycleScope.launch {
            EZLog.d("shareVideo cost :${System.currentTimeMillis() - startTime}")
        }
    }

    /**
     * Returns the mode fixed in initView from the Intent extras.
     */
    private fun isMovementAnimation(): Boolean {
        return isMovementAnimation
    }

    /**
     * Listeners are removed before cancel because cancelling fires onAnimationEnd, which would
     * otherwise run resetAnimation during teardown. The player is stopped and released before its
     * reference is dropped.
     */
    override fun onDestroy() {
        super.onDestroy()
        animator?.apply {
            removeAllListeners()
            cancel()
        }
        animator = null
        mapView.onDestroy()
        mMediaPlayer?.apply {
            stop()
            release()
        }
        mMediaPlayer = null
        recordHelper?.clearActivity()
        recordHelper = null
        newPolyLine = null
    }

    /**
     * One of the four readiness signals. The dimming cover is added only once the map is ready.
     */
    override fun onMapLoaded() {
        isMapLoaded = true
        coverMap()
        readyStart()
    }

    /**
     * MapView needs the activity lifecycle forwarded to it by hand, here and in onPause.
     */
    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

}
