/*
 * Shows the start page for one sport type. It displays a lifetime or periodic total, a mode
 * picker, GPS, weather and heart-rate status widgets, an optional map with the current position,
 * and an auto-scrolling banner of activities. initView injects MainViewModel, builds the
 * RunSportViewModel from the parent fragment, reads the sport type from the arguments, and then
 * wires the LiveData observers to the views. Each ropeVolume emission goes through fillSumData and
 * setDistanceText, and reaches the screen through the reflective setter that the count-up animator
 * also drives. A start tap is debounced, then goes through clickStartSport, performStartSport's
 * per-type checks and gotoSport, which launches SportActivity. The lifecycle overrides forward
 * events to the map view and stop and restart the banner job.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.main.sub

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.Keep
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import cn.zalvelio.www.ble.device.EzonWatchUtils
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.app.launchGlobal
import cn.zalvelio.www.ezonrunning.archmvvm.ui.data.SportDetailBaseActivity
import cn.zalvelio.www.ezonrunning.archmvvm.ui.warmup.WarmUpListActivity
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.MainViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sub.RunSportViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerMainComponent
import cn.zalvelio.www.ezonrunning.component.sub.SubViewModelComponentImpl
import cn.zalvelio.www.ezonrunning.di.viewmodel.ViewModelModule
import cn.zalvelio.www.ezonrunning.di.viewmodel.factory.SubViewModelModule
import cn.zalvelio.www.ezonrunning.dialog.ActionListener
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog
import cn.zalvelio.www.ezonrunning.manager.SportTrainningModeParams
import cn.zalvelio.www.ezonrunning.manager.route.RouteManager
import cn.zalvelio.www.ezonrunning.manager.sport.SportConstants
import cn.zalvelio.www.ezonrunning.ui.PersonInfoActivity
import cn.zalvelio.www.ezonrunning.ui.WebActivity
import cn.zalvelio.www.ezonrunning.ui.sport.SportActivity
import cn.zalvelio.www.ezonrunning.utils.MemUtils
import cn.zalvelio.www.ezonrunning.utils.SharedStrings
import cn.zalvelio.www.ezonrunning.utils.VersionUtils
import cn.zalvelio.www.ezonrunning.view.EasyPopup
import cn.zalvelio.www.ezonrunning.view.StatusWidgetView
import cn.zalvelio.www.ezonrunning.view.activities.ActivitiesEntity
import cn.zalvelio.www.ezonrunning.view.adbanner.BannerAdapter
import cn.zalvelio.www.ezonrunning.view.adbanner.BannerLayoutManager
import cn.zalvelio.www.http.UserCacheManager
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.zalvelio.protocbuf.entity.Movement
import com.zalvelio.sportwatch.ble.callback.ResultCallback
import com.zalvelio.sportwatch.ble2.BLEManagerProxy
import com.zalvelio.sportwatch.ble2.BluetoothLERequestProxy
import com.permissionx.guolindev.PermissionX
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.eventbus.LiveDataEventData
import com.cyrorio.lib.base.skin.ThemeManager as SkinManager
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity
import com.cyrorio.lib.base.utils.DateUtils
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.FileUtil
import com.cyrorio.lib.base.utils.GpsStatusUtils
import com.cyrorio.lib.base.utils.NumberUtils
import com.cyrorio.lib.base.utils.SPUtils
import com.cyrorio.lib.base.utils.TypeFaceUtils
import kotlinx.android.synthetic.main.fragment_run_sport_item.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.anko.setTextColorResource
import org.jetbrains.anko.setTextSizeDimen
import javax.inject.Inject

/**
 * One instance serves the single sport type passed to newInstance. It is the click listener for
 * plain views and the multi-click listener for the three StatusWidgetView instances.
 */
class RunSportItemFragment : BaseFragment(), View.OnClickListener, StatusWidgetView.OnMultiClickListener {
    /**
     * Assigned in initView; reading it earlier throws, because it is lateinit.
     */
    lateinit var viewModel: RunSportViewModel

    /**
     * Set only when needMap() is true; updateMapLocation does nothing while this is null.
     */
    internal var aMap: AMap? = null
    /**
     * Holds the running count-up animation so that setDistanceText and cancelAnimator can stop it
     * before a new value arrives or when the view is torn down.
     */
    private var scrollDistanceAnimator: ObjectAnimator? = null
    /**
     * Marker icon for the current location, created only in map mode and passed to addMarker.
     */
    private var animBitmapDescriptor: BitmapDescriptor? = null
    /**
     * Built lazily by whichever mode popup builder runs first, then reused. pickMode chooses the
     * builder from the fixed mSportType, so one instance builds one layout here.
     */
    internal var modePupup: EasyPopup? = null
    /**
     * Non-null while the enable-GPS prompt exists; checkGps returns early while it is showing, and
     * both dialog buttons reset it to null.
     */
    private var checkGpsDialog: MessageDialog? = null
    /**
     * Lazily built popup for choosing between total, week, month and year, reused on every tap of
     * the title.
     */
    private var pushDownPupup: EasyPopup? = null
    /**
     * Read by the banner coroutine on every tick; false pauses scrolling without cancelling the
     * job.
     */
    internal var autoScrollBanner = false

    @Inject
    lateinit var mainViewModel: MainViewModel

    /**
     * Default only; initView overwrites it from the fragment arguments.
     */
    private var mSportType = RUN_OUT_DOOR
    /**
     * Suffix shown beside the total: "km" for ride, walk and outdoor run, empty for the other
     * types.
     */
    private var unitStr = ""
    /**
     * One of the ShowType constants, saved per sport type under getDataShowKey() and restored in
     * initView.
     */
    private var dataShowType = ShowTypeTotal
    /**
     * Together with enableJob this blocks repeated start taps for 1.5 s; see the sbv_sport branch
     * of onClick.
     */
    private var isReadyStart: Boolean = false
    private var enableJob: Job? = null
    /**
     * The banner auto-scroll coroutine; cancelBannerJob clears it.
     */
    private var job: Job? = null
    /**
     * The single location marker on the map, replaced on each location update.
     */
    private var endMarker: Marker? = null
    /**
     * Becomes true when the first count-up animation ends, so later totals are written directly
     * without animating.
     */
    private var isAnimed = false

    /**
     * Latest value from sportDuration. A value of 0 or less is shown as "--", and
     * performStartSport reads it before starting an indoor session of type 04.
     */
    private var lastHrValue = 0
    /**
     * A positive value is shown in red; anything else shows "--" in the theme's gray text colour.
     */
    private fun updateHrTextValue() {
        if (lastHrValue > 0) {
            tv_value_hr.text = lastHrValue.toString()
            tv_value_hr.setTextColor(resources.getColor(R.color.red_hr))
        } else {
            tv_value_hr.text = "--"
            tv_value_hr.setTextColor(getColorFromAttr(R.attr.ezon_text_gray))
        }
    }

