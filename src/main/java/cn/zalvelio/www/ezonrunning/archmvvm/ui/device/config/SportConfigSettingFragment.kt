/*
 * Edits one device setting whose value is a JSON SportSettingsConfig and shows it as a flat list
 * of the config's items. initView checks the cell passed in the arguments and injects the view
 * model. It then parses the JSON into sportSettingsConfig and flattens every group's items into
 * itemList, which the adapter shows. A tap opens a picker for that item with its position as the
 * request code, and onActivityResult copies the returned values into the same item object the
 * config holds, so the edits reach sportSettingsConfig without rebuilding it. After a save, the
 * cell the view model posts is handed back to the caller as the result, and the screen closes.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.device.config

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zalvelio.www.ble.entity.SportConfigItem
import cn.zalvelio.www.ble.entity.SportSettingsConfig
import cn.zalvelio.www.ezonrunning.adapter.BaseViewHolder
import cn.zalvelio.www.ezonrunning.adapter.FactoryListAdapter
import cn.zalvelio.www.ezonrunning.adapter.ItemAdapter
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.SingleDeviceSetViewModel
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.di.component.DaggerDeviceSetComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.DeviceViewModelModule
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.widget.TitleTopBar
import com.google.gson.Gson
import com.zalvelio.protocbuf.entity.Device
import javax.inject.Inject

/**
 * 运动参数设置: the SCT_SportSetting cell's value is a SportSettingsConfig (JSON). Each item opens
 * its picker (auto lap, sparring partner, or upper/lower limits); the edited item comes back under
 * KEY_CONFIG_ITEM. Save sends the cell with the new JSON to the device.
 */
class SportConfigSettingFragment : BaseFragment(), TitleTopBar.OnTopBarClickCallback {
    @Inject
    lateinit var viewModel: SingleDeviceSetViewModel

    /**
     * lateinit: set in initView only when the REQUEST_CELL argument is a Device.SettingCell,
     * otherwise initView finishes before setting it.
     */
    private lateinit var cell: Device.SettingCell
    /**
     * Null when the cell's value is empty or fails to parse; saving then does nothing.
     */
    private var sportSettingsConfig: SportSettingsConfig? = null
    /**
     * Holds the same item objects as sportSettingsConfig's groups, in group order; a position in
     * this list is the request code used for the picker.
     */
    private val itemList = mutableListOf<SportConfigItem>()
    /**
     * 0 when the DEVICE_ID argument is missing; handed to the view model before any save can
     * happen.
     */
    private var deviceId = 0L

    override fun fragmentResId(): Int {
        return R.layout.fragment_sport_config_setting
    }

