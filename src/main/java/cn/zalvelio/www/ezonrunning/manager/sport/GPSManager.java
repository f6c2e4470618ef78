/*
 * Singleton client that talks to the location service through Android Messengers. It starts, stops
 * and binds the service, sends it command codes, and passes location messages from the service on
 * to registered listeners. Binding creates a ServiceConnection whose onServiceConnected stores the
 * service's Messenger. Every command carries this client's own Messenger in replyTo, so the
 * service's replies arrive on clientMessageHandler, which unparcels a location and dispatches it
 * by message type as a current, sport or pause location. A command sent before the connection
 * completes, or after it drops, is discarded without error because sendMessage skips a null
 * service Messenger.
 */
package cn.zalvelio.www.ezonrunning.manager.sport;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import cn.zalvelio.www.ezonrunning.app.EzonRunningApplication;
import cn.zalvelio.www.gpslib.LocationService;
import cn.zalvelio.www.gpslib.constv.MessagerKey;
import cn.zalvelio.www.gpslib.entity.LocationHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GPSManager {

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * first creates the singleton.
     */
    private Handler clientMessageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Other codes from the service are ignored.
            if (msg.what == MessagerKey.SERVICE_SEND_CLIENT_CURR_LOCATION) {
                callbackCurrLocation(getLocationHolder(msg));
            } else if (msg.what == MessagerKey.SERVICE_SEND_CLIENT_SPORT_LOCATION) {
                callbackSportLocation(getLocationHolder(msg));
            } else if (msg.what == MessagerKey.SERVICE_SEND_CLIENT_PAUSE_LOCATION) {
                callbackPauseLocation(getLocationHolder(msg));
            }
        }

        // The bundle's class loader is set to LocationHolder's loader before unparcelling so the
        // "location" parcelable can be rebuilt. If that key is missing, the result is null, and
        // the callbacks then skip every listener.
        private LocationHolder getLocationHolder(Message msg) {
            Bundle bundle = msg.getData();
            bundle.setClassLoader(LocationHolder.class.getClassLoader());
            return bundle.getParcelable("location");
        }
    };
    /**
     * Set as replyTo on every outgoing message, telling the service where to send its location
     * replies.
     */
    private Messenger clientMessager = new Messenger(clientMessageHandler);
    /**
     * Null until the service connects and null again after it disconnects. While it is null,
     * sendMessage drops commands.
     */
    private Messenger serviceMessager;
    private ServiceConnection connection;
    private static GPSManager mInstance;
    private List<OnLocationListener> locationListenerList = Collections.synchronizedList(new ArrayList<OnLocationListener>());

    private GPSManager() {
    }

    private void initConnection() {
        connection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                serviceMessager = new Messenger(iBinder);
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                // Clearing the connection here lets a later bindService call build a new
                // connection and bind again.
                connection = null;
                serviceMessager = null;
            }
        };
    }

    /**
     * Like every command, this one carries the client Messenger in replyTo.
     */
    private void sendClientMessager() {
        sendMessage(MessagerKey.CLIENT_SEND_TO_SERVICE_MESSAGER);
    }

    public void initLocation() {
        sendMessage(MessagerKey.CLIENT_SEND_TO_SERVICE_INIT_LOCATION);
    }

    protected void startSport() {
        sendMessage(MessagerKey.CLIENT_SEND_TO_SERVICE_START_SPORT);
    }

    protected void pauseSport() {
        sendMessage(MessagerKey.CLIENT_SEND_TO_SERVICE_PAUSE_SPORT);
    }

    protected void stopSport() {
        sendMessage(MessagerKey.CLIENT_SEND_TO_SERVICE_STOP_SPORT);
    }

    /**
     * Each call builds a fresh Message with only the command code and the reply Messenger, with no
     * data bundle. A RemoteException from a dead service is printed and swallowed, so callers get
     * no failure signal.
     */
    private void sendMessage(int i) {
        Message message = new Message();
        message.replyTo = clientMessager;
        message.what = i;
        try {
            if (serviceMessager != null) {
                serviceMessager.send(message);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lazily creates the single instance. Because the method is synchronized, concurrent first
     * calls still create only one.
     */
    public static synchronized GPSManager getInstance() {
        if (mInstance == null) {
            synchronized (GPSManager.class) {
                if (mInstance == null) {
                    mInstance = new GPSManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 启动定位service
     */
    protected void startService() {
        // The service is started as well as bound, so by Android rules it keeps running after
        // unbindService until stopService is called.
        Intent locationServiceIntent = new Intent(EzonRunningApplication.getInstance(), LocationService.class);
        EzonRunningApplication.getInstance().startService(locationServiceIntent);
    }

    protected void stopService() {
        EzonRunningApplication.getInstance().stopService(new Intent(EzonRunningApplication.getInstance(), LocationService.class));
    }

    public void bindService() {
        // The null check on connection stops repeated calls from binding twice. BIND_AUTO_CREATE
        // creates the service if it is not already running.
        if (connection == null) {
            initConnection();
            Intent locationServiceIntent = new Intent(EzonRunningApplication.getInstance(), LocationService.class);
            EzonRunningApplication.getInstance().bindService(locationServiceIntent, connection, Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
        }
    }

    public void unbindService() {
        if (connection != null) {
            try {
                // Unbinding a connection the system no longer holds throws. The exception is
                // caught, and connection is cleared either way, so the next bindService binds
                // afresh.
                EzonRunningApplication.getInstance().unbindService(connection);
            } catch (Exception e) {
                e.printStackTrace();
            }
            connection = null;
        }
    }

    public void addOnCurrLocationListener(OnLocationListener listener) {
        // The contains check keeps each listener in the list at most once.
        if (!locationListenerList.contains(listener)) {
            locationListenerList.add(listener);
        }
    }

    public void removeOnLocationListener(OnLocationListener listener) {
        if (locationListenerList.contains(listener)) {
            locationListenerList.remove(listener);
        }
    }

    private void callbackCurrLocation(LocationHolder location) {
        // Listeners are called in list order, and null entries are skipped. A null location
        // reaches no listener. The pause and sport dispatchers below follow the same rules.
        for (int i = 0; i < locationListenerList.size(); i++) {
            OnLocationListener mOnLocationListener = locationListenerList.get(i);
            if (mOnLocationListener != null && location != null) {
                mOnLocationListener.onCurrLocation(location);
            }
        }
    }

    private void callbackSportLocation(LocationHolder location) {
        for (int i = 0; i < locationListenerList.size(); i++) {
            OnLocationListener mOnLocationListener = locationListenerList.get(i);
            if (mOnLocationListener != null && location != null) {
                mOnLocationListener.onSportLocation(location);
            }
        }
    }

    private void callbackPauseLocation(LocationHolder location) {
        for (int i = 0; i < locationListenerList.size(); i++) {
            OnLocationListener mOnLocationListener = locationListenerList.get(i);
            if (mOnLocationListener != null && location != null) {
                mOnLocationListener.onPauseLocation(location);
            }
        }
    }

    /**
     * Has one method for each location message type the handler acts on: current, sport and pause
     * location. All three are called on the handler's thread.
     */
    public interface OnLocationListener {
        void onCurrLocation(LocationHolder location);

        void onSportLocation(LocationHolder location);

        void onPauseLocation(LocationHolder location);
    }
}
