/*
 * Shows the most recent workout on a home-screen card, with its type, start time, duration and one
 * type-dependent value, plus either a route map or a fixed place image. The base holder calls
 * createView, which clears any leftover fragment tagged "map" before inflating; onViewCreated then
 * caches the child views, and bind fills them from the SportFullData in anyData. For the types
 * that get a map, bind defers to a global-layout listener that waits for the map container to have
 * a width. showMap then adds, replaces or updates the map fragment, keeping the map object in the
 * container's view tag so a later pass can find it again.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.widget

import cn.zalvelio.www.ezonrunning.utils.PaceUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction

import cn.zalvelio.www.database.entity.SportMovementEntity
import cn.zalvelio.www.ezonrunning.archmvvm.entity.SportFullData
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.manager.sport.SportConstants
import cn.zalvelio.www.ezonrunning.manager.sport.message.SportTypeHelper
import cn.zalvelio.www.ezonrunning.ui.map.MapFragmentApi
import cn.zalvelio.www.ezonrunning.ui.map.MapTypeFactory
import cn.zalvelio.www.ezonrunning.utils.DateFormatHelper

import com.zalvelio.protocbuf.entity.Movement
import com.zalvelio.sportwatch.ble.util.BleLog
import com.cyrorio.lib.base.utils.DateUtils
import com.cyrorio.lib.base.utils.NumberUtils
import com.cyrorio.lib.base.utils.ResourceUtil

import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColorResource

/**
 *   卡片：上次运动数据
 */
class LastSportCard : CardViewHolder("LastSportDataCard") {


    /**
     * View references are set in onViewCreated and used by bind, so bind must not run before the
     * view is created.
     */
    private lateinit var parentMap: FrameLayout
    private lateinit var parentMapCover: View
    private lateinit var ivIndoorPlace:ImageView
    private lateinit var ivType: ImageView
    private lateinit var tvType: TextView
    private lateinit var tvTime: TextView
    private lateinit var ivValue1: ImageView
    private lateinit var tvValue1: TextView
    private lateinit var ivValue2: ImageView
    private lateinit var tvValue2: TextView
    /**
     * The map object now attached under the "map" tag. It may be null when this holder did not
     * create that fragment; showMap then recovers it from the parent_map view tag.
     */
    private var mapView: MapFragmentApi? = null

    /**
     * Clearing the "map" fragment first means showMap's tag lookup starts empty for this newly
     * inflated layout.
     */
    override fun createView(parent_card: ViewGroup): View {
        removeMapFragment()
        return layoutInflater.inflate(R.layout.home_card_last_sport, parent_card, false)
    }

