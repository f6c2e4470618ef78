package cn.zalvelio.www.ezonrunning.archmvvm.widget

import android.view.View

/**
 * Does nothing while CardFactory.cardActionHandler is null.
 */
object OutdoorClickListener : View.OnClickListener {

    override fun onClick(view: View) {
        // home action code of the outdoor summary
        CardFactory.cardActionHandler?.onEvent(view.context, 5, null)
    }

}
