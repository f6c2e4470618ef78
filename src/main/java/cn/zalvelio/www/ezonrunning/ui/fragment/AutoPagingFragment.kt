/*
 * Lets the user choose an auto-paging interval for a device setting cell and hands the edited cell
 * back to the calling activity. initView reads the cell from the "REQUEST_CELL" argument and
 * closes the screen if there is none. It then lists valueOptions through FactoryListAdapter with
 * one HandOnViewHolder per option and loads selectedValue from the cell. Tapping a row stores that
 * option in selectedValue, refreshes the list so the highlight moves, and calls onRightClick.
 * onRightClick returns a copy of the cell carrying the new value under "RESULT_CELL" with
 * RESULT_OK; the back button closes without a result.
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
import org.jetbrains.anko.setBackgroundColorResource
import org.jetbrains.anko.setBackgroundResource

/**
 * 自动翻页
 */
class AutoPagingFragment : BaseFragment(), TitleTopBar.OnTopBarClickCallback {
    private var cell: Device.SettingCell? = null
    /**
     * Shared between the row click handlers, which write it, bindView, which compares each row
     * against it, and onRightClick, which sends it back.
     */
    private var selectedValue: Int = 0

    /**
     * Each option is shown with an "s" suffix, except 0, which is shown as the close label.
     */
    private val valueOptions: List<Int> = listOf(0, 2, 4, 6)

    override fun buildTitleTopBar(topBar: TitleTopBar?) {
        super.buildTitleTopBar(topBar)
        topBar?.run {
            setTitle(getString(R.string.com_auto_paging))
            setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
            setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color))
            rightTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            setOnTopBarClickCallback(this@AutoPagingFragment)
        }
    }

    override fun fragmentResId() = R.layout.fragment_hand_on

    override fun initView(savedInstanceState: Bundle?) {
        arguments?.run {
            if (containsKey("REQUEST_CELL")) {
                try {
                    // If the cast fails, the exception is only printed and cell stays null, so the
                    // check below closes the screen.
                    cell = getSerializable("REQUEST_CELL") as Device.SettingCell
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
        recyclerView.adapter = FactoryListAdapter(valueOptions, object : ItemAdapter<Int>() {
            override fun layoutId(viewType: Int): Int = R.layout.item_hand_on

            override fun createViewHolder(itemView: View, viewType: Int): BaseViewHolder<Int> =
                HandOnViewHolder(itemView)
        })

        cell?.run {
            // The fallback 5 matches none of valueOptions, so if it is returned no row is
            // highlighted until the user taps one.
            selectedValue = NumberUtils.getInt(value.value, 5)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private inner class HandOnViewHolder : BaseViewHolder<Int> {
        private val timeView: TextView

        constructor(itemView: View) : super(itemView) {
            timeView = itemView.findViewById(R.id.tv_time)
        }

        override fun bindView(value: Int, position: Int) {
            // For example, 4 is shown as "4s" and 0 as the close label.
            timeView.text = if (value == 0) getString(R.string.close) else "${value}s"

            if (value == selectedValue) {
                itemView.setBackgroundColorResource(getColorResIdFromAttr(R.attr.sport_color_run_half))
            } else {
                itemView.setBackgroundResource(getColorResIdFromAttr(R.attr.ezon_main_bg_color))
            }

            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Captures the option bound to this row, so a recycled holder always reports
                    // the value it last displayed.
                    selectedValue = value

                    val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
                    recyclerView.adapter?.run {
                        // Rebinds every row so the old row loses its highlight and the tapped row
                        // gains it.
                        notifyDataSetChanged()
                    }

                    // A tap saves at once: it returns the result and finishes the activity without
                    // waiting for the top bar button.
                    onRightClick()
                }
            })
        }
    }

    override fun onLeftClick() {
        activity?.finish()
    }

    override fun onTitileClick() {

    }

    override fun onRightClick() {
        cell?.run {
            val intent = Intent()
            // toBuilder copies the cell, so the cell held here is not changed; the inner value is
            // stored as a string, for example "4".
            intent.putExtra(
                "RESULT_CELL", toBuilder().setValue(
                    value.toBuilder().setValue(selectedValue.toString())
                ).build()
            )
            activity?.run {
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }
}
