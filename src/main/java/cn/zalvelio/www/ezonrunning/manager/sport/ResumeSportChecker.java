/*
 * Singleton that detects an interrupted sport from a temporary file stored under the "_tempSport"
 * key and lets the user resume it or end it. startCheck shows a non-cancellable dialog when that
 * file exists. Resuming passes control to the caller's listener. Ending reads the stored
 * DataRestoreEntity, saves a movement record and a sport data record, removes location, heart-rate
 * and step rows in the stored startup-time range, deletes the file and starts a full data sync.
 * saveTempSport writes the file and the pause-time list on a background executor, and the two
 * delete methods remove the file with or without the related database rows. The dialog field is
 * shared state: while the dialog is showing, further checks return at once.
 */
package cn.zalvelio.www.ezonrunning.manager.sport;

import android.app.Activity;
import android.content.Context;

import cn.zalvelio.www.database.dao.DBDaoFactory;
import cn.zalvelio.www.database.entity.SportDataEntity;
import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.database.entity.SportPauseTimeEntity;
import cn.zalvelio.www.ezonrunning.dialog.ActionListener;
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog;
import cn.zalvelio.www.ezonrunning.manager.entity.DataRestoreEntity;
import cn.zalvelio.www.http.DataSyncAndLoaderManager;
import cn.zalvelio.www.http.UserCacheManager;

import com.cyrorio.lib.base.common.EventClickManager;
import com.cyrorio.lib.base.common.HttpEnvironment;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.FileUtil;
import com.cyrorio.lib.base.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 运动恢复检查
 */
public class ResumeSportChecker {

    private static ResumeSportChecker mInstance;

    private ResumeSportChecker() {
    }

    public synchronized static ResumeSportChecker getInstance() {
        if (mInstance == null) {
            mInstance = new ResumeSportChecker();
        }
        return mInstance;
    }

    /**
     * Holds the one recovery dialog at a time. It is cleared by either dialog choice and by
     * performResumeSport, so a later startCheck can show a new one.
     */
    private MessageDialog dialog;


