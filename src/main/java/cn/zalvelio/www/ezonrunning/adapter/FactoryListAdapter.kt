/*
 * RecyclerView asks this adapter for the row count, view types, holders and bindings, and each
 * answer comes from the ItemAdapter; only binding reads the list.
 */
package cn.zalvelio.www.ezonrunning.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * 通用adapter,布局、视图类型、数据位置与条目数都交给factory决定
 */
open class FactoryListAdapter<T>(dataList: List<T>, private val factory: ItemAdapter<T>): RecyclerView.Adapter<BaseViewHolder<T>>() {
    private val items = dataList

    override fun onBindViewHolder(holder: BaseViewHolder<T>, index: Int) {
        // An adapter index may differ from a list position; getPosition must return a valid index
        // into items, or the lookup throws.
        val position = factory.getPosition(index)
        holder.bindView(items[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<T> {
        return factory.createViewHolder(LayoutInflater.from(parent.context)
                .inflate(factory.layoutId(viewType), parent, false), viewType)
    }

    override fun getItemCount(): Int {
        // Row count may differ from items.size, provided every row maps to a valid position.
        return factory.getItemCount(items.size)
    }

    override fun getItemViewType(position: Int): Int {
        return factory.viewType(position)
    }
}
