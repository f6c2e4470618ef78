/*
 * Keeps a snapshot of an in-progress sport in one private file so that an interrupted session can
 * be recovered. saveTempSport writes the snapshot and its pause rows on a background thread.
 * checkRestore later reads the file and shows a dialog. Continuing hands the snapshot to the
 * caller's RestoreCallback. Ending either discards the file or, if the session qualifies, turns it
 * into movement and data records, links the location, heart-rate and step rows recorded in its
 * startup-time window to its flowId, and deletes the file. Analytics events bracket that save.
 */
package cn.zalvelio.www.ezonrunning.manager.sport;

import android.app.Activity;
import android.content.Context;

import cn.zalvelio.www.database.dao.DBDaoFactory;
import cn.zalvelio.www.database.entity.SportDataEntity;
import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.database.entity.SportPauseTimeEntity;
import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.dialog.ActionListener;
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog;
import cn.zalvelio.www.ezonrunning.manager.entity.DataRestoreEntity;
import cn.zalvelio.www.ezonrunning.manager.sport.message.SportTypeHelper;
import cn.zalvelio.www.http.MovementSyncManager;
import cn.zalvelio.www.http.UserCacheManager;

import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.common.EventTracker;
import com.cyrorio.lib.base.common.ThreadPoolManager;
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.FileUtil;
import com.cyrorio.lib.base.utils.SPUtils;
import com.cyrorio.lib.base.utils.TimeUtils;
import com.cyrorio.lib.base.widget.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SportRecoveryManager {

    /**
     * Only setRecovering writes this and only isRecovering reads it; this class does not consult
     * it itself.
     */
    private boolean restoring = false;

    /**
     * Held while the dialog is open so that checkRestore does not stack a second dialog. Both
     * dialog buttons set it back to null.
     */
    private MessageDialog restoreDialog;
    private static SportRecoveryManager instance;

    private SportRecoveryManager() {



    }

    /**
     * Type index 03 tracks an outdoor-data-saved event, index 07 tracks nothing, and any other
     * type tracks an indoor-data-saved event.
     */
    private void notifySportStart(int type) {
        if (type == SportConstants.SPORT_INDEX_03) {
            EventTracker.trackOutDoorDataSaved();
        } else if (type != SportConstants.SPORT_INDEX_07) {
            EventTracker.trackInDoorDataSaved();
        }
    }

    /**
     * Same three-way split as notifySportStart, but with the end-of-sport events.
     */
    private void notifySportStop(int type) {
        if (type == SportConstants.SPORT_INDEX_03) {
            EventTracker.trackEndOutdoorSport();
        } else if (type != SportConstants.SPORT_INDEX_07) {
            EventTracker.trackEndIndoorSport();
        }
    }

    /**
     * Lazy singleton; the synchronized method makes the null check and creation atomic.
     */
    public static synchronized SportRecoveryManager getInstance() {
        if (instance == null) {
            instance = new SportRecoveryManager();
        }
        return instance;
    }

    /**
     * Every read, write, existence check and delete goes through this one name, so only one
     * snapshot exists at a time.
     */
    private String getTempFileName() {
        return "_tempSport_v5";
    }

    /**
     * Re-reads the file rather than using the dialog's entity, and returns without writing
     * anything if the read yields null.
     */
    private void saveRecoveredSport(Activity activity) {
        DataRestoreEntity restoreEntity = getInstance().readTempSport(activity);

        if (restoreEntity == null) {
            return;
        }

        String flowId = restoreEntity.getFlowId();
        restoreEntity.getSport_state();
        int sportTimeSec = restoreEntity.getSportTimeSec();
        int realStep = 0;
        if (restoreEntity.getStepTimeData() != null) {
            // Counted steps exclude those taken while paused; for example, realStep 5200 with
            // pauseStep 200 gives 5000. Without step data the total is 0.
            realStep = restoreEntity.getStepTimeData().getRealStep() - restoreEntity.getStepTimeData().getPauseStep();
        }
        long startSportTime = restoreEntity.getStartSportTime();
        long startSportStartupTime = restoreEntity.getStartSportStartupTime();
        long endSportTime = restoreEntity.getEndSportTime();
        long endSportStartupTime = restoreEntity.getEndSportStartupTime();
        float distance = restoreEntity.getSportLineDistance();
        int sportType = restoreEntity.getSportType();
        restoreEntity.getLastPause();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startSportTime);
        // Locale.US keeps the timestamp digits ASCII whatever the device language. Calendar fields
        // come from the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);

        SportMovementEntity sportMovement = new SportMovementEntity();
        sportMovement.setFlowId(flowId);
        sportMovement.setStartTimestamp(startSportTime);
        sportMovement.setStartTime(format.format(new Date(startSportTime)));
        sportMovement.setEndTime(format.format(new Date(endSportTime)));
        sportMovement.setYear(calendar.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, hence the +1.
        sportMovement.setMonth(calendar.get(Calendar.MONTH) + 1);
        sportMovement.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        sportMovement.setDuration(sportTimeSec);
        sportMovement.setTotalSteps(realStep);
        // Steps per whole minute, using integer division: 5000 steps over 1850 s is 5000 / 30 =
        // 166.
        sportMovement.setAvgSteps(realStep / (sportTimeSec / 60));
        // Wall-clock span in seconds, from the two timestamps. Unlike Duration, it does not come
        // from sportTimeSec; for example, an end 2,000,000 ms after the start gives 2000.
        sportMovement.setActualDuration((int) ((endSportTime - startSportTime) / 1000L));
        // Distance is truncated to whole metres, so 5012.8 becomes 5012.
        sportMovement.setTotalMetres((int) distance);
        sportMovement.setAvgPace(0);
        sportMovement.setMetaId(0L);
        sportMovement.setUpateTime(0L);
        sportMovement.setUserId(UserCacheManager.getInstance().getUserId());
        sportMovement.setIsDeleted(0);
        sportMovement.setIsLocalDeleted(0);
        sportMovement.setIsSynced(0);

        sportMovement.setSportType(sportType);
        sportMovement.setDataFlag(62);
        SportDataEntity sportData = new SportDataEntity();
        sportData.setFlowId(flowId);
        sportData.setSportTimeSec(sportTimeSec);
        sportData.setStartSportTime(startSportTime);
        // The time zone is the device's zone at the moment of recovery, not a value stored in the
        // snapshot.
        sportData.setTimeZone(TimeUtils.getTimeZoneMin());
        sportData.setStartSportStartupTime(startSportStartupTime);
        sportData.setEndSportStartupTime(endSportStartupTime);
        sportData.setEndSportTime(endSportTime);
        sportData.setSportLineDistance(distance);
        sportData.setSportType(sportType);
        sportData.setAerobicTraining(restoreEntity.getAerobicTraining());
        sportData.setAnaerobicTraining(restoreEntity.getAnaerobicTraining());

        // The end-of-sport event is tracked before the database writes, and the data-saved event
        // after them.
        notifySportStop(sportType);

        // Rows recorded between the snapshot's start and end startup times are linked to this
        // flowId, so the saved movement owns its track, heart-rate and step samples.
        DBDaoFactory.getLocationEntityDao().updateFlowId(flowId, startSportStartupTime,
                endSportStartupTime);
        DBDaoFactory.getHeartRateEntityDao().updateFlowId(flowId, startSportStartupTime,
                endSportStartupTime);
        DBDaoFactory.getSportStepEntityDao().updateFlowId(flowId, startSportStartupTime, endSportStartupTime);
        DBDaoFactory.getSportMovementEntityDao().replaceByFlowId(sportMovement);
        DBDaoFactory.getSportDataEntityDao().save(sportData);
        // Deleted only after all writes succeed. If any earlier call throws, the snapshot stays
        // and is offered again on the next check.
        deleteTempSport(activity);

        notifySportStart(sportType);
    }

    /**
     * A non-cancelable prompt. Its OK button opens the permission settings fragment, and its
     * cancel button does nothing.
     */
    private void showPermissionDialog(Activity activity) {
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setCancelableAndOutside(false);
        dialog.setCancelText(LibApplication.getString(R.string.text_cancel));
        dialog.setOkText(LibApplication.getString(R.string.com_gen_text404));
        dialog.setMessage(LibApplication.getString(R.string.com_gen_text405));
        dialog.setListener(new ActionListener() {

            @Override
            public void onCancel() {

            }

            @Override
            public void onEnter() {
                FragmentLoaderActivity.show(activity, "FRAGMENT_PERMISSION_SET");
            }
        });
        dialog.show();
    }

    private void showRestoreDialog(final Activity activity, final DataRestoreEntity entity,
                                   final RestoreCallback callback) {
        restoreDialog = new MessageDialog(activity);
        restoreDialog.setCancelableAndOutside(false);

        // Decides what ending means. A qualifying session is saved; otherwise the snapshot is
        // discarded. The cancel button's label follows the same choice.
        final boolean valid = SportTypeHelper.isQualified(entity.getSportTimeSec(),
                entity.getSportLineDistance(), entity.getSportType());
        restoreDialog.setCancelText(LibApplication.getString(valid ? R.string.text_sport_stop
                : R.string.com_gen_text406));
        restoreDialog.setOkText(LibApplication.getString(R.string.com_gen_text407));
        restoreDialog.setTitle(LibApplication.getString(R.string.com_gen_text408));
        restoreDialog.setMessage(LibApplication.getString(R.string.com_gen_text409));
        restoreDialog.setListener(new ActionListener() {
            @Override
            public void onCancel() {
                EventTracker.trackAbnormalEnd();
                restoreDialog = null;
                if (valid) {
                    saveRecoveredSport(activity);
                    // Runs only after the recovered movement has been written, so the sync it
                    // starts can see the new record.
                    MovementSyncManager.getInstance().markSyncCompleted();
                    MovementSyncManager.getInstance().initUserSync();
                } else {
                    deleteTempSport(activity);
                }
            }

            @Override
            public void onEnter() {
                restoreDialog = null;
                // When the current startup time is below the snapshot's end startup time,
                // continuing is refused. The session is ended exactly as by the cancel button
                // (saved or discarded), and then a toast is shown and the failure tracked.
                if (TimeUtils.getStartupTime() < entity.getEndSportStartupTime()) {
                    onCancel();
                    ToastUtils.show(R.string.com_gen_text376);
                    EventTracker.trackAbnormalFailed();
                    return;
                }

                // With a null callback, continuing does nothing beyond closing the dialog, and the
                // file is left in place.
                if (callback != null) {
                    EventTracker.trackAbnormalContinue(); // 继续运动按钮
                    callback.onRestore(entity);
                }
            }
        });

        EventTracker.trackAbnormal();
        restoreDialog.show();
    }

    public void deleteTempSport(Context context) {
        FileUtil.deleteFileIfExist(context, getTempFileName());
        EZLog.d("deleteTempData......................... ");
    }

    /**
     * Callers treat a null result as no snapshot.
     */
    public DataRestoreEntity readTempSport(Context context) {
        return (DataRestoreEntity) FileUtil.readFile(context, getTempFileName());
    }

    /**
     * 是否保存临时数据
     *
     * @param context
     * @return
     */
    public boolean hasTempSport(Context context) {
        return FileUtil.existFile(context, getTempFileName());
    }

    /**
     * 是否正在恢复一些临时数据
     *
     * @return
     */
    public boolean isRecovering() {
        return restoring;
    }

    /**
     * Returns before anything is written. The task writes the file first and then the pause rows,
     * on a cached pool thread.
     */
    public void saveTempSport(final Context context, final DataRestoreEntity entity,
                              final List<SportPauseTimeEntity> pauses) {
        ThreadPoolManager.getInstance().submitCached(new Runnable() {
            @Override
            public void run() {
                FileUtil.saveFile(context, getTempFileName(), entity);
                DBDaoFactory.getSportPauseTimeEntityDao()
                        .save(pauses);
                EZLog.d("saveTempSport.........................");
            }
        });
    }

    public void setRecovering(boolean restoring) {
        this.restoring = restoring;
    }

    public void checkRestore(Activity activity, RestoreCallback callback) {
        // Guards against showing a second restore dialog while one is still visible.
        if (restoreDialog != null && restoreDialog.isShowing()) {
            return;
        }

        DataRestoreEntity entity = SportRecoveryManager.getInstance().readTempSport(activity);
        if (entity != null) {
            showRestoreDialog(activity, entity, callback);
            // The permission prompt appears at most once, ever: the first time a snapshot is
            // found. A stored flag records that it has been shown.
            if (!SPUtils.hasExceptionDialogShow()) {
                SPUtils.setExceptionDialogShow();
                showPermissionDialog(activity);
            }
        } else {
            // No snapshot exists, so the stored sport status is cleared to false.
            SPUtils.saveSportStatus(false);
        }
    }

    /**
     * Receives the snapshot when the user chooses to continue, so the caller can resume the sport
     * from it.
     */
    public interface RestoreCallback {
        public void onRestore(DataRestoreEntity drEntity);
    }
}
