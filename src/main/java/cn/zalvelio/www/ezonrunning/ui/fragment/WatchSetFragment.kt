/*
 * Shows a device's watch-face sets in a two-column grid and lets the user apply a built-in face or
 * send a custom face to the connected watch over BLE. The fragment arguments supply the device,
 * and its type id drives one load in the view model. Separate LiveData streams then fill the face,
 * background and foreground caches. The face-set stream rebuilds the grid, resolving each set's
 * foreground and background image URLs by id against whichever caches have already arrived. A
 * custom push first checks the battery, then sets the face, then transfers the cached background
 * image, and the transfer-result stream ends the loading state.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.BindView
import cn.zalvelio.www.database.entity.DeviceEntity
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.CommonViewModel
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.di.component.ComponentFactory
import cn.zalvelio.www.ezonrunning.di.viewmodel.factory.FragmentModule
import cn.zalvelio.www.ezonrunning.ui.adapter.watch.WatchSetAdapter
import cn.zalvelio.www.ezonrunning.ui.entity.WatchSetInfo
import com.zalvelio.protocbuf.entity.Device
import com.zalvelio.sportwatch.ble2.BLEManagerProxy
import com.zalvelio.sportwatch.ble2.BluetoothLERequestProxy
import com.zalvelio.sportwatch.ble.entity.WatchFaceEntity
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.utils.DiskCacheUtils
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.NumberUtils
import com.cyrorio.lib.base.widget.TitleTopBar
import javax.inject.Inject

/**
 *     描述：表盘选择页
 */
