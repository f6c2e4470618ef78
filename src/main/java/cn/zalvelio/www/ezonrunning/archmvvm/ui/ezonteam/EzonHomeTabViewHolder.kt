/*
 * Fills the tab strip in a list row with two tabs, the week and month running rank labels taken
 * from string resources. Only the tab titles are set here, and the selection starts on the first
 * tab. Tab switches are reported through the listener handed to setOnTabSelectListener, which
 * passes it straight to the tab layout.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.view.indicator.CommonTabLayout
import cn.zalvelio.www.ezonrunning.view.indicator.listener.ITabEntity
import cn.zalvelio.www.ezonrunning.view.indicator.listener.OnTabSelectListener
import cn.zalvelio.www.ezonrunning.view.indicator.listener.TabEntity

import com.cyrorio.lib.base.app.LibApplication

class EzonHomeTabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val teamIndicatorParent = itemView.findViewById<CommonTabLayout>(R.id.team_indicator_parent)

    fun bind() {
        val tabs = ArrayList<ITabEntity>()
        val tabsName = arrayOf(LibApplication.getString(R.string.week_running_rank),
            LibApplication.getString(R.string.month_running_rank))
        for (name in tabsName) {
            tabs.add(TabEntity(name.toString(),0,0))
        }
        this.teamIndicatorParent.setTabData(tabs)
        // Each call to bind builds the tabs again and moves the selection back to the first tab.
        this.teamIndicatorParent.setCurrentTab(0)
    }

    fun setOnTabSelectListener(onTabSelectListener: OnTabSelectListener) {
        this.teamIndicatorParent.setOnTabSelectListener(onTabSelectListener)
    }
}
