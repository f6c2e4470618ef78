/*
 * Bound Android service that relays sport control commands to the shared LocationTracker and sends
 * the tracker's fixes back to every client. Commands arrive either as Messenger messages from
 * bound clients or as broadcasts through SportActionController, and both paths call the same
 * onInit, onStart, onPause and onStop methods. Any message that carries a replyTo registers that
 * Messenger as a client, and broadcast later sends each fix to all of them, dropping those whose
 * send fails. onCreate wires the singletons together and onDestroy undoes it.
 */
package cn.zalvelio.www.gpslib;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import cn.zalvelio.www.gpslib.constv.MessagerKey;
import cn.zalvelio.www.gpslib.location.LocationTracker;
import cn.zalvelio.www.gpslib.location.SportActionController;
import cn.zalvelio.www.gpslib.entity.LocationHolder;

import com.cyrorio.lib.base.utils.EZLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocationService extends Service implements SportActionController.SportListener, LocationTracker.TrackerListener {
    /**
     * Runs on the main looper, so client commands are handled on the main thread; a message whose
     * what matches no case still registers its replyTo.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The outer contains check skips the lock in the usual case, and the repeat inside the
            // lock keeps one Messenger from being added twice.
            if (msg.replyTo != null && !clients.contains(msg.replyTo)) {
                synchronized (LocationService.class) {
                    if (!clients.contains(msg.replyTo)) {
                        clients.add(msg.replyTo);
                    }
                }
            }
            // 客户端发来的运动控制指令
            switch (msg.what) {
                case MessagerKey.CLIENT_SEND_TO_SERVICE_INIT_LOCATION:
                    onInit();
                    break;
                case MessagerKey.CLIENT_SEND_TO_SERVICE_START_SPORT:
                    onStart();
                    break;
                case MessagerKey.CLIENT_SEND_TO_SERVICE_PAUSE_SPORT:
                    onPause();
                    break;
                case MessagerKey.CLIENT_SEND_TO_SERVICE_STOP_SPORT:
                    onStop();
                    break;
            }
        }
    };


    /**
     * Reply Messengers of registered clients; broadcast walks this list by index, and removals
     * happen under the class lock.
     */
    private List<Messenger> clients = Collections.synchronizedList(new ArrayList<>());
    /**
     * Clients whose send failed during the current broadcast, removed in one batch after the loop
     * so the index-based walk is not disturbed.
     */
    private List<Messenger> staleClients = Collections.synchronizedList(new ArrayList<>());
    /**
     * Sends each client its own Message with what set to id and the holder stored under the bundle
     * key "location"; a RemoteException marks that client stale instead of ending the loop.
     */
    private void broadcast(int id, LocationHolder locationHolder) {
        if (clients.size() > 0) {
            for (int i = 0;i < clients.size() ;i ++) {
                Messenger reply = clients.get(i);
                Message message = new Message();
                message.what = id;
                Bundle bundle = new Bundle();
                bundle.putParcelable("location",locationHolder);
                message.setData(bundle);
                try {
                    reply.send(message);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    staleClients.add(reply);
                }
            }
            if (staleClients.size() > 0) {
                synchronized (LocationService.class) {
                    clients.removeAll(staleClients);
                    staleClients.clear();
                }
            }
        }
    }

    @Override
    public void onStart() {
        tracker.startSport();
    }

    @Override
    public void onInit() {
        tracker.init();
    }

    @Override
    public void onPause() {
        tracker.pause();
    }

    @Override
    public void onStop() {
        tracker.stopSport();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }



    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Declared after messageHandler, whose initializer runs first, so the Messenger wraps a
     * non-null handler; onBind hands this binder to every client.
     */
    private Messenger messenger = new Messenger(messageHandler);
    private LocationTracker tracker;
    private SportActionController sportController;


    @Override
    @Deprecated
    public void onCreate() {
        super.onCreate();
        // The service listens to both shared singletons, the controller for broadcast commands and
        // the tracker for fixes, replacing any listener set before.
        tracker = LocationTracker.getInstance();
        sportController = SportActionController.getInstance();
        sportController.register(this);
        sportController.setListener(this);
        tracker.setListener(this);
        EZLog.d("LocationService onCreate");
    }

    @Override
    public void onCurrLocation(LocationHolder locationHolder) {
        broadcast(MessagerKey.SERVICE_SEND_CLIENT_CURR_LOCATION, locationHolder);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EZLog.d("LocationService onDestroy");
        // Clients are dropped first, then tracker.destroy clears the tracker singleton so a
        // recreated service gets a new one, and the receiver is unregistered.
        clients.clear();
        tracker.destroy();
        sportController.unregister();
    }

    @Override
    public void onPauseLocation(LocationHolder locationHolder) {
        broadcast(MessagerKey.SERVICE_SEND_CLIENT_PAUSE_LOCATION, locationHolder);
    }

    @Override
    public void onSportLocation(LocationHolder locationHolder) {
        broadcast(MessagerKey.SERVICE_SEND_CLIENT_SPORT_LOCATION, locationHolder);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the intent is
        // ignored because commands come through messages and broadcasts.
        return START_STICKY;
    }


}
