package cn.zalvelio.www.ezonrunning.archmvvm.widget

import android.view.View

/**
 * Does nothing while CardFactory.cardActionHandler is null.
 */
object SleepDataClickListener : View.OnClickListener {

    override fun onClick(view: View) {
        // home action code of the sleep data card
        CardFactory.cardActionHandler?.onEvent(view.context, 16, null)
    }

}
