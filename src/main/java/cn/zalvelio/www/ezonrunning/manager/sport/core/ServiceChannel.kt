/*
 * Drives the service side of the same Messenger link. binder exposes binderMessenger, whose
 * handler receives client commands. Any message with replyTo replaces clientMessenger; on the
 * first such message only, it also hooks the ServiceController's event listener and data viewer to
 * this object and loads parameters, and then the command code is passed to the controller. As
 * SportEventListener and SportDataViewer, each callback packs its values into a Message under the
 * code and key that ClientChannel.handleReply reads, and posts it to the latest client. release
 * drops the handler, controller and messengers, after which commands and events go nowhere.
 */
package cn.zalvelio.www.ezonrunning.manager.sport.core

import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.RemoteException

import cn.zalvelio.www.database.entity.SportMovementEntity
import cn.zalvelio.www.ezonrunning.manager.dataview.SportDataViewer
import cn.zalvelio.www.ezonrunning.manager.entity.AppSportDataInfo
import cn.zalvelio.www.ezonrunning.manager.entity.SportInitInfo
import cn.zalvelio.www.ezonrunning.manager.sport.SportBroadcastSender
import cn.zalvelio.www.ezonrunning.manager.sport.core.interfaces.SportEventListener
import cn.zalvelio.www.ezonrunning.manager.sport.message.putBoolean
import cn.zalvelio.www.ezonrunning.manager.sport.message.putFloat
import cn.zalvelio.www.ezonrunning.manager.sport.message.putInt
import cn.zalvelio.www.ezonrunning.manager.sport.message.putParcelable
import cn.zalvelio.www.ezonrunning.manager.sport.message.putString
import cn.zalvelio.www.ezonrunning.manager.sport.message.build
import cn.zalvelio.www.gpslib.entity.LocationHolder

import com.cyrorio.lib.base.utils.EZLog

class ServiceChannel : SportEventListener, SportDataViewer {
    /**
     * Created with the channel, but its events reach the client only after initializeController
     * sets this object as its listener and viewer.
     */
    private var controller: ServiceController? = ServiceController()
    private var binderMessenger: Messenger? = null
    private var clientMessenger: Messenger? = null
    private var stopListener: StopListener? = null
    /**
     * Set once and never cleared, not even by release.
     */
    private var initialized: Boolean = false

    /**
     * Created without a Looper, so it runs on the looper of the constructing thread. Registration
     * comes before dispatch, so events produced by this very command already reach the sender, and
     * a client that binds again takes over by sending a new replyTo.
     */
    private var handler: Handler? = Handler(Handler.Callback {
        if (it.replyTo != null) {
            clientMessenger = it.replyTo
            initializeController()
        }

        when (it.what) {
            2 -> controller?.serviceStarted()
            5 -> {
                EZLog.d("ServiceChannelBuilder ........... stopSport ")
                controller?.requestStop(false)
            }
            6 -> {
                EZLog.d("ServiceChannelBuilder ........... SERVICE_STOP_USER ")
                controller?.requestStop(true)
            }
            3 -> controller?.loadParams()
            // sent by the client's SportViewModel.stopSport: the run ends unsaved
            4 -> controller?.stopSport()
            // sent by the client right after it has bound to the service
            1 -> controller?.notifyInitIfStarted()
            7 -> {
                EZLog.d("ServiceChannelBuilder ........... SERVICE_BAIDU_SPEAK_RELOAD ")
                controller?.loadParams()
            }
        }
        true
    })

    init {
        binderMessenger = Messenger(handler)
    }

    @Synchronized
    private fun initializeController() {
        synchronized(ServiceChannel::class) {
            if (!initialized) {
                initialized = true
                controller?.run {
                    sportEventListener = this@ServiceChannel
                    dataViewer = this@ServiceChannel
                    loadParams()
                }
            }
        }
    }

    /**
     * Does nothing until a client has sent a message with replyTo. On RemoteException, for example
     * when the client process has died, the messenger is cleared and later events are dropped
     * until a client registers again.
     */
    private fun sendMessage(message: Message) {
        try {
            clientMessenger?.send(message)
        } catch (r: RemoteException) {
            r.printStackTrace()
            clientMessenger = null
        }
    }

