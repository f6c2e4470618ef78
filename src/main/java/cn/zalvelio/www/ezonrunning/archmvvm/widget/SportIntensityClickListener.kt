package cn.zalvelio.www.ezonrunning.archmvvm.widget

import android.view.View

/**
 * Does nothing while CardFactory.cardActionHandler is null.
 */
object SportIntensityClickListener : View.OnClickListener {

    override fun onClick(view: View) {
        // home action code of the sport intensity card
        CardFactory.cardActionHandler?.onEvent(view.context, 11, null)
    }

}
