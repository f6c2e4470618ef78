/*
 * Forwards a tap to the fragment's weather sync, passing the connect flag fixed when the listener
 * was built.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.main

import android.view.View

class EnableWeatherClickListener(private val fragment:DeviceMainFragment, private val connect:Boolean) : View.OnClickListener{
    override fun onClick(v: View?) {
        fragment.syncWeather(connect)
    }
}
