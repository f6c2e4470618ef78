/*
 * Binds one ordinary row of a leaderboard, and what the row shows depends on the pageType fixed
 * when the holder is built. On the Vdot page it shows the sn order number, coloured specially for
 * the top three, and uses col1 as the vo2max text. On any other page it hides the order number and
 * formats col1 as an integer distance with "km" appended. Every row loads the avatar and name,
 * picks an ivGender image from col4, and wires the invite button to a user-info page keyed by
 * data.id.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.agreerun

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.adapter.BaseViewHolder
import cn.zalvelio.www.http.EzonHttpApi
import com.zalvelio.protocbuf.entity.EzonGroup
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity
import com.cyrorio.lib.base.utils.NumberUtils
import com.cyrorio.lib.base.utils.ResourceUtil

/**
 * pageType is compared as an exact string, so any value other than
 * LB_Invitation_Same_Level_Vdot_Max takes the distance branch.
 */
class RunnerItemHolder(itemView: View, private val pageType: String) : BaseViewHolder<EzonGroup.Leaderboard>(itemView) {
    private val tvRankOrder: TextView
    private val ivRankPhoto: ImageView
    private val tvUserName: TextView
    private val ivGender: ImageView
    private val tvRankInfo: TextView
    private val tvInvite: TextView

    init {
        tvRankOrder = itemView.findViewById<View>(R.id.tv_rank_order) as TextView
        ivRankPhoto = itemView.findViewById<View>(R.id.iv_rank_photo) as ImageView
        tvUserName = itemView.findViewById<View>(R.id.tv_user_name) as TextView
        ivGender = itemView.findViewById<View>(R.id.iv_gender) as ImageView
        tvRankInfo = itemView.findViewById<View>(R.id.tv_rank_info) as TextView
        tvInvite = itemView.findViewById<View>(R.id.tv_invite) as TextView
    }

    override fun bindView(data: EzonGroup.Leaderboard, position: Int) {
        if (pageType == "LB_Invitation_Same_Level_Vdot_Max") {
            tvRankOrder.text = data.sn.toString()
            tvRankOrder.setTextColor(
                when (data.sn) {
                    1 -> {
                        ContextCompat.getColor(context, R.color.rank_color_first)
                    }
                    2 -> {
                        ContextCompat.getColor(context, R.color.rank_color_second)
                    }
                    3 -> {
                        ContextCompat.getColor(context, R.color.rank_color_third)
                    }
                    else -> {
                        ResourceUtil.getColorFromAttr(context, R.attr.ezon_title_text_color)
                    }
                }
            )

            tvRankOrder.visibility = View.VISIBLE
            tvRankInfo.text = context.getString(R.string.text_vo2max_format, data.col1)
        } else {
            // col1 is parsed with NumberUtils.getInt, formatted by formatKMKeepTwoNumber and
            // suffixed with "km" before it fills text_distance_format.
            tvRankInfo.text = context.getString(R.string.text_distance_format, NumberUtils.formatKMKeepTwoNumber(NumberUtils.getInt(data.col1)) + "km")
            tvRankOrder.visibility = View.GONE
        }
        EzonHttpApi.loadUserIcon(data.logo, ivRankPhoto, true)
        tvUserName.text = data.name
        // Only the exact string "2" selects xingb_mm; any other value, including an empty one,
        // gives xingb_gg.
        ivGender.setImageResource(
            when (data.col4) {
                "2" -> {
                    R.mipmap.xingb_mm
                }
                else -> {
                    R.mipmap.xingb_gg
                }
            }
        )
        // The listener is replaced on every bind, so a click always uses the id of the row
        // currently bound, passed as a Long under "userId".
        tvInvite.setOnClickListener {
            FragmentLoaderActivity.show(context, "FRAGMENT_AGREE_RUN_USER_INFO", Bundle().apply { putLong("userId", data.id) })
        }

    }
}
