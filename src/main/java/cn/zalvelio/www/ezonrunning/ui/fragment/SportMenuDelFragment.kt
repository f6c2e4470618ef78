/*
 * Lets the user choose which of a fixed catalog of 29 sports appear in a device's sports menu, and
 * in what order, by splitting them into a shown list and a hidden list. initView builds the
 * catalog from four parallel arrays. It then reads the incoming setting cell's bracketed,
 * comma-separated service codes to fill the shown list in that order; the rest of the catalog goes
 * to the hidden list. Each adapter's move callback pushes the item into the other adapter and
 * refreshes both headers. Tapping the right title-bar button saves the shown list's order as the
 * activity result and finishes.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import cn.zalvelio.www.database.entity.DeviceEntity
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.DeviceMainViewModel
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.di.component.ComponentFactory
import cn.zalvelio.www.ezonrunning.di.viewmodel.factory.FragmentModule
import cn.zalvelio.www.ezonrunning.ui.listviewtouch.SportAddAdapter
import cn.zalvelio.www.ezonrunning.ui.listviewtouch.SportDelAdapter
import cn.zalvelio.www.ezonrunning.ui.listviewtouch.SportItem
import cn.zalvelio.www.ezonrunning.ui.listviewtouch.callback.ItemTouchCallback
import com.alibaba.fastjson.JSON
import com.zalvelio.protocbuf.entity.Device
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.widget.TitleTopBar
import com.cyrorio.lib.base.widget.ToastUtils
import javax.inject.Inject

/**
 * define sports menu fragment
 *
 */
