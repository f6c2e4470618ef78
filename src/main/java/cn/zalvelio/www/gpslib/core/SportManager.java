/*
 * Runs a workout's location tracking as a three-state machine (idle, paused, sport) over one
 * location source and one data saver. startSport, pauseSport, stopSport and startInitLocation
 * change the status and restart or stop the source. Each LocationHolder the source delivers then
 * goes to onLocationHolder, which saves it according to the state, fills in an unknown altitude,
 * records it as the current location and passes it to the single OnGPSLocationListener. The
 * constructor registers this instance as the source's listener, so the instance must exist before
 * updates are wanted.
 */
package cn.zalvelio.www.gpslib.core;

import android.util.Log;

import cn.zalvelio.www.gpslib.core.loc.ILocationSource;
import cn.zalvelio.www.gpslib.core.loc.netloc.AMapLocationManager;
import cn.zalvelio.www.gpslib.data.DataSaverFactory;
import cn.zalvelio.www.gpslib.data.IDataSaver;
import cn.zalvelio.www.gpslib.entity.LocationHolder;

/**
 * 运动定位管理
 */
public class SportManager implements OnLocationHolderLisener {
    private static SportManager mInstance;
    /**
     * The single location source; its updates come back through onLocationHolder.
     */
    private ILocationSource aMapLocationManager = AMapLocationManager.getInstance();
    private IDataSaver dataSaver;
    /**
     * True only while the start thread is pending, so repeated startSport calls from idle do not
     * launch a second thread.
     */
    private boolean isStaring = false;
    //0=默认 1=暂停 2=运动中
    private int status = STATUS_IDLE;
    private static final int STATUS_IDLE = 0;
    private static final int STATUS_PAUSE = 1;
    private static final int STATUS_SPORT = 2;

    /**
     * Latest holder in any state; it stays null until the first update, and callbackCurrLocation
     * reports nothing until then.
     */
    private LocationHolder currtLocation;

    private SportManager(){
        aMapLocationManager.setOnLocationHolderLisener(this);
        dataSaver = DataSaverFactory.getDataSaver(-1);
    }

