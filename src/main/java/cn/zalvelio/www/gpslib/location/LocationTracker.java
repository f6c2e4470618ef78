/*
 * Singleton state machine between a LocationProvider and one TrackerListener. Its state is initial
 * locating (0), paused (1) or in sport (2); init, startSport, pause and stopSport move between
 * these and restart the provider where needed. onLocation tags each incoming fix with the pause
 * flag, keeps it as lastLocation and forwards it to the listener method for the current state.
 * Provider restarts run on new threads, so the state is set before a thread starts, and the sport
 * thread checks it again.
 */
package cn.zalvelio.www.gpslib.location;

import cn.zalvelio.www.gpslib.location.amap.DefaultLocationProvider;
import cn.zalvelio.www.gpslib.location.provider.LocationProvider;
import cn.zalvelio.www.gpslib.entity.LocationHolder;

import com.cyrorio.lib.base.utils.EZLog;

public class LocationTracker implements LocationCallback {
    private static LocationTracker instance;
    // 0: 初始定位, 1: 暂停, 2: 运动中
    private int state = 0;
    private LocationProvider provider;
    private LocationHolder lastLocation;
    private TrackerListener listener;

    /**
     * True from the moment a fresh sport start is scheduled until its worker thread finishes, so
     * repeated startSport calls in that window return at once.
     */
    private boolean starting = false;

    /**
     * Registers itself as the provider's callback, so every fix comes in through onLocation.
     */
    private LocationTracker() {
        provider = DefaultLocationProvider.getInstance();
        provider.setCallback(this);
    }


    private void notifyCurrLocation() {
        if (listener != null && lastLocation != null) {
            listener.onCurrLocation(lastLocation);
        }
    }

    private void notifyPause(LocationHolder locationHolder) {
        // Only AMap holders reach listeners; other types are dropped while pausing or in sport.
        if (listener != null && locationHolder != null && locationHolder.getLocation_type() == LocationHolder.LOCATION_TYPE_AMAP) {
            listener.onPauseLocation(locationHolder);
        }
    }

    private void notifySport(LocationHolder locationHolder) {
        if (listener!= null && locationHolder != null && locationHolder.getLocation_type() == LocationHolder.LOCATION_TYPE_AMAP) {
            listener.onSportLocation(locationHolder);
        }
    }

    public static synchronized LocationTracker getInstance(){
        if (instance == null) {
            synchronized (LocationTracker.class) {
                if (instance == null) {
                    instance = new LocationTracker();
                }
            }
        }
        return instance;
    }

    /**
     * The holder must be non-null, because setPauseLocation runs before the notify methods check
     * for null. In state 0 a fix goes to onCurrLocation whatever its type. In state 1 or 2 only
     * AMap holders are passed on, yet every fix still replaces lastLocation.
     */
    @Override
    public void onLocation(LocationHolder locationHolder) {
        if (state == 0) {
            locationHolder.setPauseLocation(false);
            lastLocation = locationHolder;
            notifyCurrLocation();
        } else if (state == 2) {
            locationHolder.setPauseLocation(false);
            lastLocation = locationHolder;
            notifySport(locationHolder);
        } else if (state == 1) {
            locationHolder.setPauseLocation(true);
            lastLocation = locationHolder;
            notifyPause(locationHolder);
        }
    }

    /**
     * Calls the provider's destory and clears the singleton, so the next getInstance builds a new
     * tracker that registers itself as the provider's callback again.
     */
    public void destroy() {
        provider.destory();
        instance = null;
    }

    /**
     * Only changes the state; the provider keeps running, and its later fixes are flagged as pause
     * locations.
     */
    public void pause() {
        state = 1;
        EZLog.d("SportManager", "运动暂停");
    }

    public void setListener(TrackerListener listener) {
        this.listener = listener;
    }


    /**
     * During sport it only repeats the last fix to the listener; otherwise it goes back to state 0
     * and restarts the provider on a new thread.
     */
    public void init() {
        if (state == 2) {
            EZLog.d("SportManager", "startInitLocation 已经在运动中");
            notifyCurrLocation();
            return ;
        }
        // The state is set here and the restart runs on a worker thread, so a sport started
        // before the worker runs keeps its state.
        state = 0;
        new Thread() {
            @Override
            public void run() {
                EZLog.d("SportManager", "startInitLocation");
                provider.stopLocation();
                provider.reset();
                provider.startLocation();
            }
        }.start();
    }

    /**
     * From state 2 it returns, and from state 1 it resumes by setting state 2 without touching the
     * provider. From state 0 a worker thread restarts the provider in sport mode.
     */
    public void startSport() {
        if (starting) return ;
        if (state == 2) {
            EZLog.d("SportManager", "已经在运动中");
            return ;
        } else if (state == 1) {
            EZLog.d("SportManager", "恢复运动");
            state = 2;
        } else {
            starting = true;
            state = 2;
            new Thread() {
                @Override
                public void run() {
                    // A stop that came before this run leaves the provider stopped.
                    if (state == 0) {
                        starting = false;
                        return ;
                    }
                    // 启动运动
                    EZLog.d("SportManager", "运动开始");
                    // enableSportMode is called between stop and start, while the provider is
                    // stopped.
                    provider.stopLocation();
                    provider.enableSportMode();
                    provider.startLocation();
                    starting = false;
                }
            }.start();
        }
    }


    /**
     * Stops the provider on the calling thread and sets state 0, which also makes a pending sport
     * worker return without restarting it; any fix still arriving then goes to onCurrLocation.
     */
    public void stopSport() {
        EZLog.d("SportManager", "运动结束");
        state = 0;
        provider.stopLocation();
    }

    /**
     * Receives fixes sorted by tracker state; LocationService implements it and relays each fix to
     * its clients.
     */
    public interface TrackerListener {
        /**
         * 收到初始定位点
         * @param locaiton 初始定位点
         */
        void onCurrLocation(LocationHolder locaiton);

        /**
         * 暂停的时候收到的定位点
         * @param locaiton 暂停的定位点
         */
        void onPauseLocation(LocationHolder locaiton);

        /**
         * 运动的时候收到的定位点
         * @param locaiton 运动的定位点
         */
        void onSportLocation(LocationHolder locaiton);

    }


}
