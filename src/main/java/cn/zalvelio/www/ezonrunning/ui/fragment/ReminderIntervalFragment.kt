/*
 * Lets the user pick one interval row for a setting cell and returns the edited cell to the
 * calling activity. initView reads the cell from the arguments and fills a RecyclerView with one
 * row per entry of intervalOptions. It also parses the stored selection from the cell's value
 * string. Tapping a row records its position, redraws the list and at once returns the cell, with
 * that position as its value text, as the activity result.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.zalvelio.www.ezonrunning.adapter.BaseViewHolder
import cn.zalvelio.www.ezonrunning.adapter.FactoryListAdapter
import cn.zalvelio.www.ezonrunning.adapter.ItemAdapter
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.ui.adapter.decoration.ThicknessDividerItemDecoration

import com.zalvelio.protocbuf.entity.Device
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.utils.NumberUtils
import com.cyrorio.lib.base.widget.TitleTopBar

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource

class ReminderIntervalFragment : BaseFragment(), TitleTopBar.OnTopBarClickCallback {

    /**
     * Stays null if the argument is missing or the cast fails; initView then shows a toast and
     * finishes, and onRightClick does nothing.
     */
    private var cell: Device.SettingCell? = null

    /**
     * Only the list's size affects the screen, because rows are labelled and matched by position,
     * not by these numbers.
     */
    private val intervalOptions = listOf(0, 10, 20, 30, 60)

    /**
     * Holds a row position, which is written back as the cell's value string. Example: tapping the
     * third row stores 2 and saves "2".
     */
    private var selectedInterval = 0

    override fun buildTitleTopBar(bar: TitleTopBar?) {
        super.buildTitleTopBar(bar)
        bar?.run {
            setTitle(getString(R.string.com_lock_set))
            setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
            setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color))
            rightTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            setOnTopBarClickCallback(this@ReminderIntervalFragment)
        }
    }

    override fun fragmentResId(): Int = R.layout.fragment_hand_on

    override fun initView(bundle: Bundle?) {
        arguments?.run {

            // A value that is not a Device.SettingCell makes the cast throw; the exception is only
            // printed, so cell stays null.
            if (containsKey("REQUEST_CELL")) {
                try {
                    this@ReminderIntervalFragment.cell =
                        getSerializable("REQUEST_CELL") as Device.SettingCell
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        if (cell == null) {
            showToast(getString(R.string.no_valid_cell))
            activity?.finish()
            return
        }
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(
            ThicknessDividerItemDecoration(
                0,
                getColorFromAttr(R.attr.ezon_bg_system_gray),
                recyclerView.resources.getDimensionPixelOffset(R.dimen.dp1)
            )
        )
        // FactoryListAdapter gets the item list and an ItemAdapter that gives every row an
        // IntervalViewHolder and the item_hand_on layout.
        recyclerView.adapter = FactoryListAdapter(
            intervalOptions,
            object : ItemAdapter<Int>() {
                override fun createViewHolder(itemView: View, viewType: Int): BaseViewHolder<Int> {
                    return IntervalViewHolder(itemView)
                }

                override fun layoutId(position: Int): Int {
                    return R.layout.item_hand_on
                }
            }
        )

        cell?.let {
            val value = it.value
            // The value string is parsed with NumberUtils.getInt, with 5 as its second argument;
            // bindView compares the result with row positions.
            this.selectedInterval = NumberUtils.getInt(value.value, 5)
        }
    }

    private inner class IntervalViewHolder(itemView: View) :
        BaseViewHolder<Int>(itemView) {

        private val timeText: TextView = itemView.findViewById(R.id.tv_time)

        /**
         * The position sets both the label and the highlight: row 0 shows the close text and row n
         * shows "n s", so row 3 reads "3 s".
         */
        override fun bindView(position: Int, extra: Int) {
            timeText.text = if (position == 0) { getString(R.string.close) }
            else { "${position} s" }

            // Only the row whose position equals selectedInterval is highlighted; every other row
            // gets its background reset, which matters because holders are recycled.
            if (position == selectedInterval) {
                itemView.backgroundColorResource = getColorResIdFromAttr(R.attr.sport_color_run_half)
            } else {
                itemView.backgroundResource =
                    getColorResIdFromAttr(
                        R.attr.ezon_main_bg_color
                    )
            }

            // Selecting an interval saves it and closes the page right away
            itemView.setOnClickListener {
                selectedInterval = position
                // Rebinds every row so the highlight moves to the tapped row before the page
                // closes.
                requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
                onRightClick()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun onLeftClick() {
        activity?.finish()
    }

    override fun onRightClick() {
        // With no cell, nothing happens and the page stays open.
        cell?.let {
            val intent = Intent().apply {
                // Only the inner value string is replaced; toBuilder carries over the other fields
                // of the cell and its value. The caller reads the cell under RESULT_CELL.
                putExtra(
                    "RESULT_CELL",
                    it.toBuilder()
                        .setValue(
                            it.value.toBuilder()
                                .setValue(selectedInterval.toString())
                        )
                        .build()
                )
            }
            activity?.run {
                // The result is set before finish so the caller receives RESULT_OK together with
                // this intent.
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun onTitileClick() {
    }

}
