/*
 * Shows the watch faces available for a device in a two-column grid and sends the one the user
 * checks to the watch over BLE. createViewInit takes the setting cell and device entity from the
 * arguments. initView injects CommonViewModel, starts a load by the device's type_id and observes
 * the face and background LiveData. Each face list rebuilds the adapter with a fixed custom entry
 * at position 0 that opens the background screen. Pull-to-refresh repeats the load, and either
 * observer stops the spinner.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment

import android.os.Bundle
import android.util.TypedValue
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.BindView
import cn.zalvelio.www.database.entity.DeviceEntity
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.CommonViewModel
import cn.zalvelio.www.ezonrunning.di.component.ComponentFactory
import cn.zalvelio.www.ezonrunning.di.viewmodel.factory.FragmentModule
import cn.zalvelio.www.ezonrunning.ui.adapter.watch.WatchStyleAdapter
import cn.zalvelio.www.ezonrunning.ui.entity.WatchStyleInfo
import com.zalvelio.protocbuf.entity.Device
import com.zalvelio.sportwatch.ble2.BluetoothLERequestProxy
import com.zalvelio.sportwatch.ble.entity.WatchFaceEntity
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.widget.TitleTopBar
import javax.inject.Inject

class WatchStyleFragment : BaseFragment(), TitleTopBar.OnTopBarClickCallback, SwipeRefreshLayout.OnRefreshListener  {

    @BindView(R.id.rv_watch_style_list_tmp)
    lateinit var recyclerView: RecyclerView
    @BindView(R.id.swipeLayouttmp)
    lateinit var swipeRefreshLayout: SwipeRefreshLayout


    /**
     * Latest watch-face list from the view model, cleared and refilled on every non-null emission.
     */
    private val dataList = mutableListOf<Device.WatchFaceInfo>()
    /**
     * Latest background list; here it is only stored and logged.
     */
    private val dataBgList = mutableListOf<Device.WatchFaceInfo>()
    /**
     * Adapter rows, rebuilt by bindWatchStyles; index equals adapter position, so face i of the
     * list sits at position i + 1.
     */
    private var styleInfos: MutableList<WatchStyleInfo>? = null
    /**
     * Set together with deviceEntity only when the arguments hold "REQUEST_CELL"; both are
     * forwarded unchanged to the background screen.
     */
    private var settingCell: Device.SettingCell? = null
    private var deviceEntity: DeviceEntity? = null

    @Inject
    lateinit var viewModel: CommonViewModel

    // 手表风格图片
    private val watchIconResIds = intArrayOf(R.mipmap.watch_gm, R.mipmap.watch_base, R.mipmap.watch_campus, R.mipmap.watch_fire
            , R.mipmap.watch_red, R.mipmap.watch_scince, R.mipmap.watch_simple, R.mipmap.watch_water)
    // 手表风格名称
    private val watchNames = arrayOf("GM_2", "基础数字", "风景数字", "元素.火", "基础红", "科技指针", "简约数字", "元素.水")

    override fun buildTitleTopBar(topBar: TitleTopBar?) {
        super.buildTitleTopBar(topBar)
        // The non-null assertion throws if the base class passes a null bar.
        topBar!!.setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color))
        topBar.setTitle(getString(R.string.watch_select))
        topBar.setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
        topBar.titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.title_text_size).toFloat())
        topBar.titleTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
        topBar.leftTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))

        topBar.rightTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
        // Routes bar clicks to the three callbacks below; only the left one acts.
        topBar.setOnTopBarClickCallback(this)
    }

    override fun onLeftClick() {
        activity?.finish()
    }

    override fun onRightClick() {
    }

    override fun onTitileClick() {
    }

    override fun createViewInit(savedInstanceState: Bundle?) {
        super.createViewInit(savedInstanceState)
        EZLog.d("dev dd WatchStyleFragment createViewInit")
        val bundle = arguments
        bundle?.let {
            // Without this key deviceEntity also stays null, so no watch-face load is ever
            // started.
            if (it.containsKey("REQUEST_CELL")) {
                settingCell = it.getSerializable("REQUEST_CELL") as Device.SettingCell?
                deviceEntity = it.getParcelable("deviceEntity")
            }
        }
    }

    override fun onRefresh() {
        EZLog.d("dev onRefresh ------")
        // The spinner is cleared only by an observer receiving a non-null list; with no type_id no
        // request is made.
        swipeRefreshLayout.isRefreshing = true
        deviceEntity?.type_id?.let {
            viewModel.loadWatchFaceData(deviceEntity?.type_id!!)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Injection must come before any use of viewModel below, or the lateinit access throws.
        ComponentFactory.builder().fragmentModule(FragmentModule(this)).build().inject(this)

        swipeRefreshLayout.setOnRefreshListener(this)
        deviceEntity?.type_id?.let {
            viewModel.loadWatchFaceData(deviceEntity?.type_id!!)
        }

        viewModel.toastLiveData.observe(this, {
            this.showToast(it)
        })

        // 初始化  表盘（背景样式）
        viewModel.getWatchFaceLiveData().observe(this) {
            // Null emissions are ignored, so the spinner and the current grid stay as they were.
            if (it == null)
                return@observe
            swipeRefreshLayout.isRefreshing = false
            dataList.clear()
            dataList.addAll(it)
            EZLog.d("dev dataList:$dataList")
            // Every emission replaces the whole adapter rather than updating the old one.
            bindWatchStyles(dataList)
        }

        // 初始化  表盘（背景图）
        viewModel.getBackgroundLiveData().observe(this) {
            if (it == null)
                return@observe
            swipeRefreshLayout.isRefreshing = false
            dataBgList.clear()
            dataBgList.addAll(it)
            EZLog.d("dev dataBgList 背景图size:${dataBgList.size}")
        }
    }

    /***
     * 初始化 表盘（样式）
     */
    private fun bindWatchStyles(watchList: List<Device.WatchFaceInfo>?) {
        // The custom entry uses id -1 and has no url, so it never matches a real face id.
        styleInfos = mutableListOf<WatchStyleInfo>()
        // 自定义表盘
        var watchStyleInfo = WatchStyleInfo()
        watchStyleInfo.watchName = "自定义样式"
        watchStyleInfo.watchID = -1
        styleInfos?.add(watchStyleInfo)
        watchList?.let {
            // Example: 3 faces give 4 rows, the custom entry at 0 and faces at 1, 2 and 3.
            for (i in 0..it.size - 1) {
                watchStyleInfo = WatchStyleInfo()
                watchStyleInfo.watchName = it[i].name
                watchStyleInfo.watchID = it[i].id
                watchStyleInfo.url = it[i].url
                styleInfos?.add(watchStyleInfo)
            }
        }

        // Two columns per row.
        val manager = GridLayoutManager(activity, 2)
        val numbersAdapter = WatchStyleAdapter(activity, styleInfos)
        numbersAdapter.setHasStableIds(true)
        recyclerView.adapter = numbersAdapter
        recyclerView.layoutManager = manager

        // Only the custom entry reacts to clicks.
        numbersAdapter.setItemClickListener { position, _ ->
            if (position == 0) {
                val bundle = Bundle()
                bundle.putSerializable("REQUEST_CELL", settingCell)
                bundle.putParcelable("deviceEntity", deviceEntity)
                FragmentLoaderActivity.show(requireActivity(), "FRAGMENT_WATCH_BG", bundle)
            }
        }
        // Checking the custom entry sends nothing; any other row sends its own watchID.
        numbersAdapter.setCheckListener { position, _ ->
            if (position != 0) {
                // 自定义表盘 不走协议
                val wwe = WatchFaceEntity()
                wwe.watchId = styleInfos!![position].watchID
                // 设置手表风格（背景样式）
                BluetoothLERequestProxy.setWatchFace(wwe) { i, stepBean ->
                    EZLog.d("dev 设置表盘ID:" + i)
                    // Only result 0 gives user feedback; other results are only logged.
                    if (i == 0) {
                        showToast("设置表盘样式成功")
                    }
                }
            }
        }
    }


    override fun fragmentResId(): Int {
        return R.layout.fragment_watch_style
    }
}
