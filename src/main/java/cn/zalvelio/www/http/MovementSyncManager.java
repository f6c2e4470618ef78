/*
 * Singleton that moves one user's sport records, daily steps, heart rate, phone steps and
 * calories, and aggregate sport volume between the local database, file caches and the server.
 * User-cache callbacks drive it: a login with a new user id refreshes volume and starts a full
 * sync, and a state change refreshes volume. The phone-data chain runs in a fixed order, each step
 * started from the previous step's callback: upload phone steps, download calories, download phone
 * steps, sync volume, sync recovery time, then request total indicators. Movement detail lookups
 * check an in-memory LRU cache, then a file cache, then the network, and the server data version
 * decides when a cached copy is refetched. Single-record uploads are gated by the isSyncing flag
 * and handed to MovementUploadQueryCallback and UploadResponseCallback, which clear that flag on
 * every path that ends the upload.
 */
package cn.zalvelio.www.http;

import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.collection.LruCache;

import cn.zalvelio.www.database.app.DatabaseLibApplication;
import cn.zalvelio.www.database.dao.DBDaoFactory;
import cn.zalvelio.www.database.entity.HRDayDataEntity;
import cn.zalvelio.www.database.entity.HistoryPhoneDayStepEntity;
import cn.zalvelio.www.database.entity.PhoneDayStepEntity;
import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.database.entity.StepDayDataEntity;
import cn.zalvelio.www.http.file.MovementEntityConverter;
import cn.zalvelio.www.http.file.ProtoFileCache;
import cn.zalvelio.www.http.task.DataSyncManager;
import cn.zalvelio.www.http.task.LowLevelDataSyncManager;

import com.zalvelio.protocbuf.entity.Movement;
import com.zalvelio.protocbuf.entity.Movement.CompoundMovementData;
import com.zalvelio.protocbuf.entity.Movement.FitDistanceResponse;
import com.zalvelio.protocbuf.entity.Movement.GetCompoundMovementDetailResponse;
import com.zalvelio.protocbuf.entity.Movement.GetUserTodayKcalsListWithinTimeRangeRequest;
import com.zalvelio.protocbuf.entity.Movement.GetUserTodayKcalsListWithinTimeRangeResponse;
import com.zalvelio.protocbuf.entity.Movement.MovementCompareResponse;
import com.zalvelio.protocbuf.entity.Movement.MovementData;
import com.zalvelio.protocbuf.entity.Movement.MovementDataRequest;
import com.zalvelio.protocbuf.entity.Movement.MovementDataResponse;
import com.zalvelio.protocbuf.entity.Movement.MovementInfo;
import com.zalvelio.protocbuf.entity.Movement.MovementListRequest;
import com.zalvelio.protocbuf.entity.Movement.MovementListResponse;
import com.zalvelio.protocbuf.entity.Movement.MovementVolumeRequest;
import com.zalvelio.protocbuf.entity.Movement.MovementVolumeResponse;
import com.zalvelio.protocbuf.entity.Movement.UserTodayKcalsInfo;
import com.zalvelio.protocbuf.entity.Movement.UserTotalIndicatorResponse;
import com.zalvelio.protocbuf.entity.Movement.beforeRunPowerResponse;
import com.zalvelio.protocbuf.entity.StepHr.HRDayInfoData;
import com.zalvelio.protocbuf.entity.StepHr.HRDayListResponse;
import com.zalvelio.protocbuf.entity.StepHr.HRMinuteInfo;
import com.zalvelio.protocbuf.entity.StepHr.PhoneStepDayInfoData;
import com.zalvelio.protocbuf.entity.StepHr.PhoneStepDayListResponse;
import com.zalvelio.protocbuf.entity.StepHr.StepDayInfoData;
import com.zalvelio.protocbuf.entity.StepHr.StepDayListResponse;
import com.zalvelio.protocbuf.entity.TrackStepHr;
import com.zalvelio.protocbuf.entity.User;
import com.zalvelio.protocbuf.entity.Version.VersionResponse;
import com.zalvelio.sportwatch.ble.util.BleLog;
import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.common.ThreadPoolManager;
import com.cyrorio.lib.base.eventbus.LiveDataEventBus;
import com.cyrorio.lib.base.eventbus.LiveDataEventData;
import com.cyrorio.lib.base.utils.DateUtils;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.FileUtil;
import com.cyrorio.lib.base.utils.SPUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * 运动数据同步管理器
 * 核心职责：
 * 1. 用户信息管理（通过UserCacheManager）
 * 2. 运动数据上传
 * 3. 体积统计同步
 * 4. 运动数据下载
 * 5. 用户状态监听
 * 6. 步数和心率同步
 */
public class MovementSyncManager implements UserCacheManager.UserInfoListener, UserCacheManager.StateListener {

    // 核心组件
    private static MovementSyncManager instance;
    /**
     * The single receiver for results of loadMovementData; setMovementListener replaces it, and
     * while it is null those results are dropped.
     */
    private MovementDataListener movementListener;
    /**
     * The owner id used when writing calorie, phone-step and movement rows. Several entry points
     * refresh it from the user cache, and the phone-data callbacks reload it when it is empty.
     */
    private String currentUserId;
    /**
     * Compared with the response id in onUserInfo. It is cleared on a null response and in
     * release, so the next login for the same user runs the full sync again.
     */
    private String loginUserId;  // 当前登录的用户ID（避免重复处理）
    /**
     * Created lazily by init, then cancelled and set to null by release.
     */
    private Timer syncTimer;
    /**
     * One shared formatter with the pattern yyyyMMddHHmmss, handed to the entity converter for
     * every movement list item that is saved.
     */
    private final SimpleDateFormat dateFormat = DateUtils.getFormater("yyyyMMddHHmmss");
    
    // 同步状态控制
    private boolean isSyncing = false;
    /**
     * Set from outside through markSyncCompleted, reset by callbackSyncDown, and read only through
     * isSyncCompleted.
     */
    private boolean syncCompleted = false;
    
    // 主线程Handler
    private final Handler mainHandler = new Handler(LibApplication.requireApplication().getMainLooper());
    
    // 锁对象
    private final Object syncLock = new Object();

    
    // 数据缓存
    final List<String> uploadingFlowIds = Collections.synchronizedList(new ArrayList<>());
    /**
     * Guards the check-then-add in addUploadingFlowId, so each flow id is stored at most once in
     * uploadingFlowIds.
     */
    private final Object listLock = new Object();
    /**
     * Holds at most 3 decoded movement detail records, keyed by the per-user movement file name.
     * The file cache behind it holds the same data under the same key.
     */
    private final LruCache<String, MovementData> movementDataCache = new LruCache<>(3);
    /**
     * Holds at most 3 compound movement records, keyed by the compound file name. Unlike single
     * movements, these entries are never version-checked.
     */
    private final LruCache<String, CompoundMovementData> compoundMovementCache = new LruCache<>(3);
    /**
     * The server algorithm data version. While it is -1 (not fetched yet), cached movement data is
     * returned as-is and a version request is started.
     */
    private int serverVersion = -1;
    /**
     * Allows only one version request. It is set before the request and again in its callback, so
     * after the first call this instance makes no further version request.
     */
    private boolean versionRequested = false;
    