    /**
     * Three image states for the GPS status widget; initStatusView chooses this day set or the
     * night set below based on the current theme.
     */
    private val dayResId =
        intArrayOf(R.mipmap.ic_gps_gray0, R.mipmap.ic_gps_gray1, R.mipmap.ic_gps_gray2)
    private val nightResId =
        intArrayOf(R.mipmap.ic_gps_gray0_night, R.mipmap.ic_gps_gray1_night, R.mipmap.ic_gps_gray2_night)

    /**
     * Callback saved by checkGps; it receives onEnter when GPS is already enabled, and onCancel
     * when the GPS dialog is dismissed with cancel.
     */
    private var checkGpsListener: ActionListener? = null
    /**
     * Runs setupPage after the base class has created the view, so the synthetic view references
     * resolve.
     */
    override fun createViewInit(savedInstanceState: Bundle?) {
        super.createViewInit(savedInstanceState)
        setupPage()
    }

    /**
     * Loads the asset font for the total and target texts, then writes 0 through the animator's
     * setter so the total and unit show a starting value before any data arrives.
     */
    private fun setupPage() {
        TypeFaceUtils.loadTypeface(tv_sum_distance, "font/text_main.otf")
        TypeFaceUtils.loadTypeface(tv_target, "font/text_main.otf")
        setObjectAnimatorScrollDistance(0f)
    }

    override fun fragmentResId(): Int {
        return R.layout.fragment_run_sport_item
    }


    override fun initView(savedInstanceState: Bundle?) {
        // Fills the injected mainViewModel field; it must run before observerLiveData reads
        // mainViewModel.
        DaggerMainComponent.builder()
            .setAppModule(ViewModelModule(this))
            .build()
            .injectRunSportItemFragment(this)


        // parentFragment!! throws if this fragment is not nested inside another fragment.
        viewModel = SubViewModelComponentImpl.builder()
            .setModule(SubViewModelModule(parentFragment!!))
            .build()
            .getSubViewModel()
        // arguments!! throws unless the fragment was created through newInstance, which stores the
        // type under keySportType.
        mSportType = arguments!!.getInt(keySportType, RUN_OUT_DOOR)
        // Choosing the unit also picks the background for non-distance types: RUN_ROPE_JUMP gets
        // the rope image and unit "", while indoor types get the indoor image and unit "".
        unitStr = if (mSportType == RUN_RIDE || mSportType == RUN_WALK || mSportType == RUN_OUT_DOOR) {
            "km"
        } else {
            if (mSportType == RUN_ROPE_JUMP) {
                iv_bg_sport.setImageResource(getColorResIdFromAttr(R.attr.bg_sport_type_rope))
            } else {
                iv_bg_sport.setImageResource(
                    getColorResIdFromAttr(
                        R.attr.bg_sport_type_indoor
                    )
                )
            }
            ""
        }
        // Restores the period chosen last time for this sport type, falling back to ShowTypeTotal
        // when nothing is saved.
        dataShowType = SPUtils.readSP(getDataShowKey(), ShowTypeTotal)
        showSumTitleText()
        sbv_sport.setOnClickListener(this)
        tv_warm_up.setOnClickListener(this)
        tv_stretching.setOnClickListener(this)
        parent_free_data.setOnClickListener(this)
        tv_sum_title.setOnClickListener(this)
        parent_step_size.setOnClickListener(this)
        parent_last_sport_distance.setOnClickListener(this)
        // Indoor run and rope jump show a duration or a count instead of a distance; they drop the
        // free-data background and use a larger 48dp total text.
        if (mSportType == RUN_IN_DOOR || mSportType == RUN_ROPE_JUMP) {
            parent_free_data.setBackgroundResource(0)
            tv_sum_distance.setTextSizeDimen(R.dimen.dp48)
        }
        // The mode row is visible for types 03, 04 and 26, the three types that pickMode handles.
        if (mSportType == SportConstants.SPORT_INDEX_03 || mSportType == SportConstants.SPORT_INDEX_04 || mSportType == SportConstants.SPORT_INDEX_26) {
            parent_mode.visibility = View.VISIBLE
        } else {
            parent_mode.visibility = View.INVISIBLE
        }
        parent_sport_mode.setOnClickListener(this)

        // Map mode hides the static background and forwards the saved state to mapView.onCreate.
        // It disables all gestures and zoom controls, so the map is display-only, and follows the
        // day or night theme.
        if (needMap()) {

            animBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.icon_loc_curr)
            iv_bg_sport.visibility = View.GONE
            cover_bg_sport.visibility = View.GONE
            mapView.onCreate(savedInstanceState)
            aMap = mapView.map
            mapView.map.uiSettings.setAllGesturesEnabled(false)
            mapView.map.uiSettings.setZoomControlsEnabled(false)

            mapView.map.mapType = if (SkinManager.getInstance().dayTheme) AMap.MAP_TYPE_NORMAL else AMap.MAP_TYPE_NIGHT


        } else {
            // Without a map, type 26 also shows the cover layer over its background image.
            if (mSportType == SportConstants.SPORT_INDEX_26) {
                cover_bg_sport.visibility = View.VISIBLE
            }
            iv_bg_sport.visibility = View.VISIBLE
        }
        initStatusView()

