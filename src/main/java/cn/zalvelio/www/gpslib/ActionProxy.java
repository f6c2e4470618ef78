/*
 * Sends this app's sport-control and sport-result broadcasts, with setPackage limiting each Intent
 * to the app's own package. The int command codes match, by value, the ActionKey constants that
 * ActionReceiver switches on.
 */
package cn.zalvelio.www.gpslib;

import android.content.Context;
import android.content.Intent;

import cn.zalvelio.www.gpslib.constv.ActionKey;
import cn.zalvelio.www.gpslib.entity.LocationHolder;

import java.util.ArrayList;

/**
 * 活动操作
 */
public class ActionProxy {
    /**
     * Value 0 arrives at ActionReceiver as ActionKey.ACTION_SPORT_DEFAULT and triggers
     * onInitLocation.
     */
    public static final int ACTION_SPORT_INIT = 0;
    public static final int ACTION_SPORT_START = 1;
    public static final int ACTION_SPORT_PAUSE = 2;
    public static final int ACTION_SPORT_STOP = 3;

    public static void sendActionTypeBroadcast(Context context,int type){
        Intent intent = new Intent(ActionKey.ACTION_SPORT);
        intent.setPackage(context.getPackageName());
        intent.putExtra(ActionKey.ACTION_SPORT_TYPE,type);
        context.sendBroadcast(intent);
    }

    public static void sendRunningResult(Context context, ArrayList<LocationHolder> sportresult){
        Intent intent = new Intent(ActionKey.ACTION_SPORT_RESULT);
        intent.setPackage(context.getPackageName());
        // The list is sent as Parcelables, so LocationHolder must be Parcelable; receivers read it
        // back under ACTION_SPORT_RESULT_KEY_SPORT.
        intent.putParcelableArrayListExtra(ActionKey.ACTION_SPORT_RESULT_KEY_SPORT,sportresult);
        context.sendBroadcast(intent);
    }
}