    public void startCheck(final Activity activity, final OnHaveTempSportListener listener) {
        EZLog.d("startCheck.........................existFile :" + FileUtil.existFile(activity, "_tempSport"));
        // Returning here while a dialog is showing keeps repeated checks from stacking dialogs.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        if (isHaveResumeSport(activity)) {
            dialog = new MessageDialog(activity);
            // The dialog cannot be dismissed by back or by touching outside it, so the user has to
            // make one of the two choices.
            dialog.setCancelableAndOutside(false);
            dialog.setCancelText("\u7ed3\u675f\u8fd0\u52a8");
            dialog.setOkText("\u6062\u590d\u8fd0\u52a8");
            dialog.setTitle("\u8fd0\u52a8\u6062\u590d");
            dialog.setMessage("\u4e0a\u6b21\u8fd0\u52a8\u5f02\u5e38\u9000\u51fa\uff0c\u662f\u5426\u6062\u590d?");

            dialog.setListener(new ActionListener() {
                @Override
                public void onEnter() {
                    // Resuming only drops the dialog reference. The temp file stays in place and
                    // nothing is saved here, and without a listener this choice does nothing more.
                    dialog = null;
                    if (listener != null) {
                        EventClickManager.eventAbnormalCountinueCount();
                        listener.onResumtSport();
                    }
                }

                @Override
                public void onCancel() {
                    // Ending saves the interrupted sport first and then starts the full sync with
                    // resume data flagged for display.
                    EventClickManager.eventAbnormalEndCount();
                    dialog = null;
                    saveData(activity);
                    DataSyncAndLoaderManager.getInstance().setIsShowResumeData(true);
                    DataSyncAndLoaderManager.getInstance().startSyncAllData();
                }
            });
            // Counted each time the recovery dialog is shown, before it appears.
            EventClickManager.eventAbnormalCount();
            dialog.show();
        }
    }

    /**
     * 检查当前是否有临时记录的运动
     *
     * @param activity
     * @return
     */
    public boolean isHaveResumeSport(Context activity) {
        // Only the file's existence decides. Its contents are not read or checked here.
        return FileUtil.existFile(activity, "_tempSport");
    }


    public interface OnHaveTempSportListener {
        void onResumtSport();
    }

    /**
     * Dismisses and clears any recovery dialog. The temp file is not touched.
     */
    public void performResumeSport() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * Turns the interrupted sport stored in the temp file into saved database records. Pause-time
     * rows saved earlier by saveTempSport are left in the database.
     */
    private void saveData(Activity activity) {
        DataRestoreEntity dataRestoreEntity = ResumeSportChecker.getInstance().getTempDataRestoreEntity(activity);
        //开始存储此次运动的数据到数据库中
        String flowId = dataRestoreEntity.getFlowId();
        dataRestoreEntity.getSport_state();
        int sportTimeSec = dataRestoreEntity.getSportTimeSec();
        long startSportTime = dataRestoreEntity.getStartSportTime();
        long startSportStartupTime = dataRestoreEntity.getStartSportStartupTime();
        long endSportTime = dataRestoreEntity.getEndSportTime();
        long endSportStartupTime = dataRestoreEntity.getEndSportStartupTime();
        float sportLineDistance = dataRestoreEntity.getSportLineDistance();
        int sportType = dataRestoreEntity.getSportType();
        dataRestoreEntity.getLastPause();

        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(startSportTime);
        // Start and end times are formatted in the default time zone as 14 digits: year, month,
        // day, hour, minute, second.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        int avgPace = 0;
        SportMovementEntity sportMovementEntity = new SportMovementEntity();
        sportMovementEntity.setFlowId(flowId);
        sportMovementEntity.setStartTimestamp(startSportTime);
        sportMovementEntity.setStartTime(simpleDateFormat.format(new Date(startSportTime)));
        sportMovementEntity.setEndTime(simpleDateFormat.format(new Date(endSportTime)));
        sportMovementEntity.setYear(mCalendar.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, hence the +1: January comes back as 0 and is stored as 1.
        sportMovementEntity.setMonth(mCalendar.get(Calendar.MONTH) + 1);
        sportMovementEntity.setDay(mCalendar.get(Calendar.DATE));
        sportMovementEntity.setDuration(sportTimeSec);
        // This is wall-clock seconds from start to end, so any pauses are included, unlike
        // sportTimeSec. Integer division truncates: 1,845,700 ms gives 1845.
        sportMovementEntity.setActualDuration((int) ((endSportTime - startSportTime) / 1000));//计算真实的时间
        // The float distance is truncated toward zero, so 2999.9 is stored as 2999.
        sportMovementEntity.setTotalMetres((int) sportLineDistance);
        sportMovementEntity.setAvgPace(avgPace);
        sportMovementEntity.setMetaId(0L);//默认
        sportMovementEntity.setUpateTime(0L);//默认
        sportMovementEntity.setUserId(UserCacheManager.getInstance().getUserId());
        //运动的最终状态，默认0显示，-1只保存在本地
        sportMovementEntity.setIsDeleted(0);
        //运动的本地操作状态，默认0未删除，-1已删除
        sportMovementEntity.setIsLocalDeleted(0);
        //同步标志，默认0，0未同步，1已同步
        sportMovementEntity.setIsSynced(0);
        //运动类型，默认为0，0户外运动，1跑步机
        sportMovementEntity.setSportType(getSportTypeValue(sportType));


        //运动数据
        SportDataEntity sportDataEntity = new SportDataEntity();
        sportDataEntity.setFlowId(flowId);
        sportDataEntity.setSportTimeSec(sportTimeSec);
        sportDataEntity.setStartSportTime(startSportTime);
        // The time zone offset is read when this record is saved.
        sportDataEntity.setTimeZone(TimeUtils.getTimeZoneMin());
        sportDataEntity.setStartSportStartupTime(startSportStartupTime);
        sportDataEntity.setEndSportStartupTime(endSportStartupTime);
        sportDataEntity.setEndSportTime(endSportTime);
        sportDataEntity.setSportLineDistance(sportLineDistance);
        sportDataEntity.setSportType(getSportTypeValue(sportType));

        // The end event is counted before any rows are deleted or saved.
        eventEnd(sportType);
        //删除这次运动的无效点
        DBDaoFactory.getLocationEntityDao().deleteByTimeRange(flowId, startSportStartupTime, endSportStartupTime);
        //删除这次运动的无效点心率
        DBDaoFactory.getHeartRateEntityDao().deleteHeartRatesBetween(flowId, startSportStartupTime, endSportStartupTime);

        // Step rows in the same flowId and startup-time range are removed, like the location and
        // heart-rate rows above.
        DBDaoFactory.getSportStepEntityDao().deleteRange(flowId, startSportStartupTime, endSportStartupTime);

        //保存运动数据
        DBDaoFactory.getSportMovementEntityDao().save(sportMovementEntity);
        // Both records carry the same flowId, which ties them to each other and to the location,
        // heart-rate and step rows.
        DBDaoFactory.getSportDataEntityDao().save(sportDataEntity);

        // The temp file is deleted only after both saves. If the process dies before this point,
        // the file still exists and the next startCheck offers recovery again.
        deleteTempData(activity);

        eventDataSaved(sportType);
    }

    /**
     * A sportType of 0 counts as outdoor. Any other value counts as indoor, and eventDataSaved
     * below splits the same way.
     */
    private void eventEnd(int sportType) {
        if (sportType == 0) {
            EventClickManager.eventEndOutdoor();
        } else {
            EventClickManager.eventEndIndoor();
        }
    }

    private void eventDataSaved(int sportType) {
        if (sportType == 0) {
            EventClickManager.eventDataSavedOutdoor();
        } else {
            EventClickManager.eventDataSavedIndoor();
        }
    }

    /**
     * 运动类型，0：非跑步机运动，1：跑步机运动
     *
     * @param sportType
     * @return
     */
    private int getSportTypeValue(int sportType) {
        // Values 0 and 1 pass through unchanged, and any other type maps to 0. For example, 2
        // becomes 0.
        int value = 0;
        switch (sportType) {
            case 0:
                value = 0;
                break;
            case 1:
                value = 1;
                break;
        }
        return value;
    }


    /**
     * 获取临时记录的运动数据
     *
     * @param context
     * @return
     */
    public DataRestoreEntity getTempDataRestoreEntity(Context context) {
        // Whatever FileUtil.readFile returns for the key is cast directly to DataRestoreEntity.
        return (DataRestoreEntity) FileUtil.readFile(context, "_tempSport");
    }

    /**
     * 删除临时保存的运动数据，注意，此操作不会删除GPS 心率和步数等相关数据
     *
     * @param context
     */
    public void deleteTempData(Context context) {
        // Only the file is removed. Rows keyed by its flowId stay in the database.
        FileUtil.deleteFileIfExist(context, "_tempSport");
        EZLog.d("deleteTempData......................... ");
    }

    /**
     * 删除临时保存的运动数据，同时也会删除GPS 心率和步数等相关数据
     *
     * @param context
     */
    public void deleteTempDataAndSrcData(Context context) {
        // The entity is read before the file is deleted because its flowId is needed to find the
        // rows. If no entity is read, only the file is removed.
        DataRestoreEntity entity = getTempDataRestoreEntity(context);
        FileUtil.deleteFileIfExist(context, "_tempSport");
        EZLog.d("deleteTempData......................... ");
        if (entity != null) {
            // All rows for the flowId are removed, not a time range, and pause times are included,
            // which deleteTempData and saveData leave in place.
            DBDaoFactory.getLocationEntityDao().deleteByFlowId(entity.getFlowId());
            DBDaoFactory.getHeartRateEntityDao().deleteHeartRates(entity.getFlowId());
            DBDaoFactory.getSportPauseTimeEntityDao().deleteByFlowId(entity.getFlowId());

            DBDaoFactory.getSportStepEntityDao().deleteByFlowId(entity.getFlowId());
        }
    }

    public void saveTempSport(final Context context, final DataRestoreEntity dataRestoreEntity, final List<SportPauseTimeEntity> saveSportPauseTimeEntityList) {
        // The work runs on an executor from HttpEnvironment, so the caller returns without waiting
        // for the file and the pause times to be written.
        HttpEnvironment.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                FileUtil.saveFile(context, "_tempSport", dataRestoreEntity);
                DBDaoFactory.getSportPauseTimeEntityDao().save(saveSportPauseTimeEntityList);
                EZLog.d("saveTempSport.........................");
            }
        });
    }
}