class WatchSetFragment : BaseFragment(), TitleTopBar.OnTopBarClickCallback,
    SwipeRefreshLayout.OnRefreshListener {


    /**
     * Filled from getWatchFaceLiveData and handed to the adapter; a theme click indexes it by grid
     * position to pick the face id it sends.
     */
    private val watchFaceList = ArrayList<Device.WatchFaceInfo>()
    /**
     * Background lookup table searched by findBgById; if it is still empty when the set data
     * arrives, every background URL resolves to "".
     */
    private val bgList = ArrayList<Device.WatchFaceInfo>()
    /**
     * Foreground lookup table searched by findFgById, with the same empty-list behaviour as
     * bgList.
     */
    private val fgList = ArrayList<Device.WatchFaceInfo>()
    /**
     * Face-set relations (id, name, fg id, bg id), rebuilt into watchSetInfoList on every set
     * update.
     */
    private val watchSetList = ArrayList<Device.WatchFaceSet>()

    /**
     * Replaced with a new instance each time setupAdapter runs.
     */
    private var adapter: WatchSetAdapter? =
        null

    @BindView(R.id.recyclerView)
    lateinit var recyclerView: RecyclerView

    @BindView(R.id.swipeRefreshLayout)
    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /**
     * Stays null unless the arguments carry REQUEST_CELL; while null, neither initView nor
     * onRefresh requests any data.
     */
    private var deviceEntity: DeviceEntity? = null
    private var settingCell: Device.SettingCell? = null

    /**
     * Available only after the injection call at the top of initView.
     */
    @Inject
    lateinit var viewModel: CommonViewModel




    override fun createViewInit(savedInstanceState: Bundle?) {
        EZLog.d("lyq WatchSetFragment createViewInit-----")
        super.createViewInit(savedInstanceState)
        arguments?.apply {
            if(containsKey("REQUEST_CELL")) {
                // Both values are read only under the REQUEST_CELL key, so a bundle holding just
                // deviceEntity is ignored.
                settingCell = getSerializable("REQUEST_CELL") as Device.SettingCell?
                deviceEntity = getParcelable("deviceEntity")
                EZLog.d("lyq cell:${settingCell},deviceEntity:${deviceEntity}")
            }
        }
    }

    override fun fragmentResId(): Int  = R.layout.fragment_watch_style

    override fun buildTitleTopBar(bar: TitleTopBar?) {
        super.buildTitleTopBar(bar)
        bar!!.apply {
            setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color))
            setTitle(getString(R.string.watch_select))
            setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
            // The size is applied in raw pixels, so the dimension's pixel value is used as is and
            // is not scaled again.
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this@WatchSetFragment.resources.getDimensionPixelSize(R.dimen.title_text_size).toFloat())
            titleTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            leftTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            rightTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            setOnTopBarClickCallback(this@WatchSetFragment)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Must run before any use of viewModel, because the lateinit property is only assigned
        // here.
        ComponentFactory.builder().fragmentModule(FragmentModule(this))
            .build().inject(this)

        swipeRefreshLayout.setOnRefreshListener(this)
        // Data is requested by the device's type_id; the results come back only through the
        // observers registered below.
        deviceEntity?.apply {
            viewModel.loadWatchFaceData(type_id)
        }
        viewModel.apply {
            toastLiveData.observe(this@WatchSetFragment, Observer { s ->
                showToast(s)
            })
            // Each data stream stops the pull-to-refresh spinner and ignores null emissions; only
            // the set stream below touches the grid.
            getWatchFaceLiveData().observe(this@WatchSetFragment, Observer { data ->
                data?.apply {
                    swipeRefreshLayout.isRefreshing = false
                    watchFaceList.clear()
                    watchFaceList.addAll(data)
                    EZLog.d("lyq dataList:${watchFaceList}")
                }
            })



            getBackgroundLiveData().observe(this@WatchSetFragment, Observer { data ->
                data?.apply {
                    swipeRefreshLayout.isRefreshing = false
                    bgList.clear()
                    bgList.addAll(data)
                    EZLog.d("lyq dataBgList 背景图size:${bgList.size}")
                }
            })

            getForegroundLiveData().observe(this@WatchSetFragment, Observer { data ->
                data?.apply {
                    swipeRefreshLayout.isRefreshing = false
                    fgList.clear()
                    fgList.addAll(data)
                    EZLog.d("lyq dataBgList 背景图size:${bgList.size}")
                }
            })

            // Clearing watchSetInfoList first keeps repeated refreshes from appending duplicate
            // grid items, since setupAdapter only adds to it.
            getWatchFaceSetLiveData().observe(this@WatchSetFragment, Observer { data ->
                data?.apply {
                    swipeRefreshLayout.isRefreshing = false
                    watchSetInfoList.clear()
                    watchSetList.clear()
                    watchSetList.addAll(data)
                    EZLog.d("lyq dataBgList 关系列表size:${watchSetList.size}")
                    setupAdapter()
                }
            })

            getTransferResultLiveData().observe(this@WatchSetFragment, Observer { filePath ->
                hideLoading()
                // A null or empty file path counts as failure, and any non-empty path counts as
                // success.
                showToast(getString(if (!TextUtils.isEmpty(filePath)) R.string.watch_custom_successful else R.string.watch_custom_fail))
            })
        }
    }

    /**
     * Owned by the set observer, which clears it before setupAdapter appends one item per set.
     */
    private var watchSetInfoList = mutableListOf<WatchSetInfo>()
    private fun setupAdapter() {
        val mLayoutManager = GridLayoutManager(activity, 2)
        // For a set with fgId 3 and bgId 7, the URLs come from findFgById(3) and findBgById(7); an
        // id with no cached match yields "".
        for(i in 0..watchSetList.size - 1){
            val watchData = WatchSetInfo().apply {
                watchID = watchSetList[i].id
                watchName = watchSetList.get(i).name
                fgID = watchSetList.get(i).fgId
                urlFg = fgID?.let { findFgById(watchSetList.get(i).fgId)?.url }  ?: ""
                bgID = watchSetList.get(i).bgId
                urlBg = bgID?.let {findBgById(watchSetList.get(i).bgId)?.url }  ?: ""
            }
            watchSetInfoList.add(watchData)
        }
        adapter = WatchSetAdapter(activity, watchSetInfoList, watchFaceList)

        adapter?.apply {
            // Stable ids let the RecyclerView keep item identity across rebinds.
            setHasStableIds(true)
            recyclerView.adapter = this
            recyclerView.layoutManager = mLayoutManager
            // Applying a built-in face sends only its watchId; a toast appears only on status 0,
            // and other statuses are just logged.
            this.setThemeClickListener { position, _ ->
                val entity = WatchFaceEntity()
                entity.watchId = watchFaceList.get(position).id
                BluetoothLERequestProxy.setWatchFace(entity) {status, result ->
                    EZLog.d("lyq 设置表盘ID:${status}")
                    if (status == 0) {
                        showToast(getString(R.string.watch_inner_successful))
                    }
                }
            }
            // A custom push needs a selection first; the loading dialog stays up until the battery
            // callback returns.
            this.setDefaultClickListener { view, position ->
                if(adapter!!.getSelectedWatch() != null){
                    showLoading("")
                    // 先获取电量信息
                    val deviceCode = BLEManagerProxy.getInstance().getConnectedDevice()
                    BLEManagerProxy.getInstance().readBatteryValue(deviceCode){
                            status,result,extra ->
                        hideLoading()
                        // The level is parsed from extra: 19 is rejected and 20 proceeds; a
                        // non-zero status also shows the low-battery message.
                        if (status == 0 && NumberUtils.getInt(extra) >= 20) {
                            // 传递自定义表盘
                            EZLog.d("lyq file battery:${NumberUtils.getInt(extra)}")
                            transferCustomFace()
                        }else{
                            showToast(getString(R.string.watch_battery_less))
                        }
                    }
                }else{
                    showToast(getString(R.string.select_layout))
                }
            }
        }
    }

    /**
     * Linear scan that returns the first entry with the given id, or null when none matches or the
     * list is empty.
     */
    fun findBgById(tmpID:Int): Device.WatchFaceInfo? {
        for(ix in 0..bgList.size-1){
            if(bgList[ix].id == tmpID){
                return bgList[ix]
            }
        }
        return null
    }

    /**
     * Same first-match scan as findBgById, over the foreground cache.
     */
    fun findFgById(tmpID:Int): Device.WatchFaceInfo? {
        for(ix in 0..fgList.size-1){
            if(fgList[ix].id == tmpID){
                return fgList[ix]
            }
        }
        return null
    }

    /**
     * Runs in two steps: setWatchFace sends the foreground id and the set name as the image name,
     * with the colours and watchId at zero. Only on status 0 is the background file transferred.
     */
    fun transferCustomFace(){
        if(adapter?.getSelectedWatch() != null){
            // 设置表盘 fgColor fgID bgColor imgName
            val entity = WatchFaceEntity()
            entity.fgColor = 0
            entity.fgId = adapter?.getSelectedWatch()!!.fgID
            entity.watchId = 0
            entity.bgColor = 0
            entity.imgName =  adapter?.getSelectedWatch()!!.watchName

            BluetoothLERequestProxy.setWatchFace(entity) {status, result ->
                EZLog.d("lyq file 自定义表盘-status:${status}")
                if (status == 0) {
                    //传递自定义文件
                    val urlBg = adapter?.getSelectedWatch()?.urlBg
                    // The background image is taken from the image loader's disk cache by URL; if
                    // that image was never cached, no file is found.
                    val imageFile = DiskCacheUtils.findInCache(
                        urlBg,
                        ImageLoader.getInstance().diskCache
                    )
                    // This loading dialog is closed by the transfer-result observer, not in this
                    // callback.
                    showLoading(getString(R.string.watch_trans_file))
                    adapter?.getSelectedWatch()?.let { item ->
                        val watchID = item.watchID!!
                        adapter?.getSelectedWatch()?.watchName?.let { watchName ->
                            viewModel.transferWatchFaceFile(
                                imageFile,
                                watchID,
                                watchName
                            )
                        }
                    }
                }else{
                    showToast(getString(R.string.watch_custom_fail))
                }
            }
        }
    }

    override fun onTitileClick() {

    }

    override fun onRightClick() {

    }

    /**
     * The back arrow closes the whole host activity.
     */
    override fun onLeftClick() {
        activity?.finish()
    }

    override fun onRefresh() {
        EZLog.d("lyq onRefresh ------")
        // The spinner is cleared by whichever data stream emits first after the reload.
        swipeRefreshLayout?.isRefreshing = true
        deviceEntity?.apply {
            viewModel.loadWatchFaceData(type_id)
        }
    }
}
