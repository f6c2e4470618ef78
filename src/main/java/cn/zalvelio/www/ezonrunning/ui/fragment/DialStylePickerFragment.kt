/*
 * Lets the user choose a dial style by index for the connected watch. initView reads the setting
 * cell from the arguments and picks one icon list by watch model. It shows that list in a
 * two-column grid and parses the cell's current value into selectedIndex. Each row holder reads
 * selectedIndex to draw the check mark and writes it when tapped. onRightClick copies the index
 * into a new cell, sets RESULT_OK and finishes. The rows and onRightClick share selectedIndex, so
 * a tap both moves the mark and sends the result.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.zalvelio.www.ble.device.EzonWatchUtils
import cn.zalvelio.www.ezonrunning.adapter.BaseViewHolder
import cn.zalvelio.www.ezonrunning.adapter.FactoryListAdapter
import cn.zalvelio.www.ezonrunning.adapter.ItemAdapter
import cn.zalvelio.www.ezonrunning.ui.adapter.decoration.GridSpaceDecoration
import cn.zalvelio.www.ezonrunning.common.R

import com.zalvelio.protocbuf.entity.Device
import com.zalvelio.sportwatch.ble2.BLEManagerProxy
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.utils.NumberUtils
import com.cyrorio.lib.base.widget.TitleTopBar

import org.jetbrains.anko.imageResource

/**
 * Lets the user pick a dial style for the connected watch and returns the edited setting cell as
 * "RESULT_CELL".
 */
class DialStylePickerFragment : BaseFragment(), TitleTopBar.OnTopBarClickCallback {

    /**
     * Set only in initView. While it is null, onRightClick sends nothing.
     */
    private var settingCell: Device.SettingCell? = null
    /**
     * A position in the icon list now shown, matched against each row's position. It stays 0 until
     * the cell's value is parsed.
     */
    private var selectedIndex: Int = 0

    /**
     * List order is what gets saved, because a row's position becomes the value. For example,
     * tapping the third icon here writes "2".
     */
    private val defaultStyleIcons = arrayListOf(
        R.mipmap.img_818bp3,
        R.mipmap.img_818bp2,
        R.mipmap.img_818bp1
    )

    /**
     * Same as wfArt192Icons except for the last entry.
     */
    private val wf192Icons = arrayListOf(
        R.mipmap.wf_01_192,
        R.mipmap.wf_02_192,
        R.mipmap.wf_03_192,
        R.mipmap.wf_04_192,
        R.mipmap.wf_06_192,
    )

    private val wfArt192Icons = arrayListOf(
        R.mipmap.wf_01_192,
        R.mipmap.wf_02_192,
        R.mipmap.wf_03_192,
        R.mipmap.wf_04_192,
        R.mipmap.wf_06_art_192,
    )

    private val bp918Icons = arrayListOf(
        R.mipmap.img_918bp1,
        R.mipmap.img_918bp2,
        R.mipmap.img_918bp3
    )

    private val vpoIcons = arrayListOf(
        R.mipmap.vpo_style1,
        R.mipmap.vpo_style2,
        R.mipmap.vpo_style3,
        R.mipmap.vpo_style4,
        R.mipmap.vpo_style5
    )

    /**
     * The layout must contain R.id.swipeLayout and R.id.recyclerView, which initView looks up
     * through requireView().
     */
    override fun fragmentResId(): Int = R.layout.fragment_device_style

