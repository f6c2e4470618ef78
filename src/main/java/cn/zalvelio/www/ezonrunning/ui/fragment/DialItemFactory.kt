/*
 * Supplies FactoryListAdapter with the dial row layout and creates DialListFragment's nested
 * DialItemHolder for every row, whatever the view type.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment

import android.view.View

import cn.zalvelio.www.ezonrunning.adapter.BaseViewHolder
import cn.zalvelio.www.ezonrunning.adapter.ItemAdapter
import cn.zalvelio.www.ezonrunning.archmvvm.entity.Device838Dial
import cn.zalvelio.www.ezonrunning.common.R

class DialItemFactory : ItemAdapter<Device838Dial>() {
    override fun layoutId(viewType: Int): Int = R.layout.item_device_style_838

    override fun createViewHolder(itemView: View, viewType: Int): BaseViewHolder<Device838Dial> = DialListFragment.DialItemHolder(itemView)
}
