/*
 * Drives the app side of a Messenger link to SportService. bindService creates a
 * ServiceConnection, and once it connects the binder is wrapped in serviceMessenger and a code-1
 * handshake is sent. Every outgoing message carries replyMessenger as replyTo, so the service
 * learns where to post its events. Those events come back through handler into handleReply, which
 * routes them by code to the listener or the data repository. Command methods do nothing until the
 * connection has set serviceMessenger, and unbindService detaches both callbacks so late replies
 * are ignored. Codes are per direction: code 1 sent is the handshake, while code 1 received means
 * onResume2.
 */
package cn.zalvelio.www.ezonrunning.manager.sport.core

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.Parcelable

import cn.zalvelio.www.database.entity.SportMovementEntity
import cn.zalvelio.www.ezonrunning.archmvvm.repository.SportDataRepository
import cn.zalvelio.www.ezonrunning.manager.entity.AppSportDataInfo
import cn.zalvelio.www.ezonrunning.manager.entity.SportInitInfo
import cn.zalvelio.www.ezonrunning.manager.sport.SportService
import cn.zalvelio.www.ezonrunning.manager.sport.core.interfaces.SportEventListener
import cn.zalvelio.www.ezonrunning.manager.sport.message.getBoolean
import cn.zalvelio.www.ezonrunning.manager.sport.message.getFloat
import cn.zalvelio.www.ezonrunning.manager.sport.message.getInt
import cn.zalvelio.www.ezonrunning.manager.sport.message.getParcelable
import cn.zalvelio.www.ezonrunning.manager.sport.message.getString
import cn.zalvelio.www.ezonrunning.manager.sport.message.build
import cn.zalvelio.www.gpslib.entity.LocationHolder

import com.cyrorio.lib.base.utils.EZLog

/**
 * 运动时对应用交互的业务
 */
class ClientChannel(private var listener: SportEventListener?, private var dataCallback: SportDataRepository?) {
    /**
     * Non-null means a bind is held or under way; bindService checks it so a second call does not
     * bind again, and unbindService resets it.
     */
    private var connection: ServiceConnection? = null
    /**
     * Set only in onServiceConnected and never cleared in this class; while it is null,
     * sendToService drops messages through the safe call.
     */
    private var serviceMessenger: Messenger? = null

    /**
     * Handler(Callback) with no Looper attaches to the looper of the thread that constructs this
     * object, so that thread must have a looper, such as the main thread, and every reply is
     * handled there; returning true marks the message consumed.
     */
    private val handler = Handler(Handler.Callback {
        handleReply(it)
        true
    })

    private val replyMessenger = Messenger(handler)

    /**
     * Codes match those ServiceChannel builds: lifecycle and sport events go to listener, while
     * counters, distance, location and sport data go to dataCallback, and unknown codes are
     * ignored. When a payload key is missing the getter yields null and the callback is skipped.
     */
    private fun handleReply(message: Message) {
        when (message.what) {
            1 -> {
                listener?.onResume2()
            }
            10 -> {
                listener?.onStop2()
            }
            12 -> {
                listener?.onStart2()
            }
            4 -> {
                listener?.onPause2()
            }
            5 -> {
                listener?.onFinish()
            }
            2 -> {
                message.getInt("KEY_INT")?.let {
                    listener?.onCountdown(it)
                }
            }
            14 -> {
                message.getString("KEY_STRING")?.let {
                    listener?.onNotice(it)
                }
            }
            15 -> {
                // The Bundle needs the app's class loader to unparcel SportInitInfo; without it
                // unmarshalling can fail with ClassNotFoundException. The same step comes before
                // every Parcelable read below.
                message.data.classLoader = SportInitInfo::class.java.classLoader
                (message.getParcelable<Parcelable>("KEY_PARCELABLE") as SportInitInfo?)?.let {
                    listener?.onInfoUpdated(it)
                }
            }
            3 -> {
                message.data.classLoader = SportInitInfo::class.java.classLoader
                (message.getParcelable<Parcelable>("KEY_PARCELABLE") as SportInitInfo?)?.let {
                    listener?.onInit(it)
                }
            }
            13 -> {
                message.data.classLoader = SportMovementEntity::class.java.classLoader
                (message.getParcelable<Parcelable>("KEY_PARCELABLE") as SportMovementEntity?)?.let {
                    listener?.onMovement(it)
                }
            }
            11 -> {
                val flag1 = message.getBoolean("KEY_BOOLEAN")
                val flag2 = message.getBoolean("KEY_BOOLEAN1")
                // Both flags must be present; if either is absent the event is dropped rather than
                // filled with a default.
                if (flag1 != null && flag2 != null) {
                    listener?.onStateChanged(flag1, flag2)
                }
            }

            8 -> {
                message.getInt("KEY_INT")?.let {
                    dataCallback?.setCount(it)
                }
            }
            9 -> {
                message.getInt("KEY_INT")?.let {
                    dataCallback?.setIntervalValue(it)
                }
            }
            34 -> {
                message.getFloat("KEY_FLOAT")?.let {
                    dataCallback?.setDistance(it)
                }
            }
            31 -> {
                message.data.classLoader = LocationHolder::class.java.classLoader
                (message.getParcelable<Parcelable>("KEY_PARCELABLE") as LocationHolder?)?.let {
                    dataCallback?.onLocationStart(it)
                }
            }
            32 -> {
                message.data.classLoader = LocationHolder::class.java.classLoader
                (message.getParcelable<Parcelable>("KEY_PARCELABLE") as LocationHolder?)?.let {
                    dataCallback?.onLocationStop(it)
                }
            }
            33 -> {
                message.data.classLoader = LocationHolder::class.java.classLoader
                (message.getParcelable<Parcelable>("KEY_PARCELABLE") as LocationHolder?)?.let {
                    dataCallback?.onLocationUpdate(it)
                }
            }
            35 -> {
                message.data.classLoader = AppSportDataInfo::class.java.classLoader
                (message.getParcelable<Parcelable>("KEY_PARCELABLE") as AppSportDataInfo?)?.let {
                    dataCallback?.bindSportData(it)
                }
            }
            // Codes 7 and 6 carry no payload.
            7 -> {
                dataCallback?.reset()
            }
            6 -> {
                dataCallback?.onPause()
            }
        }
    }

