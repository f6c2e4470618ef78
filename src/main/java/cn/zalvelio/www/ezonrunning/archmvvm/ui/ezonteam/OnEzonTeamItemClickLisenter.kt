/*
 * Each instance carries one fixed group id, so each row needs its own listener; the clicked view
 * is ignored and only that id reaches the callback.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam

import android.view.View

/**
 * Click listener of a team row: hands the row's group id to the page that opens the team.
 */
class OnEzonTeamItemClickLisenter(private val groupId: Long, private val listener: OnItemClickListener) : View.OnClickListener {

    interface OnItemClickListener {
        fun onItemClick(groupId: Long)
    }

    override fun onClick(v: View) {
        listener.onItemClick(groupId)
    }
}
