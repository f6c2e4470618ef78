package cn.zalvelio.www.ezonrunning.archmvvm.widget

import android.view.View

/**
 * Does nothing while CardFactory.cardActionHandler is null.
 */
object RideClickListener : View.OnClickListener {

    override fun onClick(view: View) {
        // home action code of the ride summary
        CardFactory.cardActionHandler?.onEvent(view.context, 7, null)
    }

}