    private fun createConnection() {
        connection = object : ServiceConnection {
            // Called on the main thread once the service is bound; the handshake goes out at once
            // so the service receives replyTo and registers this client before any command.
            override fun onServiceConnected(componentName: ComponentName, binder: IBinder) {
                serviceMessenger = Messenger(binder)
                sendHandshake()
            }

            // Nothing is reset on disconnect, so serviceMessenger keeps the old value until a new
            // connection replaces it.
            override fun onServiceDisconnected(componentName: ComponentName) {

            }
        }
    }

    /**
     * Sends are fire-and-forget: failures, such as a RemoteException from a dead service, are
     * printed and swallowed, so callers get no signal.
     */
    private fun sendToService(message: Message) {
        try {
            message.replyTo = replyMessenger
            serviceMessenger?.send(message)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    private fun sendHandshake() {
        val message = Message()
        message.build(1)
        sendToService(message)
    }

    fun bindService(context: Context) {
        if (connection == null) {
            createConnection()
            // BIND_AUTO_CREATE starts the service if it is not running; BIND_IMPORTANT asks the
            // system to rank the service as important as this client.
            context.bindService(Intent(context, SportService::class.java), connection!!, Context.BIND_IMPORTANT or Context.BIND_AUTO_CREATE)
        }
    }

    /**
     * When not bound, the unbind call is skipped. Nulling the callbacks keeps replies still queued
     * on handler from reaching them, and clearing connection lets bindService bind again.
     */
    fun unbindService(context: Context) {
        connection?.let {
            context.unbindService(it)
        }
        connection = null
        dataCallback = null
        listener = null
    }


    // core
    fun startSport() {
        // ServiceChannel maps code 2 to controller.serviceStarted().
        val message = Message()
        message.build(2)
        sendToService(message)
    }

    /**
     * Code 3 makes the service's controller reload its parameters.
     */
    fun prepareSport() {
        val message = Message()
        message.build(3)
        sendToService(message)
    }

    /**
     * ServiceChannel handles code 4 by calling controller.stopSport(), not an init request.
     */
    fun requestInit() {
        val message = Message()
        message.build(4)
        sendToService(message)
    }

    /**
     * Code 7 also ends in controller.loadParams() on the service side.
     */
    fun reloadSpeak() {
        val message = Message()
        message.build(7)
        sendToService(message)
    }

    /**
     * isUserStop false sends 5 and true sends 6; the service passes the same flag to
     * controller.requestStop.
     */
    fun stopSport(isUserStop: Boolean) {
        EZLog.d("ClientChannelBuilder ........... stopSport ")
        val message = if (!isUserStop) Message().apply {
            build(5)
        } else Message().apply {
            build(6)
        }
        sendToService(message)
    }

}
