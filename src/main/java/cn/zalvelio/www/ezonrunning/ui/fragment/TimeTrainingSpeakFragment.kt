/*
 * Lets the user pick a training target from five preset rows plus one custom row, and saves the
 * choice to shared preferences. The target is a duration or a distance, depending on the "type"
 * argument. initView reads the stored value and fills the options list. The adapter and view
 * holder draw that list and handle taps: a tap moves the single selection, and a tap on the last
 * row also opens a wheel picker whose callback writes the new value into that option. Save in the
 * top bar stores the selected value, posts a refresh event and finishes the activity. Values are
 * seconds in time mode and metres in distance mode.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.ui.adapter.decoration.ThicknessDividerItemDecoration
import cn.zalvelio.www.ezonrunning.view.wheel.extendDialog.WheelTrainingDistancePickerDialog
import cn.zalvelio.www.ezonrunning.view.wheel.extendDialog.WheelTrainingTimePickerDialog

import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.eventbus.LiveDataEventData
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.utils.NumberUtils
import com.cyrorio.lib.base.utils.SPUtils
import com.cyrorio.lib.base.widget.TitleTopBar

class TimeTrainingSpeakFragment : BaseFragment(), TitleTopBar.OnTopBarClickCallback {
    /**
     * 0 means time mode and 1 means distance mode. It is read from the "type" argument in both
     * buildTitleTopBar and initView. Any other number takes the distance branches in most places,
     * but initView then adds no options.
     */
    private var trainingMode = 0

    /**
     * Holds five presets followed by the custom entry, always last, because bindData treats the
     * last position as the custom row. After initView exactly one entry is selected.
     */
    private val options = mutableListOf<TrainingOption>()

    /**
     * Called only for the custom row. The dialog edits the option object in place, so the adapter
     * sees the change on its next rebind. Cancelling leaves the value as it was. The row stays
     * selected even if its value is still 0, so saving then shows a toast instead of storing
     * anything.
     */
    private fun showPickerDialog(option: TrainingOption) {
        val pickerDialog = if (trainingMode == 0) {
            WheelTrainingTimePickerDialog(context).apply {
                // Seconds are converted to whole minutes for the wheel, with 60 minutes shown when
                // nothing is set yet. Picking 75 stores 75 * 60 = 4500.
                setSelectedValue(if (option.value != 0) option.value / 60 else 60)
                setListener(object : WheelTrainingTimePickerDialog.TrainingTimeSelectListener {
                    override fun onSelected(value: Int) {
                        option.value = value * 60
                        requireView().findViewById<RecyclerView>(R.id.recycleview).adapter?.notifyDataSetChanged()
                    }

                    override fun onCancel() {

                    }
                })
            }
        } else {
            WheelTrainingDistancePickerDialog(context).apply {
                // Splits the metres into whole thousands and a half step. For example, 7500 gives
                // 7 and (500 / 500) = 1, and 0 gives the default 5 and 0. Picking 12 and 1 stores
                // 12 * 1000 + 1 * 500 = 12500.
                setSelectedValues(
                    if (option.value == 0) 5 else (option.value / 1000),
                    if (option.value == 0) 0 else ((option.value % 1000) / 500)
                )
                setListener(object : WheelTrainingDistancePickerDialog.DistanceSelectListener {
                    override fun onSelected(tensValue: Int, unitValue: Int) {
                        option.value = (tensValue * 1000 + unitValue * 500)
                        requireView().findViewById<RecyclerView>(R.id.recycleview).adapter?.notifyDataSetChanged()
                    }

                    override fun onCancel() {
                    }
                })
            }
        }
        pickerDialog.show()
    }

    override fun buildTitleTopBar(titleTopBar: TitleTopBar?) {
        super.buildTitleTopBar(titleTopBar)
        // The arguments bundle must be set, or the `!!` throws.
        val args = arguments!!
        trainingMode = args.getInt("type", 0)
        titleTopBar?.apply {
            setTitle(getString(if (trainingMode == 0)R.string.com_set_target_time else R.string.com_set_target_distance))
            setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
            setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color))
            titleTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            rightTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            setRightText(getString(R.string.save))
            setOnTopBarClickCallback(this@TimeTrainingSpeakFragment)
        }
    }

    private inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.tv_title)
        private val valueView: TextView = itemView.findViewById(R.id.tv_value)
        private val arrowView: ImageView = itemView.findViewById(R.id.ic_arrow)

        /**
         * Binds one row. The last position is the custom row, which gets the title, the arrow and
         * a hint that shows while its value is empty.
         */
        fun bindData(position: Int) {
            val option = options[position]
            val isNewItem = position == options.size - 1
            // The background colour is the only visual mark of the selected row.
            itemView.setBackgroundResource(getColorResIdFromAttr(if (option.selected) R.attr.sport_color_run else R.attr.ezon_main_bg_color))
            if (isNewItem) {
                titleView.visibility = View.VISIBLE
                arrowView.visibility = View.VISIBLE
                titleView.text = if (trainingMode == 0) getString(R.string.com_pick_target_time) else getString(
                    R.string.distance_target
                )
                valueView.hint = if (trainingMode == 0) getString(
                    R.string.com_pick_format,
                    getString(R.string.com_pick_target_time)
                ) else getString(
                    R.string.com_pick_format,
                    getString(R.string.distance_target)
                )
            } else {
                // INVISIBLE rather than GONE keeps the space, so the values in preset rows line up
                // with the custom row.
                titleView.visibility = View.INVISIBLE
                arrowView.visibility = View.INVISIBLE
            }
            if (trainingMode == 0) {
                // For example, 5400 shows as "90" followed by the minute text. A value of 0 (only
                // possible on the custom row) shows empty text, so the hint appears.
                valueView.text = if (option.value != 0) (option.value / 60).toString() + getString(R.string.text_minute) else ""
            } else {
                // Only the custom value can hold a half step such as 7500, so it uses the
                // one-decimal formatter. Presets are whole thousands and use the zero-decimal
                // formatter.
                valueView.text = if (option.value != 0) (if (isNewItem) NumberUtils.formatKMKeepOneNumber(option.value) else NumberUtils.formatKMKeepZeroNumber(option.value)) + "km" else ""
            }
            itemView.setOnClickListener {
                // Clearing every other entry first keeps at most one option selected.
                options.forEach { if (it != option) it.selected = false }
                option.selected = true
                requireView().findViewById<RecyclerView>(R.id.recycleview).adapter?.notifyDataSetChanged()
                if (isNewItem) {
                    showPickerDialog(option)
                }
            }
        }
    }

    override fun fragmentResId(): Int {
        return R.layout.fragment_time_distance_training
    }

    override fun initView(savedInstanceState: Bundle?) {
        val args = arguments!!
        trainingMode = args.getInt("type", 0)
        requireView().findViewById<RecyclerView>(R.id.recycleview).apply {
            adapter = TrainingOptionAdapter()
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                ThicknessDividerItemDecoration(
                    0, getColorFromAttr(R.attr.ezon_bg_system_gray), 2
                )
            )
        }
        when (trainingMode) {
            0 -> {
                //匀速 和 长距离
                // 30  45  60  90   120
                val value =
                    SPUtils.readSP("SPEAK_TRANING_MODE_LSD", 60 * 60)
                options.add(TrainingOption(30*60, value == 30*60))
                options.add(TrainingOption(45*60, value == 45*60))
                options.add(TrainingOption(60*60, value == 60*60))
                options.add(TrainingOption(90*60, value == 90*60))
                options.add(TrainingOption(120*60, value == 120*60))
                // For example, stored 2700 marks the 45-minute preset and adds an unselected
                // custom entry of 0. Stored 4500 matches no preset, so the custom entry gets 4500
                // and is selected.
                val isNewItemSelected = options.any { it.selected }
                // last entry is the custom value, selected when the stored value matches no preset
                options.add(TrainingOption((if (!isNewItemSelected) value else 0), !isNewItemSelected))
            }
            1 -> {
                //距离
                val value = SPUtils.readSP(
                    "SPEAK_TRANING_MODE_DISTANCE",
                    5000
                )
                options.add(TrainingOption(3000, value == 3000))
                options.add(TrainingOption(5000, value == 5000))
                options.add(TrainingOption(7000, value == 7000))
                options.add(TrainingOption(10000, value == 10000))
                options.add(TrainingOption(15000, value == 15000))
                val isNewItemSelected = options.any { it.selected }
                // last entry is the custom value, selected when the stored value matches no preset
                options.add(TrainingOption((if (!isNewItemSelected) value else 0), !isNewItemSelected))
            }
        }
        // The adapter was attached while the list was still empty, so it must be refreshed once
        // the options are added.
        requireView().findViewById<RecyclerView>(R.id.recycleview).adapter?.notifyDataSetChanged()
    }

    override fun onLeftClick() {
        activity?.finish()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRightClick() {
        // Rejects the case where nothing is selected, and the case where the custom row is
        // selected but never given a value. The screen then stays open with a toast.
        val selected = options.firstOrNull { it.selected }
        if (selected == null || selected.value == 0) {
            showToast(getString(R.string.com_pick_format, getString(if (trainingMode == 0) R.string.com_pick_target_time else R.string.distance_target)))
            return
        }
        when (trainingMode) {
            0 -> {
                SPUtils.saveSP("SPEAK_TRANING_MODE_LSD", selected.value)
            }
            1 -> {
                SPUtils.saveSP("SPEAK_TRANING_MODE_DISTANCE", selected.value)
            }
        }
        // Posted after the save, so the preference already holds the new value when the event goes
        // out.
        LiveDataEventBus.instance.getChannel("RunSportViewModelEventChannel").post(
            LiveDataEventData("EVENT_BUS_KEY_RUN_DATA_TRAINING_REFRESH")
        )
        // Reuses the back action to close the screen after saving.
        onLeftClick()
    }

    override fun onTitileClick() {
    }

    private inner class TrainingOptionAdapter : RecyclerView.Adapter<ItemViewHolder>() {
        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.bindData(position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val view = layoutInflater.inflate(R.layout.item_training_time_distance, parent, false)
            return ItemViewHolder(view)
        }

        /**
         * Reads the live list, so the count is 0 until initView has added the options.
         */
        override fun getItemCount(): Int = options.size
    }

    /**
     * Both fields are mutable, because the picker callbacks and the row click handler change them
     * in place.
     */
    private class TrainingOption(var value: Int, var selected: Boolean)

}
