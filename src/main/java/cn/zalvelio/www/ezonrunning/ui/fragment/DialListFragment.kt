/*
 * Shows a fixed grid of four watch dials in two columns and opens the custom dial settings when
 * the fourth is tapped. initView fills the list, and FactoryListAdapter builds its rows through
 * DialItemFactory, which creates the nested DialItemHolder defined here. Each holder draws the
 * dial's name, its image and its enabled label.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.zalvelio.www.ezonrunning.adapter.BaseViewHolder
import cn.zalvelio.www.ezonrunning.adapter.FactoryListAdapter
import cn.zalvelio.www.ezonrunning.ui.adapter.decoration.GridSpaceDecoration
import cn.zalvelio.www.ezonrunning.archmvvm.entity.Device838Dial
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.utils.GlideHelper

import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity
import com.cyrorio.lib.base.widget.TitleTopBar

class DialListFragment : BaseFragment() {

    /**
     * Filled only in initView, and the order matters because the holder treats position 3 as the
     * custom entry.
     */
    private val dials: MutableList<Device838Dial> = mutableListOf()

    override fun fragmentResId(): Int = R.layout.fragment_device_style838

    override fun buildTitleTopBar(titleTopBar: TitleTopBar?) {
        titleTopBar?.apply {
            setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color))
            setBackable(true)
            setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
            setTitle(getString(R.string.dial_set))
            leftTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            titleTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Only the first dial starts out marked as selected, and the custom entry reuses the first
        // dial's image.
        dials.add(Device838Dial("表盘001", R.mipmap.ic_device_858_diag_1, true))
        dials.add(Device838Dial("表盘002", R.mipmap.ic_device_858_diag_2, false))
        dials.add(Device838Dial("表盘003", R.mipmap.ic_device_858_diag_3, false))
        dials.add(Device838Dial("自定义表盘", R.mipmap.ic_device_858_diag_1, false))

        val rvSport = requireView().findViewById<RecyclerView>(R.id.rv_content);
        rvSport.apply {
            layoutManager = GridLayoutManager(context, 2)
            addItemDecoration(GridSpaceDecoration(resources.getDimensionPixelOffset(R.dimen.dp10), resources.getDimensionPixelOffset(R.dimen.dp15), 0))
            adapter = FactoryListAdapter<Device838Dial>(dials, DialItemFactory())
        }
    }

    /**
     * Nested rather than inner, so DialItemFactory can build it without a fragment instance; as a
     * result it cannot reach the fragment's state.
     */
    class DialItemHolder(itemView: View) : BaseViewHolder<Device838Dial>(itemView) {

        private val titleView: TextView = itemView.findViewById(R.id.tv_title);
        private val contentView: ImageView = itemView.findViewById(R.id.iv_content);
        private val enableView: TextView = itemView.findViewById(R.id.tv_enable);

        override fun bindView(t: Device838Dial, position: Int) {
            // Every row gets a listener, but taps on positions other than 3 do nothing.
            itemView.setOnClickListener {
                // the last entry opens the custom dial settings
                if (position == 3) {
                    FragmentLoaderActivity.show(context, "FRAGMENT_CUSTOM_DIAL_SET_838")
                }
            }

            titleView.text = t.name;
            GlideHelper.with(context).load(t.url).into(contentView);
            // Both branches set the enabled state and the text because holders are recycled. The
            // selected dial shows an enabled label and the others a disabled one.
            if (t.isSelected) {
                enableView.isEnabled = true
                enableView.text = "已启用"
            } else {
                enableView.isEnabled = false
                enableView.text = "启用"
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
