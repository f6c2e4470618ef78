/*
 * Shows a screen for building a custom watch face: the user picks a layout from the watch faces
 * loaded for the device type and a main colour, over a background passed in the arguments.
 * createViewInit reads the arguments and previews either a solid colour or an image fetched by
 * URL. initView injects the view model, requests the watch-face list and observes LiveData that
 * rebuilds the layout grid on each delivery. Two tabs switch between the layout grid and the
 * colour grid. Save builds a WatchFaceEntity from both selections and sends it over Bluetooth;
 * with an image background, a successful send is followed by a file transfer whose result arrives
 * through the view model.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.BindView
import cn.zalvelio.www.database.entity.DeviceEntity
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.CommonViewModel
import cn.zalvelio.www.ezonrunning.di.component.ComponentFactory
import cn.zalvelio.www.ezonrunning.di.viewmodel.factory.FragmentModule
import cn.zalvelio.www.ezonrunning.ui.adapter.watch.WatchBgAdapter
import cn.zalvelio.www.ezonrunning.ui.adapter.watch.WatchSelectColorAdapter
import cn.zalvelio.www.ezonrunning.ui.entity.WatchStyleInfo
import cn.zalvelio.www.ezonrunning.utils.ScreenUtils
import cn.zalvelio.www.ezonrunning.view.circle.Circle
import cn.zalvelio.www.ezonrunning.view.indicator.CommonTabLayout
import cn.zalvelio.www.ezonrunning.view.indicator.listener.ITabEntity
import cn.zalvelio.www.ezonrunning.view.indicator.listener.OnTabSelectListener
import cn.zalvelio.www.ezonrunning.view.indicator.listener.TabEntity
import com.zalvelio.protocbuf.entity.Device
import com.zalvelio.sportwatch.ble2.BluetoothLERequestProxy
import com.zalvelio.sportwatch.ble.callback.ResultCallback
import com.zalvelio.sportwatch.ble.entity.WatchFaceEntity
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.utils.DiskCacheUtils
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.ResourceUtil
import com.cyrorio.lib.base.widget.TitleTopBar
import javax.inject.Inject

/**
 * Implements the top-bar, tab and pull-to-refresh callbacks itself, so it registers itself as the
 * listener for all three.
 */
