/*
 * Shows a row with a horizontal, snapping list of indicator periods, a week/month/year tab bar,
 * previous/next arrows and a date label. bindData registers the tab listener, observes the view
 * model's indicator list with this holder as lifecycle owner, and asks the view model to load data
 * for the selected tab. Each emission replaces the shared datas list, jumps to the last item and
 * refreshes the label. Arrow clicks, scroll-idle events and list updates all go through
 * updateTabTitle, which sets the label and arrow state from a position and the selected tab index.
 * viewModel must be assigned before bindData runs, because it is lateinit.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

import cn.zalvelio.www.database.entity.IndicatorDayEntity
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.archmvvm.entity.IndicatorStruct

import com.zalvelio.protocbuf.entity.Movement
import com.google.android.material.tabs.TabLayout
import com.cyrorio.lib.base.app.LibApplication

import java.text.SimpleDateFormat
import java.util.Locale

import kotlin.math.max
import kotlin.math.min

/**
 * 整周、整月、整年列表item组件基类
 */
abstract class BaseTabLayoutItem(parent: ViewGroup,//父view
                                 private val ownerLifecycle: Lifecycle) : ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_ezonsys_radar, parent, false)), TabLayout.OnTabSelectedListener, LifecycleOwner {

    /**
     * Lifecycle comes from the constructor, so the LiveData observer in bindData lives as long as
     * the host, not this holder.
     */
    override fun getLifecycle(): Lifecycle = ownerLifecycle

    private val recycleview: RecyclerView = itemView.findViewById(R.id.recycleview)
    private val tv_nodata: TextView = itemView.findViewById(cn.zalvelio.www.ezonrunning.common.R.id.tv_nodata) //无数据时的标签
    /**
     * Shared by the adapter and updateTabTitle; its last element is treated as the current period.
     */
    private val datas: MutableList<IndicatorStruct> = mutableListOf()

    private val adapter = RadarAdapter()

    /**
     * Its first visible position is what the arrows and the scroll listener treat as the shown
     * period.
     */
    private val layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)

    private val tvTime: TextView = itemView.findViewById(R.id.tv_summary_time)
    private val ivLeft: View = itemView.findViewById(R.id.iv_summary_left)
    private val ivRight: View = itemView.findViewById(R.id.iv_summary_right)
    private val tabLayout: TabLayout = itemView.findViewById(R.id.tabLayout)

    /**数据下标*/
    private var dataPosition = 0

    init {
        recycleview.layoutManager = layoutManager
        recycleview.adapter = adapter

        // Snapping lets a drag settle on an item, so the idle-state position used for the label
        // matches a whole page.
        val snapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(recycleview)

        // Tab order fixes index 0 week, 1 month, 2 year, matching WEEK_TYPE to YEAR_TYPE and
        // indexing the text and format arrays through type.
        tabLayout.addTab(tabLayout.newTab().setText(LibApplication.getString(R.string.week)))
        tabLayout.addTab(tabLayout.newTab().setText(LibApplication.getString(R.string.month)))
        tabLayout.addTab(tabLayout.newTab().setText(LibApplication.getString(R.string.year)))

        ivLeft.setOnClickListener { v: View? ->
            val lastVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            recycleview.smoothScrollToPosition(lastVisibleItemPosition - 1)
            // Clamped for the label only: with first visible 0 the label stays on 0.
            val newPosition = max(0, lastVisibleItemPosition - 1)
            updateTabTitle(newPosition)
        }

        ivRight.setOnClickListener { v: View? ->
            val lastVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            recycleview.smoothScrollToPosition(lastVisibleItemPosition + 1)
            // With 5 items and first visible 4 the label stays on 4; with an empty list this gives
            // -1, which updateTabTitle treats as out of range.
            val newPosition = min(datas.size - 1, lastVisibleItemPosition + 1)
            updateTabTitle(newPosition)
        }

        recycleview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 当滑动状态是停止时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 获取第一个可见的item position
                    val findFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    // An empty list yields -1 here, which updateTabTitle handles as out of range.
                    updateTabTitle(findFirstVisibleItemPosition)
                }
            }
        })
    }

    /**
     * 上下日期内容, 索引是控制图的Tab索引
     */
    private val CURR_TEXT = arrayOf(
            LibApplication.getString(R.string.this_week),
            LibApplication.getString(R.string.this_month),
            LibApplication.getString(R.string.this_year))

    /**
     * 日期格式化, 索引是控制图的Tab索引
     */
    private val SRC_TEXT_FORMAT = arrayOf(
            "yyyyMMdd", //周
            "yyyyMMdd", // 月
            "yyyyMM" //年
    )

    /**
     * 日期格式化, 索引是控制图的Tab索引
     */
    private val CURR_TEXT_FORMAT = arrayOf(
            "MM/dd", //周
            "yyyy/MM", // 月
            "yyyy" //年
    )

    /**
     * Called from the adapter's onCreateViewHolder; the adapter does not override getItemViewType,
     * so type is always 0.
     */
    abstract fun createSubViewHolder(parent: ViewGroup, type: Int): TableItemViewHolder

    /**
     * Same values as the tab indices returned by type.
     */
    protected val WEEK_TYPE = 0
    protected val MONTH_TYPE = 1
    protected val YEAR_TYPE = 2

    /**
     * 本月底部描述文案
     */
    private fun updateTabTitle(newPosition: Int) {
        // Out of range, including -1 from an empty list, only disables both arrows; label text and
        // arrow visibility stay as they were.
        if (newPosition !in datas.indices) {
            ivRight.isEnabled = false
            ivLeft.isEnabled = false
            return
        }
        // The last index is the current period, so it gets the fixed "this week/month/year" text
        // instead of a date.
        if (newPosition == (datas.size - 1)) {
            tvTime.text = CURR_TEXT[type]
        } else {
            // Keys of the period's map are parsed with the source format and reformatted; a week
            // shows first key to last key joined by "-", month and year show the first key only.
            val data = datas[newPosition].map
            val sdf = SimpleDateFormat(SRC_TEXT_FORMAT[type], Locale.US)
            val sdfD = SimpleDateFormat(CURR_TEXT_FORMAT[type], Locale.US)

            try {
                tvTime.text = if (type == WEEK_TYPE) {
                    sdfD.format(sdf.parse(data.keys.first())) + "-" + sdfD.format(sdf.parse(data.keys.last()))
                } else {
                    sdfD.format(sdf.parse(data.keys.first()))
                }
            } catch (e: Exception) {
                // On a parse failure the previous label text is left in place.
                e.printStackTrace()
            }
        }

        // A single item hides both arrows; at the last index only the left shows; at index 0 only
        // the right; otherwise both.
        if (datas.size == 1) {
            ivRight.isEnabled = false
            ivLeft.isEnabled = false
            ivLeft.visibility = View.INVISIBLE
            ivRight.visibility = View.INVISIBLE
        } else if (newPosition == (datas.size - 1)) {
            ivRight.isEnabled = false
            ivLeft.isEnabled = true
            ivLeft.visibility = View.VISIBLE
            ivRight.visibility = View.INVISIBLE
        } else if (newPosition == 0) {
            ivRight.isEnabled = true
            ivLeft.isEnabled = false
            ivLeft.visibility = View.INVISIBLE
            ivRight.visibility = View.VISIBLE
        } else {
            ivRight.isEnabled = true
            ivLeft.isEnabled = true
            ivLeft.visibility = View.VISIBLE
            ivRight.visibility = View.VISIBLE
        }
    }

    override fun bindData(userTotalIndicator: Movement.UserTotalIndicator?) {
        // The listener is attached here, after init has added the tabs, so selecting the first tab
        // while adding them triggers no reload.
        tabLayout.addOnTabSelectedListener(this)

        // Null emissions are ignored; a non-null list fully replaces datas before the adapter is
        // notified.
        viewModel.getIndicatorList().observe(this, Observer {
            if (it != null) {
                datas.clear()
                datas.addAll(it)
                adapter.notifyDataSetChanged()
                if (datas.size > 0) {
                    // Opens on the newest period, which is the last element.
                    recycleview.scrollToPosition(datas.size - 1)
                    tv_nodata.visibility = View.GONE
                } else {
                    tv_nodata.visibility = View.VISIBLE
                }
                // With an empty list this passes -1, so the arrows are disabled.
                updateTabTitle(datas.size - 1) //取最后一个
            }
        })

        // type is the selected tab index, 0 (week) on first bind.
        viewModel.loadIndicatorData(type)
    }

    /**
     * Read live from the tab bar, so it always reflects the current selection.
     */
    protected val type: Int
        get() = tabLayout.selectedTabPosition

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        dataPosition = 0
        // Loads the new tab's data; the result reaches the observer registered in bindData.
        viewModel.loadIndicatorData(type)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    /**
     * Inner so it can read the enclosing datas list.
     */
    private inner class RadarAdapter : RecyclerView.Adapter<TableItemViewHolder>() {

        override fun getItemCount(): Int {
            return datas.size
        }

        override fun onBindViewHolder(holder: TableItemViewHolder, position: Int) {
            val curr: MutableMap<String, IndicatorDayEntity?>
            var prev: MutableMap<String, IndicatorDayEntity?>? = null
            curr = datas[position].map

            // prev is set only when prePosition is above 0: position 1 gets no prev, position 2
            // compares with index 1, position 0 has none.
            val prePosition = position - 1
            //上个月对比, 若有数据
            if (prePosition > 0 && prePosition < datas.size) {
                prev = datas[prePosition].map
            }

            //下面部分的数据
            holder.beforeData = datas[position].preData
            // prev may be null; the holder receives both maps after beforeData is set.
            holder.onDataChange(prev, curr)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TableItemViewHolder {
            return createSubViewHolder(parent, viewType)
        }
    }

}
