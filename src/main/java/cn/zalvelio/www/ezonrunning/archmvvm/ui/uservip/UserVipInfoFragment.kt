/*
 * Shows a fragment with a three-column grid of VIP feature tiles. Each tile has an icon, a title
 * and a pressed-state background. The fragment fills its item list, attaches an adapter that
 * reports taps back to the fragment, and opens the privilege screen for the tapped position. The
 * order of the items in the list decides which position each tile sends.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.uservip

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.ui.adapter.ItemClickListener
import cn.zalvelio.www.ezonrunning.ui.adapter.PositionClickListener
import cn.zalvelio.www.ezonrunning.ui.adapter.decoration.GridSpaceDecoration

import com.cyrorio.lib.base.ui.base.BaseFragment

class UserVipInfoFragment : BaseFragment(), ItemClickListener {

    /**
     * Inner class, so it can use the fragment's getColorFromAttr to build each tile's colours.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val parent_item_vip_center: LinearLayout = itemView.findViewById(R.id.parent_item_vip_center)
        val iv_item_vip_center: ImageView = itemView.findViewById(R.id.iv_item_vip_center)
        val tv_item_vip_center: TextView = itemView.findViewById(R.id.tv_item_vip_center)

        /**
         * Builds a new selector on each call, so tiles never share one drawable's state.
         */
        private fun createBgSelector(): StateListDrawable {
            val colorDrawableNormal = ColorDrawable()
            colorDrawableNormal.color = getColorFromAttr(R.attr.ezon_main_bg_color)
            val colorDrawableSelected = ColorDrawable()
            colorDrawableSelected.color = getColorFromAttr(R.attr.ezon_sport_bg_color)

            val selector = StateListDrawable()
            // The pressed entry must be added before the empty state set. A StateListDrawable uses
            // the first entry that matches, and an empty set matches every state.
            selector.addState(intArrayOf(android.R.attr.state_pressed), colorDrawableSelected)
            selector.addState(intArrayOf(), colorDrawableNormal)
            return selector
        }

        fun bind(viewItem: ViewItem) {
            parent_item_vip_center.background = createBgSelector()
            // An imgId of 0 means the tile has no icon. The icon is then hidden and the title is
            // tinted with the gray text colour.
            iv_item_vip_center.visibility = if (viewItem.imgId == 0) {
                tv_item_vip_center.setTextColor(getColorFromAttr(R.attr.ezon_text_gray))
                View.GONE
            } else {
                View.VISIBLE
            }
            iv_item_vip_center.setImageResource(viewItem.imgId)
            tv_item_vip_center.text = viewItem.title
        }
    }

    inner class VipInfoAdapter : RecyclerView.Adapter<ViewHolder>() {
        /**
         * Must be set before any row is bound, or reading it throws
         * UninitializedPropertyAccessException. createViewInit sets it before the adapter is
         * attached.
         */
        private lateinit var onItemClickListener: ItemClickListener
        override fun getItemCount(): Int = viewItemList.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = viewItemList[position]
            holder.bind(item)

            val itemCount = itemCount
            holder.itemView.let {
                if (position < itemCount) {
                    // PositionClickListener carries the row index, which later reaches the
                    // fragment's onItemClick.
                    it.setOnClickListener(PositionClickListener(position, onItemClickListener))
                } else {
                    it.setOnClickListener { }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // attachToRoot is false because RecyclerView adds the view to the parent itself.
            val itemView = layoutInflater.inflate(R.layout.item_vip_center, parent, false)
            return ViewHolder(itemView)
        }

        fun setOnItemClickListener(onItemClickListener: ItemClickListener) {
            this.onItemClickListener = onItemClickListener
        }
    }

    class ViewItem(val imgId: Int, val title: String, val colorArray: IntArray) {

    }

    /**
     * Built before viewItemList is initialised. This works because the adapter only reads the list
     * inside its callbacks, which run later.
     */
    private val adapter = VipInfoAdapter()

    /**
     * The listener is set before setupAdapter attaches the adapter, so the first bind already
     * finds it.
     */
    override fun createViewInit(savedInstanceState: Bundle?) {
        adapter.setOnItemClickListener(this)
        setupAdapter()
    }

    /**
     * Appends the three tiles in a fixed order, so positions 0, 1 and 2 mean analysis, indicators
     * and training plan. A second call would append duplicates.
     */
    private fun prepareData() {
        viewItemList.add(ViewItem(R.mipmap.ic_vip_center_analyze, getString(R.string.motion_analysis),
                intArrayOf(resources.getColor(R.color.red_top), resources.getColor(R.color.red_bottom))))

        viewItemList.add(ViewItem(R.mipmap.ic_vip_center_quato, getString(R.string.indicator_analysis),
                intArrayOf(resources.getColor(R.color.green_top), resources.getColor(R.color.green_bottom))))

        viewItemList.add(ViewItem(R.mipmap.ic_vip_center_trainplan, getString(R.string.training_plan),
                intArrayOf(resources.getColor(R.color.blue_top), resources.getColor(R.color.blue_bottom))))
    }

    private fun setupAdapter() {
        prepareData()
        // view!! throws if the fragment's layout has not been created yet.
        val rvSportAI = view!!.findViewById<RecyclerView>(R.id.rvSportAI)
        val spanSpacing = rvSportAI.resources.getDimensionPixelOffset(R.dimen.dp1)
        rvSportAI.itemAnimator = DefaultItemAnimator()
        // Three columns, so the three tiles fill exactly one row.
        rvSportAI.layoutManager = GridLayoutManager(rvSportAI.context, 3)
        // Spacing comes from R.dimen.dp1 and is drawn in the system gray colour.
        rvSportAI.addItemDecoration(GridSpaceDecoration(spanSpacing, getColorFromAttr(R.attr.ezon_bg_system_gray)))
        rvSportAI.adapter = adapter
    }

    private var viewItemList = ArrayList<ViewItem>()

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun onItemClick(position: Int) {
        // The tapped position is passed on as-is, so it must match the order used in prepareData.
        // context!! throws if the fragment is detached.
        UserVipPrivilegeAvtivity.show(context!!, position)
    }

    override fun fragmentResId(): Int {
        return R.layout.fragment_user_vip_info_new
    }
}
