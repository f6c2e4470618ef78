/*
 * Lets the user reorder, hide and show the sport data pages stored as JSON in a Device.SettingCell
 * passed in the arguments under "REQUEST_CELL", then returns the edited cell. initView parses the
 * JSON with Gson and copies the pages of the config entry whose sport_type equals sportType into
 * sportInfoList, which backs the RecyclerView. Drags reorder that list and write it back into the
 * config, while hide and show move a row to the border between the shown and hidden groups. Save
 * serializes the whole config back into a copy of the cell and returns it as "RESULT_CELL" with
 * RESULT_OK.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.device.custom

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zalvelio.www.ble.entity.SportPageInfo
import cn.zalvelio.www.ble.entity.SportPageSettingConfig
import cn.zalvelio.www.ezonrunning.adapter.BaseViewHolder
import cn.zalvelio.www.ezonrunning.adapter.FactoryListAdapter
import cn.zalvelio.www.ezonrunning.adapter.ItemAdapter
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.dialog.ActionListener
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog
import cn.zalvelio.www.ezonrunning.ui.adapter.decoration.DividerItemDecoration
import cn.zalvelio.www.ezonrunning.view.SlideLayout
import com.zalvelio.protocbuf.entity.Device
import com.google.gson.Gson
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.widget.TitleTopBar
import java.util.Collections

/**
 * 运动数据页排序
 */
class MainPageSettingFragment : BaseFragment(), TitleTopBar.OnTopBarClickCallback {
    /**
     * Stays 0 in this class, so only the config entry with sport_type 0 is edited.
     */
    private var sportType = 0

    private lateinit var cell: Device.SettingCell
    /**
     * Left uninitialised when the cell value is empty or fails to parse, and reading it then would
     * throw.
     */
    private lateinit var sportPageSettingConfig: SportPageSettingConfig
    /**
     * The same instance is handed to the adapter, so edits followed by a notify call update the
     * rows. Index 0 is the home page, and shown pages come before hidden ones.
     */
    private val sportInfoList = mutableListOf<SportPageInfo>()

    /**
     * Set only by a completed drag, and makes the back button ask before discarding changes.
     */
    private var hasChanged = false

    override fun buildTitleTopBar(bar: TitleTopBar?) {
        // Without a cell to edit, the screen shows a notice and closes instead of building the
        // bar.
        if (arguments?.containsKey("REQUEST_CELL") == true) {
            bar?.run {
                setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color))
                setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
                resources.getDimensionPixelSize(R.dimen.title_text_size).let {
                    titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.toFloat())
                }
                titleTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
                setRightText(getString(R.string.save))