        observerLiveData()
    }

    /**
     * The GPS and heart-rate widgets start inactive. Taps on the larger parent rows are forwarded
     * through onClick to onClickView, so they behave like taps on the widgets themselves.
     */
    private fun initStatusView() {
        status_view_gps.setImageResIds(if (SkinManager.getInstance().dayTheme) dayResId else nightResId)
        status_view_gps.setStatus(false)
        status_view_hr.setStatus(false)

        status_view_gps.setOnMutiClickListener(this)
        status_view_weather.setOnMutiClickListener(this)
        status_view_hr.setOnMutiClickListener(this)
        parent_gps.setOnClickListener(this)
        parent_weather.setOnClickListener(this)
        parent_hr.setOnClickListener(this)
    }

    /**
     * True for every type except 04 and 26; the lifecycle methods check 04 separately before
     * touching mapView.
     */
    private fun needMap(): Boolean {
        return mSportType != SportConstants.SPORT_INDEX_04 && mSportType != SportConstants.SPORT_INDEX_26
    }

    /**
     * Registers observers that apply to every type, then a block specific to the type, then
     * ropeVolume and the status observers; all of them are bound to this fragment's lifecycle.
     */
    private fun observerLiveData() {
        // While a sport is running the background image is cleared; when it stops, the image for
        // this type is restored.
        viewModel.sportRunningLive.observe(this, Observer {
            if (it) {
                iv_bg_sport.setImageResource(0)
            } else {
                if (mSportType == RUN_IN_DOOR) {
                    iv_bg_sport.setImageResource(getColorResIdFromAttr(R.attr.bg_sport_type_indoor))
                } else if (mSportType == RUN_ROPE_JUMP) {
                    iv_bg_sport.setImageResource(getColorResIdFromAttr(R.attr.bg_sport_type_rope))
                } else {
                    iv_bg_sport.setImageResource(getColorResIdFromAttr(R.attr.bg_sport_type_outdoor))
                }
            }
        })
        // Each emission rebuilds the banner from the new list.
        viewModel.trainingList.observe(this, Observer {
            loadAdList(it)
        })
        // The emitted value drives the heart-rate text. A negative value switches the widget to
        // display mode 2 and marks it inactive; 0 or more marks it active, although 0 still shows
        // "--".
        viewModel.sportDuration.observe(this, Observer {
            lastHrValue = it ?: 0
            updateHrTextValue()
            if (it < 0) {
                status_view_hr.setShowTextOrImage(2)
                status_view_hr.setStatus(false)
            } else {
                status_view_hr.setStatus(true)
            }
        })

        // The device is read only after isConnect is true; the text says connected only when that
        // device passes EzonWatchUtils.is712Type.
        mainViewModel.getConnectStatusLiveData().observe(this, Observer {
            if (it.isConnect && EzonWatchUtils.is712Type(it.device!!.type)) {
                tv_rope_status.text = getString(R.string.run_status_device_connected)
            } else {
                tv_rope_status.text = getString(R.string.run_status_device_unconnect)
            }
        })
        // Type 03 saves the training triple for startSportActivity and labels the mode through
        // modeTexts indexed by runTrainingType, which has seven entries, indexes 0 to 6.
        if (mSportType == SportConstants.SPORT_INDEX_03) {
            viewModel.runTrainingTypeLive.observe(this, Observer {
                outdoorModeTriple = it
                tv_sport_mode.text = modeTexts[viewModel.runTrainingType]
            })
            // savedRecord, pendingRecord and recordDraft below are handled the same way for types
            // 03, 07 and 08; onClick reads the same LiveData when the last-distance row is tapped.
            viewModel.savedRecord.observe(this, Observer {
                if (null == it) {
                    parent_last_sport_distance.visibility = View.INVISIBLE
                } else {
                    // totalMetres!! throws if a record arrives without a distance; the value is
                    // formatted by NumberUtils.formatKeepTwoNumber with "km" appended.
                    var distance = it.totalMetres!!
                    last_sport_distance.text = NumberUtils.formatKeepTwoNumber(distance) + "km"
                    parent_last_sport_distance.visibility = View.VISIBLE
                }
            })
        } else if (mSportType == SportConstants.SPORT_INDEX_07) {
            parent_free.visibility = View.VISIBLE
            viewModel.pendingRecord.observe(this, Observer {
                if (null == it) {
                    parent_last_sport_distance.visibility = View.INVISIBLE
                } else {
                    var distance = it.totalMetres!!
                    last_sport_distance.text = NumberUtils.formatKeepTwoNumber(distance) + "km"
                    parent_last_sport_distance.visibility = View.VISIBLE
                }
            })
        } else if (mSportType == SportConstants.SPORT_INDEX_08) {
            parent_free.visibility = View.VISIBLE
            viewModel.recordDraft.observe(this, Observer {
                if (null == it) {
                    parent_last_sport_distance.visibility = View.INVISIBLE
                } else {
                    var distance = it.totalMetres!!
                    last_sport_distance.text = NumberUtils.formatKeepTwoNumber(distance) + "km"
                    parent_last_sport_distance.visibility = View.VISIBLE
                }
            })
        } else if (mSportType == SportConstants.SPORT_INDEX_04) {
            // Type 04 shows the step length, or a prompt to set it when step is 0. The step row is
            // visible only while the selected sub-type is 06.
            parent_free.visibility = View.VISIBLE
            viewModel.userInfo.observe(this, Observer {
                tv_step_size.text =
                    if (it.step == 0) getString(R.string.text_step_len_set) else getString(R.string.text_step_len_format, it.step.toString() + "cm")
            })
            viewModel.sportTypeLive.observe(this, Observer {
                if (it == SportConstants.SPORT_INDEX_06) {
                    parent_step_size.visibility = View.VISIBLE
                } else {
                    parent_step_size.visibility = View.INVISIBLE
                }
                // The selected sub-type is mapped to its label through its position in
                // indoorSportTypes: 04 maps to index 0 and 06 to index 1.
                tv_sport_mode.text = indoorModeTexts[indoorSportTypes.indexOf(it)]
            })
            // The empty observer still makes indoorRecordLive active for this lifecycle; onClick
            // reads its value in the default branch.
            viewModel.indoorRecordLive.observe(this, Observer { })
        } else if (mSportType == SportConstants.SPORT_INDEX_26) {
            parent_free.visibility = View.VISIBLE
            parent_rope.visibility = View.VISIBLE
            parent_gps.visibility = View.GONE
            viewModel.ropeModeLive.observe(this, Observer {
                tv_sport_mode.text = ropeModeTexts[ropeSportTypes.indexOf(it)]
            })
        }

        // Every sport type takes its totals from this one response; fillSumData picks the fields
        // that belong to the current type and period.
        viewModel.ropeVolume.observe(this, Observer {
            if (null != it) fillSumData(it)
        })
        observerStatusViewLiveData()
    }

    private fun observerStatusViewLiveData() {
        EZLog.d("RunSportItemFragment observerStatusViewLiveData mSportType : ${mSportType} ....... loc:${viewModel.location.value}")
        // A non-null location updates the accuracy sign, the accuracy text and the map marker; the
        // GPS widget's active state follows whether a location is present.
        viewModel.location.observe(this, Observer {
            if (null != it) {
                gps_sign_view.setSign(it.accuracyIndex)
                tv_sign_value.text = it.accuracy.toString()
                status_view_gps.setStatus(true)
                updateMapLocation(it.latLng, it.bearing)
            }
            status_view_gps.setStatus(null != it)
        })
        // Value 1 animates the GPS widget image and value 2 starts the heart-rate indicator; other
        // values and null are ignored.
        viewModel.speed.observe(this, Observer {
            if (null != it) {
                if (it == 1) {
                    status_view_gps.startImageAnim()
                } else if (it == 2) {
                    status_view_hr.startIndicator(0)
                }
            }
        })
        viewModel.statusText.observe(this, Observer {
            tv_status_weather.text = it
        })
    }

    /**
     * Adds the new marker before removing the previous one and keeps it in endMarker. The camera
     * then animates to zoom 20 on the new position from a lifecycle coroutine; both camera
     * callbacks are empty.
     */
    private fun updateMapLocation(latLng: LatLng, bearing: Float) {
        EZLog.d("RunSportItemFragment observerStatusViewLiveData mSportType : ${mSportType} ....... loc:${viewModel.location.value} updateMapLocation  aMap :$aMap")

        aMap?.let {
            var marker = addMarker(latLng, bearing, animBitmapDescriptor)
            endMarker?.remove()
            endMarker = marker
            lifecycleScope.launch {
                aMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 20f), object : AMap.CancelableCallback {
                    override fun onFinish() {
                    }

                    override fun onCancel() {
                    }
                })
            }
        }
    }


    /**
     * aMap!! is reached only through updateMapLocation's aMap?.let, so it is non-null here. The
     * icon is centred on the point and rotated by the bearing.
     */
    private fun addMarker(latLng: LatLng, bearing: Float, bitmapDescriptor: BitmapDescriptor?): Marker {
        return aMap!!.addMarker(MarkerOptions().position(latLng).icon(bitmapDescriptor).rotateAngle(bearing).anchor(0.5f, 0.5f))
    }

    /**
     * An empty list hides the banner and stops scrolling. Otherwise each call installs a fresh
     * adapter and layout manager, and clicks route the entry's url, title and description to
     * RouteManager.
     */
    private fun loadAdList(adList: List<ActivitiesEntity>) {
        if (adList.isEmpty()) {
            autoScrollBanner = false
            cancelBannerJob()
            parentRecommend.visibility = View.GONE
        } else {
            cancelBannerJob()
            parentRecommend.visibility = View.VISIBLE
            val layoutManager = BannerLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            val adapter = BannerAdapter(requireContext(), adList, false)
            adRecyclerView.adapter = adapter
            adRecyclerView.layoutManager = layoutManager

            adapter.setOnItemClickListener {
                val entity = adList.get(it)
                RouteManager.Instance.startUrl(requireContext(), entity.url, entity.title, entity.description)
            }
            // Paging, the indicator and auto-scroll are set up only for more than one ad; a single
            // ad is shown without them.
            if (adList.size > 1) {
                adIndicator.visibility = View.VISIBLE

                val snapHelper = PagerSnapHelper()
                // SnapHelper.attachToRecyclerView throws IllegalStateException if an
                // OnFlingListener is already set, so any existing one is cleared first.
                adRecyclerView.onFlingListener = null
                snapHelper.attachToRecyclerView(adRecyclerView)
                adIndicator.setNumber(adList.size)

                adRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // The position is reduced modulo the list size: with 3 ads and first
                            // visible item 4, the indicator shows 1. The value -1 for NO_POSITION
                            // stays -1 and is skipped by the check below.
                            val pos = layoutManager.findFirstVisibleItemPosition() % adList.size
                            if (pos >= 0) {
                                adIndicator.setPosition(pos)
                            }
                        }
                    }
                })
                autoScrollBanner = true
                startBannerJob(adRecyclerView)
            } else {
                adIndicator.visibility = View.GONE
            }
        }
    }

    /**
     * Every 3 s, while autoScrollBanner is true and there are at least two items, it scrolls to
     * the item after the last fully visible one. For example, with 4 items and last visible 1, it
     * scrolls to 2.
     */
    private fun startBannerJob(rvActivities: RecyclerView) {
        cancelBannerJob()
        job = lifecycleScope.launch {
            // The loop ends only through cancellation, either cancelBannerJob or the end of the
            // lifecycle scope, which delay responds to.
            while (true) {
                delay(3000)
                if (autoScrollBanner) {
                    val layoutManager = rvActivities.layoutManager
                    val itemCount = rvActivities.adapter?.itemCount ?: 0
                    if (layoutManager != null && layoutManager is LinearLayoutManager && itemCount > 1) {
                        val lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition()
                        // When the last item is already fully visible it is scrolled to again, so
                        // the banner stays put. NO_POSITION, where no item is fully visible, skips
                        // that tick.
                        if (lastVisiblePosition == itemCount - 1) {
                            rvActivities.smoothScrollToPosition(itemCount - 1)
                        } else if (lastVisiblePosition != RecyclerView.NO_POSITION) {
                            rvActivities.smoothScrollToPosition((lastVisiblePosition + 1) % itemCount)
                        }
                    }
                }
            }
        }
        job?.start()
    }

    private fun cancelBannerJob() {
        job?.cancel()
        job = null
    }

    /**
     * Each sport type reads and saves its period choice under its own preference key; any other
     * type falls through to the else key.
     */
    private fun getDataShowKey(): String {
        return when (mSportType) {
            RUN_OUT_DOOR -> {
                "RUN_OUT_DOOR_DataShowKey"
            }
            RUN_RIDE -> {
                "RUN_RIDE_DataShowKey"
            }
            RUN_IN_DOOR -> {
                "RUN_IN_DOOR_DataShowKey"

            }
            RUN_WALK -> {
                "RUN_WALK_DataShowKey"
            }
            RUN_ROPE_JUMP -> {
                "RUN_ROPE_JUMP_DataShowKey"
            }
            else -> ""
        }
    }

    override fun onClick(v: View) {
        when (v) {
            tv_warm_up -> {
                WarmUpListActivity.show(requireActivity())
            }
            tv_stretching -> {
                WarmUpListActivity.show(requireActivity(), "STRETCHING")
            }
            parent_sport_mode -> {
                pickMode()
            }
            tv_sum_title -> {
                pickShowDataType()
            }
            parent_step_size -> {
                PersonInfoActivity.startWithUpdateItem(requireActivity(), 1)
            }
            parent_free_data -> {
                viewModel.setCurrentPage(mSportType)
            }
            // Reads the same record LiveData that observerLiveData bound for this type, with
            // indoorRecordLive as the default. Nothing opens when it has no value.
            parent_last_sport_distance -> {
                var recordLiveData = when (mSportType) {
                    SportConstants.SPORT_INDEX_03 -> {
                        viewModel.savedRecord
                    }
                    SportConstants.SPORT_INDEX_07 -> {
                        viewModel.pendingRecord
                    }
                    SportConstants.SPORT_INDEX_08 -> {
                        viewModel.recordDraft
                    }
                    else -> {
                        viewModel.indoorRecordLive
                    }
                }
                recordLiveData.value?.let {
                    SportDetailBaseActivity.show(activity!!, it)
                }
            }
            // The first tap sets isReadyStart and starts a 1500 ms job that clears both flags, so
            // further taps within 1.5 s return early. onDestroyView cancels the job and resets
            // isReadyStart.
            sbv_sport -> {
                if (isReadyStart) return
                if (null != enableJob) {
                    return
                }
                synchronized(RunSportItemFragment::class.java) {
                    isReadyStart = true

                }

                enableJob = launchGlobal {
                    delay(1500L)
                    isReadyStart = false
                    enableJob = null
                }

                clickStartSport()
            }
            parent_gps -> {
                onClickView(status_view_gps)
            }
            parent_weather -> {
                onClickView(status_view_weather)
            }
            parent_hr -> {
                onClickView(status_view_hr)
            }

        }
    }

    /**
     * Types other than 03, 26 and 04 have no mode picker, and their mode row is hidden in
     * initView.
     */
    private fun pickMode() {
        when (mSportType) {
            SportConstants.SPORT_INDEX_03 -> {
                pickOutdoorMode()
            }
            SportConstants.SPORT_INDEX_26 -> {
                pickRopeMode()
            }
            SportConstants.SPORT_INDEX_04 -> {
                pickIndoorMode()
            }
        }
    }


    /**
     * Highlights the position of the current sub-type, and maps a tapped row index back to a
     * sub-type: row 0 is 04 and row 1 is 06.
     */
    private fun pickIndoorMode() {
        pickPopModeImpl(R.layout.layout_popup_mode_indoor, indoorPopLinears, indoorPopTexts, indoorSportTypes.indexOf(viewModel.sportType)) {
            viewModel.setSportType(indoorSportTypes[it])
        }
    }

    /**
     * The highlight starts at row 0. The tapped row index is passed directly as the training type,
     * matching the order of modeTexts.
     */
    private fun pickOutdoorMode() {
        pickPopModeImpl(R.layout.layout_popup_mode, popLinears, popTexts, 0) {
            viewModel.setRunTrainingType(it)
        }
    }

    /**
     * The row index and the rope mode are the same number, because ropeSportTypes is 0, 1, 2.
     */
    private fun pickRopeMode() {
        pickRopePopModeImpl(R.layout.layout_popup_mode_rope, ropePopLinears, ropePopTexts, ropeSportTypes.indexOf(viewModel.ropeMode)) {
            viewModel.setRopeMode(ropeSportTypes[it])
        }
    }

    /**
     * The init listener highlights the selectedIndex captured when the popup was first built. Each
     * row maps its view id back to an index, calls onSelect, and re-highlights; the trailing
     * lambda resets the arrow and dismisses the popup.
     */
    private fun pickRopePopModeImpl(layoutId: Int, linears: List<Int>, texts: List<Int>, selectedIndex: Int, onSelect: (Int) -> Unit) {
        if (null == modePupup) {
            val popup = EasyPopup.newInstance()
                .setContentView(context, layoutId)
                .setWidth(-1)
            popup.setOnInitViewsListener { view, _ ->
                updatePopupSubViewStatus(view, texts, selectedIndex)
                for (resId in linears) {
                    view.findViewById<View>(resId).setOnClickListener {
                        var index = linears.indexOf(it.id)
                        onSelect.invoke(index)
                        updatePopupSubViewStatus(view, texts, index) {
                            popup.dismiss()
                        }
                    }
                }
            }
            popup.setOnDismissListener(PopupWindow.OnDismissListener {
                // The arrow points up while the popup is shown and is turned back down on any
                // dismissal.
                iv_mode_arrow.setImageResource(R.mipmap.ic_down_circle)
            })
            popup.createPopup()
            modePupup = popup
        }
        modePupup?.let {
            iv_mode_arrow.setImageResource(R.mipmap.ic_up_circle)
            it.showAtAnchorView(parent_sport_mode, 2, 0, 0, 0)
        }
    }


    /**
     * Same flow as pickRopePopModeImpl. The popup is built once, with the first selectedIndex;
     * later highlights come from row taps.
     */
    private fun pickPopModeImpl(layoutId: Int, linears: List<Int>, texts: List<Int>, selectedIndex: Int, onSelect: (Int) -> Unit) {
        if (null == modePupup) {
            val popup = EasyPopup.newInstance()
                .setContentView(context, layoutId)
                .setWidth(-1)
            popup.setOnInitViewsListener { view, _ ->
                updatePopupSubViewStatus(view, texts, selectedIndex)
                for (resId in linears) {
                    view.findViewById<View>(resId).setOnClickListener {
                        var index = linears.indexOf(it.id)
                        onSelect.invoke(index)
                        updatePopupSubViewStatus(view, texts, index) {
                            popup.dismiss()
                        }
                    }
                }
            }
            popup.setOnDismissListener(PopupWindow.OnDismissListener {
                iv_mode_arrow.setImageResource(R.mipmap.ic_down_circle)
            })
            popup.createPopup()
            modePupup = popup
        }
        modePupup?.let {
            iv_mode_arrow.setImageResource(R.mipmap.ic_up_circle)
            it.showAtAnchorView(parent_sport_mode, 2, 0, 0, 0)
        }
    }

    /**
     * Picks the period popup layout for the type, with rope jump using the outdoor layout. Rows
     * linearsub1 to linearsub4 match the ShowType constants 0 to 3 (total, week, month, year).
     */
    private fun pickShowDataType() {
        var layoutSubId = if (mSportType == RUN_OUT_DOOR) R.layout.layout_popup_pushdown_out_door
        else if (mSportType == RUN_RIDE) R.layout.layout_popup_pushdown_ride
        else if (mSportType == RUN_IN_DOOR) R.layout.layout_popup_pushdown_in_door
        else if (mSportType == RUN_WALK) R.layout.layout_popup_pushdown_walk
        else R.layout.layout_popup_pushdown_out_door
        if (pushDownPupup == null) {
            val popup = EasyPopup.newInstance()
                .setContentView(context, layoutSubId)
                .setFocusable(true)
            popup.setOnInitViewsListener { view, _ ->
                for (index in 0..popLinearSub.size - 1) {
                    view.findViewById<View>(popLinearSub[index]).setOnClickListener {
                        updatePopupSubStatus(view, index)
                    }
                }
            }
            popup.createPopup()
            pushDownPupup = popup
        }

        // Before each show, the current period is reapplied through updatePopupSubStatus. Besides
        // setting the tick, this saves the period again and refills the total from the cached
        // response.
        pushDownPupup?.apply {
            var contentView = this.contentView
            updatePopupSubStatus(contentView, dataShowType)
            this.showAtAnchorView(tv_sum_title, 2, 0, 0, 0)
        }
    }

    /**
     * Any running animation is stopped first. The first non-zero value animates from 0 to the
     * target over 1000 ms after a 200 ms delay, and later values are set directly. A cancelled
     * animation never sets isAnimed, so the next value animates again.
     */
    private fun setDistanceText(targetDistance: Float) {
        if (null != scrollDistanceAnimator) {
            scrollDistanceAnimator?.removeAllListeners()
            scrollDistanceAnimator?.cancel()
            scrollDistanceAnimator = null
        }
        if (!isAnimed && targetDistance != 0f) {
            // The property name "ObjectAnimatorScrollDistance" is resolved by reflection to
            // setObjectAnimatorScrollDistance; renaming either one breaks the animation.
            val distanceAnim = ObjectAnimator.ofFloat(this, "ObjectAnimatorScrollDistance", 0f, targetDistance)
            distanceAnim.removeAllListeners()
            distanceAnim.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    isAnimed = true
                }
            })
            distanceAnim.startDelay = 200
            distanceAnim.duration = 1000
            distanceAnim.start()
            scrollDistanceAnimator = distanceAnim
        } else {
            setObjectAnimatorScrollDistance(targetDistance)
        }
    }

    /**
     * Called from onDestroyView. Listeners are removed before cancelling so that onAnimationEnd
     * cannot set isAnimed during teardown.
     */
    private fun cancelAnimator() {
        scrollDistanceAnimator?.apply {
            this.removeAllListeners()
            this.cancel()
        }
        scrollDistanceAnimator = null
    }

    // Public so that ObjectAnimator can find it by reflection
    @Keep
    fun setObjectAnimatorScrollDistance(value: Float) {
        // For distance types the kilometre value is scaled back and truncated, so 5.23 becomes
        // 5230 before formatKeepTwoNumber. Rope jump shows a truncated count, for example 250.7
        // becomes 250. Indoor values are formatted by DateUtils.convertTime.
        if (isDetached) return
        var distanceText = when (mSportType) {
            RUN_OUT_DOOR, RUN_RIDE, RUN_WALK -> {
                NumberUtils.formatKeepTwoNumber((value * 1000).toInt())
            }
            RUN_ROPE_JUMP -> value.toInt().toString()
            else -> DateUtils.convertTime(value.toInt())

        }
        tv_sum_distance.text = distanceText
        tv_unit.text = unitStr
    }


    /**
     * Builds the title from a label for the type wrapped in a period format; for example, RUN_RIDE
     * with ShowTypeWeek formats week_text with the ride_volume string.
     */
    private fun showSumTitleText() {
        val runItemStr = when (mSportType) {
            RUN_OUT_DOOR, RUN_WALK -> {
                getString(R.string.run_volume)
            }
            RUN_RIDE -> {
                getString(R.string.ride_volume)
            }
            RUN_IN_DOOR -> {
                getString(R.string.text_duration)
            }
            RUN_ROPE_JUMP -> {
                getString(R.string.text_count_rope)
            }
            else -> {
                ""
            }
        }
        val runDateStr = when (dataShowType) {
            ShowTypeYear -> {
                getString(R.string.year_text, runItemStr)
            }
            ShowTypeMonth -> {
                getString(R.string.month_text, runItemStr)
            }
            ShowTypeWeek -> {
                getString(R.string.week_text, runItemStr)
            }
            else -> {
                getString(R.string.total_text, runItemStr)
            }
        }
        tv_sum_title.text = runDateStr
    }

    /**
     * Filled on the first permission request and reused on later requests.
     */
    private val mPermission = ArrayList<String>()

    /**
     * Makes sure the user cache is initialised before starting. The loading indicator appears when
     * initialisation begins and is hidden when it finishes, and a failure shows a toast instead of
     * starting.
     */
    private fun clickStartSport() {
        UserCacheManager.getInstance().initUser(object : UserCacheManager.InitListener {
            override fun onInit(isSuccess: Boolean) {
                if (isSuccess) {
                    performStartSport()
                } else {
                    showToast(getString(R.string.url_data_tip))
                }
            }

            override fun onInitDone() {
                hideLoading()
            }

            override fun onReadyInit() {
                showLoading(getString(R.string.url_data))
            }
        })

    }

    /**
     * Types 03, 07 and 08 go through the GPS check. Type 26 needs a connected device that passes
     * is712Result and accepts the rope control command. Type 04 with sub-type 04 needs a BLE
     * connection and a non-zero heart-rate value; other cases start directly.
     */
    private fun performStartSport() {
        when (mSportType) {
            SportConstants.SPORT_INDEX_03, SportConstants.SPORT_INDEX_08, SportConstants.SPORT_INDEX_07 -> {
                checkGps(object : ActionListener {
                    override fun onEnter() {
                        gotoSport()
                    }

                    override fun onCancel() {
                        // The cancel toast uses the run text for 03; types 07 and 08 both use the
                        // ride text.
                        showToast(getString(if (mSportType == SportConstants.SPORT_INDEX_03) R.string.pls_open_gps_run else R.string.pls_open_gps_ride))
                    }
                })
            }
            SportConstants.SPORT_INDEX_26 -> {
                val isConnected = EzonWatchUtils.is712Result(BLEManagerProxy.getInstance().connectedDevice) && BLEManagerProxy.getInstance().isConnected
                if (isConnected) {
                    showLoadingCanotCancel()
                    // The loading indicator cannot be cancelled while waiting for the device; it
                    // is force-hidden in the callback, and only result code 0 starts the sport.
                    BluetoothLERequestProxy.setRopeSportControl(true, ResultCallback { code, result ->
                        hideLoadingForce()
                        if (code == 0) {
                            gotoSport()
                        } else {
                            showToast(getString(R.string.text_jump_control_device_fail))
                        }
                    })
                } else {
                    showToast(getString(R.string.text_jump_connect_device))
                }
            }
            SportConstants.SPORT_INDEX_04 -> {
                if (viewModel.sportType == SportConstants.SPORT_INDEX_04) {
                    if (!BLEManagerProxy.getInstance().isConnected || lastHrValue == 0) {
                        showToast(getString(R.string.text_bpm_tip))
                    } else {
                        gotoSport()
                    }
                } else {
                    gotoSport()
                }
            }
            else -> {
                gotoSport()
            }
        }
    }

    private fun gotoSport() {
        startSportActivity()
    }

    /**
     * The listener is saved before the early return, so a second call while the dialog is showing
     * replaces the callback that will receive onCancel. Confirming the dialog goes to the
     * permission request, not to checkGpsListener.onEnter.
     */
    private fun checkGps(checkGpsListener: ActionListener?) {
        this.checkGpsListener = checkGpsListener
        if (null != checkGpsDialog && checkGpsDialog!!.isShowing) {
            return
        }
        if (!GpsStatusUtils.isEnable(context)) {
            checkGpsDialog = MessageDialog(context)
            checkGpsDialog!!.setTitle(getString(R.string.open_gps))
            checkGpsDialog!!.setMessage(getString(if (VersionUtils.isAndroidQ()) R.string.open_gps_tip_Q else R.string.open_gps_tip))
            checkGpsDialog!!.setListener(object : ActionListener {
                override fun onEnter() {
                    checkGpsDialog = null
                    showLocationPermission()
                }

                override fun onCancel() {
                    checkGpsDialog = null
                    this@RunSportItemFragment.checkGpsListener?.onCancel()
                }
            })
            checkGpsDialog!!.show()
        } else {
            this.checkGpsListener?.onEnter()
        }
    }

    /**
     * The request code is passed to the activity's startActivityForResult, so any result goes to
     * the hosting activity's onActivityResult.
     */
    private val SPORT_REQUEST = 888
    /**
     * Launches SportActivity with the sport type and the mode parameters. It then clears memory,
     * marks the sport as running, which clears the background through the sportRunningLive
     * observer, and plays a fade transition.
     */
    private fun startSportActivity() {
        val intent = Intent(context, SportActivity::class.java)
        intent.putExtra("SPORT_TYPE_KEY", mSportType)
        if (mSportType == SportConstants.SPORT_INDEX_03) {
            // Without a stored triple, the parameters default to (0, 0, ""). Training type 6, the
            // mara_mode entry, also needs the file at the triple's path to exist, or the launch is
            // abandoned with a toast.
            val trainParamsData = outdoorModeTriple ?: Triple(0, 0, "")
            val params = SportTrainningModeParams(viewModel.runTrainingType, trainParamsData.first, trainParamsData.second, 0, trainParamsData.third)
            if (viewModel.runTrainingType == 6 && !FileUtil.existPathFile(trainParamsData.third)) {
                showToast(getString(R.string.text_chose_mara_mode))
                return
            }
            intent.putExtra("SPORT_SPEAK_MODE_TYPE_KEY", params as Parcelable)
        } else if (mSportType == SportConstants.SPORT_INDEX_04) {
            val selectSportType = viewModel.sportType
            val params = SportTrainningModeParams(0)
            intent.putExtra("SPORT_SPEAK_MODE_TYPE_KEY", params as Parcelable)
            // For type 04 the sport type extra is overwritten with the selected sub-type, 04 or
            // 06.
            intent.putExtra("SPORT_TYPE_KEY", selectSportType)
        } else if (mSportType == SportConstants.SPORT_INDEX_26) {
            val params = SportTrainningModeParams(0)
            intent.putExtra("SPORT_SPEAK_MODE_TYPE_KEY", params as Parcelable)
            intent.putExtra("SPORT_TYPE_KEY", SportConstants.SPORT_INDEX_26)
        }

        activity!!.startActivityForResult(intent, SPORT_REQUEST)
        MemUtils(context!!).clearMemory()
        viewModel.setSportRunning(true)
        activity!!.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * Picks the field for the current type and period. Distance fields are divided by 1000, so an
     * outdoorWeekly value of 5230 becomes 5.23; rope counts and indoor durations pass through
     * unscaled.
     */
    private fun fillSumData(response: Movement.MovementVolumeResponse) {
        val distance = if (mSportType == SportConstants.SPORT_INDEX_03) {
            when (dataShowType) {
                ShowTypeYear -> response.outdoorYearlyMetres
                ShowTypeMonth -> response.outdoorMonthlyMetres
                ShowTypeWeek -> response.outdoorWeekly
                else -> response.outdoorTotal
            }.toFloat() / 1000f
        } else if (mSportType == SportConstants.SPORT_INDEX_07) {
            when (dataShowType) {
                ShowTypeYear -> response.outdoorRideYearlyMetres
                ShowTypeMonth -> response.outdoorRideMonthlyMetres
                ShowTypeWeek -> response.outdoorRideWeeklyMetres
                else -> response.outdoorRide
            }.toFloat() / 1000f
        } else if (mSportType == SportConstants.SPORT_INDEX_08) {
            when (dataShowType) {
                ShowTypeYear -> response.healthWalkYearlyMetres
                ShowTypeMonth -> response.healthWalkMonthlyMetres
                ShowTypeWeek -> response.healthWalkWeeklyMetres
                else -> response.outdoorWalk
            } / 1000f
        } else if (mSportType == SportConstants.SPORT_INDEX_26) {
            when (dataShowType) {
                ShowTypeYear -> response.ropeSkippingYearlyTotalCnt
                ShowTypeMonth -> response.ropeSkippingMonthlyTotalCnt
                ShowTypeWeek -> response.ropeSkippingWeeklyTotalCnt
                else -> response.ropeSkippingTotalCnt
            }.toFloat()
        } else {
            when (dataShowType) {
                ShowTypeYear -> response.indoorYearlyDuration
                ShowTypeMonth -> response.indoorMonthlyDuration
                ShowTypeWeek -> response.indoorWeekly
                else -> response.indoorTotal
            }.toFloat()
        }
        setDistanceText(distance)
    }

    /**
     * 点击了锻炼后检查相关权限
     */
    private fun showLocationPermission() {
        // Requests fine and coarse location, plus background location on Android Q and later. When
        // all are granted it checks the GPS switch again and either starts the sport or shows the
        // settings prompt; any denial shows a toast.
        if (mPermission.size == 0) {
            mPermission.add(Manifest.permission.ACCESS_FINE_LOCATION)
            mPermission.add(Manifest.permission.ACCESS_COARSE_LOCATION)
            if (VersionUtils.isAndroidQ()) {
                mPermission.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            }
        }
        PermissionX.init(this).permissions(mPermission).request { allGranted, grantedList, deniedList ->
            if (allGranted) {
                if (GpsStatusUtils.isGpsLocationTurnOn(context)) {
                    gotoSport()
                } else {
                    showGpsSettings()
                }

            } else {
                showToast("请授予权限后重试")
            }
        }
    }

    /**
     * Confirming opens the system GPS settings through GpsStatusUtils; no start follows from this
     * path.
     */
    private fun showGpsSettings() {
        val messageDialog = MessageDialog(context)
        messageDialog.setTitle(getString(R.string.open_gps_settings))
        messageDialog.setMessage(getString(R.string.open_gps_settings_tip))
        messageDialog.setListener(object : ActionListener {
            override fun onCancel() {
                showToast("请打开GPS定位重试")
            }

            override fun onEnter() {
                GpsStatusUtils.showGpsSetting(activity)
            }
        })
        messageDialog.show()
    }

    /**
     * Fills the shared countdown list once, so repeated calls add no duplicates. Picking one of
     * the first three entries saves it and posts a refresh event on the RunSportViewModel channel,
     * for example index 1 saves "200"; the fourth entry opens the custom value fragment with type
     * 1.
     */
    internal fun showPickView() {
        if (SharedStrings.ropeCountDownNums.size == 0) {
            SharedStrings.ropeCountDownNums.add("100")
            SharedStrings.ropeCountDownNums.add("200")
            SharedStrings.ropeCountDownNums.add("500")
            SharedStrings.ropeCountDownNums.add("自定义")
        }
        val pickerView = OptionsPickerBuilder(context, OnOptionsSelectListener { options1, options2, options3, v ->
            if (options1 > 2) {
                val bundle = Bundle()
                bundle.putInt("type", 1)
                FragmentLoaderActivity.show(activity, "FRAGMENT_ROPE_MODE_VALUE", bundle)
            } else {
                SPUtils.saveSP("KEY_ROPE_TRANING_MODE_COUNT_DOWN_NUM", SharedStrings.ropeCountDownNums[options1])
                LiveDataEventBus.instance.getChannel("RunSportViewModelEventChannel")
                    .postValue(LiveDataEventData("EVENT_BUS_KEY_ROPE_TRAINING_REFRESH"))
            }
        }).build<String>()
        pickerView.setPicker(SharedStrings.ropeCountDownNums)
        pickerView.show()
    }

    /**
     * When the fragment becomes visible again, the map view is resumed.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        EZLog.d("RunSportItemFragment ....... : onHiddenChanged  isHidden :${isHidden}")
        if (!hidden) mapView?.onResume()
    }

    /**
     * Restarts the banner job that onPause cancelled when more than one ad is shown. The map
     * resumes only for types other than 04 and only while the parent fragment is visible.
     */
    override fun onResume() {
        super.onResume()
        if ((adRecyclerView.adapter?.itemCount ?: 0) > 1) {
            startBannerJob(adRecyclerView)
        }
        EZLog.d("RunSportItemFragment ....... : onResume  isHidden :${isHidden}   parentFragment?.isHidden：${parentFragment?.isHidden}")
        if (mSportType != SportConstants.SPORT_INDEX_04 && parentFragment?.isHidden == false) mapView?.onResume()

    }

    /**
     * Stops the banner coroutine so it does not scroll while the fragment is paused.
     */
    override fun onPause() {
        super.onPause()
        cancelBannerJob()
        if (mSportType != SportConstants.SPORT_INDEX_04) {
            EZLog.d("RunSportItemFragment ....... : onPause  isHidden :${isHidden}")
            mapView?.onPause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mSportType != SportConstants.SPORT_INDEX_04) {
            EZLog.d("RunSportItemFragment ....... : onDestroy  isHidden :${isHidden}")
            mapView?.onDestroy()
        }
    }

    /**
     * Cancels the start debounce and the count-up animation before the views go away, so neither
     * touches a destroyed view.
     */
    override fun onDestroyView() {
        enableJob?.cancel()
        isReadyStart = false
        cancelAnimator()
        if (mSportType != SportConstants.SPORT_INDEX_04) {
            mapView?.onDestroy()
        }
        super.onDestroyView()
    }

    companion object {
        /**
         * These values are stored in preferences and also serve as popup row indexes, so changing
         * them changes the meaning of saved choices.
         */
        const val ShowTypeTotal = 0
        const val ShowTypeWeek = 1
        const val ShowTypeMonth = 2
        const val ShowTypeYear = 3

        /**
         * Aliases for the five sport types this page handles; newInstance expects one of them.
         */
        @JvmStatic
        val RUN_OUT_DOOR = SportConstants.SPORT_INDEX_03//户外跑
        @JvmStatic
        val RUN_IN_DOOR = SportConstants.SPORT_INDEX_04//室内跑
        @JvmStatic
        val RUN_RIDE = SportConstants.SPORT_INDEX_07//户外骑行
        @JvmStatic
        val RUN_WALK = SportConstants.SPORT_INDEX_08//健康步行
        @JvmStatic
        val RUN_ROPE_JUMP = SportConstants.SPORT_INDEX_26//跳绳
        private const val keySportType = "mSportType"

        /**
         * Stores the type in the arguments that initView reads with arguments!!.
         */
        @JvmStatic
        fun newInstance(sportType: Int): RunSportItemFragment {
            val view = RunSportItemFragment()
            val data = Bundle()
            data.putInt(keySportType, sportType)
            view.arguments = data
            return view
        }

    }

    /**
     * 训练模式
     */
    private var outdoorModeTriple: Triple<Int, Int, String>? = null
    /**
     * Indexed by runTrainingType and by the row index of the outdoor popup; popTexts and
     * popLinears below have the same seven-entry order.
     */
    private val modeTexts = arrayOf(
        LibApplication.getString(R.string.free_mode),
        LibApplication.getString(R.string.spm_mode),
        LibApplication.getString(R.string.bpm_mode),
        LibApplication.getString(R.string.pace_mode),
        LibApplication.getString(R.string.time_mode),
        LibApplication.getString(R.string.distance_mode),
        LibApplication.getString(R.string.mara_mode)
    )
    private val popTexts = arrayListOf<Int>(
        R.id.tv_popup1,
        R.id.tv_popup2,
        R.id.tv_popup3,
        R.id.tv_popup4,
        R.id.tv_popup5,
        R.id.tv_popup6,
        R.id.tv_popup7
    )
    private val popLinears = arrayListOf<Int>(
        R.id.linear_mode1,
        R.id.linear_mode2,
        R.id.linear_mode3,
        R.id.linear_mode4,
        R.id.linear_mode5,
        R.id.linear_mode6,
        R.id.linear_mode7
    )

    /**
     * 室内模式
     */
    private val indoorModeTexts = arrayOf(
        LibApplication.getString(R.string.indoor_sport),
        LibApplication.getString(R.string.indoor_run),
    )
    private val indoorPopTexts = arrayListOf<Int>(
        R.id.tv_popup1,
        R.id.tv_popup2,
    )
    private val indoorPopLinears = arrayListOf<Int>(
        R.id.linear_mode1,
        R.id.linear_mode2,
    )
    /**
     * Maps indoor popup row indexes to sub-types; its order must match indoorModeTexts and the
     * indoor popup rows.
     */
    private val indoorSportTypes = arrayListOf<Int>(
        SportConstants.SPORT_INDEX_04,
        SportConstants.SPORT_INDEX_06,
    )


    /**
     * 跳绳模式
     */
    private val ropeModeTexts = arrayOf(
        LibApplication.getString(R.string.text_rope_free),
        LibApplication.getString(R.string.text_count_down),
        LibApplication.getString(R.string.text_count_down_num),
    )
    private val ropePopTexts = arrayListOf<Int>(
        R.id.tv_popup1,
        R.id.tv_popup2,
        R.id.tv_popup3,
    )
    private val ropePopLinears = arrayListOf(
        R.id.linear_mode1,
        R.id.linear_mode2,
        R.id.linear_mode3,
    )
    /**
     * Rope modes are identified by their row index, so the list maps each value to itself.
     */
    private val ropeSportTypes = arrayListOf(0, 1, 2)

    /**
     * Indexed by ShowType value: row i and tick icon i in popIconsSub both represent ShowType i.
     */
    internal val popLinearSub = arrayListOf<Int>(
        R.id.linearsub1,
        R.id.linearsub2,
        R.id.linearsub3,
        R.id.linearsub4,
    )
    private val popIconsSub = arrayListOf(
        R.id.popup_selected_ic1,
        R.id.popup_selected_ic2,
        R.id.popup_selected_ic3,
        R.id.popup_selected_ic4,
    )

    /**
     * Shows the tick only for the chosen row, applies that period, and dismisses the period popup.
     */
    internal fun updatePopupSubStatus(view: View, position: Int) {
        popIconsSub.apply {
            for (index in 0..this.size - 1) {
                val ivCurr = view.findViewById<View>(this[index])
                if (index == position) {
                    ivCurr.visibility = View.VISIBLE
                } else {
                    ivCurr.visibility = View.INVISIBLE
                }
            }
        }
        updateShowDataType(position)
        pushDownPupup?.dismiss()
    }

    /**
     * All labels are made bold and only the selected one is coloured. Only row taps pass onClick,
     * which turns the arrow back down and runs the caller's dismiss.
     */
    internal fun updatePopupSubViewStatus(view: View, linears: List<Int>, position: Int, onClick: (() -> Unit)? = null) {
        linears.apply {
            for (index in 0..this.size - 1) {
                val textView = view.findViewById<TextView>(this[index])
                textView.typeface = Typeface.DEFAULT_BOLD
                if (index == position) {
                    textView.setTextColorResource(getColorResIdFromAttr(R.attr.sport_color_run))
                } else {
                    textView.setTextColorResource(getColorResIdFromAttr(R.attr.ezon_text_gray))
                }
            }
            if (null != onClick) {
                iv_mode_arrow.setImageResource(R.mipmap.ic_down_circle)
                onClick.invoke()
            }
        }
    }

    /**
     * Saves the choice, updates the title, and refills the total from the cached ropeVolume value,
     * with no new request; nothing refreshes if no response has arrived yet.
     */
    private fun updateShowDataType(dataType: Int) {
        SPUtils.saveSP(getDataShowKey(), dataType)
        dataShowType = dataType
        showSumTitleText()
        viewModel.ropeVolume.value?.apply {
            fillSumData(this)
        }
    }

    /**
     * Maps the GPS, heart-rate and weather widgets to 1, 2 and 3 and passes the number to
     * viewModel.setCalorie; any other view returns without a call.
     */
    override fun onClickView(view: StatusWidgetView) {
        var type = when (view) {
            status_view_gps -> 1
            status_view_hr -> 2
            status_view_weather -> 3
            else -> return
        }
        viewModel.setCalorie(type)
    }

    /**
     * A triple tap on any of the three status widgets opens the FAQ web page.
     */
    override fun onThreeClick(view: StatusWidgetView) {
        when (view) {
            status_view_gps, status_view_weather, status_view_hr -> {
                WebActivity.show(activity, WebActivity.FAQ_URL)
            }
        }
    }
}