    // ---------------- interface callback

    override fun onPause2() {
        sendMessage(Message().also {
            it.build(4)
        })
    }

    override fun onResume2() {
        sendMessage(Message().also {
            it.build(1)
        })
    }

    /**
     * Stop and start both notify stopListener before telling the client.
     */
    override fun onStop2() {
        stopListener?.onStop()
        sendMessage(Message().also {
            it.build(10)
        })
    }

    override fun onStart2() {
        stopListener?.onStop()

        sendMessage(Message().also {
            it.build(12)
        })
    }

    override fun onFinish() {
        sendMessage(Message().also {
            it.build(5)
        })
    }

    override fun onCountdown(count: Int) {
        sendMessage(Message().also {
            it.build(2).putInt("KEY_INT", count)
        })
    }

    override fun onNotice(value: String) {
        sendMessage(Message().also {
            it.build(14).putString("KEY_STRING", value)
        })
    }

    override fun onInfoUpdated(sportInitInfo: SportInitInfo) {
        sendMessage(Message().also {
            it.build(15).putParcelable("KEY_PARCELABLE", sportInitInfo)
        })
    }

    override fun onInit(sportInitInfo: SportInitInfo) {
        sendMessage(Message().also {
            it.build(3).putParcelable("KEY_PARCELABLE", sportInitInfo)
        })
    }

    override fun onMovement(sportMovementEntity: SportMovementEntity) {
        sendMessage(Message().apply { build(13).putParcelable("KEY_PARCELABLE", sportMovementEntity) })
    }

    override fun onStateChanged(flag1: Boolean, flag2: Boolean) {
        sendMessage(Message().also {
            it.build(11).putBoolean("KEY_BOOLEAN", flag1).putBoolean("KEY_BOOLEAN1", flag2)
        })
    }

    override fun setCount(count: Int) {
        sendMessage(Message().also {
            it.build(8).putInt("KEY_INT", count)
        })
    }

    /**
     * Sends nothing, so this call does not clear the client's data repository.
     */
    override fun clear() {

    }

    override fun onPause() {
        sendMessage(Message().also {
            it.build(6)
        })
    }

    override fun reset() {
        sendMessage(Message().also {
            it.build(7)
        })
    }

    /**
     * One update fans out in order: a broadcast, then the controller's announcement, then message
     * 35 to the client.
     */
    override fun bindSportData(sportDataInfo: AppSportDataInfo) {
        SportBroadcastSender.sendSportData(sportDataInfo)
        controller?.announceSportData(sportDataInfo)
        sendMessage(Message().also {
            it.build(35).putParcelable("KEY_PARCELABLE", sportDataInfo)
        })
    }

    override fun onLocationStart(holder: LocationHolder) {
        sendMessage(Message().also {
            it.build(31).putParcelable("KEY_PARCELABLE", holder)
        })
    }

    override fun onLocationStop(holder: LocationHolder) {
        sendMessage(Message().also {
            it.build(32).putParcelable("KEY_PARCELABLE", holder)
        })
    }

    override fun onLocationUpdate(holder: LocationHolder) {
        sendMessage(Message().also {
            it.build(33).putParcelable("KEY_PARCELABLE", holder)
        })
    }

    override fun setDistance(distance: Float) {
        sendMessage(Message().also {
            it.build(34).putFloat("KEY_FLOAT", distance)
        })
    }

    /**
     * removeCallbacksAndMessages(null) drops queued commands. After this, binder returns null and
     * every send does nothing, while initialized stays true.
     */
    fun release() {
        handler?.removeCallbacksAndMessages(null)
        handler = null

        controller = null
        binderMessenger = null
        clientMessenger = null
        stopListener = null
    }

    /**
     * Read on every access, so it returns null once release has run.
     */
    val binder: IBinder? get() = binderMessenger?.binder

    fun setStopListener(stopListener: StopListener?) {
        this.stopListener = stopListener
    }

    /**
     * Called from onStop2 and onStart2 before the client is told.
     */
    interface StopListener {
        fun onStop()
    }
}
