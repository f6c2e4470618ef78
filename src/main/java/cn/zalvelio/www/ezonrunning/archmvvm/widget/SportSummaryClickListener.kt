package cn.zalvelio.www.ezonrunning.archmvvm.widget

import android.view.View

/**
 * Does nothing while CardFactory.cardActionHandler is null.
 */
object SportSummaryClickListener : View.OnClickListener {

    override fun onClick(view: View) {
        // home action code of the sports summary card
        CardFactory.cardActionHandler?.onEvent(view.context, 4, null)
    }

}
