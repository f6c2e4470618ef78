/*
 * Watches a running session once a second and pauses or resumes it from recent movement. A
 * main-looper handler tick snapshots the latest step count and location into two short sliding
 * lists, then sums the steps and the metres covered across them. While sporting it judges every
 * fifth tick and pauses when there is little movement; when not sporting it judges every third
 * tick and resumes when there is enough. startSport arms the first tick 15 seconds later through
 * otherHandler, and each tick then reposts the next. resumeSport restarts the cycle with a fresh
 * counter, pauseSport and stopSport cancel the pending tick, and stopSport also empties the lists.
 */
package cn.zalvelio.www.ezonrunning.manager.sport.intercept;

import android.os.Handler;
import android.os.Message;

import cn.zalvelio.www.ezonrunning.app.EzonRunningApplication;
import cn.zalvelio.www.ezonrunning.manager.entity.StepTimeData;
import cn.zalvelio.www.ezonrunning.manager.sport.BaseControlIntercepter;
import cn.zalvelio.www.ezonrunning.manager.sport.ControlCenter;
import cn.zalvelio.www.gpslib.entity.LocationHolder;

import com.amap.api.maps.AMapUtils;
import com.cyrorio.lib.base.utils.EZLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 全局自动暂停拦截器
 */
public class AutoPauseIntercepter extends BaseControlIntercepter {
    /**
     * 自动暂停检测器
     */
    private Handler mAutoPauseHandler;
    /**
     * Delays the first tick: whatever message it handles, it just posts the first auto-pause tick.
     */
    protected Handler otherHandler;
    /**
     * 运动状态检测
     */
    private int autoPauseHandlerCounter = 0;
    /**
     * Serves twice: a list longer than this starts dropping its oldest entry, and while sporting a
     * pause is judged on every fifth tick.
     */
    private final int AUTO_PAUSE_HANDLER_CHECK_TIME_SEC = 5;
    private final int AUTO_RESUME_HANDLER_CHECK_TIME_SEC = 3;
    private final int AUTO_PAUSE_RESUME_STEP = 5;
    /**
     * Metres, compared against the summed AMap line distances; a step gain of at least
     * AUTO_PAUSE_RESUME_STEP or this distance counts as moving.
     */
    private final int AUTO_PAUSE_RESUME_DISTANCE = 2;
    /**
     * Set the first time its list exceeds five entries and not cleared in this class; from then on
     * every tick removes the oldest entry before adding a new one.
     */
    private boolean autoPauseStepListCanRemove = false;
    private boolean autoPauseListCanRemove = false;
    /**
     * Sliding windows of per-tick snapshots; the location list stores copy() results rather than
     * the live holder.
     */
    private List<LocationHolder> autoPauseCheckList = Collections.synchronizedList(new ArrayList<LocationHolder>());
    private List<StepTimeData> autoPauseStepCheckList = Collections.synchronizedList(new ArrayList<StepTimeData>());
    public AutoPauseIntercepter(ControlCenter controlCenter) {
        super(controlCenter);
    }

