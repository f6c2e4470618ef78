/*
 * Shows an AMap map either to view one fixed point or to pick a place near the map center, and
 * returns the pick to the caller. In pick mode every finished camera move re-places a center
 * marker and, when performSearch is set, starts a fresh nearby POI search through performSearch.
 * onPoiSearched turns each reply into LocData rows, and LocAdapter draws them plus a trailing
 * status row. Device fixes arrive in onCurrLocation, which moves the current-position marker and
 * follows it while the checkbox is checked. pendingSearches, pageNum, loadStatus and isLoadingMore
 * are shared by the sending, reply and footer code.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam

import android.app.Activity
import kotlinx.coroutines.Dispatchers
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.app.launchGlobal
import cn.zalvelio.www.ezonrunning.app.withMainContext
import cn.zalvelio.www.ezonrunning.archmvvm.entity.LocData
import cn.zalvelio.www.ezonrunning.manager.sport.LocationManager2
import cn.zalvelio.www.ezonrunning.ui.adapter.decoration.ThicknessDividerItemDecoration
import cn.zalvelio.www.gpslib.entity.LocationHolder
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.widget.TitleTopBar
import com.cyrorio.lib.base.widget.ToastUtils
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.activity_location.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/**
 * The activity registers itself both with LocationManager2 for fixes and with its PoiSearch for
 * replies.
 */
class LocationActivity : BaseActivity(),LocationManager2.LocationListener,PoiSearch.OnPoiSearchListener {
    override fun topBarId() :Int{
        return cn.zalvelio.www.http.R.id.title_bar
    }

    companion object {
        /**
         * initView checks only whether this extra is present, so it alone selects view-only mode.
         */
        const val ONLY_SHOW_LOC = "ONLY_SHOW_LOC"
        /**
         * Read only in pick mode, where it moves the camera there with a search.
         */
        const val SRC_LOC = "SRC_LOC"
        /**
         * Result key; onRightClick puts the selected LocData under it.
         */
        const val SELECT_LOC = "SELECT_LOC"

        @JvmStatic
        fun show(context: Activity,requestCode : Int, latLng: LatLng? = null) {
            val intent = Intent(context,LocationActivity::class.java)
            latLng?.let {
                intent.putExtra(SRC_LOC, it as Parcelable)
            }
            context.startActivityForResult(intent,requestCode)
        }

        @JvmStatic
        fun showOnly(context: Context, latLng: LatLng? = null) {
            val intent = Intent(context,LocationActivity::class.java)
            latLng?.let {
                intent.putExtra(ONLY_SHOW_LOC, it as Parcelable)
            }
            context.startActivity(intent)
        }

    }

    private var aMap: AMap? = null
    private var startBitmapDescriptor: BitmapDescriptor? = null
    private var centerBitmapDescriptor: BitmapDescriptor? = null
    /**
     * Device-position marker, created on the first fix and only moved after that.
     */
    private var oldMarker: Marker? = null
    /**
     * Marker at the camera target after the last finished move; it is removed as soon as the
     * camera starts moving again.
     */
    private var oldCenterMarker: Marker? = null
    private var poiSearch: PoiSearch? = null
    /**
     * Built once, on the first finished camera move, with the city code known at that moment, and
     * reused by every later search.
     */
    private var query: PoiSearch.Query? = null
    private var job: Job? = null
    /**
     * Tells the next onCameraChangeFinish whether to search; moveCamera sets it from its argument,
     * and lifting a finger sets it back to true.
     */
    private var performSearch = true
    /**
     * Next page to request: reset to 1 for each new area and raised by one after every reply.
     */
    private var pageNum = 1
    // Searches sent whose reply has not arrived yet.
    private var pendingSearches = 0
    /**
     * True during a finger drag and briefly inside moveCamera, so that unchecking cb_curr there
     * does not pan to the device position.
     */
    private var isUserMove = false
    /**
     * Last device fix; supplies the city code and the target for "follow me".
     */
    private var myHolder: LocationHolder? = null

    /**
     * List rows; the adapter adds one footer row at index data.size.
     */
    internal val data: MutableList<LocData> = arrayListOf()

