/*
 * Lets the user pick a foreground layout and a background image for a watch face, shows a preview
 * of the pair, and sends the choice to the connected watch. initView injects the view model, asks
 * it for face lists using the device's type id, and observes four LiveData streams. The foreground
 * and background lists each rebuild their own two-column grid, and tapping an item redraws the
 * preview from images in the ImageLoader disk cache. Save runs a chain: battery check, then
 * setWatchFace, then, only when a background is chosen, a file transfer whose result comes back
 * through the transfer LiveData.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import butterknife.BindView

import cn.zalvelio.www.ble.callback.BLEDeviceScanResult
import cn.zalvelio.www.database.entity.DeviceEntity
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.CommonViewModel
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.di.component.ComponentFactory
import cn.zalvelio.www.ezonrunning.di.viewmodel.factory.FragmentModule
import cn.zalvelio.www.ezonrunning.ui.adapter.watch.WatchBgAdapter
import cn.zalvelio.www.ezonrunning.ui.entity.WatchStyleInfo
import cn.zalvelio.www.ezonrunning.view.circle.Circle
import cn.zalvelio.www.ezonrunning.view.indicator.CommonTabLayout
import cn.zalvelio.www.ezonrunning.view.indicator.listener.ITabEntity
import cn.zalvelio.www.ezonrunning.view.indicator.listener.OnTabSelectListener
import cn.zalvelio.www.ezonrunning.view.indicator.listener.TabEntity

import com.zalvelio.protocbuf.entity.Device
import com.zalvelio.sportwatch.ble2.BLEManagerProxy
import com.zalvelio.sportwatch.ble2.BluetoothLERequestProxy
import com.zalvelio.sportwatch.ble.callback.ResultCallback
import com.zalvelio.sportwatch.ble.entity.WatchFaceEntity
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.utils.DiskCacheUtils
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.BitmapUtils
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.NumberUtils
import com.cyrorio.lib.base.widget.TitleTopBar

import javax.inject.Inject

/**
 * The fragment is its own top-bar, tab and pull-to-refresh listener, so each of those views is
 * wired by passing this.
 */