    override fun createLayoutParams(): LinearLayout.LayoutParams {
        // Full width, with a fixed height taken from the dp170 dimension resource.
        return LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.dp170))
    }

    override fun onViewCreated(view: View) {
        parentMap = view.findViewById<View>(R.id.parent_map) as FrameLayout
        parentMapCover = view.findViewById<View>(R.id.parent_map_cover) as View
        ivIndoorPlace = view.findViewById<View>(R.id.iv_indoor_place) as ImageView
        ivType = view.findViewById<View>(R.id.iv_type) as ImageView
        tvType = view.findViewById<View>(R.id.tv_type) as TextView
        tvTime = view.findViewById<View>(R.id.tv_time) as TextView
        ivValue1 = view.findViewById<View>(R.id.iv_value1) as ImageView
        tvValue1 = view.findViewById<View>(R.id.tv_value1) as TextView
        ivValue2 = view.findViewById<View>(R.id.iv_value2) as ImageView
        tvValue2 = view.findViewById<View>(R.id.tv_value2) as TextView

        (view.findViewById<View>(R.id.view_click) as View).setOnClickListener(SportCardClickListener)
    }

    override fun bind() {
        // The cast throws if anyData is not a SportFullData.
        val sportEntity = anyData as SportFullData
        val lastSportMovement: SportMovementEntity = sportEntity.sportMovementEntity
        // The second value is always the duration, so its icon is the same time icon for every
        // sport type.
        ivValue2!!.imageResource = ResourceUtil.getColorResIdFromAttr(ivValue1!!.getContext(),
            R.attr.ic_time
        )
        // A missing start time becomes 0 and a missing duration becomes 0 rather than failing.
        val startTime = lastSportMovement.startTimestamp ?: 0L
        val outFormat = DateUtils.getFormater("MM/dd")
        val inputFormat = DateUtils.getFormater("HH:mm")
        tvTime!!.text = DateFormatHelper.formatDateTime(startTime, outFormat, inputFormat)
        tvValue2!!.setText(PaceUtils.formatTime(lastSportMovement.duration ?: 0))
        // sportType must be non-null here and again at getTypeName, or bind throws.
        ivType!!.imageResource = SportTypeHelper.iconResId(lastSportMovement.sportType!!)
        // textColorId is set only by the two branches whose sport types get a map; the other
        // branches set the colour directly and show a place image. A type that matches no branch
        // leaves value 1 and the map area as they were.
        var textColorId: Int? = null
        var palceImvId: Int? = null
        when (lastSportMovement.sportType) {
            SportConstants.SPORT_INDEX_04, SportConstants.SPORT_INDEX_05,
            SportConstants.SPORT_INDEX_06, SportConstants.SPORT_INDEX_20 -> {
                // Missing metres count as 0 before formatting, and " km" is appended.
                tvValue1!!.text = NumberUtils.formatKMKeepTwoNumber(
                    lastSportMovement.totalMetres ?: 0
                ) + " km"
                ivValue1!!.imageResource =
                    ResourceUtil.getColorResIdFromAttr(ivValue1!!.getContext(), R.attr.ic_distance)
                textColorId = R.color.color_main
            }
            SportConstants.SPORT_INDEX_07 -> {
                tvValue1!!.text = NumberUtils.formatKMKeepTwoNumber(
                    lastSportMovement.totalMetres ?: 0
                ) + " km"
                ivValue1!!.imageResource =
                    ResourceUtil.getColorResIdFromAttr(ivValue1!!.getContext(), R.attr.ic_distance)
                textColorId = R.color.color_ride
            }
            SportConstants.SPORT_INDEX_28 -> {
                // This type shows the step count with the com_num string appended, under the
                // ic_cal icon.
                tvValue1!!.text = (lastSportMovement.totalSteps ?: 0).toString() + ResourceUtil.getString(ivValue1!!.getContext(), R.string.com_num)
                ivValue1!!.imageResource =
                    ResourceUtil.getColorResIdFromAttr(ivValue1!!.getContext(), R.attr.ic_cal)
                tvType!!.textColorResource = R.color.color_swim
                // INVISIBLE keeps the map container's space in the layout while the place image is
                // shown.
                parentMap!!.visibility = View.INVISIBLE
                ivIndoorPlace.visibility = View.VISIBLE
                palceImvId = R.mipmap.bg_place_rope
            }
            SportConstants.SPORT_INDEX_08 -> {
                // Calories, with 0 when missing.
                tvValue1!!.text = (lastSportMovement.totalKcals ?: 0).toString() + "kcal"
                ivValue1!!.imageResource =
                    ResourceUtil.getColorResIdFromAttr(ivValue1!!.getContext(), R.attr.ic_cal)
                tvType!!.textColorResource = R.color.color_swim
                parentMap!!.visibility = View.INVISIBLE
                ivIndoorPlace.visibility = View.VISIBLE
                palceImvId = R.mipmap.bg_place_swim
            }
            SportConstants.SPORT_INDEX_22,
            SportConstants.SPORT_INDEX_27, SportConstants.SPORT_INDEX_19,
            SportConstants.SPORT_INDEX_24,
            SportConstants.SPORT_INDEX_10,
            SportConstants.SPORT_INDEX_13, SportConstants.SPORT_INDEX_14, SportConstants.SPORT_INDEX_15,
            SportConstants.SPORT_INDEX_16, SportConstants.SPORT_INDEX_17, SportConstants.SPORT_INDEX_18,
            SportConstants.SPORT_INDEX_29 -> {
                // One branch covers the twelve types here: calories, the color_fit colour and the
                // generic indoor image.
                tvValue1!!.text = (lastSportMovement.totalKcals ?: 0).toString() + "Kcal"
                ivValue1!!.imageResource =
                    ResourceUtil.getColorResIdFromAttr(ivValue1!!.getContext(), R.attr.ic_cal)
                tvType!!.textColorResource = R.color.color_fit
                parentMap!!.visibility = View.INVISIBLE
                ivIndoorPlace.visibility = View.VISIBLE
                palceImvId = R.mipmap.bg_place_indoors
            }
            SportConstants.SPORT_INDEX_11 -> {
                tvValue1!!.text = NumberUtils.formatKMKeepTwoNumber(
                    lastSportMovement.totalMetres ?: 0
                ) + " km"
                ivValue1!!.imageResource =
                    ResourceUtil.getColorResIdFromAttr(ivValue1!!.getContext(), R.attr.ic_distance)
                tvType!!.textColorResource = R.color.color_main
                parentMap!!.visibility = View.INVISIBLE
                ivIndoorPlace.visibility = View.VISIBLE
                // The treadmill, the only no-GPS type here, gets the run image.
                palceImvId = R.mipmap.bg_place_run_nogps
            }
        }
        // palceImvId is set only in the branches that hide the map.
        if (palceImvId != null) {
            ivIndoorPlace.imageResource = palceImvId
        }
        // 只有带轨迹的运动才显示地图
        if (textColorId != null) {
            tvType!!.textColorResource = textColorId
            // Passing the entity lets the listener read the movement data later, after layout.
            showMapAfterLayout(lastSportMovement, sportEntity)
        }
        // The type name is set after the switch, so it is filled in whichever branch ran.
        var typeTxt = SportTypeHelper.getTypeName(lastSportMovement.sportType!!)
        tvType!!.text = typeTxt
    }

    /**
     * 等待确定地图在布局显示完成后的大小才去添加地图
     */
    private fun showMapAfterLayout(lastSportMovement: SportMovementEntity, sportEntity: SportFullData) {
        // The container must be VISIBLE, not just INVISIBLE or GONE, before the listener can see a
        // measured width from a layout pass.
        parentMap!!.visibility = View.VISIBLE
        ivIndoorPlace!!.visibility = View.GONE
        val viewTreeObserver: ViewTreeObserver = parentMap!!.viewTreeObserver
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Layout passes that report zero width are skipped. The listener stays attached
                // until the first pass with a width, then removes itself so the map is set up once
                // per bind.
                if (parentMap!!.measuredWidth > 0) {
                    parentMap!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val movmentData: Movement.MovementData? = sportEntity.movmentData
                    // Without movement data the container stays visible but no map fragment is
                    // added.
                    if (movmentData != null) {
                        showMap(lastSportMovement, movmentData)
                    }
                }
            }
        })
    }

    /**
     * 移除已添加的地图碎片
     */
    private fun removeMapFragment() {
        // The context must be an AppCompatActivity, so the "map" tag is looked up in that
        // activity's fragment manager.
        val fm = (context as AppCompatActivity).supportFragmentManager
        val fragment = fm.findFragmentByTag("map")
        if (fragment != null) {
            val ft: FragmentTransaction = fm.beginTransaction()
            ft.remove(fragment)
            // commitNow removes the fragment at once, so a later findFragmentByTag("map") in the
            // same flow cannot still see it.
            ft.commitNow()
        }
    }


    /**
     * There are three cases: no "map" fragment, so one is created and added; one exists but the
     * saved map type differs, so it is replaced; or the type matches, so the existing map gets
     * updateData.
     */
    private fun showMap(lastSportMovement: SportMovementEntity, movmentData: Movement.MovementData) {
        val manager = (context as AppCompatActivity).supportFragmentManager
        if (manager.findFragmentByTag("map") == null) {
            val ft: FragmentTransaction = manager.beginTransaction()
            BleLog.innerInfo("jdo map createMapImpl map isnull")
            // create may return null, in which case nothing is added.
            mapView = MapTypeFactory.create(false)
            if (mapView != null) {
                mapView!!.initMap()
                mapView!!.showMovement(lastSportMovement, movmentData)
                ft.add(R.id.parent_map, mapView!!.getFragment(), "map")
                ft.commit()
            }
            // The tag is set even when create returned null, so a later lookup can find null and
            // return early.
            var view : View = this.view.findViewById<View>(R.id.parent_map)
            view.tag = mapView
        } else {
            // Another holder may have added the fragment, so this holder's field may be null while
            // the view tag still holds the map.
            if (mapView == null) {
                var viewNew : View = this.view.findViewById<View>(R.id.parent_map)
                mapView = viewNew.tag as? MapFragmentApi
            }
            if (mapView == null) {
                return
            }
            // readMapType gives the map type now chosen. If it differs from the live map's type,
            // the fragment is replaced rather than updated.
            if (MapTypeFactory.readMapType() != mapView!!.mapType) {
                val ft: FragmentTransaction = manager.beginTransaction()
                BleLog.innerInfo("jdo map createMapImpl no exit")
                mapView = MapTypeFactory.create(false)
                if (mapView != null) {
                    mapView!!.initMap()
                    mapView!!.showMovement(lastSportMovement, movmentData)
                    // Plain commit runs later, unlike the commitNow in removeMapFragment. Unlike
                    // the add branch, this path does not refresh the parent_map tag.
                    ft.replace(R.id.parent_map, mapView!!.getFragment(), "map")
                    ft.commit()
                }
            } else {
                // Same map type, so the data is pushed into the existing map without a fragment
                // transaction.
                mapView!!.updateData(lastSportMovement, movmentData)
            }
        }
    }


    /**
     * This is a singleton with no state, so one instance serves every card.
     */
    private object SportCardClickListener : View.OnClickListener{
        override fun onClick(v: View?) {
            val listener = CardFactory.cardActionHandler
            v?.let {
                // Forwards the tap as event 4 with no payload. Nothing happens when no
                // cardActionHandler is set.
                listener?.onEvent(it.getContext(), 4, null)
            }
        }
    }


}