    private val load_init = 0
    private val load_ing = 1
    private val load_end = 2
    /**
     * Drives the footer row: load_init offers "load more", load_ing shows loading, load_end shows
     * no more.
     */
    private var loadStatus = load_init

    /**
     * Fifteen-second timeout started by searchNextPage that releases isLoadingMore if no reply
     * comes.
     */
    private var loadingJob: Job? = null
    /**
     * 防止多次请求
     */
    internal var isLoadingMore = false

    private fun resetLoadingStatus() {
        isLoadingMore = false
        loadingJob?.cancel()
    }

    override fun activityResId(): Int {
        return R.layout.activity_location
    }

    /**
     * mapview.onCreate must run before mapview.map is used. The intent picks the mode: view-only
     * places one center marker, while pick mode wires the search UI and starts location updates.
     */
    override fun initView(savedInstanceState: Bundle?) {
        window.setFormat(PixelFormat.TRANSLUCENT)
        mapview.onCreate(savedInstanceState)
        aMap = mapview.map
        val uiSettings = mapview.map.uiSettings
        uiSettings.isZoomControlsEnabled = false
        startBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.icon_loc_curr)
        centerBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.icon_loc_center)
        if (intent.hasExtra(ONLY_SHOW_LOC)) {
            initForOnlyShow()
            val loc = intent.getParcelableExtra<LatLng>(ONLY_SHOW_LOC)
            loc?.let {
                moveCamera(false, it)
            }
            addCenterMarker(loc, centerBitmapDescriptor)
        } else {
            initForPickLocation()
            if (intent.hasExtra(SRC_LOC)) {
                val srcLoc = intent.getParcelableExtra<LatLng>(SRC_LOC)
                srcLoc?.let { moveCamera(true, it)
                }
            }
            // The listener is added before the service is bound, and initLocation runs 500 ms
            // later on the main thread. job is kept so that onDestroy can cancel it if the screen
            // closes first.
            LocationManager2.getInstance().addListener(this)
            LocationManager2.getInstance().bindLocationService()
            job = launchGlobal(Dispatchers.Main) {
                delay(500)
                withMainContext {
                    LocationManager2.getInstance().initLocation()
                }
            }
        }
    }

    private fun initForOnlyShow() {
        cb_curr.visibility = View.INVISIBLE
        recycleview_loc.visibility = View.GONE
        titleTopBar.setRightText("")
        titleTopBar.setTitle("")
    }

    private fun initForPickLocation() {
        // The search button opens LocationSearchActivity with request code 1000, which
        // onActivityResult matches. Before the first fix the city code passed is empty.
        titleTopBar.setRightSecondImage(R.mipmap.icon_sou)
        titleTopBar.setOnSecondTextClickCallback(object :TitleTopBar.OnSecondTextClickCallback{
            override fun onClick() {
                LocationSearchActivity.show(this@LocationActivity,
                    myHolder?.let {
                        it.cityCode
                    }?:"",1000
                )
            }
        })
        cb_curr.isChecked = true
        // Only a change to checked, made outside a drag, pans to the last fix at zoom 17;
        // unchecking does nothing here.
        cb_curr.setOnCheckedChangeListener { compoundButton, isChecked ->
            EZLog.d("LocationActivity setOnCheckedChangeListener...")
            if (isChecked && !isUserMove) {
                myHolder?.let {
                    aMap?.run {
                        val cof = CameraUpdateFactory.newLatLngZoom(it.latLng, 17F)
                        animateCamera(cof, 1L, null)
                    }
                }
            }
        }

        aMap?.run {
            setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
                override fun onCameraChange(position: CameraPosition?) {
                    /**
                     * 正在拖动中要将中心点变成不可见
                     */
                    position?.run {
                        // While the camera moves, the static center image is shown and the marker
                        // is removed, so only one center sign is visible.
                        iv_center.visibility = View.VISIBLE
                        oldCenterMarker?.remove()
                    }
                }

                override fun onCameraChangeFinish(position: CameraPosition?) {
                    EZLog.d("LocationActivity onCameraChangeFinish...")
                    /**
                     * 停止拖动时要在原始位置显示一个中心点,将图片变成了不可见
                     */
                    position?.let {
                        // The new marker is added before the old one is removed, and the static
                        // image is then hidden again.
                        val marker = addCenterMarker(it.target, centerBitmapDescriptor)
                        oldCenterMarker?.remove()
                        oldCenterMarker = marker
                        iv_center.visibility = View.INVISIBLE
                        /**
                         * 只要中心点有移动就要重新请求地址
                         */
                        if (query == null) {
                            query =
                                PoiSearch.Query("", LibApplication.getResString(R.string.location_tip), myHolder?.let { myHolder -> myHolder.cityCode }?:"")
                        }

                        // The PoiSearch is created once, with this activity as its listener.
                        poiSearch ?: run {
                            poiSearch = PoiSearch(this@LocationActivity , query).apply {
                                setOnPoiSearchListener(this@LocationActivity)
                            }
                        }
                        // Example: a drag ends, so performSearch is true. The bound becomes 2000 m
                        // around the new target, paging restarts at page 1 with 10 items, a search
                        // is sent and the list is cleared. After moveCamera(false, …) only the
                        // marker moves.
                        if (performSearch) {
                            poiSearch?.run {
                                val la: Double = it.target.latitude
                                val lo = it.target.longitude
                                bound = PoiSearch.SearchBound(
                                    LatLonPoint(la, lo),
                                    2000
                                )//设置周边搜索的中心点以及区域
                            }
                            /**
                             * 重置一些请求参数信息
                             */
                            pageNum = 1
                            /**
                             * 重置加载状态
                             */
                            query?.run {
                                pageSize = 10 //设置每页最多返回多少条poiitem
                                pageNum = this@LocationActivity.pageNum//设置查第一页
                            }
                            // Clearing isLoadingMore first makes the coming reply replace the rows
                            // instead of appending to them.
                            resetLoadingStatus()
                            performSearch()
                            // Clearing right after sending leaves only the footer row, which shows
                            // loading because performSearch set load_ing.
                            data.clear()
                            recycleview_loc.adapter?.notifyDataSetChanged()
                        }
                    }

                }
            })
        }


        aMap?.run {
            setOnMapTouchListener(object :AMap.OnMapTouchListener{
                override fun onTouch(event: MotionEvent?) {
                    event?.let {
                        // ACTION_MOVE sets isUserMove before unchecking, so the checkbox listener
                        // does not pan back. Up or cancel re-arms the search for the camera-finish
                        // callback that follows the drag.
                        when (it.action) {
                            MotionEvent.ACTION_MOVE -> {
                                isUserMove = true
                                cb_curr.isChecked = false
                            }
                            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                                isUserMove = false
                                performSearch = true
                            }
                        }
                    }
                }
            })
        }

        val linearLayoutManager = LinearLayoutManager(this)
        recycleview_loc.run {
            adapter = LocAdapter()
            layoutManager = linearLayoutManager
            addItemDecoration(ThicknessDividerItemDecoration(
                resources.getDimensionPixelSize(R.dimen.dp15),
                getColorFromAttr(R.attr.ezon_bg_system_gray),
                resources.getDimensionPixelSize(R.dimen.dp1))
            )
            // Resizes the map container by layout weight as the list scrolls. Deltas under 50 px
            // add to sdy; negative ones lower it, and larger single jumps are ignored. Checks run
            // at most every 300 ms, counted from the last change. Example: three scrolls of 20 px
            // make sdy 60, so the weight becomes 1.8; reaching the top restores 1.
            addOnScrollListener(object :RecyclerView.OnScrollListener(){
                var sdy :Int =0
                var lastTime = 0L

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    EZLog.d("onScrolled ..............dy :${dy}  ,sdy : $sdy")
                    if (dy < 50) {
                        sdy += dy
                    }
                    val now = System.currentTimeMillis()
                    if (now - lastTime> 300) {
                        val firstCompletelyVisibleItemPosition =
                            linearLayoutManager.findFirstCompletelyVisibleItemPosition()
                        if (firstCompletelyVisibleItemPosition == 0) {
                            lastTime = now
                            sdy=0
                            parent_map.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                        }else if (sdy > 50){
                            lastTime = now
                            parent_map.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.8f)
                        }
                    }
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // The sum starts again after each fling or drag stops.
                        sdy =0
                    }
                }
            })
        }
    }

    /**
     * Setting isUserMove around the uncheck keeps the checkbox listener from panning to the device
     * position. performSearch is stored before animateCamera because the move's finish callback
     * reads it.
     */
    private fun moveCamera(performSearch :Boolean,latLng : LatLng) {
        isUserMove = true
        cb_curr.isChecked = false
        isUserMove = false
        this.performSearch = performSearch
        aMap?.run {
            val cof = CameraUpdateFactory.newLatLngZoom(latLng, 17F)
            animateCamera(cof, 1L, null)
        }
    }

    /**
     * Same as the LatLng form, for points from the search screen and list rows.
     */
    private fun moveCamera(performSearch :Boolean,latLng : LatLonPoint) {
        isUserMove = true
        cb_curr.isChecked = false
        isUserMove = false
        this.performSearch = performSearch
        aMap?.run {
            val cof = CameraUpdateFactory.newLatLngZoom(LatLng(latLng.latitude, latLng.longitude), 17F)
            animateCamera(cof, 1L, null)
        }
    }

    /**
     * Icon centered on the point; aMap!! throws if the map was never set.
     */
    private fun addMarker(loc: LatLng?, bitmapDescriptor: BitmapDescriptor?) = aMap!!.addMarker(
        MarkerOptions().position(loc).
        icon(bitmapDescriptor).anchor(0.5F, 0.5F))
    /**
     * Anchor (0.5, 1) puts the icon's bottom-center on the point, as with a pin.
     */
    private fun addCenterMarker(loc: LatLng?, bitmapDescriptor: BitmapDescriptor?) =
        aMap!!.addMarker(
            MarkerOptions().position(loc)
                .icon(bitmapDescriptor).anchor(0.5F, 1F)
        )

    /**
     * Only request 1000 with RESULT_OK is handled; its LOC_SELECTED point moves the camera with a
     * search.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000){
            if (resultCode == Activity.RESULT_OK){
                data?.run {
                    val latLonPoint = data.getParcelableExtra<LatLonPoint>("LOC_SELECTED")
                    latLonPoint?.let {
                        moveCamera(true, it)
                    }
                }
            }
        }
    }

    /**
     * Each fix is stored for the city code and the checkbox, and moves or creates the position
     * marker. The camera follows at zoom 17 only while cb_curr is checked.
     */
    override fun onCurrLocation(holder: LocationHolder?) {
        holder?.run {
            myHolder = this
            if (oldMarker == null) {
                oldMarker = addMarker(latLng, startBitmapDescriptor)
            } else {
                oldMarker?.position = latLng
            }
            if (cb_curr.isChecked) {
                aMap?.run {
                    val cof = CameraUpdateFactory.newLatLngZoom(latLng, 17F)
                    animateCamera(cof, 1L, null)
                }
            }
        }
    }

    override fun onSportLocation(holder: LocationHolder?) {

    }

    /**
     * The startup job is cancelled and the listener removed before the map view is destroyed.
     */
    override fun onDestroy() {
        job?.run { cancel() }
        LocationManager2.getInstance().removeListener(this)
        mapview.onDestroy()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        mapview.onPause()
    }

    override fun onPauseLocation(holder: LocationHolder?) {
    }

    override fun onPoiItemSearched(poiItem: PoiItem?, errorCode: Int) {

    }

    /**
     * pendingSearches is lowered before the check. Example: two searches sent gives 2; the first
     * reply lowers it to 1 and is dropped, and the second lowers it to 0 and is shown.
     */
    override fun onPoiSearched(poiResult: PoiResult?, errorCode: Int) {
        // A reply that arrives while a later search is still out is out of date and is dropped.
        if (--pendingSearches > 0) {
            return
        }
        /**
         * 重置数据
         */
        if (!isLoadingMore) {
            data.clear()
        }
        loadStatus = load_init
        resetLoadingStatus()

        /**
         * 数据为空了;或者当前查询数量不足
         */
        if (poiResult == null) {
            loadStatus = load_end
        } else {
            // Fewer than the page size of 10, or page 50 reached, ends paging. Example: page 3
            // returns 7 items, so the footer then reads no more.
            if (poiResult.pois.size < 10 || pageNum >= 50) {
                loadStatus = load_end
            }
            // The fourth argument is true only for the first item of page 1, so a fresh result set
            // starts with that item selected.
            data.addAll(
                poiResult.pois.mapIndexed { index, poiItem ->
                    LocData(
                        poiItem.latLonPoint,
                        poiItem.title, poiItem.snippet,
                        pageNum <= 1 && index == 0,
                        poiItem.provinceName,
                        poiItem.cityName
                    )
                }
            )
        }
        // pageNum is raised even for a null reply.
        pageNum += 1
        recycleview_loc.adapter?.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        mapview.onResume()
    }

    /**
     * Returns the first selected row as the result, or shows a toast if no row is selected.
     */
    override fun onRightClick() {
        val locData = data.find {
            it.selected
        }
        if (locData == null) {
            ToastUtils.showToast(getString(R.string.pls_select_loc))
        } else {
            val intent = Intent()
            intent.putExtra(SELECT_LOC, locData)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * 加载下一页
     */
    internal fun searchNextPage() {
        // Sets isLoadingMore so the reply appends, then requests pageNum, which the last reply
        // already raised. The timeout clears the flag and redraws after 15 s if no reply arrives.
        isLoadingMore = true
        query?.run {
            pageSize = 10 //设置每页最多返回多少条poiitem
            pageNum = this@LocationActivity.pageNum
        }
        performSearch()
        loadingJob?.cancel()
        loadingJob = launchGlobal(Dispatchers.Main) {
            delay(15*1000)
            isLoadingMore = false
            withMainContext {
                recycleview_loc.adapter?.notifyDataSetChanged()
            }
        }
    }
    /**
     * load_ing makes the footer show loading. pendingSearches is raised only when a search is
     * really sent, so it stays matched with the replies. No search is sent before the first camera
     * finish creates poiSearch.
     */
    private fun performSearch() {
        loadStatus = load_ing
        recycleview_loc.adapter?.notifyDataSetChanged()
        poiSearch?.run {
            setQuery(this@LocationActivity.query)
            pendingSearches += 1
            searchPOIAsyn()
        }
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tv_name: TextView = itemView.findViewById(R.id.tv_name)
        private val tv_des: TextView = itemView.findViewById(cn.zalvelio.www.ezonrunning.common.R.id.tv_des)
        private val iv_select: ImageView = itemView.findViewById(R.id.iv_select)
        /**
         * position == data.size is the footer row. Its click handler is cleared first because
         * views are reused, and is set only in load_init. Item rows keep a single selection, hide
         * the description on row 0, and on click pan the camera there without a search.
         */
        fun bindData(position: Int) {
            if (position == data.size) {
                itemView.setOnClickListener(null)
                tv_name.text = when (loadStatus) {
                    load_ing -> {
                        getString(R.string.loadding)
                    }
                    load_end -> {
                        getString(R.string.no_more)
                    }
                    else -> {
                        itemView.setOnClickListener {
                            searchNextPage()
                        }
                        getString(R.string.click_load_more)
                    }
                }
                tv_name.gravity = Gravity.CENTER
                iv_select.visibility = View.GONE
                tv_des.visibility = View.GONE
            } else {
                val locData = data[position]
                tv_name.gravity = Gravity.LEFT
                tv_name.text = locData.locName
                tv_des.text = locData.des
                iv_select.visibility = if (locData.selected) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
                tv_des.visibility = if (position == 0) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

                itemView.setOnClickListener {
                    data.forEach {
                        it.selected = false
                    }
                    locData.selected = true
                    recycleview_loc.adapter?.notifyDataSetChanged()
                    moveCamera(false,locData.latLng)
                }
            }

        }
    }

    private inner class LocAdapter : RecyclerView.Adapter<ItemViewHolder>() {
        override fun getItemCount(): Int {
            // The footer is counted when rows exist or a search is in flight. Example: an empty
            // reply gives load_end with no data, so the count is 0 and the list is blank.
            return if (data.size>0||loadStatus == load_ing) (data.size + 1) else 0
        }

        override fun onBindViewHolder(viewHolder: ItemViewHolder, position: Int) {
            viewHolder.bindData(position)
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): ItemViewHolder {
            val view = layoutInflater.inflate(R.layout.item_loc_text,viewGroup,false)
            return ItemViewHolder(view)
        }
    }
}