class SportMenuDelFragment : BaseFragment(),
    TitleTopBar.OnTopBarClickCallback {

    /**
     * Filled by the component injection at the start of initView, so it is only usable after that
     * call.
     */
    @Inject
    lateinit var deviceMainViewModel: DeviceMainViewModel

    /**
     * lv1Adapter drives the shown list (its order is what gets saved); lv2Adapter drives the
     * hidden list.
     */
    private var lv1Adapter: SportDelAdapter? = null
    private var lv2Adapter: SportAddAdapter? = null

    /**
     * lv1Layout displays the shown list and lv2Layout the hidden list.
     */
    @BindView(4270)
    lateinit var lv1Layout: RecyclerView
    @BindView(4271)
    lateinit var lv2Layout: RecyclerView
    /**
     * tvHide heads the hidden list and tvShow the shown list; each is set to GONE while its list
     * is empty.
     */
    @BindView(4514)
    lateinit var tvHide: TextView
    @BindView(3582)
    lateinit var layAddDelItem: LinearLayout
    @BindView(4699)
    lateinit var tvShow: TextView

    /**
     * Handles drag-to-reorder for the shown list; lv1Adapter's first callback starts drags through
     * it.
     */
    private var lv1ItemTouchHelper: ItemTouchHelper? = null
    private var lv2ItemTouchHelper: ItemTouchHelper? = null

    /**
     * allItems is the full catalog, delItems the items that start in the shown list, and addItems
     * the items that start in the hidden list; the last two are built from the same SportItem
     * objects in allItems.
     */
    private var allItems: List<SportItem>? =
        ArrayList()
    private var delItems: List<SportItem>? =
        ArrayList()
    private var addItems: List<SportItem>? =
        ArrayList()

    /**
     * deviceEntity must be non-null for saving to produce a result; settingCell carries the
     * current menu passed in by the caller.
     */
    private var deviceEntity: DeviceEntity? = null
    private var settingCell: Device.SettingCell? = null

    override fun fragmentResId(): Int = R.layout.fragment_sport_two_recyclerview

    override fun initView(savedInstanceState: Bundle?) {
        // Injection must run before anything touches deviceMainViewModel.
        ComponentFactory.builder().fragmentModule(FragmentModule(this))
            .build()
            .inject(this)
        // Both values come from the fragment arguments under "deviceEntity" and "REQUEST_CELL";
        // requireArguments throws if no arguments were set.
        deviceEntity = requireArguments().getParcelable("deviceEntity")
        settingCell = requireArguments().getSerializable("REQUEST_CELL") as Device.SettingCell?
        allItems = ArrayList()

        // The position of each name must match the same position in icons, sportCodes and
        // sportValues, because the loop below reads all four arrays with one index.
        val ss = arrayOf(getString(R.string.run_outdoor_free),
            getString(R.string.run_outdoor_interval),
            getString(R.string.outdoor_cardio),
            getString(R.string.outdoor_relaxation),
            getString(R.string.outdoor_progression),
            getString(R.string.run_field_free),
            getString(R.string.run_field_interval),
            getString(R.string.outdoor_marathon),
            getString(R.string.sports_menu_indoor_run),
            getString(R.string.run_indoor_interval),
            getString(R.string.indoor_cardio),
            getString(R.string.indoor_relaxation),
            getString(R.string.indoor_progression),
            getString(R.string.text_sport_treadmill),
            getString(R.string.sports_menu_ride),
            getString(R.string.sports_menu_ride_interval),
            getString(R.string.sports_menu_swim_indoor),
            getString(R.string.sports_menu_swim_outdoor),
            getString(R.string.sports_menu_tie),
            getString(R.string.compound_boating),
            getString(R.string.boating_machine),
            getString(R.string.compound_rowing),
            getString(R.string.text_sport_rope_jump),
            getString(R.string.text_cross_country_run),
            getString(R.string.climb),
            getString(R.string.walk),
            getString(R.string.riptede_boating),
            getString(R.string.riptede_rowing),
            getString(R.string.xunlian_plan)
        )

        // 所有运动项
        repeat(29) {
            // Each item stores its device code (from sportCodes) as deviceType and its
            // setting-cell code (from sportValues) as serviceType.
            val sportItem = SportItem()
            // Device codes 0, 11, 3, 10 and 36 sit at positions 0, 8, 14, 23 and 28, so those five
            // catalog items are marked not deletable.
            if (sportCodes[it] == 0 || sportCodes[it] == 11 || sportCodes[it] == 3 || sportCodes[it] == 10 || sportCodes[it] == 36)
                sportItem.setDeletable(false)
            sportItem.setIconRes(icons[it])
            sportItem.setName(ss[it])
            sportItem.setDeviceType(sportCodes[it])
            sportItem.setServiceType(sportValues[it])
            (allItems as ArrayList<SportItem>).add(sportItem)
        }
        (addItems as ArrayList<SportItem>).addAll(allItems as ArrayList<SportItem>)

        // With no cell or an empty value, every sport starts in the shown list and the hidden list
        // is emptied.
        val cellValue = settingCell?.value
        if (null == cellValue || cellValue.value.isNullOrEmpty()) {
            (delItems as ArrayList<SportItem>).addAll(allItems as ArrayList<SportItem>)
            (addItems as ArrayList<SportItem>).removeAll(addItems as ArrayList<SportItem>)
        } else {
            // The value is expected to look like a JSON int array, the same form saveSportOrder
            // writes.
            val curSportsCode: String = cellValue.value
            EZLog.d("jdoe sport curSports：$curSportsCode")
            // The brackets are stripped and the text is split on commas. For example, "[0,18,2]"
            // becomes "0", "18" and "2". Each piece must be a bare integer, because toInt throws
            // on spaces or other text.
            val curSportArray = curSportsCode.replace("[", "")
                .replace("]", "")
                .split(",")
            if (curSportArray.isNotEmpty()) {
                for (sportCode in curSportArray) {
                    // Codes are matched against serviceType, not deviceType. With "[0,18,2]", 0
                    // matches position 0, 18 matches position 8 and 2 matches position 14, so
                    // those three items fill the shown list in that order.
                    val tmpLst = (allItems as ArrayList<SportItem>).filter { it.getServiceType() == sportCode.toInt() }
                    // A code that matches no catalog entry is skipped silently.
                    if (tmpLst.isNotEmpty()) {
                        tmpLst[0].let {
                            (delItems as ArrayList<SportItem>).add(it)
                            (addItems as ArrayList<SportItem>).remove(it)
                        }
                    }
                }
            }
        }

        EZLog.d("jdoe sport allDelLst.size：${delItems?.size},allAddLst.size:${addItems?.size}")
        // moving an item out of the shown list adds it to the hidden list
        lv1Adapter = SportDelAdapter(activity, { viewHolder ->
            lv1ItemTouchHelper?.startDrag(viewHolder)
        }, { _, item ->
            lv2Adapter!!.addItem(item)
            // After an item leaves the shown list and enters the hidden one, both headers are
            // recomputed from the adapters' current items.
            tvHide.visibility = if (lv2Adapter?.getItems()?.isEmpty() == true) View.GONE else View.VISIBLE
            tvShow.visibility = if (lv1Adapter?.getItems()?.isEmpty() == true) View.GONE else View.VISIBLE
        })
        // The shown list starts with delItems in the order parsed from the cell.
        lv1Adapter!!.setItems(delItems)
        lv1Layout.adapter = lv1Adapter
        lv1Layout.layoutManager = LinearLayoutManager(activity)
        val mItemTouchCallback =
            ItemTouchCallback(lv1Adapter)
        // The callback wraps lv1Adapter so that drags reorder that adapter's items.
        lv1ItemTouchHelper = ItemTouchHelper(mItemTouchCallback)
        lv1ItemTouchHelper!!.attachToRecyclerView(lv1Layout)

        // moving an item out of the hidden list adds it to the shown list
        lv2Adapter = SportAddAdapter(activity, { viewHolder ->
            lv2ItemTouchHelper?.startDrag(viewHolder)
        }, { _, item ->
            lv1Adapter!!.addItem(item)
            // The reverse move: an item leaving the hidden list is added to the shown list, then
            // both headers are refreshed.
            tvHide.visibility = if (lv2Adapter?.getItems()?.isEmpty() == true) View.GONE else View.VISIBLE
            tvShow.visibility = if (lv1Adapter?.getItems()?.isEmpty() == true) View.GONE else View.VISIBLE
        })
        lv2Adapter!!.setItems(addItems)
        lv2Layout.adapter = lv2Adapter
        lv2Layout.layoutManager = LinearLayoutManager(activity)
        // Sets the hidden-list header once at start-up. For example, when no cell was passed,
        // addItems is empty and the header is hidden.
        tvHide.visibility = if (lv2Adapter?.getItems()?.isEmpty() == true) View.GONE else View.VISIBLE
    }

    override fun buildTitleTopBar(bar: TitleTopBar?) {
        super.buildTitleTopBar(bar)
        // Styles the bar from theme attributes and shows the save text on the right button, whose
        // tap arrives in onRightClick.
        bar!!.let { titleTopBar ->
            // 设置根布局背景色
            titleTopBar.setLayoutRootBackgroundColor(this.getColorFromAttr(R.attr.ezon_main_bg_color))
            titleTopBar.setTitle(getString(R.string.sport_order_title))
            titleTopBar.setLeftImage(this.getColorResIdFromAttr(R.attr.ic_back))
            titleTopBar.titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.title_text_size).toFloat())
            titleTopBar.titleTextView.setTextColor(this.getColorFromAttr(R.attr.ezon_title_text_color))
            titleTopBar.leftTextView.setTextColor(this.getColorFromAttr(R.attr.ezon_title_text_color))
            titleTopBar.rightTextView.visibility = View.VISIBLE
            titleTopBar.rightTextView.setTextColor(this.getColorFromAttr(R.attr.ezon_title_text_color))
            titleTopBar.rightTextView.text = this.getString(R.string.watch_save)
            titleTopBar.setOnTopBarClickCallback(this)
        }
    }

    /**
     * 保存运动排序
     */
    fun saveSportOrder() {
        // Saving needs an adapter with items; otherwise nothing happens.
        if (null == lv1Adapter || null == lv1Adapter?.getItems()) {
            return
        }
        // Despite its name, sportNames collects each shown item's device code, while sportCodes
        // collects its service code, both in shown-list order.
        val sportNames: ArrayList<Int> = arrayListOf()
        val sportCodes = arrayListOf<Int>()
        for (i in 0 until lv1Adapter!!.getItems().size) {
            val item = lv1Adapter!!.getItems()[i]
            sportNames.add(item.getDeviceType())
            sportCodes.add(item.getServiceType())
        }
        // An empty shown list gives a toast and no result, so the screen stays open.
        if (sportNames.isNotEmpty() ) {
            // If deviceEntity is null, nothing is returned and the activity is not finished.
            deviceEntity?.let {
                // For example, a shown list of outdoor free run then ride gives service JSON
                // "[0,2]" and a device list of [0,3].
                val sportsJson2Service: String = JSON.toJSONString(sportCodes)
                EZLog.d("jdoe sport sports(json to service):$sportsJson2Service")
                val sportsJson2Device: String = JSON.toJSONString(sportNames)
                EZLog.d("jdoe sport sports(json to device):$sportsJson2Device")
                val cellValue = Device.SettingCellValue.newBuilder()
                    .setValue(sportsJson2Service)
                    .build()
                // The service-code JSON is wrapped in a SettingCell typed as sport types, in the
                // same format initView parses.
                val settingCell = Device.SettingCell.newBuilder()
                    .setTypeValue(Device.SettingCellType.SCT_SportTypes_VALUE)
                    .setValue(cellValue)
                    .build()
                // The caller gets the new cell under "RESULT_CELL" and the device codes under
                // "DEVICE_SPORTS_MENU".
                val intent = Intent().apply { putExtra("RESULT_CELL", settingCell)
                    // A one-element list is copied into a fresh ArrayList; longer lists are passed
                    // on through a cast.
                    val sports = if (sportNames.size == 1)
                        arrayListOf(sportNames[0])
                    else
                        sportNames.toList() as ArrayList<Int>
                    putIntegerArrayListExtra("DEVICE_SPORTS_MENU", sports) }
                // The result must be set before finish for the caller to receive it.
                requireActivity().setResult(Activity.RESULT_OK, intent)
                requireActivity().finish()
            }
        }else{
            ToastUtils.show(getString(R.string.no_all_sports))
        }
    }

    /**
     * left button in top bar callback method body
     */
    override fun onLeftClick() {
        // Back finishes without calling setResult, so the caller sees Android's default canceled
        // result.
        requireActivity().finish()
    }

    /**
     * title in top bar callback method body
     */
    override fun onTitileClick() {
    }

    /**
     * right button in top bar callback method body
     */
    override fun onRightClick() {
        // Saving happens only here, from the title bar's right button.
        saveSportOrder()
    }

    /**
     * icons, sportCodes and sportValues are parallel arrays of 29 entries indexed like the name
     * array in initView, so any reorder or insertion must be applied to all four.
     */
    companion object{
        /* 运动图标 */
        private val icons = intArrayOf(
            R.mipmap.icon_ydpaobu,
            R.mipmap.icon_ydhwjxp,
            R.mipmap.icon_hwrz,
            R.mipmap.icon_hwjy,
            R.mipmap.icon_hwjj,
            R.mipmap.icon_ydccp,
            R.mipmap.icon_ydccjxp,
            R.mipmap.icon_mls,
            R.mipmap.icon_ydsnp,
            R.mipmap.icon_ydsnjxp,
            R.mipmap.icon_snrz,
            R.mipmap.icon_snjy,
            R.mipmap.icon_snjj,
            R.mipmap.icon_ydshinei,
            R.mipmap.icon_ydqixing,
            R.mipmap.icon_ydjxqx,
            R.mipmap.icon_ydsnyouy,
            R.mipmap.icon_ydyouyong,
            R.mipmap.icon_ydtiesan,
            R.mipmap.icon_ydyyhuac,
            R.mipmap.icon_ydyyhcj,
            R.mipmap.icon_ydst,
            R.mipmap.icon_ydts,
            R.mipmap.icon_ydyyp,
            R.mipmap.icon_yddengshan,
            R.mipmap.icon_tubu,
            R.mipmap.icon_ydyyjlhuac,
            R.mipmap.icon_ydjlst,
            R.mipmap.icon_yundjh)

        /* sport codes sent to the device */
        private val sportCodes = intArrayOf(0, 27, 37, 38, 39, 17, 29, 43, 11, 28, 40, 41, 42, 35, 3, 31, 4, 2, 32, 21, 34, 19, 33, 10, 8, 1, 22, 20, 36)

        /* sport codes stored in the setting cell */
        private val sportValues = intArrayOf(0, 39, 48, 49, 50, 31, 41, 51, 18, 40, 45, 46, 47, 28, 2, 42, 4, 5, 30, 35, 43, 33, 29, 3, 6, 7, 36, 34, 44)
    }
}