    override fun buildTitleTopBar(bar: TitleTopBar?) {
        bar?.run {
            setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color))
            setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
            // The dimension is already in pixels, so it is set with COMPLEX_UNIT_PX to keep it
            // from being scaled a second time.
            resources.getDimensionPixelSize(R.dimen.title_text_size).let {
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.toFloat())
            }
            titleTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            rightTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            setRightText(getString(R.string.save))
            setOnTopBarClickCallback(this@SportConfigSettingFragment)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        val serializable = arguments?.getSerializable("REQUEST_CELL")
        // !is also catches a missing argument (null), so both cases show the toast and close the
        // screen.
        if (serializable !is Device.SettingCell) {
            showToast(getString(R.string.no_valid_cell))
            finish()
            return
        }
        cell = serializable
        deviceId = arguments?.getLong("DEVICE_ID") ?: 0L
        titleTopBar?.setTitle(cell.title)

        // Injection runs only after the cell check passes, so viewModel must not be touched on the
        // early-finish path.
        DaggerDeviceSetComponent.builder()
            .setModule(DeviceViewModelModule(this))
            .build().injectSportConfigSettingFragment(this)
        observeToastAndLoading(viewModel)
        // The device answers with the saved cell; the screen then closes.
        viewModel.getSettingCellData().observe(this, Observer {
            val intent = Intent().apply { putExtra("RESULT_CELL", it) }
            setResult(Activity.RESULT_OK, intent)
            finish()
        })
        viewModel.deviceId = deviceId

        // itemList is filled before the adapter is created, so the first layout already has the
        // items.
        parseConfig()
        with(requireView().findViewById<RecyclerView>(R.id.recyclerView)) {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = FactoryListAdapter(itemList, object : ItemAdapter<SportConfigItem>() {
                override fun createViewHolder(view: View, id: Int): BaseViewHolder<SportConfigItem> {
                    return ConfigItemViewHolder(view)
                }

                override fun layoutId(position: Int): Int {
                    return R.layout.item_sport_config_setting
                }
            })
        }
    }

    private fun parseConfig() {
        itemList.clear()
        val value = cell.value.value
        // An empty value leaves sportSettingsConfig null and the list empty.
        if (!TextUtils.isEmpty(value)) {
            // A parse failure is only printed; the config stays null, the list shows nothing, and
            // save is ignored.
            try {
                sportSettingsConfig = Gson().fromJson(value, SportSettingsConfig::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Groups are flattened in order: two groups of 3 and 2 items give positions 0 to 4, with
        // the second group starting at 3.
        sportSettingsConfig?.array?.forEach { itemList.addAll(it.items) }
    }

    /**
     * inner so that a tap can call the fragment's showPicker.
     */
    inner class ConfigItemViewHolder(itemView: View) : BaseViewHolder<SportConfigItem>(itemView) {
        private val tvConfigName = itemView.findViewById<TextView>(R.id.tvConfigName)
        private val tvConfigValue = itemView.findViewById<TextView>(R.id.tvConfigValue)

        override fun bindView(item: SportConfigItem, position: Int) {
            tvConfigName.text = getNameByType(item.type)
            tvConfigValue.text = item.sub_title
            // The click captures the bound position; a rebind replaces the listener, so the
            // position stays current.
            itemView.setOnClickListener { showPicker(item, position) }
        }
    }

    /**
     * The request code is the item's position, so the result replaces that item.
     */
    private fun showPicker(item: SportConfigItem, position: Int) {
        // Only lap and partner have their own pickers; every other type, null included, goes to
        // the upper/lower limits picker.
        val key = when (item.type) {
            TYPE_LAP -> "FRAGMENT_LAP_PICK"
            TYPE_PARTNER -> "FRAGMENT_PARTNER_PICK"
            else -> "FRAGMENT_CONFIG_PICK"
        }
        val bundle = Bundle()
        bundle.putSerializable("KEY_CONFIG_ITEM", item)
        FragmentLoaderActivity.showForResult(requireActivity(), key, bundle, position)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker, or a request code that is not a current position, such as one from
        // another request, is ignored.
        if (resultCode != Activity.RESULT_OK || requestCode !in itemList.indices) {
            return
        }
        // A missing extra, or one of another type, also ends here with no change.
        val newItem = data?.getSerializableExtra("KEY_CONFIG_ITEM") as? SportConfigItem ?: return
        // The item comes back as a copy: its values go into the item the config holds.
        val item = itemList[requestCode]
        // Only sub_title and cells are taken from the returned item; its other fields are ignored.
        item.sub_title = newItem.sub_title
        item.cells = newItem.cells
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyItemChanged(requestCode)
    }

    override fun onLeftClick() {
        finish()
    }

    override fun onTitileClick() {
    }

    override fun onRightClick() {
        // With no parsed config there is nothing to serialize, so the tap is ignored.
        val config = sportSettingsConfig ?: return
        val newJson = Gson().toJson(config)
        EZLog.d("SportConfigSettingFragment newJson : $newJson")
        // Protobuf messages are immutable, so a new cell is built with only the value's string
        // replaced, keeping the title and other fields.
        val newCell = cell.toBuilder().setValue(cell.value.toBuilder().setValue(newJson)).build()
        viewModel.updateSetting(newCell, true)
    }

    companion object {
        /**
         * Type strings that pick both a picker and a display name; they must match the type values
         * in the config JSON.
         */
        const val TYPE_LAP = "lap"
        const val TYPE_PARTNER = "partner"

        /**
         * Display name of a config item's type.
         */
        @JvmStatic
        fun getNameByType(type: String?): String {
            // Types with no entry map to 0, meaning no resource.
            val resId = when (type) {
                "hr" -> R.string.text_hr
                "pace" -> R.string.text_pace
                "speed" -> R.string.text_speed
                "3DSpeed" -> R.string.sport_config_3d_speed
                "cadence" -> R.string.com_set_step_feq
                "bicycle_cadence" -> R.string.sport_config_bicycle_cadence
                "kcal" -> R.string.text_kcal
                "distance" -> R.string.text_distance
                "time" -> R.string.text_duration
                "climb" -> R.string.sport_config_climb
                "feq" -> R.string.frequency
                TYPE_LAP -> R.string.com_lap_set
                TYPE_PARTNER -> R.string.virtual_sparring
                else -> 0
            }
            // A type with no resource shows its raw string, so "swim" shows swim and null shows an
            // empty string.
            return if (resId == 0) type ?: "" else LibApplication.getString(resId)
        }

        /**
         * Unit shown after a config item's limits (pace and time are shown formatted).
         */
        @JvmStatic
        fun getUnitByType(type: String?): String {
            // time, lap, partner, null and any unknown type return an empty string.
            return when (type) {
                "hr" -> "bpm"
                "pace" -> "/km"
                "speed", "3DSpeed" -> "km/h"
                "cadence", "feq" -> "spm"
                "bicycle_cadence" -> "rpm"
                "kcal" -> "kcal"
                "distance" -> "km"
                "climb" -> "m"
                else -> ""
            }
        }
    }
}
