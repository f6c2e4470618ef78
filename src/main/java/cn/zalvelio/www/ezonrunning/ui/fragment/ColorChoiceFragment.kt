/*
 * Lets the user pick one named color for a device setting cell and returns the edited cell to the
 * calling activity. initView reads the cell, fills the list from one of two string arrays and
 * highlights the row at the cell's stored index. A row tap updates that shared index, redraws the
 * list and calls onRightClick, which writes the name and index into a copy of the cell and
 * finishes with RESULT_OK.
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
import cn.zalvelio.www.ezonrunning.ui.adapter.decoration.ThicknessDividerItemDecoration
import cn.zalvelio.www.ezonrunning.common.R

import com.zalvelio.protocbuf.entity.Device
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.utils.NumberUtils
import com.cyrorio.lib.base.widget.TitleTopBar

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource

class ColorChoiceFragment : BaseFragment(), TitleTopBar.OnTopBarClickCallback {

    /**
     * Row positions double as the values stored in the cell, so the order of the chosen array
     * defines them.
     */
    private val colorNames: MutableList<String> = mutableListOf()

    private var selectedIndex: Int = 0

    private var settingCell: Device.SettingCell? = null

    override fun fragmentResId(): Int = R.layout.fragment_hand_on

    override fun buildTitleTopBar(titleTopBar: TitleTopBar?) {
        super.buildTitleTopBar(titleTopBar)
        titleTopBar?.apply {
            setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
            setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color))
            rightTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            setOnTopBarClickCallback(this@ColorChoiceFragment)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // A missing key or a value that fails the cast both yield null.
        val cell = arguments?.takeIf { it.containsKey("REQUEST_CELL") }
            ?.let {
                try {
                    it.getSerializable("REQUEST_CELL") as Device.SettingCell
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        this.settingCell = cell
        // There is nothing to edit or return without a cell, so the screen closes.
        if (cell == null) {
            showToast(getString(R.string.no_valid_cell))
            activity?.finish()
            return
        }
        // The !! cannot fail here because a non-null cell implies non-null arguments. Any type
        // other than the theme value selects the background array.
        val colors = arguments!!.let {
            val type = it.getString("KEY_DEVICE_COLOR_TYPE", "VALUE_DEVICE_COLOR_TYPE_THEME")
            if (type == "VALUE_DEVICE_COLOR_TYPE_THEME") {
                resources.getStringArray(R.array.array_theme_color)
            } else {
                resources.getStringArray(R.array.array_background_color)
            }
        }
        colorNames.addAll(colors.toList())
        cell?.let {
            // The stored value text becomes the starting selection, with 0 passed as the default;
            // for example "2" highlights the third name.
            selectedIndex = NumberUtils.getInt(it.value.value, 0)
            titleTopBar?.setTitle(it.title)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(ThicknessDividerItemDecoration(0, getColorFromAttr(R.attr.ezon_bg_system_gray), resources.getDimensionPixelOffset(R.dimen.dp1)))
            adapter = FactoryListAdapter<String>(colorNames, object : ItemAdapter<String>() {
                override fun layoutId(viewType: Int): Int = R.layout.item_hand_on

                override fun createViewHolder(itemView: View, viewType: Int): BaseViewHolder<String> = TimeItemHolder(itemView)
            })
        }
    }

    private inner class TimeItemHolder(itemView: View) : BaseViewHolder<String>(itemView) {
        private val timeView: TextView = itemView.findViewById(R.id.tv_time)
        override fun bindView(t: String, position: Int) {
            timeView.text = t
            // Both branches set a background because holders are recycled, and a reused row could
            // otherwise keep the highlight.
            if (position == selectedIndex) {
                itemView.backgroundColorResource = getColorResIdFromAttr(R.attr.sport_color_run_half)
            } else {
                itemView.backgroundResource = getColorResIdFromAttr(R.attr.ezon_main_bg_color)
            }
            // notifyDataSetChanged rebinds every row so the highlight moves, and then the choice
            // is returned at once; for example tapping the first row returns subtitle
            // colorNames[0] and value "0".
            itemView.setOnClickListener {
                selectedIndex = position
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

    /**
     * Only the subtitle and inner value change in the rebuilt copy, and the cell held here is not
     * modified.
     */
    override fun onRightClick() {
        settingCell?.let {
            val intent = Intent().apply {
                putExtra("RESULT_CELL", it.toBuilder()
                    .setSubtitle(colorNames[selectedIndex])
                    .setValue(it.value.toBuilder()
                        .setValue(selectedIndex.toString())
                    )
                    .build())
            }
            activity?.run {
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun onTitileClick() {

    }

}
