/*
 * Brings the main screen forward when the broadcast arrives. If MainActivity is already on the
 * activity stack, it is relaunched with a launcher-style intent. Otherwise it is started fresh,
 * and the incoming KEY_BUNDLE extra is passed along.
 */
package cn.zalvelio.www.ezonrunning.broadcast

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import cn.zalvelio.www.ezonrunning.ui.MainActivity
import com.cyrorio.lib.base.app.ActivityStack

class FindPhoneBroadcast : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (ActivityStack.getInstance().hasActivity(MainActivity::class.java)) {
            val mainIntent = Intent(Intent.ACTION_MAIN)
            mainIntent.component = ComponentName(
                context,
                MainActivity::class.java
            )
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)
            // NEW_TASK is needed because a receiver context is not an Activity. The launcher
            // action and category with RESET_TASK_IF_NEEDED make the start behave like opening the
            // app from the launcher.
            mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            context.startActivity(mainIntent)
        } else {
            // Only this cold-start path forwards the bundle; the running-instance path above does
            // not read it.
            val intentBundle = intent.getBundleExtra("KEY_BUNDLE")
            val mainIntent = Intent(Intent.ACTION_MAIN)
            mainIntent.component = ComponentName(
                context,
                MainActivity::class.java
            )
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)
            // The extra is copied only when the sender supplied one.
            intentBundle?.let {
                mainIntent.putExtra("KEY_BUNDLE", it)
            }
            mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            context.startActivity(mainIntent)
        }
    }
}