    @Override
    public void init() {
        mAutoPauseHandler = new Handler(EzonRunningApplication.getInstance().getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // When the controller reports the session not started, the tick neither samples
                // nor reposts itself, which ends the loop.
                if (!controlCenter.isNotStart()) {
                    StepTimeData lastStepTimeDataSnap = getLastStepTimeDataSnap();
                    // Trace: ticks 1 to 6 grow a list to six; on tick 7 its size of 6 exceeds 5,
                    // so the oldest entry is removed and the new one added, keeping six snapshots,
                    // which is five one-second intervals.
                    if (autoPauseStepCheckList.size() > AUTO_PAUSE_HANDLER_CHECK_TIME_SEC) {
                        autoPauseStepListCanRemove = true;
                    }
                    if (autoPauseCheckList.size() > AUTO_PAUSE_HANDLER_CHECK_TIME_SEC) {
                        autoPauseListCanRemove = true;
                    }
                    if (autoPauseStepListCanRemove && autoPauseStepCheckList.size() > 0) {
                        autoPauseStepCheckList.remove(0);
                    }
                    if (autoPauseListCanRemove && autoPauseCheckList.size() > 0) {
                        autoPauseCheckList.remove(0);
                    }
                    autoPauseStepCheckList.add(lastStepTimeDataSnap);
                    LocationHolder lastAutoPauseLocationHolderSnap = getLastPauseLocationHolderSnap();
                    // A tick without a location snapshot adds nothing here but may still have
                    // removed one, so the location list can shrink and differ in length from the
                    // step list.
                    if (lastAutoPauseLocationHolderSnap != null) {
                        autoPauseCheckList.add(lastAutoPauseLocationHolderSnap.copy());
                    }
                    autoPauseHandlerCounter++;
                    if (autoPauseCheckList.size() > 0 || autoPauseStepCheckList.size() > 0) {
                        float distance = 0f;
                        if (autoPauseCheckList.size() > 0) {
                            LocationHolder firstHolder = autoPauseCheckList.get(0);
                            // Adds each consecutive segment length in metres, which gives the path
                            // length across the window rather than the straight start-to-end
                            // distance.
                            for (int i = 1; i < autoPauseCheckList.size(); i++) {
                                LocationHolder holder = autoPauseCheckList.get(i);
                                distance += AMapUtils.calculateLineDistance(firstHolder.getLatLng(), holder.getLatLng());
                                firstHolder = holder;
                            }
                        }
                        int step = 0;
                        if (autoPauseStepCheckList.size() > 0) {
                            StepTimeData firstStep = autoPauseStepCheckList.get(0);
                            // The differences telescope to newest minus oldest real step;
                            // snapshots reading 100, 101, 101, 102, 103, 103 give 3, under 5, so a
                            // sporting session is paused if the distance is also under 2 m.
                            for (int i = 1; i < autoPauseStepCheckList.size(); i++) {
                                StepTimeData stepTimeData = autoPauseStepCheckList.get(i);
                                step += stepTimeData.getRealStep() - firstStep.getRealStep();
                                firstStep = stepTimeData;
                            }
                        }
                        EZLog.d("gpsList :" + autoPauseCheckList.size() + " , distance :" + distance + ",stepList :" + autoPauseStepCheckList.size() + ",step :" + step + ",autoPauseHandlerCounter :" + autoPauseHandlerCounter);

                        if (controlCenter.isSporting()) {
                            // The counter counts ticks since the last judgement and is zeroed
                            // after each one whether or not the pause fires, so the next decision
                            // comes five ticks later.
                            if (autoPauseHandlerCounter != 0 && autoPauseHandlerCounter % AUTO_PAUSE_HANDLER_CHECK_TIME_SEC == 0) {
                                if (step < AUTO_PAUSE_RESUME_STEP && distance < AUTO_PAUSE_RESUME_DISTANCE) {
                                    EZLog.d("pauseSport");
                                    performPause();
                                }
                                autoPauseHandlerCounter = 0;
                            }
                        } else {
                            // When not sporting, every third tick is judged, and either condition
                            // alone resumes; for example 6 steps with 0 m.
                            if (autoPauseHandlerCounter != 0 && autoPauseHandlerCounter % AUTO_RESUME_HANDLER_CHECK_TIME_SEC == 0) {
                                if (step >= AUTO_PAUSE_RESUME_STEP || distance >= AUTO_PAUSE_RESUME_DISTANCE) {
                                    EZLog.d("resumeSport");
                                    performSport();
                                }
                                autoPauseHandlerCounter = 0;
                            }
                        }
                    }
                    // Removing before posting leaves a single pending tick even if another path
                    // has already queued one.
                    removePendedAutoPauseSport();
                    penddingAutoPauseSport();
                }
            }
        };

        otherHandler = new Handler(EzonRunningApplication.getInstance().getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                penddingAutoPauseSport();
            }
        };
    }

    @Override
    public void readyCountDown() {

    }


    /**
     * Waits 15000 ms, and the tick itself waits another 1000 ms, so the first auto-pause judgement
     * can come no sooner than about 16 s after start.
     */
    public void startPenddingAutoPauseSport() {
        otherHandler.sendEmptyMessageDelayed(0, 15000);
    }

    /**
     * 自动检测不动
     */
    private void penddingAutoPauseSport() {
        // Every tick and every restart waits 1000 ms, which makes each counter step one second.
        mAutoPauseHandler.sendEmptyMessageDelayed(0, 1000);
    }

    private void removePendedAutoPauseSport() {
        mAutoPauseHandler.removeMessages(0);
    }

    @Override
    public void startSport() {
        startPenddingAutoPauseSport();
    }

    @Override
    public void resumeSport() {
        resetAutoPauseMessage();
    }

    @Override
    public void pauseSport() {
        removePendedAutoPauseSport();
    }

    @Override
    public void stopSport() {
        destory();
    }

    @Override
    public void reset() {

    }

    /**
     * Resets only the handlers and the lists; the counter and both removal flags keep their
     * values.
     */
    private void destory() {
        otherHandler.removeMessages(0);
        removePendedAutoPauseSport();
        autoPauseCheckList.clear();
        autoPauseStepCheckList.clear();
    }
    /**
     * Zeroing the counter makes the first judgement after a resume come a full interval later
     * rather than at a leftover count.
     */
    private void resetAutoPauseMessage() {
        autoPauseHandlerCounter = 0;
        removePendedAutoPauseSport();
        penddingAutoPauseSport();
    }
}