class WatchBgAndFdFragment : BaseFragment(), TitleTopBar.OnTopBarClickCallback, OnTabSelectListener,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set by the injection in initView; as a lateinit property, reading it before that call
     * throws.
     */
    @Inject
    lateinit var viewModel: CommonViewModel

    /**
     * Index of the visible tab: 0 shows the foreground grid, any other value shows the background
     * grid.
     */
    private var selectedTab = 0
    override fun fragmentResId(): Int {
        return R.layout.fragment_watch_bg_fd
    }

    override fun initView(savedInstanceState: Bundle?) {

        // Inject the view model
        ComponentFactory.builder().fragmentModule(FragmentModule(this)).build().inject(this)

        // A pull gesture calls onRefresh, which reloads both lists.
        refreshLayout.setOnRefreshListener(this)

        // With no deviceEntity from the arguments, nothing is requested and both grids stay empty.
        deviceEntity?.let {
            viewModel.loadWatchFaceData(it.type_id)
        }

        viewModel.toastLiveData.observe(this, Observer { msg: String? ->
            showToastMessage(msg)
        })

        // Foreground and background lists arrive separately, and each one replaces only its own
        // grid.
        viewModel.getForegroundLiveData().observe(this, Observer { infos: List<Device.WatchFaceInfo>? ->
            onFgFaceInfosChanged(infos)
        })

        viewModel.getBackgroundLiveData().observe(this, Observer { infos: List<Device.WatchFaceInfo>? ->
            onBgFaceInfosChanged(infos)
        })

        // The transfer result is a string; onCustomResult treats null or empty as failure.
        viewModel.getTransferResultLiveData().observe(this, Observer { url: String? ->
            onCustomResult(url)
        })

        tieTabsLay.setOnTabSelectListener(this)

        // Tab order matters: position 0 is the layout (foreground) tab and position 1 the
        // background tab, matching the branches in onTabSelect.
        val tabEnties = ArrayList<ITabEntity>()
        LibApplication.run {
            arrayOf(
                getResString(R.string.resise_layout),
                getResString(R.string.com_gen_text17)
            )
        }.forEach { name ->
            tabEnties.add(TabEntity(name, R.mipmap.ezon_ic, R.mipmap.ezon_ic))
        }
        tieTabsLay.setTabData(tabEnties)
        // selectedTab starts at 0, so the first tab is shown.
        tieTabsLay.setCurrentTab(if (selectedTab != -1) selectedTab else 0)
        if (selectedTab != -1) {
            // Calling onTabSelect directly applies the grid visibility for the restored tab.
            onTabSelect(selectedTab)
        }
    }

    /**
     * The spinner is turned off by whichever list observer first gets non-null data. The preview
     * is cleared because the grids will be rebuilt with new adapters that carry no selection.
     */
    override fun onRefresh() {
        EZLog.d("dbg onRefresh ------")
        refreshLayout.isRefreshing = true
        deviceEntity?.let {
            viewModel.loadWatchFaceData(it.type_id)
        }
        ivPic.setImageBitmap(null)
    }

    private var bgStyles: MutableList<WatchStyleInfo>? = null
    private var bgAdapter: WatchBgAdapter? = null
    private var fgAdapter: WatchBgAdapter? = null
    /**
     * Copies name, id and url of each WatchFaceInfo into a new WatchStyleInfo list; a null list
     * gives an empty grid. A new adapter is made on each call, so any earlier background selection
     * is dropped.
     */
    private fun showBgStyles(list: List<Device.WatchFaceInfo>?) {
        bgStyles = arrayListOf<WatchStyleInfo>()
        list?.forEach {
            val item = WatchStyleInfo()
            item.watchName = it.name
            item.watchID = it.id
            item.url = it.url
            bgStyles!!.add(item)
        }
        val layoutManager = GridLayoutManager(activity, 2)
        bgAdapter = WatchBgAdapter(activity, bgStyles)
        // Stable ids let RecyclerView match item views by adapter id rather than by position.
        bgAdapter?.setHasStableIds(true)
        bgAdapter?.setOnItemClickListener { i: Int, o: Any? ->
            onBgItemClick(i, o)
        }
        rvBgLayout.adapter = bgAdapter
        rvBgLayout.layoutManager = layoutManager

    }

    /**
     * The click arguments are not used; updatePreview reads the current selection from both
     * adapters.
     */
    private fun onBgItemClick(i: Int, o: Any?) {
        updatePreview()
    }

    private var fgStyles: MutableList<WatchStyleInfo>? = null
    /**
     * Same conversion as showBgStyles, but it fills the foreground grid (rvFdLayout) and replaces
     * fgAdapter.
     */
    private fun showFgStyles(list: List<Device.WatchFaceInfo>?) {
        fgStyles = arrayListOf<WatchStyleInfo>()
        list?.forEach {
            val item = WatchStyleInfo()
            item.watchName = it.name
            item.watchID = it.id
            item.url = it.url
            fgStyles!!.add(item)
        }
        val layoutManager = GridLayoutManager(activity, 2)
        fgAdapter = WatchBgAdapter(activity, fgStyles)
        fgAdapter?.setHasStableIds(true)
        fgAdapter?.setOnItemClickListener { i: Int, o: Any? ->
            onFgItemClick(i, o)
        }
        rvFdLayout.adapter = fgAdapter
        rvFdLayout.layoutManager = layoutManager

    }

    private fun onFgItemClick(i: Int, o: Any?) {
        updatePreview()
    }

    private fun showToastMessage(msg: String?) {
        showToast(msg)
    }

    /**
     * Cleared and refilled on each emission, so repeated updates never add duplicates.
     */
    private val fgFaceInfos: MutableList<Device.WatchFaceInfo> = ArrayList()
    /**
     * A null emission is ignored, so the grid is kept and the spinner keeps running.
     */
    private fun onFgFaceInfosChanged(infos: List<Device.WatchFaceInfo>?) {
        infos?.run {
            refreshLayout.isRefreshing = false
            fgFaceInfos.clear()
            fgFaceInfos.addAll(this)
            showFgStyles(fgFaceInfos)
        }
    }

    private val bgFaceInfos: MutableList<Device.WatchFaceInfo> = ArrayList()
    private fun onBgFaceInfosChanged(infos: List<Device.WatchFaceInfo>?) {
        infos?.run {
            refreshLayout.isRefreshing = false
            bgFaceInfos.clear()
            bgFaceInfos.addAll(this)
            showBgStyles(bgFaceInfos)
        }
    }

    /**
     * Last step of the background path: it hides the loading dialog opened in onWatchUploadStatus.
     */
    private fun onCustomResult(msg: String?) {
        hideLoading()
        showToast(if (TextUtils.isEmpty(msg)) getString(R.string.watch_custom_fail) else getString(R.string.watch_custom_successful))
    }

    private var deviceEntity: DeviceEntity? = null
    private var settingCell: Device.SettingCell? = null

    /**
     * Preview view that shows the selected foreground, the selected background, or both merged.
     */
    @BindView(R.id.iv_pic)
    lateinit var ivPic: Circle
    @BindView(R.id.iv_bg)
    lateinit var ivBg: ImageView

    @BindView(R.id.refreshLayout)
    lateinit var refreshLayout: SwipeRefreshLayout
    @BindView(R.id.rv_bg_layout)
    lateinit var rvBgLayout: RecyclerView
    @BindView(R.id.rv_fd_layout)
    lateinit var rvFdLayout: RecyclerView
    @BindView(R.id.tie_tabs_lay)
    lateinit var tieTabsLay: CommonTabLayout

    /**
     * The right-side text becomes the save button that leads to onRightClick; the left image leads
     * to onLeftClick.
     */
    override fun buildTitleTopBar(titleTopBar: TitleTopBar?) {
        super.buildTitleTopBar(titleTopBar)
        titleTopBar!!.apply {
            // 构建title
            setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color))
            setTitle(getString(R.string.default_style))
            val color  = getColorResIdFromAttr(R.attr.ic_back)
            setLeftImage(color)
            titleTextView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.title_text_size).toFloat()
            )
            titleTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            leftTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            rightTextView.visibility = View.VISIBLE
            rightTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            rightTextView.text = getString(R.string.watch_save)
            setOnTopBarClickCallback(this@WatchBgAndFdFragment)
        }
    }

    override fun createViewInit(savedInstanceState: Bundle?) {
        super.createViewInit(savedInstanceState)
        EZLog.d("dbg dd WatchBgAndFdFragment createViewInit")
        val bundle = arguments
        // Both values are read only when REQUEST_CELL is present, so a bundle that carries only
        // deviceEntity leaves deviceEntity null.
        if (bundle != null && bundle.containsKey("REQUEST_CELL")) {
            settingCell = bundle.getSerializable("REQUEST_CELL") as Device.SettingCell?
            deviceEntity = bundle.getParcelable("deviceEntity")
        }

        // Only the preview view is shown; the plain background view is hidden.
        ivPic.visibility = View.VISIBLE
        ivBg.visibility = View.GONE


    }

    override fun onLeftClick() {
        activity?.finish()
    }

    /**
     * A foreground selection is required and a background is optional. The battery of the
     * connected device is read asynchronously, and the answer goes to onBatteryChecked.
     */
    override fun onRightClick() {
        if (fgAdapter?.selectedStyle == null) {
            showToast(getString(R.string.select_layout))
            return
        }
        showLoading("")
        val result = BLEManagerProxy.getInstance().getConnectedDevice()
        BLEManagerProxy.getInstance().readBatteryValue(result) { i: Int, result1: BLEDeviceScanResult?, s: String? ->
            onBatteryChecked(i, result1, s)
        }
    }

    override fun onTitileClick() {

    }

    /**
     * i == 0 means the read worked and s holds the level as text. For example "35" passes the
     * check, while "15" or a failed read shows the low-battery toast.
     */
    private fun onBatteryChecked(i: Int, result1: BLEDeviceScanResult?, s: String?) {
        hideLoading()
        // Uploading needs at least 20% battery
        if (i == 0 && NumberUtils.getInt(s) >= 20) {
            EZLog.d("dbg file battery:" + NumberUtils.getInt(s))

            uploadWatchFace()
        } else {
            showToast(getString(R.string.watch_battery_less))
        }
    }


    /**
     * Colours and watchId are sent as 0. fgId can be read with !! here because onRightClick
     * returns early when no foreground is selected. With a background, its name is sent and the
     * callback goes on to the file transfer; without one, imgName is empty and the callback only
     * reports the result.
     */
    private fun uploadWatchFace() {
        val entity = WatchFaceEntity()
        entity.bgColor = 0
        entity.fgColor = 0
        entity.watchId = 0
        entity.fgId = fgAdapter!!.selectedStyle.watchID
        val confStyles = bgAdapter?.selectedStyle
        val callback: ResultCallback<*>
        if (confStyles != null) {
            entity.imgName = confStyles.watchName
            callback = ResultCallback<Boolean> { profile: Int, aBoolean: Boolean? ->
                onWatchUploadStatus(profile, aBoolean) }
        } else {
            entity.imgName = ""
            callback = ResultCallback<Boolean> { profile: Int, aBoolean: Boolean? ->
                onWatchUploadDone(profile, aBoolean) }
        }
        // Both branches build a ResultCallback<Boolean>, so this cast only widens the declared
        // type to accept a null result.
        BluetoothLERequestProxy.setWatchFace(entity,  callback as ResultCallback<Boolean?>)
    }

    /**
     * profile == 0 means the watch accepted the face. The background image is looked up in the
     * disk cache by its URL and passed to transferWatchFaceFile with the background's id and name;
     * the result returns through onCustomResult.
     */
    private fun onWatchUploadStatus(profile: Int, aBoolean: Boolean?) {
        EZLog.d("dbg file 自定义表盘-status:$profile")
        if (profile == 0) {
            // The watch face is set, now send the selected background image
            val localUri = bgAdapter?.selectedStyle?.url
            val imageFile = DiskCacheUtils.findInCache(localUri,
                ImageLoader.getInstance().getDiskCache())
            showLoading(getString(R.string.watch_trans_file))
            // The transfer starts only when a background is still selected and its name is
            // non-null.
            bgAdapter?.selectedStyle?.run style@{
                bgAdapter?.selectedStyle?.watchName?.run {
                    viewModel.transferWatchFaceFile(imageFile, this@style.watchID, this)
                }
            }
        } else {
            showToast(getString(R.string.watch_custom_fail))
        }
    }

    /**
     * Ends the foreground-only path: status 0 shows success and any other value shows failure.
     */
    private fun onWatchUploadDone(status: Int, isEnabled: Boolean?) {
        EZLog.d("dbg file 自定义表盘-status:$status")
        showToast(getString(if (status == 0) R.string.watch_custom_successful else R.string.watch_custom_fail))
    }

    /**
     * The index is saved so initView can reapply it.
     */
    override fun onTabSelect(position: Int) {
        selectedTab = position
        if (0 == position) {
            rvBgLayout.visibility = View.GONE
            rvFdLayout.visibility = View.VISIBLE
        } else {
            rvBgLayout.visibility = View.VISIBLE
            rvFdLayout.visibility = View.GONE
        }
    }

    override fun onTabReselect(position: Int) {

    }

    /**
     * Covers four cases: only a foreground, only a background, both merged, or neither, which
     * clears the preview. Images are read from the ImageLoader disk cache, so an image not cached
     * yet gives a null bitmap.
     */
    private fun updatePreview() {
        val confStyles = bgAdapter?.selectedStyle
        val fdStyles = fgAdapter?.selectedStyle
        if (confStyles == null && fdStyles != null) {
            val imageFile = DiskCacheUtils.findInCache(fdStyles.url,
                ImageLoader.getInstance().getDiskCache())
            val preview: Bitmap? = imageFile?.let { BitmapFactory.decodeFile(it.getAbsolutePath()) }
            ivPic.setImageBitmap(preview)
        } else if (confStyles != null && fdStyles == null) {
            val imageFile = DiskCacheUtils.findInCache(confStyles.url,
                ImageLoader.getInstance().getDiskCache())
            val preview: Bitmap? = imageFile?.let { BitmapFactory.decodeFile(it.getAbsolutePath()) }
            ivPic.setImageBitmap(preview)
        } else if (confStyles != null && fdStyles != null) {
            val fdImageFile = DiskCacheUtils.findInCache(fdStyles.url,
                ImageLoader.getInstance().getDiskCache())
            val fdPreview: Bitmap? = fdImageFile?.let { BitmapFactory.decodeFile(it.getAbsolutePath()) }
            val imageFile = DiskCacheUtils.findInCache(confStyles.url,
                ImageLoader.getInstance().getDiskCache())
            val preview: Bitmap? = imageFile?.let { BitmapFactory.decodeFile(it.getAbsolutePath()) }
            // Background below, foreground on top
            val bitmap = if (preview != null && fdPreview != null) BitmapUtils.mergeBitmap(preview, fdPreview) else preview ?: fdPreview
            ivPic.setImageBitmap(bitmap)
        } else {
            ivPic.setImageBitmap(null)
        }
    }
}
