/*
 * Starts SplashActivity with a launcher-style intent on every received broadcast, so the app opens
 * through its splash screen. NEW_TASK is set because the receiver context is not an Activity.
 */
package cn.zalvelio.www.ezonrunning.broadcast

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import cn.zalvelio.www.ezonrunning.ui.SplashActivity

class StartActivityBroadcast : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val mainIntent = Intent(Intent.ACTION_MAIN)
        mainIntent.component = ComponentName(
            context,
            SplashActivity::class.java
        )
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
        context.startActivity(mainIntent)
    }
}
