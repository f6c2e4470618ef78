/*
 * Shows a lactate threshold heart rate record on a home card. bind casts the holder data to
 * Movement.LactateThresholdHeartRate, hands its lower and upper bounds to a LactateView, and sends
 * taps to the shared card action handler as event code 3.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.widget

import android.view.View
import android.view.ViewGroup
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.view.LactateView
import com.zalvelio.protocbuf.entity.Movement

class LactateCard :
    CardViewHolder("RusuanCard") {
    /**
     * Stateless singleton shared by every instance; it takes the context from the clicked view, so
     * it holds no reference to a holder.
     */
    private object ActionClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            CardFactory.cardActionHandler?.onEvent(view.context, 3, null)
        }
    }


    override fun createView(parent_card: ViewGroup): View = layoutInflater.inflate(R.layout.home_card_rusuan, parent_card, false)

    override fun bind() {
        val lacateThreshHoldHeartR = anyData as Movement.LactateThresholdHeartRate
        val lactateView = view.findViewById<View>(R.id.lactateView) as LactateView
        // The order is lower bound first, then upper, e.g. 140 and 160 become [140.0, 160.0].
        val mRusuanPointList = ArrayList<Float>()
        mRusuanPointList.add(lacateThreshHoldHeartR.lactateThresholdHeartRateDown.toFloat())
        mRusuanPointList.add(lacateThreshHoldHeartR.lactateThresholdHeartRateUp.toFloat())
        lactateView.setLineColor(R.color.bg_progress_color)
        lactateView.setList(mRusuanPointList)
        if (isVisible) {
            view.setOnClickListener(ActionClickListener)
        }
    }
}
