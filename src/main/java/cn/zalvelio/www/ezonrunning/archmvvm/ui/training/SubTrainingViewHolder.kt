/*
 * Fills one training-plan row from a TrainingPlan each time RecyclerView binds it. The views and
 * the VIP badge drawable are looked up once in the constructor and reused. Because the holder is
 * recycled, bindData sets both branches of every conditional state, so no leftovers from a
 * previous plan remain. The lock area is always drawn in its "view plan" state, and a tap opens
 * TrainingDetailActivity for the plan bound last.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.training

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.http.EzonHttpApi
import com.zalvelio.protocbuf.entity.Trainingplan.TrainingPlan
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.ResourceUtil
import org.jetbrains.anko.setTextColorResource

class SubTrainingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val iv_training_bg = itemView.findViewById<ImageView>(R.id.iv_training_bg)
    private val iv_lock = itemView.findViewById<ImageView>(R.id.iv_lock)
    private val tv_training_name = itemView.findViewById<TextView>(R.id.tv_training_name)
    private val tv_training_num = itemView.findViewById<TextView>(R.id.tv_training_num)
    private val tv_lock = itemView.findViewById<TextView>(R.id.tv_lock)
    private val tv_training_des = itemView.findViewById<TextView>(R.id.tv_training_des)
    private val parent_lock_cover = itemView.findViewById<View>(R.id.parent_lock_cover)
    private val parent_lock_view = itemView.findViewById<View>(R.id.parent_lock_view)
    /**
     * The theme attribute is resolved to a resource id first, and the resulting drawable object is
     * reused for every VIP plan this holder shows.
     */
    private val drawableRight = itemView.context.resources.getDrawable(ResourceUtil.getColorResIdFromAttr(itemView.context, R.attr.icon_vip1))


    fun bindData(trainingPlan: TrainingPlan, isDistanceTagType: Boolean) {

        tv_training_name.text = trainingPlan.name
        tv_training_des.text = trainingPlan.summary
        // The count appears only when it is positive and the caller flags the recommend tab; for
        // example, usingNum 0 hides it even on that tab.
        if (trainingPlan.usingNum > 0 && isDistanceTagType) {
            tv_training_num.visibility = View.VISIBLE
            tv_training_num.text = LibApplication.formatString(R.string.train_num, trainingPlan.usingNum)
        } else {
            tv_training_num.visibility = View.GONE
        }

        parent_lock_cover.alpha = 0.5f
        if (trainingPlan.isVip) {
            tv_training_name.setTextColorResource(ResourceUtil.getColorResIdFromAttr(tv_training_name.context, R.attr.sport_color_run))
            // setCompoundDrawables does not size the drawable itself, so the bounds are set here
            // to a 20dp square before attaching it.
            drawableRight.setBounds(0, 0, itemView.context.resources.getDimensionPixelSize(R.dimen.dp20), itemView.context.resources.getDimensionPixelSize(R.dimen.dp20))
            tv_training_name.setCompoundDrawables(null, null, drawableRight, null)
        } else {
            // Resetting the colour and clearing the drawable undoes a VIP styling left over from
            // an earlier bind of this recycled row.
            tv_training_name.setTextColorResource(R.color.white)
            tv_training_name.setCompoundDrawables(null, null, null, null)
        }

        parent_lock_view.setBackgroundResource(R.drawable.bg_training_unlock)
        iv_lock.setImageResource(ResourceUtil.getColorResIdFromAttr(itemView.context, R.attr.icon_plan_look))
        tv_lock.text = LibApplication.getString(R.string.look_plan)
        tv_lock.setTextColorResource(ResourceUtil.getColorResIdFromAttr(tv_lock.context, R.attr.sport_color_run))

        // The listener is replaced on each bind so the click uses the plan currently bound, not a
        // stale one.
        itemView.setOnClickListener {
            TrainingDetailActivity.showTrainingMissionList(it.context, trainingPlan)
        }
        EzonHttpApi.loadMedalIconIfNotNull(trainingPlan.backgroundPic, iv_training_bg, 0, false)
    }
}
