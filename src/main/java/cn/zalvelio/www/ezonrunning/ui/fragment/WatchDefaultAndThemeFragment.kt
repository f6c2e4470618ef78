/*
 * Shows a grid of watch faces: a fixed "default" entry comes first, followed by the faces loaded
 * for the device's type_id. Checking any entry other than the first sends its id to the watch
 * through BluetoothLERequestProxy and shows a success toast when the callback reports 0. Tapping
 * the first entry opens the background picker (FRAGMENT_WATCH_BGFD) and passes on the incoming
 * cell and device. Data reaches the fragment through view-model LiveData: each face list rebuilds
 * the grid, and background lists are stored in bgList. deviceEntity, read from the arguments in
 * createViewInit, decides whether initView and onRefresh request any data at all.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment

import android.os.Bundle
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

class WatchDefaultAndThemeFragment : BaseFragment(), TitleTopBar.OnTopBarClickCallback, SwipeRefreshLayout.OnRefreshListener {
    @Inject
    lateinit var viewModel: CommonViewModel
    /**
     * Position i here matches adapter position i: the default entry sits at 0 and server faces are
     * shifted by one, which onStyleClick relies on.
     */
    private var styleList: List<WatchStyleInfo>? = null
    private var settingCell: Device.SettingCell? = null
    private var deviceEntity: DeviceEntity? = null

    @BindView(R.id.rv_watch_list)
    lateinit var recyclerView: RecyclerView
    @BindView(R.id.swipeLayout)
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Mirrors the last face list emitted; it is cleared before each refill.
     */
    private val faceList: MutableList<Device.WatchFaceInfo> = arrayListOf()
    /**
     * Filled by onBgListLoaded in the same clear-then-add way.
     */
    private val bgList: MutableList<Device.WatchFaceInfo> = arrayListOf()

    private val previewImages = intArrayOf(R.mipmap.watch_gm, R.mipmap.watch_base, R.mipmap.watch_campus, R.mipmap.watch_fire,
            R.mipmap.watch_red, R.mipmap.watch_scince, R.mipmap.watch_simple, R.mipmap.watch_water)

    override fun createViewInit(savedInstanceState: Bundle?) {
        super.createViewInit(savedInstanceState)
        EZLog.d("lyq dd WatchDefaultAndThemeFragment createViewInit")
        arguments?.apply {
            if (this.containsKey("REQUEST_CELL")) {
                settingCell = this.getSerializable("REQUEST_CELL") as Device.SettingCell?
                deviceEntity = this.getParcelable("deviceEntity")
                // Both values are logged only when the REQUEST_CELL key is present.
                EZLog.d("lyq cell:${settingCell},deviceEntity:${deviceEntity}")
            }
        }
    }

    override fun fragmentResId(): Int {
        return R.layout.fragment_watch_style
    }

    override fun buildTitleTopBar(mTopbar: TitleTopBar?) {
        super.buildTitleTopBar(mTopbar)
        mTopbar!!.apply {
            setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color))
            setTitle(getString(R.string.watch_select))
            setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.title_text_size).toFloat())
            titleTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            leftTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            rightTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            // The right text is styled but left unset here, and onRightClick does nothing.
            setOnTopBarClickCallback(this@WatchDefaultAndThemeFragment)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Must run before the viewModel calls below, because viewModel is lateinit.
        ComponentFactory.builder().fragmentModule(FragmentModule(this))
                .build().inject(this)
        swipeRefreshLayout?.setOnRefreshListener(this)
        deviceEntity?.run {
            viewModel.loadWatchFaceData(this.type_id)
        }
        viewModel.apply {
            toastLiveData.observe(this@WatchDefaultAndThemeFragment, Observer {
                onToastMessage(it)
            })

            // Faces and backgrounds arrive on separate LiveData, and each observer stops the
            // refresh spinner on its own.
            getWatchFaceLiveData().observe(this@WatchDefaultAndThemeFragment, Observer {
                onFaceListLoaded(it)
            })
            getBackgroundLiveData().observe(this@WatchDefaultAndThemeFragment, Observer {
                onBgListLoaded(it)
            })
        }
    }

    /**
     * Example: three server faces give four entries, with position 0 the default (id -1) and
     * positions 1 to 3 the server faces 0 to 2. A new adapter and layout manager replace the
     * previous ones on each call.
     */
    private fun initStyleAdapter(value: List<Device.WatchFaceInfo>?) {
        styleList = arrayListOf()
        //添加默认表盘在界面，默认表盘的ID为-1
        WatchStyleInfo().apply {
            this.watchName=getString(R.string.default_style)
            // -1 marks the built-in default entry; it gets no url.
            this.watchID=-1
            (styleList as ArrayList<WatchStyleInfo>).add(this)
        }
        value?.apply {
            for (i in indices) {
                WatchStyleInfo().apply {
                    this.watchName=value[i].name
                    this.watchID=value[i].id
                    this.url=value[i].url
                    (styleList as ArrayList<WatchStyleInfo>).add(this)
                }
            }
        }

        val layoutManager = GridLayoutManager(activity, 2)
        val theStyleAdapter = WatchStyleAdapter(activity, styleList)
        theStyleAdapter.setHasStableIds(true)
        recyclerView?.adapter = theStyleAdapter
        recyclerView?.layoutManager = layoutManager
        // Item taps go to openBgFragment and check changes go to onStyleClick; both receive the
        // adapter position.
        theStyleAdapter.setItemClickListener{position, v ->  openBgFragment(position, v)  }
        theStyleAdapter.setCheckListener{position, v ->   onStyleClick(position, v)  }
    }

    /**
     * Only position 0, the default entry, reacts to an item tap; taps on other positions do
     * nothing.
     */
    private fun openBgFragment(i: Int, v: Any?) {
        when (i) {
            0 -> {
                //打开 自定义表盘【1.选背景】的设置页面
                val args = Bundle()
                args.putSerializable("REQUEST_CELL", settingCell)
                args.putParcelable("deviceEntity", deviceEntity)
                FragmentLoaderActivity.show(requireActivity(), "FRAGMENT_WATCH_BGFD", args)
            }
            else -> {
            }
        }
    }

    private fun onStyleClick(position: Int, checked: Any?) {
        // Position 0 is skipped, so the default entry's -1 id is never sent to the watch.
        if (position!=0) {
            //设置表盘
            val watchEntity = WatchFaceEntity()
            // The cast is valid because this listener exists only after initStyleAdapter has
            // filled styleList.
            watchEntity.watchId = (styleList as ArrayList<WatchStyleInfo>)[position].watchID
            // The outcome arrives asynchronously in the callback, not as a return value.
            BluetoothLERequestProxy.setWatchFace(watchEntity) { i, b -> onWatchSetResult(i, b) }
        }
    }

    private fun onWatchSetResult(i: Int, b: Boolean?) {
        EZLog.d("lyq 设置表盘ID:${i}")
        // Only result code 0 shows the success toast; any other code is just logged.
        if (i == 0) {
            showToast(getString(R.string.watch_inner_successful))
        }
    }

    private fun onToastMessage(s: String?) {
        showToast(s)
    }

    /**
     * A null emission is skipped and leaves the spinner running; otherwise the whole grid is
     * rebuilt from faceList.
     */
    private fun onFaceListLoaded(list: List<Device.WatchFaceInfo>?) {
        list?.apply {
            swipeRefreshLayout?.isRefreshing = false
            faceList.clear()
            faceList.addAll(list)
            EZLog.d("lyq dataList:${faceList}")
            initStyleAdapter(faceList)
        }
    }

    /**
     * Only stores the list; the grid shown here is not changed by background data.
     */
    private fun onBgListLoaded(list: List<Device.WatchFaceInfo>?) {
        list?.apply {
            swipeRefreshLayout?.isRefreshing = false
            bgList.clear()
            bgList.addAll(list)
            EZLog.d("lyq dataBgList 背景图size:${bgList.size}")
        }
    }

    override fun onLeftClick() {
        activity?.apply {
            this.finish()
        }
    }

    override fun onRightClick() {
    }

    override fun onTitileClick() {
    }

    override fun onRefresh() {
        EZLog.d("lyq onRefresh ------")
        // The spinner is turned off when either list observer receives a non-null list; with no
        // deviceEntity no reload happens.
        swipeRefreshLayout?.isRefreshing = true
        deviceEntity?.run {
            viewModel.loadWatchFaceData(this.type_id)
        }
    }
}
