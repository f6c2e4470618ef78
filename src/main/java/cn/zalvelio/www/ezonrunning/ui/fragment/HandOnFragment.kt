/*
 * Lets the user pick one duration option for a device setting cell and hands the changed cell back
 * to the calling activity. `initView` reads the cell from the arguments and picks an option list
 * by the connected watch model. It fills a list whose rows highlight the entry equal to
 * `selectedValue`. Tapping a row stores that value and calls `onRightClick` at once. That call
 * returns a copy of the cell, with a new subtitle and value, as `RESULT_OK` under `RESULT_CELL`.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.zalvelio.www.ble.device.EzonWatchUtils
import cn.zalvelio.www.ezonrunning.adapter.BaseViewHolder
import cn.zalvelio.www.ezonrunning.adapter.FactoryListAdapter
import cn.zalvelio.www.ezonrunning.adapter.ItemAdapter
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.ui.adapter.decoration.ThicknessDividerItemDecoration

import com.zalvelio.protocbuf.entity.Device
import com.zalvelio.sportwatch.ble2.BLEManagerProxy
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.utils.NumberUtils
import com.cyrorio.lib.base.widget.TitleTopBar

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource

class HandOnFragment : BaseFragment(), TitleTopBar.OnTopBarClickCallback {
    /**
     * Read once when the fragment is built; `initView` and `formatDuration` both test it, so the
     * option list and its labels always follow the same model check.
     */
    private val scanResult = BLEManagerProxy.getInstance().connectedDevice
    private val durationOptions = listOf(5, 10, 20, 30, 60)
    private val screenOffOptions = listOf(3, 5, 10, 15, 20, 30)
    /**
     * These are codes, not seconds: `formatDuration` shows 0 as the close text, 1 as "10s", 2 as
     * "20s" and 3 as the always-on text.
     */
    private val closeOptions = listOf(0, 1, 2, 3)
    /**
     * The last entry is 86400, which `formatDuration` shows as the always-on text on the 701 model
     * instead of "86400s".
     */
    private val lightDurationOptions = listOf(5, 10, 20, 30, 60, 24 * 60 * 60)
    private var selectedValue: Int = 0
    private var cell: Device.SettingCell? = null

    override fun buildTitleTopBar(titleTopBar: TitleTopBar?) {
        super.buildTitleTopBar(titleTopBar)
        titleTopBar?.apply {
            setTitle(getString(R.string.com_hand_on_set))
            setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
            setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color))
            rightTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            setOnTopBarClickCallback(this@HandOnFragment)
        }
    }

    override fun fragmentResId() = R.layout.fragment_hand_on

    override fun initView(savedInstanceState: Bundle?) {
        val bundle = arguments
        // A missing key or a failed cast leaves `cell` null, so the check below ends the screen.
        if (bundle != null && bundle.containsKey("REQUEST_CELL")) {
            try {
                cell = bundle.getSerializable("REQUEST_CELL") as Device.SettingCell
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (cell == null) {
            showToast(getString(R.string.no_valid_cell))
            activity?.finish()
            return
        }
        // The first matching model check wins, so a device passing more than one test gets the
        // earlier list.
        val items: List<Int> = when {
            EzonWatchUtils.isT8SeriesResult(scanResult) -> screenOffOptions
            EzonWatchUtils.is712Result(scanResult) -> closeOptions
            EzonWatchUtils.is701Result(scanResult) -> lightDurationOptions
            else -> durationOptions
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                ThicknessDividerItemDecoration(
                    0,
                    getColorFromAttr(R.attr.ezon_bg_system_gray),
                    resources.getDimensionPixelOffset(R.dimen.dp1)
                )
            )
            adapter = FactoryListAdapter(
                items,
                object : ItemAdapter<Int>() {
                    override fun layoutId(viewType: Int) = R.layout.item_hand_on

                    override fun createViewHolder(itemView: View, viewType: Int) =
                        OptionViewHolder(itemView)
                }
            )
        }
        cell?.let {
            // Every option list has at least two entries, so `items[1]` is always in range; for
            // the default list it is 10.
            selectedValue = NumberUtils.getInt(it.value.value, items[1])
        }
    }

    private inner class OptionViewHolder(view: View) : BaseViewHolder<Int>(view) {
        private val timeView = view.findViewById<View>(R.id.tv_time) as TextView
        override fun bindView(data: Int, position: Int) {
            timeView.text = formatDuration(data)
            if (data == selectedValue) {
                itemView.backgroundColorResource = getColorResIdFromAttr(R.attr.sport_color_run_half)
            } else {
                itemView.backgroundResource = getColorResIdFromAttr(R.attr.ezon_main_bg_color)
            }
            // Selecting a row submits straight away through `onRightClick`, so a tap both
            // re-highlights the list and closes the screen.
            itemView.setOnClickListener {
                selectedValue = data
                requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
                onRightClick()
            }
        }
    }

    /**
     * For the 712 model the argument is an option code, not a count of seconds.
     */
    private fun formatDuration(seconds: Int): String {
        return when {
            EzonWatchUtils.is712Result(scanResult) -> when (seconds) {
                0 -> resources.getString(R.string.close)
                1 -> "10s"
                2 -> "20s"
                else -> resources.getString(R.string.text_device_light_ever)
            }
            EzonWatchUtils.is701Result(scanResult) -> if (seconds == 86_400) {
                resources.getString(R.string.text_device_light_ever)
            } else {
                "${seconds}s"
            }
            else -> "${seconds}s"
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onLeftClick() {
        activity?.finish()
    }

    /**
     * Copies the cell with the label as subtitle and the number as a decimal string; for example,
     * picking 30 on the default list gives subtitle "30s" and value "30". A null cell returns
     * nothing.
     */
    override fun onRightClick() {
        val c = cell ?: return
        val intent = Intent()
        intent.putExtra(
            "RESULT_CELL",
            c.toBuilder()
                .setSubtitle(formatDuration(selectedValue))
                .setValue(c.value.toBuilder().setValue(selectedValue.toString()))
                .build()
        )
        activity?.apply {
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun onTitileClick() {
    }
}
