/*
 * Runs as a foreground service that keeps SportService alive. It starts SportService and binds to
 * it, and whenever that binding is lost it starts and binds again, unless a stop broadcast has set
 * stopRequested first. A package-local receiver handles the two stop actions: the plain stop marks
 * stopRequested and drops the binding, and the exit action stops this service at once.
 * InnerService briefly posts a notification under the same id and then removes it.
 */
package cn.zalvelio.www.ezonrunning.manager.sport

import android.app.Service
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Messenger

import com.cyrorio.lib.base.utils.EZLog

class SportDeamonService : Service() {
    private var messenger: Messenger? = null
    private var sportServiceConnection: ServiceConnection? = null
    private var stopReceiver: BroadcastReceiver? = null
    /**
     * This is set only by the stop action. Once it is true, a lost binding ends this service
     * instead of restarting SportService.
     */
    private var stopRequested = false

    override fun onBind(intent: Intent?): IBinder? {
        return messenger?.binder
    }

    override fun onCreate() {
        super.onCreate()
        // Handler() uses the looper of the thread calling onCreate, which is the main thread for a
        // service.
        messenger = Messenger(Handler())
        stopReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (SportConstants.SPORT_STOP_ACTION == intent.action) {
                    stopRequested = true
                    EZLog.d("SportDeamon SportDeamonService ACTION_SERVICE_SPORT_STOP screenReceiver isStop = true")
                    unbindSportService()
                } else {
                    EZLog.d("SportDeamon SportDeamonService ACTION_SERVICE_SPORT_STOP_EXIT stopSelf")
                    this@SportDeamonService.stopSelf()
                }
            }
        }
        val stopIntentFilter = IntentFilter(SportConstants.SPORT_STOP_ACTION).apply {
            addAction(SportConstants.SPORT_STOP_EXIT_ACTION)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On Android 13 and later, RECEIVER_NOT_EXPORTED limits the stop actions to broadcasts
            // from this app. The filter is copied into a new IntentFilter before registering.
            registerReceiver(stopReceiver, IntentFilter(stopIntentFilter), Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(stopReceiver, IntentFilter(stopIntentFilter))
        }
        // The service goes foreground before starting the other services. InnerService posts its
        // notification under the same id, 1003.
        startForeground(1003, SportDeamonBroadcastReceiver.buildForegroundNotification(this))
        startSportService()
        startInnerService()
    }

    override fun onDestroy() {
        super.onDestroy()
        EZLog.d("SportDeamon SportDeamonService onDestroy isStop :$stopRequested")
        unbindSportService()
        stopReceiver?.let {
            unregisterReceiver(it)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        bindToSportService()
        // START_STICKY asks the system to recreate the service after it is killed. Each recreation
        // calls onStartCommand again, which restores the binding.
        return Service.START_STICKY
    }

    private fun bindToSportService() {
        // The null check keeps repeated onStartCommand calls from binding a second connection.
        if (sportServiceConnection == null) {
            sportServiceConnection = object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                    EZLog.d("SportDeamon SportDeamonService onServiceConnected")
                }

                // Android calls this when SportService's process is lost, not on unbindService, so
                // a deliberate unbind never reaches the restart branch.
                override fun onServiceDisconnected(name: ComponentName?) {
                    EZLog.d("SportDeamon SportDeamonService onServiceDisconnected isStop :$stopRequested")
                    // The connection is cleared first so that the bindToSportService call below
                    // builds a fresh connection instead of returning early.
                    sportServiceConnection = null
                    if (stopRequested) {
                        stopSelf()
                    } else {
                        startSportService()
                        bindToSportService()
                    }
                }
            }
            // BIND_AUTO_CREATE creates SportService if it is not running. BIND_IMPORTANT asks the
            // system to treat it as being as important as this foreground client.
            bindService(Intent(this, SportService::class.java), sportServiceConnection!!, BIND_AUTO_CREATE or BIND_IMPORTANT)
        }
        EZLog.d("SportDeamon SportDeamonService bindToSportService")
    }

    private fun unbindSportService() {
        EZLog.d("SportDeamon SportDeamonService unbindSportService connection = $sportServiceConnection")
        if (sportServiceConnection != null) {
            unbindService(sportServiceConnection!!)
        }
        // Nulling the connection out means a second call, such as from onDestroy after a stop
        // action, only logs.
        sportServiceConnection = null
    }

    private fun startSportService() {
        startService(Intent(this@SportDeamonService, SportService::class.java))
        EZLog.d("SportDeamon SportDeamonService startSportService")
    }

    private fun startInnerService() {
        startService(Intent(this@SportDeamonService, InnerService::class.java))
        EZLog.d("SportDeamon SportDeamonService startInnerService")
    }

    class InnerService : Service() {
        override fun onBind(intent: Intent?): IBinder? {
            return null
        }

        override fun onCreate() {
            super.onCreate()
            EZLog.d("SportDeamon SportDeamonService.InnerService onCreate")
            startForeground(1003, SportDeamonBroadcastReceiver.buildForegroundNotification(this))
            // After 100 ms the service leaves the foreground, removing its notification because
            // true is passed, and then stops itself.
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    stopForeground(true)
                    stopSelf()
                }
            }, 100L)
        }

        override fun onDestroy() {
            super.onDestroy()
            EZLog.d("SportDeamon SportDeamonService.InnerService onDestroy")
        }
    }
}