class WatchItemFragment : BaseFragment(), TitleTopBar.OnTopBarClickCallback, OnTabSelectListener,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set by the component built at the start of initView; because it is lateinit, any use before
     * that injection throws.
     */
    @Inject
    lateinit var viewModel: CommonViewModel

    @BindView(R.id.watch_item_indicator_layout)
    lateinit var tieTabsLay: CommonTabLayout

    @BindView(R.id.iv_item_watch_pic)
    lateinit var ivPic: Circle

    @BindView(R.id.iv_item_watch_bg_header)
    lateinit var ivBg: ImageView

    @BindView(R.id.rv_watch_main_color_list)
    lateinit var rvMainColor: RecyclerView

    @BindView(R.id.rv_watch_item_list)
    lateinit var rvLayout: RecyclerView

    @BindView(R.id.swipeLayoutitem)
    lateinit var refreshLayout: SwipeRefreshLayout

    /**
     * Starts at -1, which is the same int as Color.WHITE, so before arguments are read it matches
     * the image-background case.
     */
    private var bgColor: Int = -1
    /**
     * Background image from the arguments; when non-null, Save also transfers its cached image
     * file.
     */
    private var bgStyle: WatchStyleInfo? = null

    /** tab索引  */
    private var tabPosition = 0
    /**
     * Set only when the arguments contain REQUEST_CELL; deviceEntity is read in the same branch,
     * and its type_id drives every watch-face load.
     */
    private var settingCell: Device.SettingCell? = null
    private var deviceEntity: DeviceEntity? = null

    private var bgAdapter: WatchBgAdapter? = null
    private var colorAdapter: WatchSelectColorAdapter? = null

    private var watchStyles: MutableList<WatchStyleInfo>? = null
    /**
     * Holds the latest list delivered by the view model; it is cleared and refilled, never
     * replaced.
     */
    private val watchFaces = mutableListOf<Device.WatchFaceInfo>()

    /**
     * Maps each WatchFaceInfo to a WatchStyleInfo with its name, id and url, then installs a new
     * two-column adapter; a null list gives an empty grid. onRightClick reads the chosen layout
     * from whichever adapter was installed last.
     */
    private fun bindWatchFaces(value: List<Device.WatchFaceInfo>?) {
        watchStyles = arrayListOf<WatchStyleInfo>()
        value?.forEachIndexed { index, it ->
            val data: WatchStyleInfo = WatchStyleInfo()
            data.watchName = it.name
            data.watchID = it.id
            data.url = it.url
            watchStyles?.add(data)
        }
        val colorLayoutManager = GridLayoutManager(activity, 2)
        bgAdapter = WatchBgAdapter(activity, watchStyles)
        bgAdapter!!.setHasStableIds(true)
        rvLayout.adapter = bgAdapter
        rvLayout.layoutManager = colorLayoutManager
    }

    /**
     * The column count comes from ScreenUtils.getSpanCount with the host activity and 130, so it
     * is computed only while the fragment has an activity.
     */
    private fun setupColorList() {
        val spanCount = activity?.run {
            return@run ScreenUtils.getSpanCount(this, 130)
        }

        var colorLayoutManager: GridLayoutManager? = null


        spanCount?.let {
            colorLayoutManager = GridLayoutManager(activity, it)
        }

        colorAdapter = WatchSelectColorAdapter(activity)
        rvMainColor.adapter = colorAdapter
        rvMainColor.layoutManager = colorLayoutManager
    }

    /**
     * Styles the bar from theme attributes and turns the right text into the save action;
     * registering this fragment routes taps to onLeftClick, onRightClick and onTitileClick.
     */
    override fun buildTitleTopBar(topBar: TitleTopBar?)  {
        super.buildTitleTopBar(topBar)
        topBar!!.setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color));
        topBar.setTitle(getString(R.string.watch_select_disign))
        topBar.setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
        topBar.titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.title_text_size).toFloat())
        topBar.titleTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
        topBar.leftTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
        topBar.rightTextView.setVisibility(View.VISIBLE)
        topBar.rightTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
        topBar.rightTextView.setText(getString(R.string.watch_save))
        topBar.setOnTopBarClickCallback(this)
    }

    override fun createViewInit(savedInstanceState: Bundle?) {
        super.createViewInit(savedInstanceState)
        EZLog.d("lyq dd WatchItemFragment createViewInit")

        arguments?.run {
            if (containsKey("REQUEST_CELL")) {
                this@WatchItemFragment.settingCell = getSerializable("REQUEST_CELL") as Device.SettingCell?
                this@WatchItemFragment.deviceEntity = getParcelable<DeviceEntity>("deviceEntity")
            }
        }

        // BG_COLOR_INT defaults to Color.WHITE; any other value selects a solid-colour preview,
        // and white selects the BG_IMG_VALUE image.
        arguments?.let {
            bgColor = it.getInt("BG_COLOR_INT", Color.WHITE);
            bgStyle = it.getSerializable("BG_IMG_VALUE") as WatchStyleInfo?

            if (bgColor != Color.WHITE) {
                ivPic.setVisibility(View.VISIBLE)
                ivBg.setVisibility(View.GONE)

                // The preview is a 90x90 bitmap filled with the colour parsed from BG_COLOR_STR,
                // so that string, not BG_COLOR_INT, decides what is drawn.
                val bm = Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888)
                bm.eraseColor(Color.parseColor(arguments!!.getString("BG_COLOR_STR")))
                ivPic.setImageBitmap(bm)
            } else {
                ivPic.setVisibility(View.GONE)
                ivBg.setVisibility(View.VISIBLE)

                var imageLoader: ImageLoader = ImageLoader.getInstance()
                // The same URL is used again in onRightClick to find this image's file in the disk
                // cache.
                imageLoader.displayImage(bgStyle!!.url, ivBg, ResourceUtil.getDefaultDialIconOptions())
            }
        }
    }

    override fun fragmentResId(): Int {
        return R.layout.fragment_watch_item
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Injection must come first, because the following lines use the lateinit viewModel.
        ComponentFactory.builder().fragmentModule(FragmentModule(this)).build().inject(this)
        refreshLayout.setOnRefreshListener(this)
        // Loads only if createViewInit found a device entity; onRefresh repeats the same request.
        deviceEntity?.let {
            viewModel.loadWatchFaceData(it.type_id)
        }

        viewModel.toastLiveData.observe(this) {
            showToast(it)
        }

        // Null deliveries are ignored; a list stops the refresh spinner and rebuilds the layout
        // grid.
        viewModel.getForegroundLiveData().observe(this) {
            it?.let {
                refreshLayout.setRefreshing(false)
                watchFaces.clear()
                watchFaces.addAll(it)
                bindWatchFaces(watchFaces)
            }
        }

        // Ends the loading state started in onRightClick's image path; a non-empty result string
        // counts as success.
        viewModel.getTransferResultLiveData().observe(this) {
            hideLoading()
            showToast(
                if (!TextUtils.isEmpty(it)) {
                    "自定义表盘成功"
                } else {
                    "自定义表盘失败"
                }
            )
        }
        tieTabsLay?.setOnTabSelectListener(this)

        // Tab 0 is the layout list and tab 1 the main-colour list, matching the branches in
        // onTabSelect.
        val tabEntities = ArrayList<ITabEntity>()
        arrayOf<String>(
            LibApplication.getResString(R.string.resise_layout),
            LibApplication.getResString(R.string.main_color))
            .forEach {
                tabEntities.add(TabEntity(it, R.mipmap.ezon_ic, R.mipmap.ezon_ic))
            }
        tieTabsLay.setTabData(tabEntities)

        // Calls onTabSelect directly so the list visibility for the starting tab is applied.
        tieTabsLay.setCurrentTab(if (tabPosition != -1) tabPosition else 0)

        if (tabPosition != -1) {
            onTabSelect(tabPosition)
        }

        setupColorList()
    }

    override fun onLeftClick() {
        activity?.finish()
    }

    /**
     * Re-requests the same device type; the spinner stops when the foreground LiveData delivers a
     * list.
     */
    override fun onRefresh() {
        EZLog.d("lyq onRefresh ------")
        refreshLayout.setRefreshing(true);
        deviceEntity?.let {
            viewModel.loadWatchFaceData(it.type_id)
        }
    }

    /**
     * Both selections are required; then one WatchFaceEntity is sent, and the callback differs by
     * whether a background image was given.
     */
    override fun onRightClick() {

        // -1 is treated as no colour chosen.
        if (colorAdapter!!.selectedColorValue == -1) {
            showToast("请选择主色调");
            return;
        }
        if (bgAdapter!!.selectedStyle == null) {
            showToast("请选择布局");
            return;
        }

        var result: WatchFaceEntity
        var callback : ResultCallback<Boolean>;
        // Image background: the entity carries the image name, and a zero status starts a second
        // step that sends the cached image file through the view model, reported later by the
        // transfer LiveData observed in initView.
        if (bgStyle != null) {
            result = WatchFaceEntity()
            result.setFgColor(colorAdapter!!.selectedColorValue)
            result.setFgId(bgAdapter!!.selectedStyle.watchID)
            result.setWatchId(0)
            result.setBgColor(bgColor)
            result.setImgName(bgStyle?.watchName)

            callback = ResultCallback {
                status, bytes ->
                EZLog.d("lyq file 自定义表盘-status:" + status)

                if (status == 0) {
                    // Finds the file the image loader cached for the background URL loaded in
                    // createViewInit.
                    val file = DiskCacheUtils.findInCache(
                        bgStyle?.url,
                        ImageLoader.getInstance().diskCache
                    )

                    showLoading("正在传输中")

                    bgStyle?.watchName?.let {
                        viewModel.transferWatchFaceFile(file, bgStyle!!.watchID, it)
                    }
                } else {
                    showToast("自定义表盘失败")
                }
            }
        } else {

            // Colour background: the same fields are set with an empty image name, and the send
            // status alone decides the toast.
            result = WatchFaceEntity()
            result.setFgColor(colorAdapter!!.selectedColorValue)
            result.setFgId(bgAdapter!!.selectedStyle.watchID)
            result.setWatchId(0)
            result.setBgColor(bgColor)
            result.setImgName("")

            callback = ResultCallback {
                    status, bytes ->
                EZLog.d("lyq file 自定义表盘-status:" + status)

                showToast(
                    if (status == 0) {
                        "自定义表盘成功"
                    } else {
                        "自定义表盘失败"
                    }
                )
            }
        }

        // Both branches treat status 0 as success in the callback.
        BluetoothLERequestProxy.setWatchFace(result, callback)
    }

    override fun onTitileClick() {
    }

    /**
     * Stores the position, then shows the layout grid for tab 0 and the colour grid for any other
     * tab, hiding the other grid.
     */
    override fun onTabSelect(position: Int) {
        tabPosition = position

        if (position == 0) {
            rvLayout?.visibility = View.VISIBLE
            rvMainColor?.visibility = View.GONE
        } else {
            rvLayout?.visibility = View.GONE
            rvMainColor?.visibility = View.VISIBLE
        }
    }

    override fun onTabReselect(position: Int) {
    }
}
