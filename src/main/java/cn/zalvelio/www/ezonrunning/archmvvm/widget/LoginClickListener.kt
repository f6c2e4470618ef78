/*
 * A single shared click handler that sends event code 0 with no data to
 * CardFactory.cardActionHandler.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.widget

import android.view.View

internal class LoginClickListener private constructor() : View.OnClickListener {

    companion object {
        val instance = LoginClickListener()
    }

    override fun onClick(v: View?) {
        CardFactory.cardActionHandler?.onEvent(v!!.context, 0, null)
    }
}
