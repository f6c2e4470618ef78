/*
 * Lets the user pick either a background image from the server or a solid colour for a custom
 * watch face, then opens the next setup page with that choice. createViewInit reads the setting
 * cell and device from the arguments. initView injects the view model, asks it to load watch-face
 * data for the device's type_id, and observes its toast and background LiveData. Each background
 * emission replaces bgList and rebuilds the image grid, while the colour grid is built once. The
 * Next button checks that exactly one of the two is chosen, then opens FRAGMENT_WATCH_ITEM with
 * the choice plus the incoming cell and device.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.lifecycle.Observer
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
import com.zalvelio.protocbuf.entity.Device
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.widget.TitleTopBar
import javax.inject.Inject

/**
 * 表盘背景选择：图片背景或纯色背景，二选一后点击下一步
 */
class WatchBgFragment : BaseFragment(), TitleTopBar.OnTopBarClickCallback, SwipeRefreshLayout.OnRefreshListener {
    @Inject
    lateinit var viewModel: CommonViewModel
    /**
     * Set only when the arguments contain "REQUEST_CELL"; onRightClick passes it unchanged to the
     * next page.
     */
    private var settingCell: Device.SettingCell? = null
    private var deviceEntity: DeviceEntity? = null
    /**
     * Replaced by a fresh list on every call to initBgAdapter, so it only ever holds the most
     * recent server result.
     */
    private var watchStyleList: List<WatchStyleInfo>? = null

    //图片背景
    private var bgAdapter: WatchBgAdapter? = null

    //纯色背景
    private var colorAdapter: WatchSelectColorAdapter? = null

    @BindView(R.id.rv_watch_list_bg)
    lateinit var gridViewBg: RecyclerView

    @BindView(R.id.rv_watch_list_pure_color)
    lateinit var gridViewColor: RecyclerView

    @BindView(R.id.swipeLayoutbg)
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Latest background list from the view model; it is cleared and refilled on each emission
     * rather than appended to.
     */
    private val bgList: MutableList<Device.WatchFaceInfo> = ArrayList()

    override fun createViewInit(savedInstanceState: Bundle?) {
        super.createViewInit(savedInstanceState)
        EZLog.d("lyq dd WatchBgFragment createViewInit")
        // deviceEntity is read only under the REQUEST_CELL check, so without that key it stays
        // null and neither initView nor onRefresh makes any load request.
        arguments?.apply {
            if (this.containsKey("REQUEST_CELL")) {
                settingCell = this.getSerializable("REQUEST_CELL") as Device.SettingCell?
                deviceEntity = this.getParcelable("deviceEntity")
            }
        }
    }

    override fun fragmentResId(): Int {
        return R.layout.fragment_watch_bg
    }

