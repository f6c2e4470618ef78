/*
 * A single shared click handler that sends event code 12 with no data to
 * CardFactory.cardActionHandler.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.widget

import android.view.View

internal class MarathonTimeClickListener private constructor() : View.OnClickListener{
    companion object {
        val instance = MarathonTimeClickListener()
    }

    override fun onClick(v: View?) {
        CardFactory.cardActionHandler?.onEvent(v!!.context, 12, null)
    }
}
