package cn.zalvelio.www.ezonrunning.archmvvm.widget

import android.view.View

/**
 * Does nothing while CardFactory.cardActionHandler is null.
 */
object IndoorClickListener : View.OnClickListener {

    override fun onClick(view: View) {
        // home action code of the indoor summary
        CardFactory.cardActionHandler?.onEvent(view.context, 6, null)
    }

}
