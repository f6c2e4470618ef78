/*
 * Listens for this app's ACTION_SPORT broadcasts and turns the int command in each one into a
 * single call on one OnActionLisener. One instance per process comes from getInstance. Callers set
 * the listener, call registerAction with a Context, and later call destory, which unregisters the
 * same receiver object from the stored Context.
 */
package cn.zalvelio.www.gpslib.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import cn.zalvelio.www.gpslib.constv.ActionKey;

/**
 * 活动广播
 */
public class ActionReceiver {
    private Context context;
    private OnActionLisener mOnActionLisener;


    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as ACTION_SPORT_DEFAULT, which leads to onInitLocation; codes
            // outside 0 to 3 match no case and produce no call.
            int type = intent.getIntExtra(ActionKey.ACTION_SPORT_TYPE,
                    ActionKey.ACTION_SPORT_DEFAULT);
            // If no listener is set, broadcasts are still received but dropped.
            if (mOnActionLisener!=null){
                switch (type){
                    case ActionKey.ACTION_SPORT_START:
                        mOnActionLisener.onStartSport();
                        break;
                    case ActionKey.ACTION_SPORT_PAUSE:
                        mOnActionLisener.onPauseSport();
                        break;
                    case ActionKey.ACTION_SPORT_STOP:
                        mOnActionLisener.onStopSport();
                        break;
                    case ActionKey.ACTION_SPORT_DEFAULT:
                        mOnActionLisener.onInitLocation();
                        break;
                }
            }
        }
    };

    private static ActionReceiver mInstance;

    private ActionReceiver() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized  ActionReceiver getInstance(){
        if (mInstance==null){
            mInstance = new ActionReceiver();
        }
        return mInstance;
    }

    public void setOnActionLisener(OnActionLisener mOnActionLisener) {
        this.mOnActionLisener = mOnActionLisener;
    }
    /**
     * 注册广播
     */
    public void registerAction(Context context){
        // Kept so that destory unregisters from the same Context the receiver was registered with.
        this.context = context;
        IntentFilter intentFilter = new IntentFilter(ActionKey.ACTION_SPORT);
        // The receiver is registered as not exported so only this app's broadcasts can reach it
        // (before Android 13 through the app's own signature permission).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver,intentFilter,Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver,intentFilter,context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION",null);
        }
    }

    public void destory(){
        // Skipped when registerAction was never called, because unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        if (context!=null){
            context.unregisterReceiver(receiver);
        }
    }



    /**
     * Registered without a Handler, so these callbacks run on the app's main thread.
     */
    public interface OnActionLisener{
        /**
         * 初始化位置
         */
        void onInitLocation();

        /**
         * 开始运动
         */
        void onStartSport();

        /**
         * 暂停运动
         */
        void onPauseSport();

        /**
         * 结束运动
         */
        void onStopSport();
    }
}
