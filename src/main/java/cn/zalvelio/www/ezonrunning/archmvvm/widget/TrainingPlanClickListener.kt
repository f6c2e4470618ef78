/*
 * A single shared click handler that sends event code 13 with no data to
 * CardFactory.cardActionHandler.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.widget

import android.view.View

internal class TrainingPlanClickListener private constructor() : View.OnClickListener {

    companion object {
        val instance = TrainingPlanClickListener()
    }

    override fun onClick(v: View?) {
        CardFactory.cardActionHandler?.onEvent(v!!.context, 13, null)
    }
}