    override fun buildTitleTopBar(titleTopBar: TitleTopBar?) {
        // super runs first, so the settings below replace whatever the base class put on the bar.
        super.buildTitleTopBar(titleTopBar)
        titleTopBar?.apply {
            setTitle(getString(R.string.com_pick_dial))
            setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
            setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color))
            rightTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            // With this registered, taps on the bar reach onLeftClick and onRightClick below.
            setOnTopBarClickCallback(this@DialStylePickerFragment)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // A missing "REQUEST_CELL" argument or a failed cast leaves the cell null, and the screen
        // then closes after a toast.
        val cell = arguments?.takeIf { it.containsKey("REQUEST_CELL") }
            ?.let {
                try {
                    // A null stored under the key also fails this non-null cast, so it ends up as
                    // a null cell too.
                    it.getSerializable("REQUEST_CELL") as Device.SettingCell
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        this.settingCell = cell
        if (cell == null) {
            showToast(getString(R.string.no_valid_cell))
            // Returning here skips the adapter setup, so the list is never filled.
            activity?.finish()
            return
        }
        // Pull-to-refresh is switched off because this list has nothing to reload.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).run {
            isEnabled = false
        }
        val bleManager = BLEManagerProxy.getInstance()
        // The when below takes the first check that matches, so a device that passes several
        // checks gets the earlier list.
        val connectedDevice = bleManager.getConnectedDevice()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            // Two columns, so the icons fill the grid two per row in list order.
            layoutManager = GridLayoutManager(context, 2)
            addItemDecoration(GridSpaceDecoration(resources.getDimensionPixelOffset(R.dimen.dp30), resources.getDimensionPixelOffset(R.dimen.dp15), 0))
            // dial previews depend on the connected watch model
            adapter = FactoryListAdapter<Int>(
                when {
                    EzonWatchUtils.isEz918Result(connectedDevice) -> bp918Icons
                    EzonWatchUtils.isT8SeriesResult(connectedDevice) -> vpoIcons
                    EzonWatchUtils.isR1ArtResult(connectedDevice) -> wfArt192Icons
                    EzonWatchUtils.isSeriesAResult(connectedDevice) -> wf192Icons
                    else -> defaultStyleIcons
                }, object : ItemAdapter<Int>() {
                override fun layoutId(viewType: Int): Int =
                    R.layout.item_device_style

                override fun createViewHolder(itemView: View, viewType: Int): BaseViewHolder<Int> =
                    StyleItemHolder(itemView)
            })
        }
        // Example: a cell value of "3" marks the fourth row, and an empty or non-numeric value
        // marks the first.
        cell?.let {
            // Read after the adapter is set; the first layout pass runs later, so rows still bind
            // with this index. A value that does not parse becomes 0.
            selectedIndex = NumberUtils.getInt(it.value.value, 0)
        }
    }

    private inner class StyleItemHolder(itemView: View) : BaseViewHolder<Int>(itemView) {
        private val styleView: ImageView = itemView.findViewById(R.id.iv_style)
        private val selectView: ImageView = itemView.findViewById(R.id.iv_select)
        /**
         * t is the drawable id taken from the chosen icon list, and position is its index in that
         * list.
         */
        override fun bindView(t: Int, position: Int) {
            // INVISIBLE rather than GONE keeps the row size the same whether or not the mark is
            // shown.
            selectView.visibility = if (position == selectedIndex) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
            styleView.imageResource = t
            // A tap moves the selection mark and returns the result straight away.
            itemView.setOnClickListener {
                selectedIndex = position
                // Rebinding every row hides the mark on the old row and shows it on the new one.
                requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
                onRightClick()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onLeftClick() {
        // Finishing without setResult leaves the activity's default result, RESULT_CANCELED.
        activity?.finish()
    }

    override fun onRightClick() {
        // toBuilder makes a new message, so the held cell stays unchanged. Subtitle and inner
        // value both get the index as text; index 3 gives "3" in both.
        settingCell?.let {
            val intent = Intent().apply {
                putExtra("RESULT_CELL", it.toBuilder()
                    .setSubtitle(selectedIndex.toString())
                    .setValue(it.value.toBuilder()
                        .setValue(selectedIndex.toString())
                    )
                    .build())
            }
            // When the fragment is no longer attached, activity is null, so no result is set and
            // nothing finishes.
            activity?.run {
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun onTitileClick() {

    }
}
