/*
 * Builds the header row of a team ranking list. bind logs the response, makes the header container
 * visible, loads a two-tab indicator with the week and month running-rank titles and selects the
 * tab at curTabPosition. What happens on a tab switch is set apart from bind, through
 * setOnTabSelectListener, which hands the caller's listener to the same indicator. The views are
 * looked up once, when the holder is built, and each later bind reuses them.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.view.indicator.CommonTabLayout
import cn.zalvelio.www.ezonrunning.view.indicator.listener.ITabEntity
import cn.zalvelio.www.ezonrunning.view.indicator.listener.OnTabSelectListener
import cn.zalvelio.www.ezonrunning.view.indicator.listener.TabEntity

import com.zalvelio.protocbuf.entity.EzonGroup
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.EZLog

class EzonTeamHeadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val tv_my_team_name = itemView.findViewById<TextView>(R.id.tv_my_team_name)
    private val iv_ezon_team_head = itemView.findViewById<ImageView>(R.id.iv_ezon_team_head)
    private val iv_parent = itemView.findViewById<ImageView>(R.id.iv_parent)
    private val tv_my_team_rank_week = itemView.findViewById<TextView>(R.id.tv_my_team_rank_week)
    private val tv_my_team_rank_month = itemView.findViewById<TextView>(R.id.tv_my_team_rank_month)
    private val team_indicator_parent = itemView.findViewById<CommonTabLayout>(R.id.team_indicator_parent)
    private val parent_ezon_team_head = itemView.findViewById<ConstraintLayout>(R.id.parent_ezon_team_head)

    fun bind(ezonGroupMineResponse: EzonGroup.EzonGroupMineResponse, curTabPosition: Int) {
        EZLog.d("bind $ezonGroupMineResponse")
        parent_ezon_team_head.visibility = View.VISIBLE
        // The tab list is rebuilt on every bind, and setTabData replaces the earlier tabs. The
        // order of mTitles fixes the positions: 0 is the week rank and 1 is the month rank.
        val list = java.util.ArrayList<ITabEntity>()
        val mTitles = arrayOf(LibApplication.getString(R.string.week_running_rank),
            LibApplication.getString(R.string.month_running_rank))
        for (element in mTitles) {
            list.add(TabEntity(element.toString(), 0, 0))
        }
        team_indicator_parent.setTabData(list)
        // This must come after setTabData so that the position points at the tabs just loaded. For
        // example, 1 selects the month tab.
        team_indicator_parent.setCurrentTab(curTabPosition)
    }

    fun setOnTabSelectListener(onTabSelectListener: OnTabSelectListener) {
        team_indicator_parent.setOnTabSelectListener(onTabSelectListener)
    }
}
