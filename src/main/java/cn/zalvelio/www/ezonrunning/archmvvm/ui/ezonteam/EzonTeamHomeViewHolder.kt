/*
 * Fills one leaderboard row of a team ranking list. bind reads the type string to decide how to
 * fill the two value columns. The week and month user boards show col1 in kilometres and col2 as a
 * formatted pace. The vdot-month board shows col1 as it is and col2 in kilometres. The check-in
 * board shows col1 and a coloured done or not-done label. Rank, rank colour, avatar and name are
 * set for every type. When showLike is true, the row also shows a like count from col3 and an icon
 * chosen by col4. A click on the icon sends the row to the listener given to setOnLikeListener.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.archmvvm.entity.LeaderBoardResponseStruct
import cn.zalvelio.www.ezonrunning.utils.PaceUtils
import cn.zalvelio.www.ezonrunning.utils.SportFormat
import cn.zalvelio.www.http.EzonHttpApi

import com.zalvelio.protocbuf.entity.EzonGroup
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.NumberUtils
import com.cyrorio.lib.base.utils.ResourceUtil

class EzonTeamHomeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val tv_team_home_rank_order = itemView.findViewById<TextView>(R.id.tv_team_home_rank_order)
    private val iv_team_home_rank_photo = itemView.findViewById<ImageView>(R.id.iv_team_home_rank_photo)
    private val tv_team_home_name = itemView.findViewById<TextView>(cn.zalvelio.www.ezonrunning.common.R.id.tv_team_home_name)
    private val tv_team_home_rank_distance = itemView.findViewById<TextView>(R.id.tv_team_home_rank_distance)
    private val tv_team_home_rank_pace = itemView.findViewById<TextView>(R.id.tv_team_home_rank_pace)
    private val iv_team_rank_divider = itemView.findViewById<View>(R.id.iv_team_rank_divider)
    private val item_parent = itemView.findViewById<ConstraintLayout>(R.id.item_parent)

    private val parent_like = itemView.findViewById<LinearLayout>(cn.zalvelio.www.ezonrunning.common.R.id.parent_like)

    private val iv_like = itemView.findViewById<ImageView>(R.id.iv_like)

    private val tv_like_num = itemView.findViewById<TextView>(R.id.tv_like_num)

    private val parent_data = itemView.findViewById<LinearLayout>(R.id.parent_data)

    private var onLikeListener: OnLikeListener? = null

    interface OnLikeListener {
        fun onLike(leaderBoard: EzonGroup.Leaderboard)
    }


    /**
     * Switches parent_data to vertical orientation and shows the like block with num as its text,
     * so 12 is shown as "12".
     */
    private fun showLike(num: Int) {
        parent_data.orientation = LinearLayout.VERTICAL
        parent_like.visibility = View.VISIBLE
        tv_like_num.text = num.toString()
    }

    /**
     * The pace text and colour are set only in some branches, so a recycled view can keep values
     * from an earlier row of another type.
     */
    fun bind(leaderBoard: EzonGroup.Leaderboard, type: String, showLike: Boolean = false) {

        // Kotlin == on strings compares their contents. A type that matches no branch leaves both
        // value texts unchanged.
        if (type == LeaderBoardResponseStruct.LB_Group_User_Week) {
            // For example, col1 "5.2" is shown as "5.2km".
            tv_team_home_rank_distance.text = "${leaderBoard.col1}km"
            // An empty col2 gives a blank pace and is not parsed. Otherwise it is read as a float
            // and formatted by PaceUtils.
            if (!TextUtils.isEmpty(leaderBoard.col2)) {
                tv_team_home_rank_pace.text = PaceUtils.formatPaceString(leaderBoard.col2.toFloat())
            } else {
                tv_team_home_rank_pace.text = ""
            }
        } else if (type == LeaderBoardResponseStruct.LB_Group_User_Vdot_Month) {
            // On this board col1 is shown without a unit, and the second column carries the
            // kilometre figure from col2.
            tv_team_home_rank_distance.text = leaderBoard.col1
            tv_team_home_rank_pace.text = "${leaderBoard.col2}km"
        } else if (type == LeaderBoardResponseStruct.LB_Group_User_Month) {
            tv_team_home_rank_distance.text = "${leaderBoard.col1}km"
            if (!TextUtils.isEmpty(leaderBoard.col2)) {
                tv_team_home_rank_pace.text = PaceUtils.formatPaceString(leaderBoard.col2.toFloat())
            } else {
                tv_team_home_rank_pace.text = ""
            }
        } else if (type == LeaderBoardResponseStruct.LB_EzonGroup_sign) {
            tv_team_home_rank_distance.text = "${leaderBoard.col1}"
            // Only the exact string "1" counts as checked in. Any other value, empty included,
            // gets the not-done label in the gray theme colour.
            if (leaderBoard.col2 == "1") {
                tv_team_home_rank_pace.text = LibApplication.getString(R.string.text_group_checkin_done)
                tv_team_home_rank_pace.setTextColor(
                    ResourceUtil.getColorFromAttr(
                        itemView.context,
                        R.attr.sport_color_run
                    )
                )


            } else {
                tv_team_home_rank_pace.text = LibApplication.getString(R.string.text_group_checkin_done_not)
                tv_team_home_rank_pace.setTextColor(
                    ResourceUtil.getColorFromAttr(
                        itemView.context,
                        R.attr.ezon_text_gray
                    )
                )

            }
        }

        tv_team_home_rank_order.text = "${leaderBoard.sn}"

        // Ranks 1, 2 and 3 take fixed colour resources. Every other rank, such as 4 or 0, takes
        // the theme's title text colour.
        tv_team_home_rank_order.setTextColor(
            when (leaderBoard.sn) {
                1 -> itemView.context.resources.getColor(
                    R.color.rank_color_first
                )
                2 -> itemView.context.resources.getColor(
                    R.color.rank_color_second
                )
                3 -> itemView.context.resources.getColor(
                    R.color.rank_color_third
                )
                else -> ResourceUtil.getColorFromAttr(itemView.context, R.attr.ezon_title_text_color)
            }

        )
        // TextUtils.isEmpty is true for both null and "", so a missing logo shows the default
        // photo and no load is started.
        if (TextUtils.isEmpty(leaderBoard.logo)) {
            iv_team_home_rank_photo.setImageResource(R.mipmap.icon_default_photo)
        } else {
            EzonHttpApi.loadUserIcon(leaderBoard.logo, iv_team_home_rank_photo, true)
        }
        tv_team_home_name.text = leaderBoard.name
        if (showLike) {
            // col3 is read as the like count, with 0 given as the fallback value.
            showLike(NumberUtils.getInt(leaderBoard.col3, 0))
            // Any non-empty col4 counts as liked.
            val liked = !TextUtils.isEmpty(leaderBoard.col4)
            iv_like.setImageResource(if (liked) R.mipmap.icon_like_select else R.mipmap.icon_like_nor)
            // onLikeListener is read when the click happens, not when bind runs. A listener set
            // after bind still gets the click, and the lambda keeps this row's leaderBoard.
            iv_like.setOnClickListener {
                onLikeListener?.onLike(leaderBoard)
            }
        }

    }

    /**
     * The value goes straight to the divider, so View.GONE, View.INVISIBLE or View.VISIBLE can all
     * be passed.
     */
    fun setDividerInvisible(visibility: Int) {
        iv_team_rank_divider.visibility = visibility
    }

    fun getOnLikeListener(): OnLikeListener? {
        return onLikeListener
    }

    /**
     * With null, the safe call in the click handler skips the callback, so like clicks do nothing.
     */
    fun setOnLikeListener(onLikeListener: OnLikeListener?) {
        this.onLikeListener = onLikeListener
    }


}