                setOnTopBarClickCallback(this@MainPageSettingFragment)
            }
        } else {
            showToast(getString(R.string.no_valid_cell))
            finish()
        }
    }

    override fun fragmentResId(): Int {
        return R.layout.fragment_main_page_settings
    }

    override fun initView(savedInstanceState: Bundle?) {
        cell = arguments!!.getSerializable("REQUEST_CELL") as Device.SettingCell
        titleTopBar?.setTitle(getString(R.string.sport_page_set))

        // 初始化数据
        parseDataPageConfig()

        with(requireView().findViewById<RecyclerView>(R.id.recyclerView)) {
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(
                    DividerItemDecoration(
                            this.resources.getDimensionPixelSize(R.dimen.dp46),
                            getColorFromAttr(R.attr.ezon_bg_system_gray)
                    )
            )
            adapter = FactoryListAdapter(sportInfoList, object : ItemAdapter<SportPageInfo>() {
                override fun createViewHolder(itemView: View, viewType: Int): BaseViewHolder<SportPageInfo> {
                    return PageItemViewHolder(itemView)
                }

                override fun layoutId(viewType: Int): Int {
                    return R.layout.layout_item_sport_page_settings
                }
            })

            // Long-press dragging is turned off in the callback, so a drag starts only through
            // startDrag from a row's edit icon.
            mItemTouchHelper.attachToRecyclerView(this)
        }
    }

    override fun onLeftClick() {
        if (hasChanged) {
            // Confirming leaves without saving, and cancelling keeps the screen open.
            val messageDialog = MessageDialog(requireActivity()).apply {
                setMessage(getString(R.string.set_un_save_tip))
                setListener(object : ActionListener {
                    override fun onCancel() {
                    }

                    override fun onEnter() {
                        this@MainPageSettingFragment.activity?.finish()
                    }

                })
                setPrimaryButton(true)
            }
            messageDialog.show()
        } else {
            activity?.finish()
        }
    }

    override fun onTitileClick() {
    }

    override fun onRightClick() {
        sportPageSettingConfig.sortPageConfig()

        val newJson = Gson().toJson(sportPageSettingConfig)
        EZLog.d("newJson : $newJson")
        // Only the inner string value is replaced, and every other field of the cell is copied
        // through the builders.
        val newCell = cell.toBuilder().setValue(cell.value.toBuilder().setValue(newJson)).build()

        val intent = Intent().apply {
            putExtra("RESULT_CELL", newCell)
        }
        activity?.apply {
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }


    @Suppress("PrivatePropertyName")
    inner class PageItemViewHolder(itemView: View) : BaseViewHolder<SportPageInfo>(itemView) {
        val parentSlideLayout = itemView.findViewById<View>(R.id.parentSlideLayout) as SlideLayout
        private val layoutContent = itemView.findViewById<View>(R.id.layoutContent) as LinearLayout
        private val tvPageFieldTitle = itemView.findViewById<View>(R.id.tvPageFieldTitle) as TextView
        private val tvPageName = itemView.findViewById<View>(R.id.tvPageName) as TextView
        private val tvHide = itemView.findViewById<View>(R.id.tvHide) as TextView
        private val ivOpe = itemView.findViewById<View>(R.id.ivOpe) as ImageView
        private val ivEdit = itemView.findViewById<View>(R.id.ivEdit) as ImageView
        private val ivArrow = itemView.findViewById<View>(R.id.ivArrow) as ImageView

        override fun bindView(data: SportPageInfo, position: Int) {
            // The slide menu holding Hide is offered only on shown rows below the home page.
            parentSlideLayout.isSlideable = (position != 0) && !data.isHidePage
            parentSlideLayout.bindMenu(R.id.layoutContent, R.id.tvHide)

            // A section header appears on the first row and wherever the hidden state differs from
            // the row above. For example, [Home, A, B(hidden), C(hidden)] shows "show" above Home
            // and "hide" above B.
            if (position == 0) {
                ivArrow.visibility = View.VISIBLE
                tvPageFieldTitle.text = getString(R.string.show)
                tvPageFieldTitle.visibility = View.VISIBLE
            } else {
                ivArrow.visibility = View.GONE
                if (sportInfoList[position - 1].isHidePage == data.isHidePage) {
                    tvPageFieldTitle.visibility = View.GONE
                } else {
                    tvPageFieldTitle.text = getString(if (data.isHidePage) R.string.hide else R.string.show)
                    tvPageFieldTitle.visibility = View.VISIBLE
                }
            }
            // INVISIBLE rather than GONE keeps the icon's space, so names stay aligned.
            if (position == 0 || data.isHidePage) {
                ivEdit.visibility = View.INVISIBLE
            } else {
                ivEdit.visibility = View.VISIBLE
            }

            tvPageName.text = data.pageName

            if (position == 0) {
                ivEdit.setOnClickListener(null)
                ivEdit.isClickable = false
            } else {
                // Closes the open slide menu before the drag starts.
                ivEdit.setOnLongClickListener {
                    parentSlideLayout.close()
                    mItemTouchHelper.startDrag(this@PageItemViewHolder)
                    return@setOnLongClickListener true
                }
            }

            if (position == 0) {
                // 首页
                ivOpe.setImageResource(R.mipmap.ic_reduce_gray)
                ivOpe.isClickable = false
            } else {
                if (!data.isHidePage) {
                    ivOpe.setImageResource(R.mipmap.ic_reduce_red)
                    // Clicks read adapterPosition instead of the bound position, because rows can
                    // move after binding.
                    ivOpe.setOnClickListener {
                        parentSlideLayout.open()
                    }

                    tvHide.setOnClickListener {
                        parentSlideLayout.close()
                        hideSelectDataPage(adapterPosition)
                    }
                } else {
                    ivOpe.setImageResource(R.mipmap.ic_add_green)
                    ivOpe.setOnClickListener {
                        showSelectDataPage(adapterPosition)
                    }
                }
            }
            layoutContent.isClickable = false
        }
    }

    /**
     * Marks the row hidden and reinserts it as the first hidden row. For example, hiding A at 1 in
     * [Home, A, B, C(h)] gives [Home, B, A(h), C(h)], and with no hidden rows the item is
     * appended. A full notify rebinds every row so the headers update.
     */
    private fun hideSelectDataPage(position: Int) {
        val item = sportInfoList[position]
        item.isHidePage = true
        sportInfoList.removeAt(position)

        val firstHideIndex = sportInfoList.indexOfFirst { it.isHidePage }
        if (firstHideIndex == -1) {
            sportInfoList.add(item)
        } else {
            sportInfoList.add(firstHideIndex, item)
        }

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * Reinserting at the first hidden index after removal makes the item the last shown row. For
     * example, showing C at 3 in [Home, A, B(h), C(h)] gives [Home, A, C, B(h)].
     */
    private fun showSelectDataPage(position: Int) {
        val item = sportInfoList[position]
        item.isHidePage = false
        sportInfoList.removeAt(position)

        val firstHideIndex = sportInfoList.indexOfFirst { it.isHidePage }
        if (firstHideIndex == -1) {
            sportInfoList.add(item)
        } else {
            sportInfoList.add(firstHideIndex, item)
        }

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * If the cell value is empty or not valid JSON, sportPageSettingConfig stays uninitialised,
     * so the screen shows a notice and closes instead of sorting.
     */
    private fun parseDataPageConfig() {
        val value = cell.value.value
        if (!TextUtils.isEmpty(value)) {
            try {
                // Any parse exception is only printed, which leaves the config uninitialised for
                // the check below.
                sportPageSettingConfig = Gson().fromJson(value, SportPageSettingConfig::class.java)
            } catch(e:Exception) {
                e.printStackTrace()
            }
        }
        // The return stops sortPageConfig and sportTypeChanged from touching an uninitialised
        // config after finish.
        if (!::sportPageSettingConfig.isInitialized) {
            showToast(getString(R.string.no_valid_cell))
            finish()
            return
        }
        sportPageSettingConfig.sortPageConfig()
        sportTypeChanged()
    }

    private fun sportTypeChanged() {
        sportInfoList.clear()
        // If no entry matches, the list stays empty. The page objects are shared with the config,
        // so setting isHidePage on a row also changes the config.
        sportPageSettingConfig.config.firstOrNull { it.sport_type == sportType }?.pages?.let {
            sportInfoList.addAll(it)
        }
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter?.notifyDataSetChanged()
    }

    private val mItemTouchHelper = ItemTouchHelper(PageSettingChangeCallback())
    private inner class PageSettingChangeCallback : ItemTouchHelper.Callback() {
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            // Only vertical drags are allowed, and swiping is disabled.
            val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
            val swipeFlags = 0
            return makeMovementFlags(dragFlags, swipeFlags)
        }

        override fun isLongPressDragEnabled() = false

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            val from = viewHolder.adapterPosition
            val to = target.adapterPosition
            // 首页和隐藏页不能作为拖动目标
            if (to == 0 || sportInfoList[to].isHidePage) {
                return false
            }
            // Adjacent swaps carry the item from one index to the other and shift the rows in
            // between. For example, from=1 and to=3 turns [H, A, B, C] into [H, B, C, A].
            if (from < to) {
                for (i in from until to) {
                    Collections.swap(sportInfoList, i, i + 1)
                }
            } else {
                if (from >= to + 1) {
                    for (i in from downTo to + 1) {
                        Collections.swap(sportInfoList, i, i - 1)
                    }
                }
            }

            sportPageSettingConfig.run {
                // The list is non-empty only when a matching entry exists, so this lookup finds
                // one during a drag.
                val sportPageItem = config.first {
                    it.sport_type == sportType
                }
                // A copy of the current order replaces the entry's pages, so saving serializes the
                // dragged order.
                sportPageItem.pages = ArrayList(this@MainPageSettingFragment.sportInfoList)
            }
            recyclerView.adapter?.notifyItemMoved(from, to)
            hasChanged = true
            return true
        }

        // Swipe flags are 0, so this is never reached with work to do.
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {
        }
    }

}