    // 监听器列表
    private final List<VolumeListener> volumeListeners = new ArrayList<>();
    /**
     * A synchronized list. notifySyncListeners walks it by index.
     */
    private final List<SyncStateListener> syncListeners = Collections.synchronizedList(new ArrayList<>());
    
    // 对比数据
    private final Map<String, MovementCompareResponse> movementCompareCache = new HashMap<>();
    /**
     * True while a comparison request is in flight, so repeated calls return without sending a
     * second request. The callback clears it whatever the status.
     */
    private boolean compareRequesting = false;
    /**
     * Weak references, so registering a listener does not keep its owner alive. Cleared entries
     * are skipped when notifying and pruned by removeCompareListener.
     */
    private final List<WeakReference<MovementCompareListener>> compareListeners = 
        Collections.synchronizedList(new ArrayList<>());

    private MovementSyncManager() {
    }

    /**
     * Creates the instance lazily under the class lock. release sets it back to null, so the next
     * call builds a fresh manager, which needs init again.
     */
    public static synchronized MovementSyncManager getInstance() {
        if (instance == null) {
            instance = new MovementSyncManager();
        }
        return instance;
    }

    // ==================== 监听器注册/注销 ====================

    public void addCompareListener(MovementCompareListener listener) {
        // Scans for an entry whose live referent is the same object. A listener registered twice
        // is stored once and gets one callback per notification.
        int index = -1;
        for (int i = 0; i < compareListeners.size(); i++) {
            WeakReference<MovementCompareListener> ref = compareListeners.get(i);
            if (ref.get() != null && ref.get() == listener) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            compareListeners.add(new WeakReference<>(listener));
        }
    }

    /**
     * Removes entries that point at the listener, and also any entries already cleared. The i--
     * keeps the loop on the element that shifted into the removed slot. Example: removing X from
     * [cleared, B, X] removes index 0, checks B at index 0 again and keeps it, then removes X.
     */
    public void removeCompareListener(MovementCompareListener listener) {
        for (int i = 0; i < compareListeners.size(); i++) {
            WeakReference<MovementCompareListener> ref = compareListeners.get(i);
            if (ref.get() == null || (ref.get() != null && ref.get() == listener)) {
                compareListeners.remove(ref);
                i--;
            }
        }
    }

    public void removeVolumeListener(VolumeListener listener) {
        volumeListeners.remove(listener);
    }

    public void removeSyncListener(SyncStateListener listener) {
        syncListeners.remove(listener);
    }

    // ==================== 初始化与清理 ====================

    public void init() {
        // Repeated init calls reuse the existing timer but register the listeners again.
        if (syncTimer == null) {
            syncTimer = new Timer();
        }
        // Registering for user info and state is what routes logins to onUserInfo and state
        // changes to onStateChanged.
        UserCacheManager.getInstance().addUserInfoListener(true, this);
        UserCacheManager.getInstance().addStateListener(this);
    }

    /**
     * Undoes init: unregisters from the user cache, empties the compare and sync listener lists,
     * resets upload state, forgets both user ids, cancels the timer and drops the singleton.
     */
    public void release() {
        UserCacheManager.getInstance().removeUserInfoListener(this);
        UserCacheManager.getInstance().removeStateListener(this);
        compareListeners.clear();
        syncListeners.clear();
        clearSyncState();
        currentUserId = null;
        loginUserId = null;
        Timer timer = syncTimer;
        if (timer != null) {
            timer.cancel();
            syncTimer = null;
        }
        instance = null;
    }

    public void initUserSync() {
        // Records the current user before starting the data sync manager's full sync.
        currentUserId = UserCacheManager.getInstance().getUserId();
        DataSyncManager.Companion.getInstance().startSyncAll();
    }

    /**
     * Starts three chains that run concurrently, because each one is asynchronous: the phone-step
     * upload chain, the user info fetch, and the daily step then heart-rate chain.
     */
    public void syncAllData() {
        uploadPendingSteps();
        UserCacheManager.getInstance().fetchUserInfoAndNotify();
        syncStepDayList();
    }

    public void callbackSyncDown() {
        EZLog.d("DataSyncAndLoaderManager callbackSyncDown");
        // The completed flag is reset first. Then the home refresh event is posted and sync
        // listeners receive success, all before the low-level tasks start.
        markSyncIncomplete();
        LiveDataEventBus.Companion.getInstance()
                       .getChannel("MainViewModelEventChannel")
                       .postEvent(new LiveDataEventData("EVENT_BUS_KEY_HOME_TRAINING_REFRESH", ""));
        notifySyncListeners(true, "");
        EZLog.d("DataSyncAndLoaderManager callbackSyncDown ready LowLevelDataSyncManager startTasks before");
        LowLevelDataSyncManager.Companion.getInstance().startTasks();
        EZLog.d("DataSyncAndLoaderManager callbackSyncDown ready LowLevelDataSyncManager startTasks after");
    }

    /**
     * Called after a successful upload with the uploaded record's flow id. It deletes the local
     * movement row and then the detail rows stored under that flow id.
     */
    final void clearUserDataForId(String userId, long syncTime) {
        DBDaoFactory.getSportMovementEntityDao().deleteByFlowId(userId);
        deleteUserData(userId);
    }

    /**
     * Performs the same deletion as clearUserDataForId for a flow id given by the caller.
     */
    public void clearMovementData(String flowId) {
        DBDaoFactory.getSportMovementEntityDao().deleteByFlowId(flowId);
        deleteUserData(flowId);
    }

    public void deleteMovement(String flowId, long serverId) {
        // Flags the row as locally deleted by server id instead of removing it.
        DBDaoFactory.getSportMovementEntityDao().markLocalDeleted(serverId);
    }

    final void clearSyncState() {
        // Runs on every path that ends an upload, so a new uploadMovement call is accepted
        // afterwards. It also empties the whole uploading list.
        synchronized (syncLock) {
            isSyncing = false;
            uploadingFlowIds.clear();
        }
    }

    final void removeUploadingFlowId(String flowId) {
        // Uses listLock, the same lock as addUploadingFlowId.
        synchronized (listLock) {
            uploadingFlowIds.remove(flowId);
        }
    }

    public boolean isSyncCompleted() {
        return syncCompleted;
    }

    public void markSyncCompleted() {
        syncCompleted = true;
    }

    private void markSyncIncomplete() {
        syncCompleted = false;
    }

    // ==================== 用户状态监听回调 ====================

    /**
     * 用户状态变化时刷新运动总量
     */
    @Override
    public void onStateChanged() {
        refreshVolume();
    }

    @Override
    public void onUserInfo(User.GetUserInfoResponse response) {
        // A null response means no logged-in user. Both ids are forgotten and listeners receive an
        // empty volume response.
        if (response == null) {
            currentUserId = null;
            loginUserId = null;
            notifyVolumeUpdated(MovementVolumeResponse.newBuilder().build());
            return;
        }
        // 同一用户不重复处理
        if (!TextUtils.isEmpty(loginUserId) && loginUserId.equals(String.valueOf(response.getId()))) {
            return;
        }
        // The response's numeric id is compared as a string above, but the stored ids come from
        // the user cache rather than from the response.
        currentUserId = UserCacheManager.getInstance().getUserId();
        loginUserId = UserCacheManager.getInstance().getUserId();
        // Volume is refreshed before the full sync starts for the new user.
        refreshVolume();
        initUserSync();
    }

