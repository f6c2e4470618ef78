/*
 * A single shared click handler that posts the string "LoginCard" on the "detachCard" bus channel
 * when the login card's close icon is tapped.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.widget

import android.view.View

import com.cyrorio.lib.base.eventbus.LiveDataEventBus

internal class LoginCloseListener private constructor() : View.OnClickListener {

    companion object {
        val instance = LoginCloseListener()
    }

    override fun onClick(v: View?) {
        LiveDataEventBus.instance.getChannel("detachCard").post("LoginCard")
    }
}