    override fun buildTitleTopBar(mTopbar: TitleTopBar?) {
        super.buildTitleTopBar(mTopbar)
        mTopbar!!.apply {
            setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color))
            setTitle(getString(R.string.watch_select_bg))
            setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.title_text_size).toFloat())
            titleTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            leftTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))

            rightTextView.visibility = View.VISIBLE
            rightTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            // Shown as the Next button; taps reach onRightClick through the callback registered on
            // the next line.
            rightTextView.text = "下一步"
            setOnTopBarClickCallback(this@WatchBgFragment)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Injection has to come first: viewModel is lateinit and is used right below.
        ComponentFactory.builder().fragmentModule(
                FragmentModule(this))
                .build().inject(this)
        swipeRefreshLayout?.setOnRefreshListener(this)
        // The result does not come back here; it arrives later through the getBackgroundLiveData
        // observer.
        deviceEntity?.apply { viewModel.loadWatchFaceData(this.type_id) }
        viewModel.apply {
            toastLiveData.observe(this@WatchBgFragment, Observer {
                onToastMessage(it)
            })
            getBackgroundLiveData().observe(this@WatchBgFragment, Observer {
                onBgListLoaded(it)
            })
        }
        //纯色背景
        initColorAdapter()
    }

    /**
     * Maps each WatchFaceInfo's name, id and url into a WatchStyleInfo in the same order; a null
     * list gives an empty grid. Each call builds a new adapter, so onRightClick reads the image
     * selection from the adapter made by the latest load.
     */
    private fun initBgAdapter(value: List<Device.WatchFaceInfo>?) {
        watchStyleList = ArrayList()
        value?.apply {
            for (i in indices) {
                val item = WatchStyleInfo()
                item.watchName = value[i].name
                item.watchID = value[i].id
                item.url = value[i].url
                (watchStyleList as ArrayList<WatchStyleInfo>).add(item)
            }
        }
        // The image grid always has two columns, whatever the screen width.
        val layoutManager = GridLayoutManager(activity, 2)
        bgAdapter = WatchBgAdapter(activity, watchStyleList)
//图片背景
        bgAdapter!!.setHasStableIds(true)
        gridViewBg.adapter = bgAdapter
        gridViewBg.layoutManager = layoutManager
    }

    private fun initColorAdapter() {
        // If the fragment has no activity, spaceNum is null and the colour grid gets a null layout
        // manager.
        val spaceNum = activity?.let { ScreenUtils.getSpanCount(it, 130) }
        val layoutManager = spaceNum?.let { GridLayoutManager(activity, it.toInt()) }
        colorAdapter = WatchSelectColorAdapter(activity)
        gridViewColor.adapter = colorAdapter
        gridViewColor.layoutManager = layoutManager
    }

    private fun onToastMessage(s: String?) {
        showToast(s)
    }

    //显示背景图
    private fun onBgListLoaded(list: List<Device.WatchFaceInfo>?) {
        // A null emission is ignored completely, including stopping the refresh spinner.
        list?.apply {
            swipeRefreshLayout?.isRefreshing = false
            bgList.clear()
            bgList.addAll(list)
            EZLog.d("lyq dataBgList 服务器获取背景图size:${bgList.size}")
            initBgAdapter(bgList)
        }
    }

    override fun onLeftClick() {
        activity?.apply {
            this.finish()
        }
    }

    override fun onRightClick() {
        // 点击下一步
        //这里是两个adapter的数据，要分别提取选中的项。
        //假如背景图和纯色背景同时都选了，则提示不能同时选
        //假如都没选，则提示选一个
        if (bgAdapter == null) {
            // bgAdapter stays null until the first background list arrives, so before then Next
            // only logs.
            EZLog.d("lyq onRightClick watchBgImgAdapter == null")
            return
        }
        val bgImg = bgAdapter!!.selectedStyle
        // -1 means no colour is chosen; e.g. image chosen and colour -1 passes both checks below.
        val bgColor = colorAdapter!!.selectedColorValue
        if (bgImg == null && bgColor == -1) {
            showToast("请选择背景图或背景颜色")
            return
        }
        if (bgImg != null && bgColor != -1) {
            showToast("不能同时选背景图和背景颜色")
            return
        }

        //成功，打开表盘项设置页面
        val bundle = Bundle()
        // Both keys are always written: the side that wasn't chosen carries a null image or the
        // colour -1.
        bundle.putSerializable("BG_IMG_VALUE", bgImg)
        bundle.putInt("BG_COLOR_INT", bgColor)
        bundle.putString("BG_COLOR_STR", colorAdapter!!.selectedColorHex)
        bundle.putParcelable("deviceEntity", deviceEntity)
        bundle.putSerializable("REQUEST_CELL", settingCell)
        FragmentLoaderActivity.show(requireActivity(), "FRAGMENT_WATCH_ITEM", bundle)
    }

    override fun onTitileClick() {
    }

    /**
     * The spinner is turned off again only in onBgListLoaded; with no deviceEntity no request is
     * made.
     */
    override fun onRefresh() {
        EZLog.d("lyq onRefresh ------")
        swipeRefreshLayout?.isRefreshing = true
        deviceEntity?.apply { viewModel.loadWatchFaceData(this.type_id) }
    }
}