    public static synchronized SportManager getInstance(){
        if (mInstance==null){
            synchronized (SportManager.class){
                if (mInstance==null){
                    mInstance = new SportManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 开始运动
     */
    public void startSport(){
        if (!isStaring){
            // Resuming from pause only changes status: pauseSport left the source running, so the
            // next update is saved as sport data again.
            if (status==STATUS_SPORT){
                Log.d("SportManager","已经在运动中");
            }else if (status==STATUS_PAUSE){
                Log.d("SportManager","恢复运动");
                status = STATUS_SPORT;
            } else{
                // From idle, status becomes sport at once, so updates that arrive during the
                // restart are saved; the source restart itself runs off the calling thread.
                isStaring = true;
                status = STATUS_SPORT;
                new Thread(){
                    @Override
                    public void run() {
                        // stopSport may have run between starting the thread and this check; in
                        // that case the source is not touched and the flag is cleared.
                        if (status==STATUS_IDLE){
                            Log.d("SportManager","运动已结束");
                            isStaring = false;
                        }else{
                            // Called before the source restarts, so no point of this run reaches
                            // the saver before the reset.
                            dataSaver.resetOnceData();
                            Log.d("SportManager","运动开始");
                            // The source is stopped before its options are updated, then started
                            // again with them.
                            aMapLocationManager.stopLocation();
                            aMapLocationManager.updateLocationOptions();
                            aMapLocationManager.startLocation();
                            isStaring = false;
                        }
                    }
                }.start();
            }

        }
    }

    /**
     * 开始获取当前的位置
     */
    public void startInitLocation(){
        // During a workout the source is already running, so the last known location is reported
        // instead of restarting the source.
        if (status==STATUS_SPORT){
            Log.d("SportManager","startInitLocation 已经在运动中");
            callbackCurrLocation();
        }else{
            // A paused workout is also reset to idle here, so later updates are only reported as
            // the current location and are no longer saved.
            status = STATUS_IDLE;
            new Thread(){
                @Override
                public void run() {
                    Log.d("SportManager","startInitLocation");
                    aMapLocationManager.stopLocation();
                    aMapLocationManager.startLocation();
                }
            }.start();
        }
    }

    /**
     * 运动结束
     */
    public void stopSport(){
        Log.d("SportManager","运动结束");
        // Set before the saver ends, so an update that arrives afterwards takes the idle branch
        // and is not saved.
        status = STATUS_IDLE;
        dataSaver.endSaveData();
        aMapLocationManager.stopLocation();
    }

    /**
     * 暂停当前的运动
     */
    public void pauseSport(){
        // The source keeps running; from now on updates go to savePauseLocationHolder and are
        // reported through onPauseLocation.
        status = STATUS_PAUSE;
        Log.d("SportManager","运动暂停");
        dataSaver.newSegment();
    }

    /**
     * 注销定位并释放单例
     */
    public void destory(){
        // Clearing mInstance makes the next getInstance build a new manager, which registers
        // itself with the source again.
        aMapLocationManager.destory();
        mInstance = null;
    }
    @Override
    public void onLocationHolder(LocationHolder holder) {

        // In idle nothing is saved; the holder only becomes the current location and is reported
        // as such.
        if (status== STATUS_IDLE){
            syncAlititude(holder);
            currtLocation = holder;
            callbackCurrLocation();
        }else if (status== STATUS_SPORT){
            dataSaver.saveLocationHolder(holder);
            syncAlititude(holder);
            currtLocation = holder;
            Log.d("SportManager","callbackSportLocation "+holder);
            callbackSportLocation(holder);
        }else if (status == STATUS_PAUSE){
            dataSaver.savePauseLocationHolder(holder);
            syncAlititude(holder);
            currtLocation = holder;
            Log.d("SportManager","callbackPauseLocation "+holder);
            callbackPauseLocation(holder);
        }
    }

    // -9999.0 表示海拔未知
    private void syncAlititude(LocationHolder holder) {
        // Example: a holder reading -9999.0 while the saver's last altitude is 52.0 gets 52.0. If
        // the saver has no altitude yet and the holder reads 52.0, the saver's last altitude
        // becomes 52.0. When both are known, nothing changes, so later readings never update the
        // last altitude here.
        if (holder.getAltitude()== -9999.0
                &&dataSaver.getLastAltitude()!=-9999.0){
            holder.setAltitude(dataSaver.getLastAltitude());
        }else if(dataSaver.getLastAltitude()==-9999.0
                &&holder.getAltitude()!=-9999.0){
            dataSaver.setLastAltitude(holder.getAltitude());
        }
    }

    /**
     * Only one listener is kept: setting a new one replaces the old one, and null turns off all
     * callbacks.
     */
    private OnGPSLocationListener mOnGPSLocationListener;
    public void setOnCurrLocationListener(OnGPSLocationListener mOnGPSLocationListener){
        this.mOnGPSLocationListener = mOnGPSLocationListener;
    }
    private void callbackCurrLocation(){
        if (mOnGPSLocationListener!=null&&currtLocation!=null){
            mOnGPSLocationListener.onCurrLocation(currtLocation);
        }
    }

    private void callbackSportLocation(LocationHolder holder){
        // Only AMap holders reach the sport and pause callbacks; others are still saved.
        if (mOnGPSLocationListener!=null&&holder!=null&& holder.getLocation_type()== LocationHolder.LOCATION_TYPE_AMAP){
            mOnGPSLocationListener.onSportLocation(holder);
        }
    }

    private void callbackPauseLocation(LocationHolder holder){
        if (mOnGPSLocationListener!=null&&holder!=null&& holder.getLocation_type()== LocationHolder.LOCATION_TYPE_AMAP){
            mOnGPSLocationListener.onPauseLocation(holder);
        }
    }

    /**
     * onCurrLocation fires on each idle update and from startInitLocation during a workout;
     * onSportLocation and onPauseLocation fire for each update in those states.
     */
    public interface OnGPSLocationListener{
        void onCurrLocation(LocationHolder currLocation);
        void onSportLocation(LocationHolder currLocation);
        void onPauseLocation(LocationHolder currLocation);
    }

}
