/*
 * Shows aerobic and anaerobic training-effect values as two circles sized by their shares, plus a
 * sport-load icon and texts chosen from the load level. bind reads anyData as a
 * TrainingStatusModel, passes both values to updateProgressBars to move two guidelines and resize
 * two images, and then fills the texts. The two tappable areas report codes 10 and 11 through
 * CardFactory.cardActionHandler.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.widget

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import cn.zalvelio.www.ezonrunning.common.R
import com.zalvelio.protocbuf.entity.Movement
import com.zalvelio.protocbuf.entity.Trainingplan
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.NumberUtils
import org.jetbrains.anko.imageResource
import kotlin.math.max
import kotlin.math.min

class TodayTrainingStatusCard : CardViewHolder("TodayTrainingStatus") {
    private fun updateProgressBars(aerobicTe: Float, anaerobic: Float) {
        // 按数值大小计算有氧占比，最高占 0.7
        val aeContainer = view.findViewById<View>(R.id.line_left) as Guideline
        val anaeContainer = view.findViewById<View>(R.id.line_right) as Guideline
        val ivAnae = view.findViewById<View>(R.id.iv_anae) as ImageView
        val ivAe = view.findViewById<View>(R.id.iv_ae) as ImageView
        val sum = aerobicTe + anaerobic
        // Both values at zero would divide by zero, so the two sides split evenly. Only the
        // aerobic share is capped: aerobic 3 and anaerobic 1 give min(.7, .75) = .7, but aerobic 0
        // gives the anaerobic side all of it.
        val byalueAe = if (sum == 0f) .5f else min(.7f, aerobicTe / sum)
        val byalueAnae = 1 - byalueAe
        val elMaxSize = resources.getDimensionPixelSize(R.dimen.dp110)
        val dp10 = resources.getDimensionPixelSize(R.dimen.dp10)
        val defaultSize = resources.getDimensionPixelSize(R.dimen.dp40)
        val aeParams = aeContainer.layoutParams as ConstraintLayout.LayoutParams
        // The left guideline sits at dp10 plus half the aerobic width, as a fraction of elMaxSize.
        // With 110, 10 and 40 px and a share of .7: (10 + 38.5) / 110 ≈ .44.
        aeParams.guidePercent = (dp10 + elMaxSize * byalueAe / 2) / elMaxSize
        aeContainer.layoutParams = aeParams
        val anaeParams = anaeContainer.layoutParams as ConstraintLayout.LayoutParams
        // Division binds before addition, so this is the end of the aerobic share plus half the
        // anaerobic share. With .7 and .3 that is .7 + .15 = .85.
        anaeParams.guidePercent = byalueAe + elMaxSize * byalueAnae / 2 / elMaxSize
        anaeContainer.layoutParams = anaeParams
        val aeImageParams: ViewGroup.LayoutParams = ivAe.layoutParams
        // Each circle is square, its width proportional plus dp10 with a floor of dp40. With the
        // numbers above: aerobic max(40, 77 + 10) = 87, anaerobic max(40, 33 + 10) = 43.
        aeImageParams.width = max(defaultSize, (elMaxSize * byalueAe).toInt() + dp10)
        aeImageParams.height = aeImageParams.width
        ivAe.layoutParams = aeImageParams
        val anaeImageParams: ViewGroup.LayoutParams = ivAnae.layoutParams
        anaeImageParams.width = max(defaultSize, (elMaxSize * byalueAnae).toInt() + dp10)
        anaeImageParams.height = anaeImageParams.width
        ivAnae.layoutParams = anaeImageParams
    }

    override fun bind() {
        val data : Trainingplan.TrainingStatusModel = anyData as Trainingplan.TrainingStatusModel
        val ivParent = view.findViewById<View>(R.id.parent_traning_ae) as View
        updateProgressBars(data.aerobicTe, data.anaerobicTe)
        val tvAeValue = view.findViewById<View>(R.id.tv_ae_value) as TextView
        val tvAnaeValue = view.findViewById<View>(R.id.tv_anae_value) as TextView
        tvAeValue.text = NumberUtils.formatKeepOneNumber(data.aerobicTe).toString()
        tvAnaeValue.text = NumberUtils.formatKeepOneNumber(data.anaerobicTe).toString()
        val ivSportLoad = view.findViewById<View>(R.id.iv_sport_load) as ImageView
        val tvSportLoad = view.findViewById<View>(R.id.tv_sport_load) as TextView
        val tvSportLoadDes = view.findViewById<View>(R.id.tv_sport_load_des) as TextView
        // The level sets both texts and the returned icon together. Levels not listed fall to the
        // else branch, which uses the no-data icon like UpEqualDown but shows cal_two_sport
        // instead of cal_one_sport.
        val imgResId: Int = when (data.loadLevel) {
            Movement.SportLoadChange.lesser -> {
                tvSportLoad.text = LibApplication.getString(R.string.smaller)
                tvSportLoadDes.text = LibApplication.getString(R.string.tip_train)
                R.mipmap.ic_sport_load_less
            }
            Movement.SportLoadChange.Fitness -> {
                tvSportLoad.text = LibApplication.getString(R.string.suitable)
                tvSportLoadDes.text = LibApplication.getString(R.string.best_train_state)
                R.mipmap.ic_sport_load_nice
            }
            Movement.SportLoadChange.Larger -> {
                tvSportLoad.text = LibApplication.getString(R.string.larger)
                tvSportLoadDes.text = LibApplication.getString(R.string.care_injure)
                R.mipmap.ic_sport_load_larger
            }
            Movement.SportLoadChange.UpEqualDown -> {
                tvSportLoad.text = LibApplication.getString(R.string.text_no)
                tvSportLoadDes.text = LibApplication.getString(R.string.cal_one_sport)
                R.mipmap.ic_sport_load_nodata
            }
            else -> {
                tvSportLoad.text = LibApplication.getString(R.string.text_no)
                tvSportLoadDes.text = LibApplication.getString(R.string.cal_two_sport)
                R.mipmap.ic_sport_load_nodata
            }
        }
        ivSportLoad.imageResource = imgResId
        val ivParent2 = view.findViewById<View>(R.id.parent_traning_status) as View
        // Each bind sets the listeners again, replacing the earlier ones. The aerobic area sends
        // 10 and the status area sends 11.
        ivParent.setOnClickListener { CardFactory.cardActionHandler?.onEvent(it.context, 10, null) }
        ivParent2.setOnClickListener { CardFactory.cardActionHandler?.onEvent(it.context, 11, null) }
    }

    override fun createView(parent_card: ViewGroup): View {
        // The view is not attached to parent_card here. The parent only supplies layout params
        // during inflation.
        return layoutInflater.inflate(R.layout.home_card_training_status, parent_card, false)
    }

}
