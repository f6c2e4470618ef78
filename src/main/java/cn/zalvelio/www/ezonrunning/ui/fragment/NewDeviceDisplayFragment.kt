/*
 * Shows the options of a device setting cell passed in the arguments as a checkable list, and on
 * save returns a rebuilt cell to the calling activity. The list rows are built once from the
 * cell's options. They are kept in options, and items holds the visible subset. The RecyclerView
 * adapter reads items. Both lists share the same ItemInfo objects, so a tap on a visible row also
 * changes the matching entry in options. Save writes options back into a copy of the cell and
 * returns it under "RESULT_CELL" with RESULT_OK.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.adapter.BaseViewHolder
import cn.zalvelio.www.ezonrunning.adapter.FactoryListAdapter
import cn.zalvelio.www.ezonrunning.adapter.ItemAdapter
import com.zalvelio.protocbuf.entity.Device
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.widget.TitleTopBar
import kotlinx.android.synthetic.main.fragment_new_device_display.*

/**
 * 设备显示设置
 */
class NewDeviceDisplayFragment : BaseFragment(), TitleTopBar.OnTopBarClickCallback {
    // Holds either every entry of options or only the non-sub rows while the main row is
    // collapsed; rebuilt in place so the adapter keeps the same list reference.
    private val items = arrayListOf<ItemInfo>()
    // Full option list in the cell's original order; never shrunk after setup, and it is the
    // source for the saved result.
    private val options = arrayListOf<ItemInfo>()
    private var settingCell: Device.SettingCell? = null

