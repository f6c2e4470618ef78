/*
 * Shows the recent sport-load trend as a title, a description and an icon. All three are chosen
 * from sportLoadData.recentlySportLoadChangeValue of the bound Movement.UserTotalIndicator.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.zalvelio.www.ezonrunning.R
import com.zalvelio.protocbuf.entity.Movement
import com.cyrorio.lib.base.app.LibApplication
import org.jetbrains.anko.imageResource

class SportLoadStatusItem(parent: ViewGroup)
    : ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_ezonsys_sport_load_status, parent, false)) {

    private val tv_status = itemView.findViewById<TextView>(R.id.tv_status)
    private val tv_status_des = itemView.findViewById<TextView>(R.id.tv_status_des)
    private val iv_status = itemView.findViewById<ImageView>(R.id.iv_status)

    /**
     * A null indicator changes nothing, so the three views keep whatever an earlier bind set on
     * them.
     */
    override fun bindData(userTotalIndicator: Movement.UserTotalIndicator?) {
        userTotalIndicator?.let {
            // Codes 1, 2 and 3 map to smaller, suitable and larger load, each with its own title,
            // tip and icon. Any other code shows the no-data title and icon.
            when (it.sportLoadData.recentlySportLoadChangeValue) {
                1 -> {
                    tv_status.text = LibApplication.getResString(R.string.smaller)
                    tv_status_des.text = LibApplication.getResString(R.string.tip_train)
                    iv_status.imageResource = R.mipmap.ic_sport_load_less
                }
                2 -> {
                    tv_status.text = LibApplication.getResString(R.string.suitable)
                    tv_status_des.text = LibApplication.getResString(R.string.best_train_state)
                    iv_status.imageResource = R.mipmap.ic_sport_load_nice
                }
                3 -> {
                    tv_status.text = LibApplication.getResString(R.string.larger)
                    tv_status_des.text = LibApplication.getResString(R.string.care_injure)
                    iv_status.imageResource = R.mipmap.ic_sport_load_larger
                }
                else -> {
                    tv_status.text = LibApplication.getResString(R.string.text_no)
                    // In the no-data state, code 5 picks the cal_one_sport hint. Every other
                    // unmatched code, such as 0 or 4, picks cal_two_sport.
                    tv_status_des.text = if (it.sportLoadData.recentlySportLoadChangeValue == 5) {
                        LibApplication.getResString(R.string.cal_one_sport)
                    } else {
                        LibApplication.getResString(R.string.cal_two_sport)
                    }
                    iv_status.imageResource = R.mipmap.ic_sport_load_nodata

                }
            }

        }

    }

}