    // ==================== Volume相关 ====================
    
    /**
     * 添加体积数据监听器
     */
    public void addVolumeListener(VolumeListener listener) {
        // Duplicates are detected with equals, so each listener is stored once.
        if (!volumeListeners.contains(listener)) {
            volumeListeners.add(listener);
        }
    }
    
    /**
     * 刷新体积数据
     */
    public void refreshVolume() {
        // Without a user id, listeners receive an empty response at once. Otherwise the result
        // arrives later on the main thread through mergeVolumeTotals.
        String userId = UserCacheManager.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            notifyVolumeUpdated(MovementVolumeResponse.newBuilder().build());
            return;
        }
        
        // Builds the same file key that syncSportVolume writes the server volume under.
        String cacheKey = volumeCacheKey(userId);
        mergeVolumeTotals(userId, cacheKey);
    }
    
    /**
     * 通知体积数据更新
     */
    private void notifyVolumeUpdated(MovementVolumeResponse response) {
        // Runs on the caller's thread. From mergeVolumeTotals that is the main thread; from
        // onUserInfo or refreshVolume it is whichever thread called them.
        for (int i = 0; i < volumeListeners.size(); i++) {
            VolumeListener listener = volumeListeners.get(i);
            listener.onVolumeUpdated(response);
        }
    }
    
    /**
     * 体积数据监听器
     */
    public interface VolumeListener {
        /**
         * 用户总数据已更新
         */
        void onTotalIndicatorUpdated();
        
        /**
         * 恢复时间已更新
         */
        void onRecoveryTimeUpdated();
        
        /**
         * 体积数据更新
         * @param volume 体积数据
         */
        void onVolumeUpdated(MovementVolumeResponse volume);
    }
    
    /**
     * 缓存key工具方法
     */
    private String volumeCacheKey(String userId) {
        // Example: user id "42" gives the key "42_volume".
        return userId + "_volume";
    }

    // ==================== 同步进度监听相关 ====================

    /**
     * 添加同步进度监听器
     */
    public void addSyncListener(SyncStateListener listener) {
        if (!syncListeners.contains(listener)) {
            syncListeners.add(listener);
        }
    }

    public void notifySyncListeners(boolean success, String message) {
        // The message is passed only to onSyncFailed. On success every listener receives
        // onSyncSuccess.
        for (int i = 0; i < syncListeners.size(); i++) {
            SyncStateListener listener = syncListeners.get(i);
            if (success) {
                listener.onSyncSuccess();
            } else {
                listener.onSyncFailed(message);
            }
        }
    }

    /**
     * 同步进度监听器
     */
    public interface SyncStateListener {
        /**
         * 同步成功
         */
        void onSyncSuccess();

        /**
         * 同步失败
         */
        void onSyncFailed(String message);
    }

    // ==================== 对比数据相关 ====================
    
    /**
     * 检查是否有对比缓存
     * 
     * @param userId 用户ID
     * @return true-有缓存
     */
    private boolean hasCompareCache(String userId) {
        // An empty user id never counts as cached.
        return !TextUtils.isEmpty(userId) && movementCompareCache.containsKey(userId);
    }
    
    /**
     * 生成对比缓存key
     * 
     * @param userId 用户ID
     * @return key值
     */
    private String compareCacheKey(String userId) {
        // Example: user id "42" gives the file key "42_movementCompare".
        return userId + "_movementCompare";
    }

    private boolean isVersionChanged(int serverVersion) {
        // True when a record's stored version differs from the server version. Example: a record
        // at version 3 with the server at version 4 is refetched.
        return serverVersion != this.serverVersion;
    }
    
    /**
     * 通知对比结果
     * 
     * @param status 状态码
     * @param response 职业对比结果
     */
    private void notifyCompareListeners(int status, MovementCompareResponse response) {
        for (int i = 0; i < compareListeners.size(); i++) {
            WeakReference<MovementCompareListener> ref = compareListeners.get(i);
            // Skips null entries and listeners that have already been collected.
            if (ref == null || ref.get() == null) {
                continue;
            }
            MovementCompareListener listener = ref.get();
            listener.onCompareResult(status, response);
        }
    }
    
    /**
     * 职业数据对比监听器
     */
    public interface MovementCompareListener {
        /**
         * 获取职业对比数据回调
         * 
         * @param status 状态（0-成功）
         * @param response 对比结果
         */
        void onCompareResult(int status, MovementCompareResponse response);
    }
    
    /**
     * 请求对比数据
     */
    public void requestMovementCompare() {
        // Memory cache first: a hit notifies with status 0, but only if any listener is
        // registered, and sends no request. Otherwise the in-flight flag stops a duplicate
        // request.
        String userId = UserCacheManager.getInstance().getUserId();
        if (hasCompareCache(userId)) {
            if (compareListeners.size() > 0) {
                notifyCompareListeners(0, movementCompareCache.get(userId));
            }
            return;
        }
        if (compareRequesting) {
            return;
        }
        compareRequesting = true;
        // On success the result is kept in memory under the user id, so later calls for that user
        // are answered without a request; it is then delivered with status 0 and written to the
        // file cache.
        EzonHttpApi.getMovementCompare(LibApplication.requireApplication(), new ResultCallback<MovementCompareResponse>() {
            @Override
            public void onResult(int status, String msg, MovementCompareResponse data) {
                compareRequesting = false;
                if (status == 0) {
                    movementCompareCache.put(userId, data);
                    notifyCompareListeners(0, data);
                    FileUtil.saveMovementCompare(LibApplication.requireApplication(),
                        compareCacheKey(userId), data);
                } else {
                    // On failure the last saved file copy is delivered with status 0. Without a
                    // file copy, listeners receive -1 and null.
                    if (FileUtil.existFile(LibApplication.requireApplication(), compareCacheKey(userId))) {
                        MovementCompareResponse response = FileUtil.readMovementCompare(
                            LibApplication.requireApplication(), compareCacheKey(userId));
                        notifyCompareListeners(0, response);
                    } else {
                        notifyCompareListeners(-1, null);
                    }
                }
            }
        });
    }

    // ==================== Movement Data相关 ====================
    
    /**
     * 运动数据回调
     */
    public interface MovementDataCallback {
        void onResult(int status, String msg, MovementData data);
    }
    
    /**
     * 合并运动数据回调
     */
    public interface CompoundMovementCallback {
        void onResult(int status, String msg, CompoundMovementData data);
    }
    
    /**
     * 运动数据加载监听器
     */
    public interface MovementDataListener {
        /**
         * Movement Data加载完成
         * @param entity 运动实体
         * @param data 运动数据
         */
        void onMovementDataLoaded(SportMovementEntity entity, MovementData data);
    }
    
    /**
     * 设置运动数据监听器
     */
    public void setMovementListener(MovementDataListener listener) {
        this.movementListener = listener;
    }

    // ==================== 数据版本相关 ====================
    
    /**
     * 请求服务器数据版本号
     */
    public void requestDataVersion() {
        if (versionRequested) {
            return;
        }
        versionRequested = true;
        EzonHttpApi.getAlgorithmVersion(LibApplication.requireApplication(), new ResultCallback<VersionResponse>() {
            @Override
            public void onResult(int status, String msg, VersionResponse data) {
                versionRequested = true;
                if (status == 0) {
                    // The server version is stored only on success. After a failure it stays -1.
                    serverVersion = data.getVer();
                }
            }
        });
    }

    private void deleteMovementFile(long movementId) {
        // The key is built from the current user and the given id. Both the memory copy and the
        // file copy are dropped, so the next downloadMovementData for this id goes to the network
        // with version 0.
        String cacheKey = MovementEntityConverter.getMovementFileName(UserCacheManager.getInstance().getUserId(), movementId);
        movementDataCache.remove(cacheKey);
        FileUtil.deleteMovementData(LibApplication.requireApplication(), cacheKey);
    }

    private void deleteUserData(String userId) {
        // Both callers pass a flow id. Location, heart rate, pause time, step, error, sport data
        // and GPS lap rows stored under that id are deleted.
        DBDaoFactory.getLocationEntityDao().deleteByFlowId(userId);
        DBDaoFactory.getHeartRateEntityDao().deleteHeartRates(userId);
        DBDaoFactory.getSportPauseTimeEntityDao().deleteByFlowId(userId);
        DBDaoFactory.getSportStepEntityDao().deleteByFlowId(userId);
        DBDaoFactory.getSportErrorDao().deleteByFlowId(userId);
        DBDaoFactory.getSportDataEntityDao().deleteByFlowId(userId);
        DBDaoFactory.getGpsLapInfoDao().deleteGpsLaps(userId);
    }

    final void syncFitDistance() {
        final String userId = UserCacheManager.getInstance().getUserId();
        // Skipped when no user is logged in. A successful result is written to the proto file
        // cache, and nothing is notified.
        if (!TextUtils.isEmpty(userId)) {
            EzonHttpApi.getRunningDistance(DatabaseLibApplication.getApplication(), new ResultCallback<FitDistanceResponse>() {
                @Override
                public void onResult(int status, String msg, FitDistanceResponse data) {
                    if (status == 0) {
                        ProtoFileCache.saveFitDistance(DatabaseLibApplication.getApplication(), userId, data);
                    }
                }
            });
        }
    }

    private void downloadPhoneKcal() {
        // Runs on a pool thread, so the database reads below do not block the caller.
        ThreadPoolManager.getInstance().submitCached(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(currentUserId)) {
                    currentUserId = UserCacheManager.getInstance().getUserId();
                }
                final HistoryPhoneDayStepEntity lastStep = DBDaoFactory.getHistoryPhoneDayStepDao().getLatestHistoryStep(currentUserId);
                final GetUserTodayKcalsListWithinTimeRangeRequest.Builder requestBuilder = GetUserTodayKcalsListWithinTimeRangeRequest.newBuilder();
                // Set to true after the first non-empty calorie download has been stored.
                final boolean initPhoneKcal = SPUtils.readSP("initPhoneKCal", false);
                String startDate;
                // Without history rows, or before the first stored download, the window starts 60
                // days back: -60*24*60*60*1000L evaluates to -5,184,000,000 ms, and the trailing L
                // makes the last multiplication long.
                if (lastStep == null || !initPhoneKcal) {
                    startDate = DateUtils.getCurrTimeOffSet("yyyyMMdd", -60 * 24 * 60 * 60 * 1000L);
                } else {
                    EZLog.d("downloadPhoneKCal : " + "getCurrTime  :" + DateUtils.getCurrTime("yyyyMMdd"));
                    EZLog.d("downloadPhoneKCal : " + "lastEntity.getDay  :" + lastStep.getDay());
                    EZLog.d("downloadPhoneKCal : " + "compareTo  :" + DateUtils.getCurrTime("yyyyMMdd").compareTo(lastStep.getDay()));

                    // yyyyMMdd strings compare in date order. If the last stored day is today or
                    // earlier, the download resumes from that day; if it is later than today, the
                    // 60-day window is used.
                    if (DateUtils.getCurrTime("yyyyMMdd").compareTo(lastStep.getDay()) >= 0) {
                        startDate = lastStep.getDay();
                    }else {
                        startDate = DateUtils.getCurrTimeOffSet("yyyyMMdd", -60 * 24 * 60 * 60 * 1000L);
                    }
                }
                requestBuilder.setStartDate(startDate).setEndDate(DateUtils.getCurrTime("yyyyMMdd"));
                EZLog.d("downloadPhoneKCal   .....  requestBuilder: " + requestBuilder);
                // The end date is always today. The callback continues to syncPhoneSteps whatever
                // the status.
                EzonHttpApi.getTodayKcalsWithinTimeRange(LibApplication.requireApplication(), requestBuilder.build(), new ResultCallback<GetUserTodayKcalsListWithinTimeRangeResponse>() {

                    @Override
                    public void onResult(int status, String msg, GetUserTodayKcalsListWithinTimeRangeResponse data) {
                        // Rows are upserted per date. A new row gets 0 steps and the server
                        // calories; an existing row keeps its steps and has only its calories
                        // overwritten.
                        if (status == 0) {
                            if (TextUtils.isEmpty(currentUserId)) {
                                currentUserId = UserCacheManager.getInstance().getUserId();
                            }
                            if (!TextUtils.isEmpty(currentUserId)) {
                                List<HistoryPhoneDayStepEntity> list = new ArrayList<>();
                                List<UserTodayKcalsInfo> listList = data.getListList();
                                for (int i = 0; i < listList.size(); i++) {
                                    String date = listList.get(i).getDate();
                                    HistoryPhoneDayStepEntity entity = DBDaoFactory.getHistoryPhoneDayStepDao().getHistoryStep(date, currentUserId);
                                    if (entity == null) {
                                        entity = new HistoryPhoneDayStepEntity(date, 0, currentUserId, listList.get(i).getTodayKcals());
                                    } else {
                                        entity.setKcal(listList.get(i).getTodayKcals());
                                    }
                                    list.add(entity);
                                }
                                if (list.size() > 0) {
                                    SPUtils.saveSP("initPhoneKCal", Boolean.TRUE);
                                    EZLog.d("downloadPhoneKCal : " + list);
                                    DBDaoFactory.getHistoryPhoneDayStepDao().insertHistorySteps(list);
                                }
                            }
                        }
                        // 下载手机历史步数
                        syncPhoneSteps();
                    }
                });
            }
        });
    }

    private void syncPhoneSteps() {
        // Mirrors the calorie download: a new row gets 0 calories, and an existing row has only
        // its steps overwritten.
        ThreadPoolManager.getInstance().submitCached(new Runnable() {
            @Override
            public void run() {
                EzonHttpApi.downloadPhoneStepList(LibApplication.requireApplication(), new ResultCallback<PhoneStepDayListResponse>() {
                    @Override
                    public void onResult(int status, String msg, PhoneStepDayListResponse data) {
                        if (status == 0) {
                            if (TextUtils.isEmpty(currentUserId)) {
                                currentUserId = UserCacheManager.getInstance().getUserId();
                            }
                            if (!TextUtils.isEmpty(currentUserId)) {
                                List<HistoryPhoneDayStepEntity> list = new ArrayList<>();
                                List<PhoneStepDayInfoData> listList = data.getListList();
                                for (int i = 0; i < listList.size(); i++) {
                                    String day = listList.get(i).getDay();
                                    HistoryPhoneDayStepEntity entity = DBDaoFactory.getHistoryPhoneDayStepDao().getHistoryStep(day, currentUserId);
                                    if (entity == null) {
                                        entity = new HistoryPhoneDayStepEntity(day, listList.get(i).getSteps(), currentUserId, 0);
                                    } else {
                                        entity.setStep(listList.get(i).getSteps());
                                    }
                                    list.add(entity);
                                }
                                if (list.size() > 0) {
                                    EZLog.d("downloadPhoneStep : " + list);
                                    DBDaoFactory.getHistoryPhoneDayStepDao().insertHistorySteps(list);
                                }
                            }
                        }
                        // Called whatever the status, so a failed phone-step download does not
                        // stop the volume step of the chain.
                        syncSportVolume();
                    }
                });
            }
        });
    }

    private void fetchCompoundMovement(long movementId, String cacheKey, CompoundMovementCallback callback) {
        // On success the callback is invoked before the data is cached in memory and on file. A
        // failure caches nothing and reports -1 with the server message.
        EzonHttpApi.getCompoundMovementDetail(LibApplication.requireApplication(), movementId, new ResultCallback<GetCompoundMovementDetailResponse>() {
            @Override
            public void onResult(int status, String msg, GetCompoundMovementDetailResponse data) {
                if (status == 0) {
                    CompoundMovementData compoundData = data.getData();
                    if (callback != null) {
                        callback.onResult(0, "", compoundData);
                    }
                    compoundMovementCache.put(cacheKey, compoundData);
                    FileUtil.saveMovementCompoundData(LibApplication.requireApplication(), cacheKey, compoundData);
                } else if (callback != null) {
                    callback.onResult(-1, msg, null);
                }
            }
        });
    }

    /**
     * 下载指定运动的数据
     * 依次查内存缓存、文件缓存，版本不一致或没有缓存时请求网络
     * 
     * @param movementId 运动ID
     * @param callback 下载回调
     */
    public void downloadMovementData(long movementId, MovementDataCallback callback) {
        // Stays 0 when no cached copy exists. The server receives it as the version this client
        // holds.
        int version = 0;
        String userId = UserCacheManager.getInstance().getUserId();
        String cacheKey = MovementEntityConverter.getMovementFileName(userId, movementId);
        MovementData cachedData = movementDataCache.get(cacheKey);
        
        // Memory hit. If the server version is unknown, the cached copy is returned and a version
        // request starts. If the versions differ, the record is refetched with the cached version.
        // Otherwise the cached copy is returned.
        if (cachedData != null) {
            version = cachedData.getVer().getVersion();
            if (serverVersion == -1) {
                requestDataVersion();
                if (callback != null) {
                    callback.onResult(0, "", cachedData);
                }
                return;
            }
            if (isVersionChanged(version)) {
                fetchMovementData(movementId, version, cacheKey, callback);
            } else if (callback != null) {
                callback.onResult(0, "", cachedData);
            }
            return;
        }
        
        // File hit. It follows the same rules as a memory hit, but promotes the file copy into the
        // memory cache. A version mismatch falls through to the fetch with the file copy's
        // version.
        MovementData fileData = FileUtil.readMovementData(LibApplication.requireApplication(), cacheKey);
        if (fileData != null) {
            version = fileData.getVer().getVersion();
            if (serverVersion == -1) {
                requestDataVersion();
                movementDataCache.put(cacheKey, fileData);
                if (callback != null) {
                    callback.onResult(0, "", fileData);
                }
                return;
            }
            if (!isVersionChanged(version)) {
                movementDataCache.put(cacheKey, fileData);
                if (callback != null) {
                    callback.onResult(0, "", fileData);
                }
                return;
            }
        }
        
        // Reached with no cached copy (version 0) or with a stale file copy.
        fetchMovementData(movementId, version, cacheKey, callback);
    }

    public void downloadCompoundMovement(long movementId, CompoundMovementCallback callback) {
        // No version check is made here. A compound record is served from memory, then from file,
        // and fetched only when neither holds it.
        String userId = UserCacheManager.getInstance().getUserId();
        String cacheKey = MovementEntityConverter.getCompoundMovementFileName(userId, movementId);
        CompoundMovementData cachedData = compoundMovementCache.get(cacheKey);
        if (cachedData != null) {
            compoundMovementCache.put(cacheKey, cachedData);
            if (callback != null) {
                callback.onResult(0, "", cachedData);
            }
            return;
        }
        CompoundMovementData fileData = FileUtil.readCompoundMovementData(LibApplication.requireApplication(), cacheKey);
        if (fileData == null) {
            fetchCompoundMovement(movementId, cacheKey, callback);
        } else {
            compoundMovementCache.put(cacheKey, fileData);
            if (callback != null) {
                callback.onResult(0, "", fileData);
            }
        }
    }

    private void fetchMovementData(long movementId, int version, String cacheKey, MovementDataCallback callback) {
        // Sends exactly one version and one id. The result is taken from the first element of the
        // response list.
        MovementDataRequest request = MovementDataRequest.newBuilder()
            .addVer(Movement.version.newBuilder().setVersion(version))
            .addIdList(movementId)
            .build();
        EzonHttpApi.getMovementData(LibApplication.requireApplication(), request, new ResultCallback<MovementDataResponse>() {
            @Override
            public void onResult(int status, String msg, MovementDataResponse data) {
                if (status == 0) {
                    MovementData loadedData = data.getList(0);
                    if (callback != null) {
                        callback.onResult(0, "", loadedData);
                    }
                    // The callback runs first. The fresh copy then replaces the memory entry and
                    // is written to file under the same key.
                    movementDataCache.put(cacheKey, loadedData);
                    FileUtil.saveMovementData(LibApplication.requireApplication(), cacheKey, loadedData);
                } else if (callback != null) {
                    callback.onResult(-1, msg, null);
                }
            }
        });
    }

    // ==================== 运动数据加载相关 ====================
    
    /**
     * 运动数据列表回调
     */
    public interface MovementListCallback {
        /**
         * 分页加载完成
         * 
         * @param movementList 该页加载的数据
         * @param hasMore 是否还有更多页
         */
        void onPageLoaded(List<SportMovementEntity> movementList, boolean hasMore);
        
        /**
         * 加载失败
         * 
         * @param error 错误信息
         */
        void onLoadError(String error);
    }
    
    /**
     * 运动数据回调（单条）
     */
    public interface MovementEntityCallback {
        /**
         * 查询完成
         * 
         * @param result 执行结果 0成功，-1失败
         * @param msg 错误提示信息
         * @param movementInfo 查询到的运动数据
         */
        void onResult(int result, String msg, SportMovementEntity movementInfo);
    }
    
    /**
     * 从服务器拉取运动列表并保存到数据库
     * 
     * @param movementId 要查询的运动ID
     * @param callback 查询回调
     */
    public void pullMovementList(long movementId, MovementEntityCallback callback) {
        // Fetches pages of 10 records newer than the latest local time and recurses page by page.
        // Each page is requested with the local time as it stands after the previous page was
        // saved.
        currentUserId = UserCacheManager.getInstance().getUserId();
        long localTime = DBDaoFactory.getSportMovementEntityDao().getLatestTime(currentUserId);
        
        MovementListRequest request = MovementListRequest.newBuilder()
            .setCount(10)
            .setIsPull(true)
            .setUpdateTime(localTime)
            .build();
        
        EzonHttpApi.getMovementList(LibApplication.requireApplication(), request, new ResultCallback<MovementListResponse>() {
            @Override
            public void onResult(int status, String msg, MovementListResponse data) {
                if (status == 0) {
                    List<MovementInfo> movementList = data.getListList();
                    boolean found = false;
                    SportMovementEntity targetEntity = null;
                    
                    for (int i = 0; i < movementList.size(); i++) {
                        MovementInfo info = movementList.get(i);
                        // Each item is saved, and its cached detail is discarded so the detail is
                        // refetched when it is next opened.
                        SportMovementEntity entity = saveMovementInfo(info);
                        deleteMovementFile(info.getId());
                        
                        // Matching is done on the meta id. A movementId of 0 means there is no
                        // target.
                        if (movementId != 0 && info.getMetaId() == movementId) {
                            found = true;
                            targetEntity = entity;
                        }
                    }
                    
                    if (found && callback != null) {
                        callback.onResult(0, msg, targetEntity);
                    }
                    
                    // The callback is passed on only until the target is found, so it fires once.
                    // Example with 3 pages and the target on page 2: page 1 recurses with the id,
                    // page 2 reports success and recurses with 0 and null, and page 3 ends by
                    // uploading pending steps without another callback.
                    if (!data.getIsEnd()) {
                        if (!found) {
                            pullMovementList(movementId, callback);
                        } else {
                            pullMovementList(0L, null);
                        }
                    } else {
                        uploadPendingSteps();
                        if (!found && callback != null) {
                            callback.onResult(-1, LibApplication.getString(R.string.hp_data_not_download), null);
                        }
                    }
                } else if (callback != null) {
                    callback.onResult(-1, msg, null);
                }
            }
        });
    }
    
    /**
     * 保存运动信息到本地
     * 
     * @param info 运动列表项
     * @return 保存后的运动实体
     */
    private SportMovementEntity saveMovementInfo(MovementInfo info) {
        // Uses currentUserId as the owner, so that id must be set first. pullMovementList sets it
        // at its start.
        SportMovementEntity entity = MovementEntityConverter.toMovementEntity(dateFormat, currentUserId, info);
        DBDaoFactory.getSportMovementEntityDao().save(entity);
        return entity;
    }


    
    /**
     * 下载指定的运动数据
     * 
     * @param entity 运动数据实体
     */
    public void loadMovementData(SportMovementEntity entity) {
        // Looks up data by the entity's server id. Only successful results reach the movement
        // listener.
        downloadMovementData(entity.getServerIdd(), new MovementDataCallback() {
            @Override
            public void onResult(int status, String msg, MovementData data) {
                if (status == 0 && movementListener != null) {
                    movementListener.onMovementDataLoaded(entity, data);
                }
            }
        });
    }
    
    /**
     * 分页加载运动数据
     * 从服务器拉取一页运动列表，保存到数据库后在主线程回调
     * 
     * @param callback 分页回调
     */
    public void loadMovementPage(MovementListCallback callback) {
        // A page of 20, requested with isPull false and an update time read from the DAO's
        // getTotalDuration for the current user.
        long localTime = DBDaoFactory.getSportMovementEntityDao().getTotalDuration(UserCacheManager.getInstance().getUserId());
        
        MovementListRequest request = MovementListRequest.newBuilder()
            .setCount(20)
            .setIsPull(false)
            .setUpdateTime(localTime)
            .build();
        
        EzonHttpApi.getMovementList(LibApplication.requireApplication(), request, new ResultCallback<MovementListResponse>() {
            @Override
            public void onResult(int status, String msg, MovementListResponse data) {
                if (status == 0) {
                    // Database writes run on a pool thread, and the page is then delivered on the
                    // main thread.
                    ThreadPoolManager.getInstance().submitCached(new Runnable() {
                        @Override
                        public void run() {
                            List<MovementInfo> movementList = data.getListList();
                            List<SportMovementEntity> entityList = new ArrayList<>();
                            
                            for (int i = 0; i < movementList.size(); i++) {
                                MovementInfo info = movementList.get(i);
                                SportMovementEntity entity = saveMovementInfo(info);
                                entityList.add(entity);
                                deleteMovementFile(info.getId());
                            }
                            
                            postToMain(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        // hasMore is true whenever the page is full. Example: 20
                                        // items gives true and 19 gives false, so a last page of
                                        // exactly 20 reports more.
                                        callback.onPageLoaded(entityList, movementList.size() >= 20);
                                    }
                                }
                            });
                        }
                    });
                } else if (callback != null) {
                    callback.onLoadError(msg);
                }
            }
        });
    }

    // ==================== Sync数据相关 ====================
    
    /**
     * 同步状态回调
     */
    private interface SyncCallback {
        void onSyncResult(boolean isEnd);
    }

    /**
     * 同步每日步数，结束后同步心率
     */
    private void syncStepDayList() {
        // Pages from the latest stored update time until the server reports the end, then moves to
        // heart rate. A failed request also moves straight to heart rate.
        final String userId = UserCacheManager.getInstance().getUserId();
        long updateTime = DatabaseLibApplication.INSTANCE.getDatabase().stepDayDataDao().findLatestUpdateTime(userId);
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        EzonHttpApi.getStepList(LibApplication.requireApplication(), updateTime, new ResultCallback<StepDayListResponse>() {
            @Override
            public void onResult(int status, String msg, StepDayListResponse data) {
                if (status == 0) {
                    // Each page is saved before the next request, so the stored update time
                    // advances between pages.
                    saveStepDayList(userId, data, new SyncCallback() {
                        @Override
                        public void onSyncResult(boolean isEnd) {
                            if (isEnd) {
                                syncHrDayList();
                            } else {
                                syncStepDayList();
                            }
                        }
                    });
                } else {
                    syncHrDayList();
                }
            }
        });
    }

    /**
     * 同步每日心率
     */
    private void syncHrDayList() {
        // Loops on pages until the end. A failed request stops the heart-rate sync without
        // retrying.
        final String userId = UserCacheManager.getInstance().getUserId();
        long updateTime = DBDaoFactory.getHrDayDataEntityDao().getLastUpdateTime(userId);
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        EzonHttpApi.getHrList(LibApplication.requireApplication(), updateTime, new ResultCallback<HRDayListResponse>() {
            @Override
            public void onResult(int status, String msg, HRDayListResponse data) {
                if (status == 0) {
                    saveHrDayList(userId, data, new SyncCallback() {
                        @Override
                        public void onSyncResult(boolean isEnd) {
                            if (!isEnd) {
                                syncHrDayList();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 保存每日步数（仅当用户未切换时）
     */
    private void saveStepDayList(final String userId, final StepDayListResponse response, final SyncCallback callback) {
        // Writes only while the logged-in user is still the one the request was made for.
        // Otherwise the callback is not invoked and the step chain stops there.
        ThreadPoolManager.getInstance().submitCached(new Runnable() {
            @Override
            public void run() {
                String currentId = UserCacheManager.getInstance().getUserId();
                if (!TextUtils.isEmpty(currentId) && currentId.equals(userId)) {
                    List<StepDayInfoData> dayList = response.getListList();
                    List<StepDayDataEntity> list = new ArrayList<>();
                    for (int i = 0; i < dayList.size(); i++) {
                        StepDayInfoData data = dayList.get(i);
                        StepDayDataEntity entity = new StepDayDataEntity();
                        StringBuilder builder = new StringBuilder();
                        List<Integer> hourSteps = data.getHourStepListList();
                        // 每天24小时，缺少的小时补0
                        for (int j = 0; j < 24; j++) {
                            // Hours beyond the 24th are dropped. Example: 3 hourly values 10,20,30
                            // produce "10,20,30,0,...,0", with 24 entries in all.
                            if (j < hourSteps.size()) {
                                builder.append(hourSteps.get(j));
                            } else {
                                builder.append("0");
                            }
                            builder.append(",");
                        }
                        entity.setHiddenDetail(data.getIsHideDetail());
                        // The delete flag is stored as 1 or 0.
                        entity.setIsDeleted(data.getIsDelete() ? 1 : 0);
                        // The stored date is the server day string with "20" placed in front.
                        entity.setDate("20" + data.getDay());
                        entity.setValue(data.getSteps());
                        entity.setServerId(String.valueOf(data.getId()));
                        entity.setUpdate_time(data.getUpdateTime());
                        // Removes the trailing comma left by the loop.
                        entity.setHour_step_list(builder.substring(0, builder.length() - 1));
                        entity.setUid(currentId);
                        entity.setKcal(data.getDayKcal());
                        list.add(entity);
                    }
                    DBDaoFactory.getStepDayDataEntityDao().saveAll(list);
                    if (callback != null) {
                        callback.onSyncResult(response.getIsEnd());
                    }
                }
            }
        });
    }

    /**
     * 保存每日心率（用户已切换时按未结束回调）
     */
    private void saveHrDayList(final String userId, final HRDayListResponse response, final SyncCallback callback) {
        // If the user changed, the callback reports not-ended, so syncHrDayList runs again and
        // requests under the new user.
        ThreadPoolManager.getInstance().submitCached(new Runnable() {
            @Override
            public void run() {
                String currentId = UserCacheManager.getInstance().getUserId();
                if (!TextUtils.isEmpty(currentId) && currentId.equals(userId)) {
                    List<HRDayInfoData> dayList = response.getListList();
                    BleLog.error("wjh \u540c\u6b65 \u5fc3\u7387 \u83b7\u53d6\u5230\u9700\u8981\u540c\u6b65\u7684\u5fc3\u7387 hrDayInfos.size:"
                            + dayList.size());
                    List<HRDayDataEntity> list = new ArrayList<>();
                    for (int i = 0; i < dayList.size(); i++) {
                        HRDayInfoData data = dayList.get(i);
                        HRDayDataEntity entity = new HRDayDataEntity();
                        StringBuilder builder = new StringBuilder();
                        List<HRMinuteInfo> minuteList = data.getMinuteHrListList();
                        // Maps minute index to value. A repeated index keeps its last value.
                        SparseIntArray array = new SparseIntArray();
                        for (int j = 0; j < minuteList.size(); j++) {
                            HRMinuteInfo info = minuteList.get(j);
                            array.put(info.getIndex(), info.getValue());
                        }
                        // 每天1440分钟，没有数据的分钟补0
                        for (int j = 0; j < 1440; j++) {
                            // Builds 1440 slots, with 0 for minutes that have no value; indices
                            // outside 0 to 1439 are ignored. Example: {0:72, 5:80} gives
                            // "72,0,0,0,0,80,0,...".
                            builder.append(array.get(j, 0));
                            builder.append(",");
                        }
                        entity.setIsDeleted(data.getIsDelete() ? 1 : 0);
                        entity.setDate("20" + data.getDay());
                        entity.setValue(data.getHr());
                        entity.setServerId(String.valueOf(data.getId()));
                        entity.setUpdate_time(data.getUpdateTime());
                        entity.setMinDatas(builder.substring(0, builder.length() - 1));
                        entity.setUid(currentId);
                        list.add(entity);
                    }
                    DBDaoFactory.getHrDayDataEntityDao().saveAll(list);
                    if (callback != null) {
                        callback.onSyncResult(response.getIsEnd());
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSyncResult(false);
                }
            }
        });
    }
    
    /**
     * 同步运动总量
     */
    private void syncSportVolume() {
        // Sends a default request. On success the new response is saved, and the refresh is
        // skipped when it equals the previously cached one.
        MovementVolumeRequest request = MovementVolumeRequest.newBuilder().build();
        EzonHttpApi.getMovementVolume(LibApplication.requireApplication(), request, new ResultCallback<MovementVolumeResponse>() {
            @Override
            public void onResult(int status, String msg, MovementVolumeResponse data) {
                EZLog.d("synSportVolume status :" + status + ", movementVolumeResponse :" + data);
                boolean needRefresh = true;
                if (status == 0) {
                    String userId = UserCacheManager.getInstance().getUserId();
                    // With no user the callback returns here, so neither the refresh nor the
                    // recovery-time step runs.
                    if (TextUtils.isEmpty(userId)) {
                        return;
                    }
                    String cacheKey = volumeCacheKey(userId);
                    MovementVolumeResponse oldData = FileUtil.readMovementVolume(LibApplication.requireApplication(), cacheKey);
                    FileUtil.saveMovementVolume(LibApplication.requireApplication(), cacheKey, data);
                    // Protobuf equals compares field values, so a response identical in content
                    // means no listener update.
                    if (oldData != null && data != null && oldData.equals(data)) {
                        needRefresh = false;
                    }
                }
                if (needRefresh) {
                    refreshVolume();
                }
                // Reached after both success and failure, so the chain continues.
                syncRecoveryTime();
            }
        });
    }


    
    /**
     * 同步恢复时间，之后拉取用户总数据
     */
    private void syncRecoveryTime() {
        EzonHttpApi.getRecoveryTime(LibApplication.requireApplication(), new ResultCallback<beforeRunPowerResponse>() {
            @Override
            public void onResult(int status, String msg, beforeRunPowerResponse data) {
                EZLog.d("syncRecoveryTime .............. beforeRunPowerResponse :" + data);
                if (status == 0) {
                    // The recovery time is rounded up before it is stored, for example 12.1
                    // becomes 13. The visit timestamp is stored with it.
                    SPUtils.saveRecoveryTime((int) Math.ceil(data.getRecoveryTime()));
                    SPUtils.saveRecoveryVisitTime(System.currentTimeMillis());
                    notifyVolumeSyncEnd();
                }
                // Requested whatever the recovery-time result. Listeners receive
                // onTotalIndicatorUpdated whatever the indicator result.
                EZONSystemTotalDataManager.getInstance().requestTotalIndicator(new ResultCallback<UserTotalIndicatorResponse>() {
                    @Override
                    public void onResult(int i, String s, UserTotalIndicatorResponse userTotalIndicatorResponse) {
                        notifyVolumeSyncStart();
                    }
                });
            }
        });
    }
    
    /**
     * 通知用户总数据已更新
     */
    private void notifyVolumeSyncStart() {
        // Calls onTotalIndicatorUpdated on each volume listener.
        for (int i = 0; i < volumeListeners.size(); i++) {
            volumeListeners.get(i).onTotalIndicatorUpdated();
        }
    }
    
    /**
     * 通知恢复时间已更新
     */
    private void notifyVolumeSyncEnd() {
        // Calls onRecoveryTimeUpdated on each volume listener.
        for (int i = 0; i < volumeListeners.size(); i++) {
            volumeListeners.get(i).onRecoveryTimeUpdated();
        }
    }
    
    /**
     * 将本地统计与缓存的总量合并后在主线程通知
     * 
     * @param userId 用户ID
     * @param cacheKey 缓存key
     */
    private void mergeVolumeTotals(final String userId, final String cacheKey) {
        // The DAO hands back the local totals. The cached server volume is read on the callback
        // thread, and the merged result is built and delivered on the main thread.
        DBDaoFactory.getSportMovementEntityDao().queryWeekData(userId, new cn.zalvelio.www.database.Callback<List<Float>>() {
            @Override
            public void onResult(final List<Float> totals) {
                final MovementVolumeResponse cachedData = FileUtil.readMovementVolume(LibApplication.requireApplication(), cacheKey);
                postToMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Index 0 is the indoor total, truncated to an int, and index 1 is the
                        // outdoor total.
                        int indoorSum = totals.get(0).intValue();
                        float outdoorSum = totals.get(1).floatValue();
                        MovementVolumeResponse volume;
                        if (cachedData != null) {
                            int serverIndoor = cachedData.getIndoorTotal();
                            float serverOutdoor = cachedData.getOutdoorTotal();
                            float localTrail = 0f;
                            int localDuration = 0;
                            // Total duration comes only from the cache, and localTrail is 0, so
                            // outdoor ride equals the cached value. Example: local indoor 3 plus
                            // cached 10 gives 13, and local outdoor 2.5 plus cached 7.5 gives
                            // 10.0.
                            localDuration += cachedData.getTotalDuration();
                            volume = cachedData.toBuilder()
                                .setIndoorTotal(indoorSum + serverIndoor)
                                .setOutdoorTotal(outdoorSum + serverOutdoor)
                                .setOutdoorRide(localTrail + cachedData.getOutdoorRide())
                                .setTotalDuration(localDuration)
                                .build();
                        } else {
                            // With no cached server volume, only the local totals are reported,
                            // and ride and duration are 0.
                            volume = MovementVolumeResponse.newBuilder()
                                .setIndoorTotal(indoorSum)
                                .setOutdoorTotal(outdoorSum)
                                .setOutdoorRide(0f)
                                .setTotalDuration(0)
                                .build();
                        }
                        notifyVolumeUpdated(volume);
                    }
                }, 0);
            }
        });
    }
    
    /**
     * 上传运动数据
     * 
     * @param flowId 记录ID
     * @param callback 上传回调
     */
    public void uploadMovement(final String flowId, final MovementUploadCallback callback) {
        // Checks run in order: user id, flow id, then busy. Each failure reports -1, the flow id
        // and server id 0.
        currentUserId = UserCacheManager.getInstance().getUserId();
        
        if (TextUtils.isEmpty(currentUserId)) {
            if (callback != null) {
                callback.onUploadResult(-1, LibApplication.getString(R.string.hp_invalid_user_id), flowId, 0);
            }
            return;
        }
        
        if (TextUtils.isEmpty(flowId)) {
            if (callback != null) {
                callback.onUploadResult(-1, LibApplication.getString(R.string.hp_invalid_data_id), flowId, 0);
            }
            return;
        }
        
        // Only one upload runs at a time. The flag is cleared by clearSyncState in the query and
        // response callbacks.
        if (isSyncing) {
            if (callback != null) {
                callback.onUploadResult(-1, LibApplication.getString(R.string.hp_data_syncing), flowId, 0);
            }
            return;
        }
        
        // Set before the database query starts, so a second call made during the query is
        // rejected.
        markSyncing();
        DBDaoFactory.getSportMovementEntityDao().queryUnuploadedByFlow(currentUserId, flowId, 
            new MovementUploadQueryCallback(this, flowId, callback));
    }
    
    /**
     * 标记同步进行中（线程安全）
     */
    private void markSyncing() {
        synchronized (syncLock) {
            isSyncing = true;
        }
    }
    
    /**
     * 添加上传流程ID（线程安全）
     * 
     * @param flowId 上传流程ID
     */
    final void addUploadingFlowId(String flowId) {
        // The contains check and the add happen under one lock.
        synchronized (listLock) {
            if (!uploadingFlowIds.contains(flowId)) {
                uploadingFlowIds.add(flowId);
            }
        }
    }

    public interface MovementUploadCallback {
        /**
         * 上传结果回调
         * 
         * @param result 结果码：0-成功，-1-失败
         * @param msg 结果消息
         * @param metaId 数据ID
         * @param serverId 服务器ID
         */
        void onUploadResult(int result, String msg, String metaId, long serverId);
    }

    public void uploadPendingSteps() {
        uploadPhoneSteps();
    }

    /**
     * 上传手机步数
     */
    private void uploadPhoneSteps() {
        // Loads every phone day row, uploads them all in one request, and marks each row uploaded
        // only on success. The calorie download follows in every case.
        ThreadPoolManager.getInstance().submitCached(new Runnable() {
            @Override
            public void run() {
                final List<PhoneDayStepEntity> list = DBDaoFactory.getPhoneDayStepDao().loadAll();
                if (list.size() > 0) {
                    TrackStepHr.TrackUploadStepRequest.Builder builder = TrackStepHr.TrackUploadStepRequest.newBuilder();
                    for (int i = 0; i < list.size(); i++) {
                        PhoneDayStepEntity step = list.get(i);
                        builder.addList(TrackStepHr.TrackUploadStepData.newBuilder().setDay(step.getDay()).setStep(step.getStep()).build());
                    }
                    EzonHttpApi.uploadPhoneStepList(LibApplication.requireApplication(), builder.build(), new ResultCallback<Boolean>() {
                        @Override
                        public void onResult(int status, String msg, Boolean data) {
                            if (status == 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    PhoneDayStepEntity stepEntity = list.get(i);
                                    stepEntity.setUploaded(true);
                                    DBDaoFactory.getPhoneDayStepDao().save(stepEntity);
                                }
                            }
                            // 下载手机卡路里
                            downloadPhoneKcal();
                        }
                    });
                } else {
                    // 下载手机卡路里
                    downloadPhoneKcal();
                }
            }
        });
    }
    
    // ==================== 辅助方法 ====================
    
    /**
     * 发送延迟任务到主线程
     * 
     * @param runnable 任务
     * @param delayMillis 延迟毫秒数
     */
    private void postToMainDelayed(Runnable runnable, long delayMillis) {
        // A delay of zero or less posts the task immediately.
        if (delayMillis > 0) {
            mainHandler.postDelayed(runnable, delayMillis);
        } else {
            mainHandler.post(runnable);
        }
    }
    
    /**
     * 发送立即任务到主线程
     * 
     * @param runnable 任务
     */
    private void postToMain(Runnable runnable) {
        postToMainDelayed(runnable, 0);
    }

}
