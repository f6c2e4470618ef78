/*
 * Process-wide client of LocationService that talks to it over Messengers. bindLocationService
 * binds once; onServiceConnected stores the service Messenger and replays any init that was
 * requested too early. Commands go out through sendMessage with replyTo set to this object's own
 * Messenger, so the service's replies arrive on a main-thread Handler. That Handler unparcels a
 * LocationHolder and fans a copy out to every registered listener by message kind. The sportActive
 * flag, set by startSport and stopSport, stops unbindLocationService from dropping the service
 * mid-sport.
 */
package cn.zalvelio.www.ezonrunning.manager.sport;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import cn.zalvelio.www.ezonrunning.app.AbsRunningApplication;
import cn.zalvelio.www.gpslib.LocationService;
import cn.zalvelio.www.gpslib.constv.MessagerKey;
import cn.zalvelio.www.gpslib.entity.LocationHolder;

import com.cyrorio.lib.base.utils.EZLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocationManager2 {

    private Messenger serviceMessenger;
    private ServiceConnection serviceConnection;

    /**
     * Bound to the main looper, so every LocationListener callback runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        private LocationHolder readLocation(Message msg) {

            Bundle bundle = msg.getData();

            // The Bundle was unparcelled with a default class loader; setting LocationHolder's
            // loader lets getParcelable rebuild that class instead of failing to find it.
            bundle.setClassLoader(LocationHolder.class.getClassLoader());

            return (LocationHolder) bundle.getParcelable("location");
        }

        @Override
        public void handleMessage(Message msg) {
            // Each listener receives a copy, not the unparcelled object.
            LocationHolder location = readLocation(msg);
            // Messages without a "location" entry are dropped whatever their what code. Messages
            // with an unrecognized what are unparcelled and then ignored.
            if (location == null) {
                return;
            }
            if (msg.what == MessagerKey.SERVICE_SEND_CLIENT_CURR_LOCATION) {
                notifyCurrLocation(location.copy());
            } else if (msg.what == MessagerKey.SERVICE_SEND_CLIENT_SPORT_LOCATION) {
                notifySportLocation(location.copy());
            } else if (msg.what == MessagerKey.SERVICE_SEND_CLIENT_PAUSE_LOCATION) {
                notifyPauseLocation(location.copy());
            }
        }
    };

    /**
     * Passed as replyTo in every outgoing message, so the service knows where to send location
     * updates.
     */
    private Messenger messenger = new Messenger(handler);

    /**
     * Set when initLocation runs before the service is connected; onServiceConnected clears it and
     * sends the init once.
     */
    private boolean pendingInit = false;

    /**
     * While true, unbindLocationService returns without unbinding, so stopSport must come first.
     */
    private boolean sportActive = false;

    /**
     * A synchronized list, because listeners may be added or removed from other threads while the
     * Handler iterates on the main thread.
     */
    private List<LocationManager2.LocationListener> listeners = Collections
            .synchronizedList(new ArrayList<LocationManager2.LocationListener>());

    private static LocationManager2 instance;

    private LocationManager2() {

    }

    private void notifyCurrLocation(LocationHolder location) {
        // Walks by index and re-reads size on each pass; null listeners and a null location are
        // skipped.
        for (int i = 0; i < listeners.size(); i++) {
            LocationListener listener = listeners.get(i);
            if (listener != null && location != null) {
                listener.onCurrLocation(location);
            }
        }
    }

    private void notifyPauseLocation(LocationHolder location) {
        for (int i = 0; i < listeners.size(); i++) {
            LocationListener listener = listeners.get(i);
            if (listener != null && location != null) {
                listener.onPauseLocation(location);
            }
        }
    }

    private void notifySportLocation(LocationHolder location) {
        for (int i = 0; i < listeners.size(); i++) {
            LocationListener listener = listeners.get(i);
            if (listener != null && location != null) {
                listener.onSportLocation(location);
            }
        }
    }

    /**
     * The instance is created lazily on the first call. Because the method itself is synchronized,
     * the inner check also runs under a lock.
     */
    public static synchronized LocationManager2 getInstance() {
        if (instance == null) {
            synchronized (LocationManager2.class) {
                if (instance == null) {
                    instance = new LocationManager2();
                }
            }
        }
        return instance;
    }

    private void createConnection() {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                // Only after this assignment can sendMessage reach the service; until then every
                // command except init is silently dropped.
                serviceMessenger = new Messenger(service);
                EZLog.d("AMapLocationManager GPSManager onServiceConnected serviceMessager :" + serviceMessenger);
                // Replays an initLocation that arrived before the connection existed, so callers
                // may call init right after binding.
                if (pendingInit) {
                    pendingInit = false;
                    initLocation();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Clearing the connection lets a later bindLocationService call create a fresh
                // connection and bind again.
                serviceConnection = null;
                serviceMessenger = null;
            }
        };
    }

    /**
     * No-op when serviceMessenger is null. Commands are not queued, unlike initLocation, which
     * defers itself through pendingInit.
     */
    private void sendMessage(int what) {
        Message message = new Message();
        message.replyTo = messenger;
        message.what = what;
        try {
            if (serviceMessenger != null) {
                serviceMessenger.send(message);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void addListener(LocationManager2.LocationListener listener) {
        // Duplicate registrations are ignored by equals, so a listener is notified once per
        // update.
        if (listeners.contains(listener) == false) {
            listeners.add(listener);
        }
    }

    public void bindLocationService() {
        // Repeated calls do nothing while a connection object exists, even if the service has not
        // connected yet.
        if (serviceConnection == null) {
            createConnection();
            Intent intent = new Intent(AbsRunningApplication.getInstance(), LocationService.class);
            AbsRunningApplication.getInstance().bindService(intent, serviceConnection,
                    Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
            EZLog.d("location bindService.......");
        }
    }

    public void initLocation() {
        EZLog.d("AMapLocationManager GPSManager initLocation serviceMessager :" + serviceMessenger);
        // Not connected yet: the request is remembered and sent from onServiceConnected.
        if (serviceMessenger == null) {
            pendingInit = true;
        } else {
            sendMessage(MessagerKey.CLIENT_SEND_TO_SERVICE_INIT_LOCATION);
        }
    }

    protected void pauseSport() {
        sendMessage(MessagerKey.CLIENT_SEND_TO_SERVICE_PAUSE_SPORT);
    }

    public void removeListener(LocationListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * The flag is set even if the message cannot be sent, so unbinding stays blocked until
     * stopSport.
     */
    protected void startSport() {
        sportActive = true;
        sendMessage(MessagerKey.CLIENT_SEND_TO_SERVICE_START_SPORT);
    }

    protected void stopSport() {
        sportActive = false;
        sendMessage(MessagerKey.CLIENT_SEND_TO_SERVICE_STOP_SPORT);
    }

    public void unbindLocationService() {
        // Unbinding is refused during a sport so that location tracking keeps running.
        if (sportActive) {
            return;
        }
        if (serviceConnection != null) {
            // Exceptions from unbindService, such as one for a connection that is no longer
            // registered, are only logged, and the fields are still cleared.
            try {
                AbsRunningApplication.getInstance().unbindService(serviceConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
            serviceConnection = null;
            serviceMessenger = null;
        }
    }

    /**
     * One callback per service message kind. Each receives its own LocationHolder copy.
     */
    public interface LocationListener {

        void onCurrLocation(LocationHolder location);

        void onPauseLocation(LocationHolder location);

        void onSportLocation(LocationHolder location);
    }
}