    override fun buildTitleTopBar(topBar: TitleTopBar?) {
        super.buildTitleTopBar(topBar)
        topBar?.apply {
            setTitle(getString(R.string.com_device_display_set))
            setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
            setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color))
            rightTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            setRightText(getString(R.string.save))
            setOnTopBarClickCallback(this@NewDeviceDisplayFragment)
        }
    }

    override fun fragmentResId(): Int {
        return R.layout.fragment_new_device_display
    }

    override fun initView(savedInstanceState: Bundle?) {
        arguments?.let {
            try {
                if (it.containsKey("REQUEST_CELL")) {
                    // A failed cast is only printed and leaves the cell null, which then takes the
                    // toast-and-finish path below.
                    settingCell = it.getSerializable("REQUEST_CELL") as Device.SettingCell
                }
            }catch (ex : Exception){
                ex.printStackTrace()
            }
        }
        settingCell?.value?.apply {
            val optionsList = settingCell!!.value.optionsList
            val listItems = optionsList.map {
                // A row is a sub-item when its type starts with lowercase "f"; for example "f1" is
                // a sub-item, while "F" and "E" are not.
                ItemInfo(it.title, it.type, it.type.startsWith("f"), it.checked, it.disabled)
            }
            options.addAll(listItems)
            items.addAll(options)
        }?:run {
            showToast(getString(R.string.no_valid_cell))
            activity?.finish()
            // Returning here means the RecyclerView never gets an adapter before the activity
            // closes.
            return
        }

        // 初始化 RecyclerView
        recyclerView.run {
            layoutManager = LinearLayoutManager(context)
            adapter = FactoryListAdapter(items, object : ItemAdapter<ItemInfo>() {
                override fun layoutId(viewType: Int): Int {
                    return R.layout.item_new_device_display
                }

                override fun createViewHolder(itemView: View, viewType: Int): BaseViewHolder<ItemInfo> {
                    return DisplayItemViewHolder(itemView)
                }
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onLeftClick() {
        activity?.finish()
    }

    override fun onRightClick() {
        // With no cell, save does nothing and the screen stays open.
        settingCell?.let {
            val data = Intent()
            // Copies the incoming cell and replaces only its option list, in options order,
            // carrying each row's title, type, disabled flag and current checked state.
            val newCell = it.toBuilder()
                .setValue(it.value.toBuilder().clearOptions().apply {
                    options.forEach { item ->
                        addOptions(
                            Device.SettingCellOption.newBuilder()
                                .setTitle(item.text)
                                .setType(item.type)
                                .setDisabled(item.disable)
                                .setChecked(item.isSelect)
                        )
                    }
                })
                .build()
            data.putExtra("RESULT_CELL", newCell)
            activity?.apply {
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }
    }

    override fun onTitileClick() {

    }

    private data class ItemInfo(
        val text: String,
        val type: String, // 数据类型，F 为主选项
        val isSubItem: Boolean,
        var isSelect: Boolean,
        val disable: Boolean
    )

    private inner class DisplayItemViewHolder(itemView: View) : BaseViewHolder<ItemInfo>(itemView) {
        private val checkBox = itemView.findViewById<View>(R.id.checkbox) as CheckBox
        private val arrowImage = itemView.findViewById<View>(R.id.iv_arrow) as ImageView
        private val parentArrow = itemView.findViewById<View>(R.id.parent_arrow) as View
        private val subView = itemView.findViewById<View>(R.id.sub) as View
        private val divider = itemView.findViewById<View>(R.id.divider) as View
        private val topDivider = itemView.findViewById<View>(R.id.top_divider) as View

        /**
         * Runs on every notifyDataSetChanged, so click listeners and enabled states are reassigned
         * on each bind.
         */
        override fun bindView(data: ItemInfo, position: Int) {
            checkBox.text = data.text
            checkBox.isChecked = data.isSelect
            checkBox.isEnabled = !data.disable
            subView.visibility = if (data.isSubItem) View.VISIBLE else View.GONE

            // 设置点击事件
            if (!data.disable) {
                itemView.setOnClickListener {
                    data.isSelect = !data.isSelect
                    if (data.isSubItem) {
                        // 子选项全部取消勾选时，同时取消主选项勾选
                        if (!items.any { it.isSubItem && it.isSelect }) {
                            val mainItem = items.firstOrNull { it.type == "F" }
                            mainItem?.isSelect = false
                        }
                    } else if (data.type == "F") { // 是主选项
                        // Checking the main row with no checked visible sub-item auto-checks the
                        // first visible sub-item. When collapsed, items holds no sub-items, so
                        // nothing is auto-checked.
                        if (!items.any { it.isSubItem && it.isSelect } && data.isSelect) {
                            val firstCheckableItem = items.firstOrNull { it.isSubItem }
                            firstCheckableItem?.isSelect = true
                        }
                    }
                    recyclerView.adapter?.notifyDataSetChanged()
                }
            }else{
                // Disabled rows get no new listener here.
                itemView.isClickable = false
            }

            // 子选项根据主选项的勾选状态决定是否可用
            if (data.isSubItem) {
                val mainItem = items.firstOrNull { it.type == "F" }
                // Overrides the enabled state set from disable above: a sub-item is usable only
                // while the main row is checked.
                checkBox.isEnabled = mainItem?.isSelect == true
                itemView.isClickable = mainItem?.isSelect == true
            }
            // Rows of type "F" or "G" start a section with a top divider.
            topDivider.visibility = if (data.type == "F" || data.type == "G") View.VISIBLE else View.GONE
            // The bottom divider is hidden for type "E" and for the last visible row.
            divider.visibility = if (data.type == "E" || position == items.size -1) View.GONE else View.VISIBLE

            // 处理 F 类型的展开和收起箭头
            if (data.type == "F"){
                // The arrow points down when sub-items are currently shown, and right when they
                // are hidden.
                if(items.any { it.isSubItem }){
                    arrowImage.setImageResource(R.mipmap.ic_line_item_bottom)
                }else{
                    divider.visibility = View.GONE
                    arrowImage.setImageResource(R.mipmap.ic_line_item_right)
                }
                parentArrow.visibility = View.VISIBLE
                parentArrow.setOnClickListener {
                    // Toggles the view. If any sub-item is visible, items becomes options without
                    // sub-items; otherwise it becomes all of options again.
                    val isExpand = items.any { it.isSubItem }
                    items.clear()
                    if (isExpand) {
                        items.addAll(options.filter { !it.isSubItem })
                    } else {
                        items.addAll(options)
                    }
                    recyclerView.adapter?.notifyDataSetChanged()
                }
            }else{
                parentArrow.visibility = View.GONE
            }
        }
    }
}
