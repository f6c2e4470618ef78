/*
 * Keeps a user's workout records in step with a server and serves them to the UI. A full sync runs
 * as a chain of callbacks: the server ids of rows from listByUser are sent in a delete request,
 * then rows from listAllByUser are packed into one upload built from their per-flowId detail
 * tables, and then pages are pulled by update time until the server reports the end. The isSyncing
 * flag is shared by performSync and performUpload so that runs do not overlap, and each branch
 * that ends a run clears it. Separate chains pull daily step and heart-rate summaries and weekly
 * volume totals, and fetch single workout detail through a memory, file and network lookup.
 * Results go to listeners registered here, and some are first posted to the main looper.
 */
package cn.zalvelio.www.http;

import android.os.Handler;
import androidx.collection.LruCache;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.zalvelio.www.database.OnDataQueryListener;
import cn.zalvelio.www.database.app.DatabaseLibApplication;
import cn.zalvelio.www.database.dao.DBDaoFactory;
import cn.zalvelio.www.database.entity.HRDayDataEntity;
import cn.zalvelio.www.database.entity.HeartRateEntity;
import cn.zalvelio.www.database.entity.LocationEntity;
import cn.zalvelio.www.database.entity.SportDataEntity;
import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.database.entity.SportPauseTimeEntity;
import cn.zalvelio.www.database.entity.SportStepEntity;
import cn.zalvelio.www.database.entity.StepDayDataEntity;

import com.zalvelio.protocbuf.entity.Movement;
import com.zalvelio.protocbuf.entity.StepHr;
import com.zalvelio.protocbuf.entity.User;
import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.common.HttpEnvironment;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.FileUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 运动数据同步 和 运动数据加载
 *
 * 运动数据同步步骤:
 *  1.先删除本地标记删除的数据，然后上传本地需上传数据（有flowId），然后执行步骤2
 *  2.下载 update_time 大于本地记录的最大 update_time 的数据，保存记录
 */

public class DataSyncAndLoaderManager implements UserCacheManager.UserInfoListener{


    /**
     * Created lazily; getInstance is synchronized, so concurrent first calls still share one
     * instance.
     */
    private static DataSyncAndLoaderManager mInstance;

    /**
     * Rows picked for the current upload. After the request is built, this list holds the rows in
     * the same order as the uploaded entries, so response ids can be matched by position.
     * uploadUnSyncData and performUpload both clear and refill it.
     */
    private List<SportMovementEntity> unSyncData =  new ArrayList<>();

    /**
     * Memory cache of workout detail keyed by "<userId>_<serverId>". The constructor caps it at 3
     * entries, so the least recently used entry is evicted when a fourth is put.
     */
    private LruCache<String, Movement.MovementData> dataMap;
    /**
     * Parses the 14-digit start-time strings of server records, from year down to seconds.
     * saveMovementInfo and the sort comparator share this single instance.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);

    private String userId;
    private Timer timer;
    /**
     * True from the start of a sync or upload until that run's chain reaches an ending branch.
     * performSync and performUpload reject a new run while it is set.
     */
    private boolean isSyncing = false;
    /**
     * While true, every downloaded record is queued for the new-data alert whatever its own fields
     * are. It is cleared when a full download run ends.
     */
    private boolean isShowResumeData = false;
    /**
     * Page size for pull requests. downloadPreOldestData compares the returned count with the
     * literal 20, which equals this value.
     */
    private final int DOWNLOAD_PAGE = 20;
    private OnMovementVolumeChangeListener mOnMovementVolumeChangeListener;

    public static synchronized DataSyncAndLoaderManager getInstance() {
        if(mInstance == null){
            mInstance = new DataSyncAndLoaderManager();
        }
        return mInstance;
    }


    public interface OnSyncResultListener{
        void onSync();
        void onSyncFail(String errMsg);
    }

    public interface OnLoadMoreResultListener{
        void onLoaded(List<SportMovementEntity> list,boolean hasNextPage);
        void onLoadedFail(String errMsg);
    }

    /**
     * Downloaded records that qualify for a new-data alert during one run. Only the newest is
     * used, and the list is emptied afterwards.
     */
    private List<SportMovementEntity> newDeviceDataList = Collections.synchronizedList(new ArrayList<SportMovementEntity>());
    private DataSyncAndLoaderManager(){
        dataMap = new LruCache<String, Movement.MovementData>(3);
        syncResultListenerList = Collections.synchronizedList(new ArrayList<OnSyncResultListener>());
        mListeners = Collections.synchronizedList(new ArrayList<OnStepHrDataSyncListener>());
        // The handler is bound to the application's main looper, so the volume, last-sport and
        // step/heart-rate callbacks posted through it run on the UI thread.
        mHandler = new Handler(LibApplication.getApplication().getMainLooper());
    }

    /**
     * Call this before any upload that succeeds without a listener, because
     * penddingDownLoadNewData schedules on the timer created here. Registering as a user-info
     * listener lets onUserInfo start syncs when the user changes.
     */
    public void init() {
        if(timer==null){
            timer = new Timer();
        }
        UserCacheManager.getInstance().addUserInfoListener(true,this);
    }

    /**
     * After this the timer is null until init runs again. The cancel also drops any delayed
     * download that was already scheduled.
     */
    public void destory() {
        UserCacheManager.getInstance().removeUserInfoListener(this);
        userId = null;
        if(timer!=null){
            timer.cancel();
            timer = null;
        }

    }

    public void setIsShowResumeData(boolean isShow){
        isShowResumeData = isShow;
    }

    private void resetIsShowResumeData(){
        isShowResumeData = false;
    }

    public void startSyncAllData(){
        performSync();
    }

    private void performSync() {

        // Refreshes the shared userId field. Later steps of the chain, downloadNewData and
        // saveMovementInfo, read this field instead of asking again.
        userId = UserCacheManager.getInstance().getUserId();
        EZLog.d("DataSyncAndLoaderMa","userId :"+userId);
        // An empty id fails at once, before isSyncing is set, so no run is left open.
        if(TextUtils.isEmpty(userId)){
            callbackSyncResult(false,"无效的用户ID");
            return;
        }



        // A second request during a run is reported to the sync listeners as a failure. The
        // running sync continues and reports its own result later.
        if(isSyncing){
            callbackSyncResult(false,"正在同步中");
            return;
        }

        // Set before any database or network work. Every failure branch below resets it, and so
        // does the last page of downloadNewData.
        isSyncing = true;

        // 先查询需要删除的运动数据，然后删除
        new OnDataQueryListener<List<SportMovementEntity>>() {
            @Override
            public void onQuery(List<SportMovementEntity> sportMovementEntities) {
                if(sportMovementEntities!=null && sportMovementEntities.size()>0){
                    List<Long> deleteIdListe = new ArrayList<Long>();
                    for(int i=0;i<sportMovementEntities.size();i++){
                        deleteIdListe.add(sportMovementEntities.get(i).getServerIdd());
                    }
                    performDeleteData(deleteIdListe);

                }else{
                    uploadUnSyncData();
                }


            }
        }.onQuery(DBDaoFactory.getSportMovementEntityDao().listByUser(userId));

    }



    private void performDeleteData(List<Long> deleteIdListe) {

        // A non-empty list is sent in one delete request. The upload starts only when the server
        // answers with code 0; any other code ends the run with the server's message.
        if(deleteIdListe!=null && deleteIdListe.size()>0){
            EZLog.d("DataSyncAndLoaderManage","执行删除 :"+deleteIdListe);
            Movement.MovementDeleteRequest request = Movement.MovementDeleteRequest.newBuilder().addAllIdList(deleteIdListe).build();
            Interfacefactory.movementDelete(LibApplication.getApplication(), request, new OnRequestCallback<Movement.MovementDeleteResponse>() {
                @Override
                public void onResult(int code, String msg, Movement.MovementDeleteResponse movementDeleteResponse) {
                    if(code==0){
                        uploadUnSyncData();
                    }else{
                        isSyncing = false;
                        callbackSyncResult(false,msg);
                    }


                }
            });
        }else {
            EZLog.d("DataSyncAndLoaderManage","没有数据被删除 :"+deleteIdListe);
            uploadUnSyncData();
        }

    }

    /**
     * Rebuilds unSyncData from listAllByUser and uploads every buildable row in one request. Rows
     * for which getMetaAppRunBuilder returns null are dropped. If nothing is left, or the user has
     * no rows, the run goes on to the download.
     */
    private void uploadUnSyncData() {
        new OnDataQueryListener<List<SportMovementEntity>>() {
            @Override
            public void onQuery(List<SportMovementEntity> sportMovementEntities) {
                unSyncData.clear();
                unSyncData.addAll(sportMovementEntities);
                if(unSyncData.size()>0){
                    Movement.UploadMetaAppRunRequest.Builder uploadBuilder = Movement.UploadMetaAppRunRequest.newBuilder();
                    for(int i=0;i<unSyncData.size();i++){
                        Movement.MetaAppRun.Builder builder = getMetaAppRunBuilder(unSyncData.get(i).getFlowId());
                        if(builder!=null){
                            uploadBuilder.addList(builder);
                        }else{
                            // Removing the row and stepping i back keeps the next row from being
                            // skipped. It also keeps unSyncData in the same order as the request
                            // entries: rows A, B and C with B unbuildable give entries [A, C] and
                            // unSyncData [A, C].
                            unSyncData.remove(i--);
                        }
                    }

                    if(uploadBuilder.getListCount()>0){
                        EZLog.d("DataSyncAndLoaderMa","performUpload .....");
                        Interfacefactory.uploadMovementMeta(LibApplication.getApplication(), uploadBuilder.build(), new OnRequestCallback<Movement.UploadMetaAppRunResponse>() {
                            @Override
                            public void onResult(int code, String msg, Movement.UploadMetaAppRunResponse uploadMetaAppRunResponse) {
                                if(code==0){

                                    // The returned ids are matched to unSyncData by position, so
                                    // the first id belongs to the first uploaded row.
                                    List<Long> metaIdListList = uploadMetaAppRunResponse.getIdListList();
                                    deleteLocalUploadedData(metaIdListList);
                                    // The download starts 500 ms later on the timer. isSyncing
                                    // stays true until downloadNewData finishes.
                                    penddingDownLoadNewData();

                                }else{
                                    isSyncing = false;
                                    callbackSyncResult(false,msg);
                                }
                            }
                        });
                    }else{
                        downloadNewData();
                    }
                }else{
                    downloadNewData();
                }

            }
        }.onQuery(DBDaoFactory.getSportMovementEntityDao().listAllByUser(userId));
    }


    /**
     * 上传未同步的运动数据，flowId对应的数据优先
     * @param listener
     */

    public void performUpload(final String flowId,final OnMetaIdUploadListener listener){
        // Uses the same guards as performSync but skips the delete step and reports to the
        // listener instead of the sync listeners. With a listener, a successful upload ends the
        // run and reports the server id of flowId's row. Without a listener, the run continues
        // into the download like a full sync.
        userId = UserCacheManager.getInstance().getUserId();
        EZLog.d("DataSyncAndLoaderMa","userId :"+userId);
        if(TextUtils.isEmpty(userId)){
            if(listener!=null){
                listener.onResult(OnMetaIdUploadListener.FAIL,"userId is null",flowId,0);
            }
            return;
        }

        if(isSyncing){
            if(listener!=null){
                listener.onResult(OnMetaIdUploadListener.FAIL,"正在同步中",flowId,0);
            }
            return;
        }

        isSyncing = true;

        new OnDataQueryListener<List<SportMovementEntity>>() {
            @Override
            public void onQuery(List<SportMovementEntity> sportMovementEntities) {
                unSyncData.clear();
                unSyncData.addAll(sportMovementEntities);
                if(unSyncData.size()>0){
                    // Moves flowId's row to the front so that its server id comes back at index 0
                    // of the response.
                    sortFlowIdInFirst(flowId);
                    Movement.UploadMetaAppRunRequest.Builder uploadBuilder = Movement.UploadMetaAppRunRequest.newBuilder();
                    for(int i=0;i<unSyncData.size();i++){
                        Movement.MetaAppRun.Builder builder = getMetaAppRunBuilder(unSyncData.get(i).getFlowId());
                        if(builder!=null){
                            uploadBuilder.addList(builder);
                        }else{
                            unSyncData.remove(i--);
                        }
                    }

                    if(uploadBuilder.getListCount()>0){
                        EZLog.d("DataSyncAndLoaderMa","performUpload .....");
                        Interfacefactory.uploadMovementMeta(LibApplication.getApplication(), uploadBuilder.build(), new OnRequestCallback<Movement.UploadMetaAppRunResponse>() {
                            @Override
                            public void onResult(int code, String msg, Movement.UploadMetaAppRunResponse uploadMetaAppRunResponse) {
                                if(code==0){

                                    List<Long> metaIdListList = uploadMetaAppRunResponse.getIdListList();
                                    deleteLocalUploadedData(metaIdListList);
                                    if(listener!=null){
                                        // With a listener the run ends here, with no download.
                                        // isSyncing is cleared before the callback, so the
                                        // listener may start another run at once.
                                        isSyncing = false;
                                        // The first id is flowId's only if its row was not left out.
                                        if(TextUtils.equals(flowId,unSyncData.get(0).getFlowId())){
                                            listener.onResult(OnMetaIdUploadListener.SUCCESS,msg,flowId,uploadMetaAppRunResponse.getIdList(0));
                                        }else{
                                            listener.onResult(OnMetaIdUploadListener.FAIL,"no data",flowId,0);
                                        }
                                    }else{
                                        // Without a listener this matches uploadUnSyncData: marks
                                        // are already written, and the delayed download will end
                                        // the run.
                                        penddingDownLoadNewData();
                                    }

                                }else{
                                    isSyncing = false;
                                    if(listener!=null){
                                        listener.onResult(OnMetaIdUploadListener.FAIL,msg,flowId,0);
                                    }
                                }
                            }
                        });
                    }else if(TextUtils.isEmpty(flowId)){
                        // Nothing could be built and there is no target flowId, so the run falls
                        // through to the download, which ends it.
                        downloadNewData();
                    }else{
                        // With a target flowId and nothing buildable, the target cannot have been
                        // uploaded, so the run ends with FAIL and metaId 0.
                        isSyncing = false;
                        if(listener!=null){
                            listener.onResult(OnMetaIdUploadListener.FAIL,"no data",flowId,0);
                        }
                    }
                }else{
                    // The same split applies when the user has no rows at all: download for an
                    // empty flowId, FAIL for a given one.
                    if(TextUtils.isEmpty(flowId)){
                        downloadNewData();
                    }else{
                        isSyncing = false;
                        if(listener!=null){
                            listener.onResult(OnMetaIdUploadListener.FAIL,"no data",flowId,0);
                        }
                    }
                }

            }
        }.onQuery(DBDaoFactory.getSportMovementEntityDao().listAllByUser(userId));
    }

    /**
     * Depends on init, because timer is null before init and after destory.
     */
    private void penddingDownLoadNewData(){
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                downloadNewData();
            }
        },500);
    }

    // 把flowId对应的数据排到最前面，优先上传
    private void sortFlowIdInFirst(String flowId){

        // An empty flowId leaves the order unchanged. Only the first matching row moves; with rows
        // [A, B, C] and C's flowId the order becomes [C, A, B], and the others keep their relative
        // order.
        if(TextUtils.isEmpty(flowId)){
            return;
        }
        SportMovementEntity flowIdEntity = null;
        for(int i=0;i<unSyncData.size();i++){
            SportMovementEntity entity = unSyncData.get(i);
            if(flowId.equals(entity.getFlowId())){
                flowIdEntity = entity;
                break;
            }
        }

        if(flowIdEntity!=null){
            unSyncData.remove(flowIdEntity);
            unSyncData.add(0,flowIdEntity);
        }
    }



    /**
     * Precondition: metaIdList has at least as many ids as unSyncData, in the same order. Each
     * row's flowId is passed with the id at the same index to
     * markLocalSportMovementEntityUploaded.
     */
    private void deleteLocalUploadedData(List<Long> metaIdList) {
        for(int i=0;i<unSyncData.size();i++){

            SportMovementEntity entity = unSyncData.get(i);

            // 标记本地已上传
            markLocalSportMovementEntityUploaded(entity.getFlowId(), metaIdList.get(i));

        }
    }

    /**
     * Builds one upload entry for flowId from its session row and its location, heart-rate, step
     * and pause rows. It returns null when no session row exists, and callers then drop that row
     * from the upload. Only the first session row is used.
     */
    private Movement.MetaAppRun.Builder getMetaAppRunBuilder(String flowId) {

        Movement.MetaAppRun.Builder metaAppRunBuilder = null;

        List<SportDataEntity> sportDataEntityList = DBDaoFactory.getSportDataEntityDao().loadByFlowId(flowId);

        if(sportDataEntityList.size()==0){
            return metaAppRunBuilder;
        }

        SportDataEntity sportDataEntity = sportDataEntityList.get(0);

        // 获取有效的开机时间
        long startSportStartupTime = sportDataEntity.getStartSportStartupTime();
        long endSportStartupTime = sportDataEntity.getEndSportStartupTime();

        // 清理无效的数据点
        DBDaoFactory.getLocationEntityDao().deleteByTimeRange(flowId,startSportStartupTime,endSportStartupTime);
        DBDaoFactory.getHeartRateEntityDao().deleteHeartRatesBetween(flowId,startSportStartupTime,endSportStartupTime);
        DBDaoFactory.getSportStepEntityDao().deleteRange(flowId, startSportStartupTime,endSportStartupTime);

        EZLog.d("queryLocationEntityListByFlowId >>>>");

        List<LocationEntity> locationEntityList = DBDaoFactory.getLocationEntityDao().getLocations(flowId);

        EZLog.d("queryHeartRateEntityListByFlowId >>>>");
        List<HeartRateEntity> heartRateEntityList = DBDaoFactory.getHeartRateEntityDao().getHeartRates(flowId);

        EZLog.d("querySportPauseTimeEntityListByFlowId >>>>");
        List<SportPauseTimeEntity> sportPauseTimeEntityList = DBDaoFactory.getSportPauseTimeEntityDao().loadByFlowId(flowId);

        EZLog.d("querySportStepEntityListByFlowId >>>>");
        List<SportStepEntity> sportStepEntityList = DBDaoFactory.getSportStepEntityDao().loadMerged(flowId);

        EZLog.d("querySportStepEntityListByFlowId >>>> done");

        // Distance is cut to an int, so 1234.9 becomes 1234. The workout type is set through its
        // raw numeric value.
        metaAppRunBuilder = Movement.MetaAppRun.newBuilder().setStartTimestamp(sportDataEntity.getStartSportTime())
                .setTimezoneMinute(sportDataEntity.getTimeZone())
                .setStartSysUptime(sportDataEntity.getStartSportStartupTime())
                .setEndSysUptime(sportDataEntity.getEndSportStartupTime())
                .setDistance(sportDataEntity.getSportLineDistance().intValue())
                .setOs(Movement.MetaOS.Android)
                .setTypeValue(sportDataEntity.getSportType());

        for(int i=0;i<locationEntityList.size();i++){
            LocationEntity locationEntity = locationEntityList.get(i);
            // Only points at or after the session's start uptime are sent. With a start of 5000, a
            // point at 4999 is dropped and one at 5000 is kept. No upper bound is applied here.
            if(locationEntity.getTime()>=sportDataEntity.getStartSportStartupTime()){
                Movement.MetaAppLocation.Builder locationBuilder = Movement.MetaAppLocation.newBuilder()
                        .setLatitude(locationEntity.getLat())
                        .setLongitude(locationEntity.getLng())
                        .setAltitude(locationEntity.getAltitude())
                        .setSpeed(locationEntity.getSpeed())
                        .setCourse(locationEntity.getBearing())
                        .setHAccuracy(locationEntity.getAccuracy())
                        .setSysUptime(locationEntity.getTime());
                metaAppRunBuilder.addLocList(locationBuilder);
            }
        }

        for(int i=0;i<heartRateEntityList.size();i++){
            HeartRateEntity heartRateEntity = heartRateEntityList.get(i);
            EZLog.d("DataSyncAndLoaderManage","upload heartRateEntity :"+heartRateEntity);
            if(heartRateEntity.getTime()>=sportDataEntity.getStartSportStartupTime()){
                Movement.MetaAppHeartRate.Builder heartRateBuilder = Movement.MetaAppHeartRate.newBuilder()
                        .setHeartRate(heartRateEntity.getValue())
                        .setSysUptime(heartRateEntity.getTime());
                metaAppRunBuilder.addHeartRateList(heartRateBuilder);
            }
        }

        // stepSum only feeds the log line below and is not added to the request.
        int stepSum = 0;
        for(int i=0;i<sportStepEntityList.size();i++){
            SportStepEntity sportStepEntity = sportStepEntityList.get(i);
            if(sportStepEntity.getTime()>=sportDataEntity.getStartSportStartupTime()){
                stepSum += sportStepEntity.getSteps();
                Movement.MetaAppStep.Builder stepBuilder = Movement.MetaAppStep.newBuilder()
                        .setSteps(sportStepEntity.getSteps())
                        .setSysUptime(sportStepEntity.getTime());
                metaAppRunBuilder.addStepList(stepBuilder);
            }
        }

        EZLog.d("DataSyncAndLoaderManage","sportStepEntityList size:"+sportStepEntityList.size()+", stepSum :"+stepSum);

        // Pause intervals are copied as stored, without the start-uptime filter used for the lists
        // above.
        for(int i=0;i<sportPauseTimeEntityList.size();i++){
            SportPauseTimeEntity sportPauseTimeEntity = sportPauseTimeEntityList.get(i);
            Movement.MetaAppSupend.Builder pauseBuilder = Movement.MetaAppSupend.newBuilder()
                    .setStartSysUptime(sportPauseTimeEntity.getPauseStartTime())
                    .setEndSysUptime(sportPauseTimeEntity.getPauseEndTime());
            metaAppRunBuilder.addSupendList(pauseBuilder);
        }

        return metaAppRunBuilder;
    }

    /**
     * Pulls one page of up to DOWNLOAD_PAGE records newer than the stored latest time, then
     * recurses until the server sets isEnd. The time is read from the database on each call, after
     * the previous page has been saved.
     */
    private void downloadNewData() {

        // 查询已经同步的数据的最后一条记录time
        long updateTime = DBDaoFactory.getSportMovementEntityDao().getLatestTime(userId);

        Movement.MovementListRequest request = Movement.MovementListRequest.newBuilder().setCount(DOWNLOAD_PAGE).setIsPull(true).setUpdateTime(updateTime).build();

        EZLog.d("downloadNewData >>>>"+"updateTime :"+updateTime);
        Interfacefactory.movementList(LibApplication.getApplication(), request, new OnRequestCallback<Movement.MovementListResponse>() {
            @Override
            public void onResult(int code, String msg, Movement.MovementListResponse movementListResponse) {

                if(code == 0){

                    List<Movement.MovementInfo> movementInfoList = movementListResponse.getListList();

                    for(int i=0;i<movementInfoList.size();i++){
                        // Each record is saved, checked for the alert, and its detail file
                        // deleted. A later loadMovementData that misses the memory cache then
                        // fetches that record again from the network.
                        Movement.MovementInfo movementInfo = movementInfoList.get(i);
                        // 保存为新数据
                        checkDataIsValidDeviceData(saveMovementInfo(movementInfo));
                        // 删除已存在的数据文件
                        deleteExistDataFile(movementInfo.getId());
                    }

                    // 判断是否要继续下载
                    if(!movementListResponse.getIsEnd()){
                        downloadNewData();
                    }else{
                        // Ending branch of a successful run. The alert flag and isSyncing are
                        // reset before the alert, the volume refresh and the sync listeners run.
                        resetIsShowResumeData();
                        isSyncing = false;
                        sortNewDataAndCheckNeedAlert();
                        synSportVolume();
                        callbackSyncResult(true,"");
                    }

                }else{
                    // A failed page ends the run, and records saved from earlier pages stay in the
                    // database.
                    isSyncing = false;
                    callbackSyncResult(false,msg);
                }

            }
        });

    }


    /**
     * 向前加载数据
     * @param listener
     */
    public void downloadPreOldestData(final OnLoadMoreResultListener listener){

        // The current user's getTotalDuration is sent as the update time, with isPull false.
        // Records are saved as they arrive but, unlike in downloadNewData, they are not checked
        // for alerts, and isSyncing is neither checked nor set.
        long updateTime = DBDaoFactory.getSportMovementEntityDao().getTotalDuration(UserCacheManager.getInstance().getUserId());

        Movement.MovementListRequest request = Movement.MovementListRequest.newBuilder().setCount(DOWNLOAD_PAGE).setIsPull(false).setUpdateTime(updateTime).build();

        Interfacefactory.movementList(LibApplication.getApplication(), request, new OnRequestCallback<Movement.MovementListResponse>() {
            @Override
            public void onResult(int code, String msg, Movement.MovementListResponse movementListResponse) {

                if(code == 0){

                    List<Movement.MovementInfo> movementInfoList = movementListResponse.getListList();
                    List<SportMovementEntity> sportMovementEntities = new ArrayList<>();
                    for(int i=0;i<movementInfoList.size();i++){
                        Movement.MovementInfo movementInfo = movementInfoList.get(i);

                        sportMovementEntities.add(saveMovementInfo(movementInfo));
                        deleteExistDataFile(movementInfo.getId());
                    }

                    if(listener!=null){
                        // hasNextPage is true when a full page came back: 20 records give true and
                        // 19 give false.
                        listener.onLoaded(sportMovementEntities,movementInfoList.size()>=20);
                    }


                }else{

                    if(listener!=null){
                        listener.onLoadedFail(msg);
                    }
                }

            }
        });
    }


    public interface OnSportMovementEntityLoadListener{

        int SUCCESS = 0;
        int FAIL = -1;

        void onResult(int status,String msg,SportMovementEntity sportMovementEntity);
    }

    /**
     * On SUCCESS, metaId is the server id at index 0 of the upload response; on FAIL it is always
     * 0.
     */
    public interface OnMetaIdUploadListener{

        int SUCCESS = 0;
        int FAIL = -1;

        void onResult(int status,String msg,String flowId,long metaId);
    }

    /**
     * 查询最新的运动数据,并获取MovementEntity
     */

    public void downloadNewDataAndGetMovementEntity(final long metaDataId,final OnSportMovementEntityLoadListener listener){

        // 查询已经同步的数据的最后一条记录time
        long updateTime = DBDaoFactory.getSportMovementEntityDao().getLatestTime(userId);

        // Uses pages of 10, not DOWNLOAD_PAGE. The latest time comes from the shared userId field,
        // which an earlier sync or user change must have set.
        Movement.MovementListRequest request = Movement.MovementListRequest.newBuilder().setCount(10).setIsPull(true).setUpdateTime(updateTime).build();

        Interfacefactory.movementList(LibApplication.getApplication(), request, new OnRequestCallback<Movement.MovementListResponse>() {
            @Override
            public void onResult(int code, String msg, Movement.MovementListResponse movementListResponse) {

                if(code == 0){

                    List<Movement.MovementInfo> movementInfoList = movementListResponse.getListList();
                    boolean isFind = false;
                    SportMovementEntity entity = null;
                    for(int i=0;i<movementInfoList.size();i++){
                        Movement.MovementInfo movementInfo = movementInfoList.get(i);
                        // 保存为新数据
                        SportMovementEntity tempEntity = saveMovementInfo(movementInfo);
                        // 删除已存在的数据文件
                        deleteExistDataFile(movementInfo.getId());

                        // A metaDataId of 0 never matches, so after a match the recursion passes 0
                        // and a null listener only to pull the remaining pages. If the same metaId
                        // appears twice in a page, the later record wins.
                        if(metaDataId!=0 && movementInfo.getMetaId() == metaDataId){
                            isFind = true;
                            entity = tempEntity;
                        }
                    }


                    // Across the whole recursion the listener is called at most once. It gets
                    // SUCCESS on the page where the record is found, FAIL at the end if it was
                    // never found, or FAIL with the server message on an error page. isSyncing is
                    // never touched here.
                    if(isFind && listener!=null){
                        listener.onResult(OnSportMovementEntityLoadListener.SUCCESS,msg,entity);
                    }

                    // 判断是否要继续下载
                    if(!movementListResponse.getIsEnd()){
                        if(!isFind){
                            downloadNewDataAndGetMovementEntity(metaDataId,listener);
                        }else{
                            downloadNewDataAndGetMovementEntity(0,null);
                        }
                    }else{
                        // The volume refresh runs once, on the last page; an error page skips it.
                        synSportVolume();
                        if(!isFind){
                            if(listener!=null){
                                listener.onResult(OnSportMovementEntityLoadListener.FAIL,"没有下载到数据",null);
                            }
                        }
                    }

                }else{
                    if(listener!=null){
                        listener.onResult(OnSportMovementEntityLoadListener.FAIL,msg,null);
                    }
                }


            }
        });

    }


    private void checkDataIsValidDeviceData(SportMovementEntity entity){

        // By Java precedence the test reads: isShowResumeData, or (not deleted and a non-zero
        // device type and a non-zero server id). So a deleted record still qualifies while
        // isShowResumeData is true. The try/catch keeps one bad record from stopping the page
        // loop.
        try{
            // 是否需要提醒
            boolean needAlert = isShowResumeData || (entity.isDeleted()==0) && (entity.getDeviceTypeId()!=0) && (entity.getServerIdd()!=0);
            if(needAlert){
                newDeviceDataList.add(entity);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // 只提醒最新的一条数据，其余的清除
    private void sortNewDataAndCheckNeedAlert(){
        if(newDeviceDataList.size()>0){
            // Sorts by newest start time first. Two records whose strings fail to parse compare as
            // equal.
            Collections.sort(newDeviceDataList, new Comparator<SportMovementEntity>() {
                @Override
                public int compare(SportMovementEntity o1, SportMovementEntity o2) {
                    try {
                        Date left = format.parse(o1.getStartTime());
                        Date right = format.parse(o2.getStartTime());
                        if (left.after(right)) {
                            return -1;
                        } else if (left.before(right)) {
                            return 1;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return 0;
                }
            });


            // Takes the newest record and empties the list before the load, so the next run starts
            // with no queued alerts.
            final SportMovementEntity tipsEntity = newDeviceDataList.get(0);
            long movementInfoId = tipsEntity.getServerIdd();
            newDeviceDataList.clear();

            // 加载运动数据，成功后才发送新数据提醒
            loadMovementData(movementInfoId, new OnDataLoadListener() {
                @Override
                public void onResult(int code, String msg, Movement.MovementData movementData) {
                    // The alert is handed to MovementSyncManager only if the detail loads; a
                    // failed load drops the alert.
                    if(code==OnDataLoadListener.SUCCESS){
                        MovementSyncManager.getInstance().loadMovementData(tipsEntity);
                    }
                }
            });
        }
    }

    /**
     * Maps a server record to a new local row and saves it with saveWithMetaUpdate. flowId "0",
     * isSynced 1 and isLocalDeleted 0 mark the row as server-sourced. userId comes from the shared
     * field.
     */
    private SportMovementEntity saveMovementInfo(Movement.MovementInfo movementInfo) {
        Calendar cal = Calendar.getInstance();
        SportMovementEntity entity = new SportMovementEntity();
        entity.setServerIdd(movementInfo.getId());
        try {
            // If parsing fails, the timestamp, year, month and day stay unset, but the row is
            // still saved with the other fields.
            Date date = format.parse(movementInfo.getStartTime());
            cal.setTime(date);

            entity.setStartTimestamp(date.getTime());
            entity.setYear(cal.get(Calendar.YEAR));
            // Calendar months start at zero, so adding 1 stores 1 to 12.
            entity.setMonth(cal.get(Calendar.MONTH)+1);
            entity.setDay(cal.get(Calendar.DAY_OF_MONTH));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        EZLog.d("saveMovementInfo >>>> startTime :"+movementInfo.getStartTime()+",metaId:"+movementInfo.getMetaId());
        entity.setMetaId(movementInfo.getMetaId());
        entity.setStartTime(movementInfo.getStartTime());
        entity.setEndTime(movementInfo.getEndTime());
        entity.setDuration(movementInfo.getDuration());
        entity.setActualDuration(movementInfo.getActualDuration());
        entity.setTotalMetres(movementInfo.getTotalMetres());
        entity.setTotalSteps(movementInfo.getTotalSteps());
        entity.setTotalKcals(movementInfo.getTotalKcals());
        entity.setAvgHeartRate(movementInfo.getAvgHeartRate());
        entity.setAvgSpeed(movementInfo.getAvgSpeed());
        entity.setAvgPace(movementInfo.getAvgPace());
        entity.setStepSize(movementInfo.getStepSize());
        entity.setPhotoPath(movementInfo.getIconPath());
        entity.setUpateTime(movementInfo.getUpdateTime());
        entity.setAvgSteps(movementInfo.getAvgSteps());
        entity.setSportType(movementInfo.getTypeValue());
        entity.setUserId(userId);
        entity.setIsSynced(1);
        // The server's boolean delete flag is stored as 1 or 0.
        entity.setIsDeleted(movementInfo.getIsDelete()?1:0);
        entity.setFlowId("0");
        entity.setDeviceTypeId(movementInfo.getDeviceTypeId());
        entity.setIsLocalDeleted(0);
        DBDaoFactory.getSportMovementEntityDao().saveWithMetaUpdate(entity);
        return entity;
    }

    /**
     * 删除本地保存的运动数据文件
     * @param deleteId
     */

    private void deleteExistDataFile(long deleteId) {
        // Uses the same "<userId>_<id>" naming as loadMovementData. Only the file is removed; an
        // entry under the same key in dataMap stays.
        String fileName = UserCacheManager.getInstance().getUserId()+"_"+deleteId;
        FileUtil.deleteMovementData(LibApplication.getApplication(), fileName);
    }

    /**
     * 已上传的数据，本地标记删除
     * @param flowId
     * @param metaId
     */
    public void markUploadedSportMovementEntityDelete(final String flowId,final long metaId){
        // Only metaId reaches the DAO; the flowId argument is not used.
        DBDaoFactory.getSportMovementEntityDao().markLocalDeleted(metaId);
    }

    /**
     * 本地数据标记为已同步
     * @param flowId
     * @param metaId
     */
    private void markLocalSportMovementEntityUploaded(final String flowId,final long metaId){
        // Called for each uploaded row by deleteLocalUploadedData after a successful upload.
        DBDaoFactory.getSportMovementEntityDao().update(flowId,metaId);
    }

    /**
     * 删除未上传的运动数据
     * @param flowId
     */

    public void deleteUnUploadSportMovementEntity(final String flowId){
        // Local rows are keyed by flowId, while downloaded rows all carry flowId "0".
        DBDaoFactory.getSportMovementEntityDao().deleteByFlowId(flowId);
    }


    private void deleteLocalTempData(String flowId) {
    }


    /**
     * 用户信息变化，执行同步
     *
     * @param userInfoResponse
     */
    @Override
    public void onUserInfo(User.GetUserInfoResponse userInfoResponse) {

        EZLog.d("DataSync onUserInfo :"+userInfoResponse);
        // A null response clears the user and pushes zero volume and a null last-sport list, so
        // that listeners show nothing.
        if(userInfoResponse==null){
            userId = null;
            callbackVolumeChanged(0,0);
            callbackLastSportChanged(null);
        }else{
            // The stored field and the response id are compared as strings, so field "42" matches
            // id 42. A different or first user starts the volume load, the workout sync and the
            // step/heart-rate chain, in that order.
            if(!(TextUtils.isEmpty(userId)) && userId.equals(String.valueOf(userInfoResponse.getId()))){
                // 用户ID没有改变，不做处理
            }else{
                userId = UserCacheManager.getInstance().getUserId();
                loadLocalVolume();

                EZLog.d("DataSyncAndLoaderManage","startSyncAllData :");
                startSyncAllData();

                // 同步步数心率
                startSyncStepHrData();
            }
            
        }
        
    }

    public interface OnDataLoadListener{

        int SUCCESS = 0;
        int FAIL = -1;

        void onResult(int code,String msg,Movement.MovementData movementData);
    }


    /**
     * Looks in the memory cache, then the file, then the network. A file hit is put into the
     * cache, and a miss goes to downloadSingleMovementData. The key uses the current user id: user
     * "7" and id 15 give "7_15".
     */
    public void loadMovementData(long movementInfoId,final OnDataLoadListener listener){

        final String fileName = UserCacheManager.getInstance().getUserId()+"_"+movementInfoId;



        // 从缓存读取
        Movement.MovementData movementData = dataMap.get(fileName);

        if(movementData!=null){
            if(listener!=null){
                listener.onResult(OnDataLoadListener.SUCCESS,"",movementData);
            }
            return;
        }

        // 从本地读取
        movementData = FileUtil.readMovementData(LibApplication.getApplication(), fileName);

        if(movementData==null){
            downloadSingleMovementData(movementInfoId,fileName,listener);
        }else {
            dataMap.put(fileName, movementData);
            if(listener!=null){
                listener.onResult(OnDataLoadListener.SUCCESS,"",movementData);
            }

        }

    }

    /**
     * Requests one id and takes entry 0 of the response. The listener is called before the cache
     * put and the file save, so a reload made inside the callback finds neither yet.
     */
    private void downloadSingleMovementData(final long movementInfoId, final String fileName, final OnDataLoadListener listener) {

        Movement.MovementDataRequest request = Movement.MovementDataRequest.newBuilder().addIdList(movementInfoId).build();



        Interfacefactory.movementData(LibApplication.getApplication(), request, new OnRequestCallback<Movement.MovementDataResponse>() {
            @Override
            public void onResult(int code, String msg, Movement.MovementDataResponse movementDataResponse) {
                if(code==0){
                    Movement.MovementData movementData = movementDataResponse.getList(0);

                    if(listener!=null){
                        listener.onResult(OnDataLoadListener.SUCCESS,"",movementData);
                    }

                    dataMap.put(fileName, movementData);

                    FileUtil.saveMovementData(LibApplication.getApplication(), fileName, movementData);

                }else {
                    if(listener!=null){
                        listener.onResult(OnDataLoadListener.FAIL,msg,null);
                    }
                }
            }
        });
    }





    /**
     * Volume listeners fire first with local plus cached totals. After a successful server
     * response is saved to "<userId>_volume" they fire again with the new cache. A failed request
     * leaves only the first result.
     */
    private void synSportVolume() {
        loadLocalVolume();

        Movement.MovementVolumeRequest request = Movement.MovementVolumeRequest.newBuilder().build();
        Interfacefactory.movementVolume(LibApplication.getApplication(), request, new OnRequestCallback<Movement.MovementVolumeResponse>() {
            @Override
            public void onResult(int code, String msg, Movement.MovementVolumeResponse movementVolumeResponse) {
                if(code==0){
                    String userId = UserCacheManager.getInstance().getUserId();
                    if(!(TextUtils.isEmpty(userId))){
                        String fileName = userId+"_volume";
                        FileUtil.saveMovementVolume(LibApplication.getApplication(),fileName,movementVolumeResponse);
                        loadLocalVolume();
                    }
                }
            }
        });
    }


    /**
     * Nothing happens without a current user id. Both queries report back through postRunnable.
     */
    private void loadLocalVolume(){

        EZLog.d("DataSync loadLocalVolume .........");
        String userId = UserCacheManager.getInstance().getUserId();
        if(!(TextUtils.isEmpty(userId))){
            EZLog.d("DataSync loadLocalVolume .after........");
            final String fileName = userId+"_volume";
            syncLastSportDistance(userId);
            syncDistance(userId,fileName);
        }

    }

    /**
     * Combines this week's local totals (queryWeekData) with server totals cached on disk. Index 0
     * of floats is the indoor value (duration) and index 1 the outdoor value (distance). For
     * example, local 3.0 and 1.5 with cached totals 10 and 20.5 give indoor 13 and outdoor 22.0.
     */
    private void syncDistance(String userId,String fileName){
        DBDaoFactory.getSportMovementEntityDao().queryWeekData(userId, new cn.zalvelio.www.database.Callback<List<Float>>() {
            @Override
            public void onResult(List<Float> floats) {
                Movement.MovementVolumeResponse volumeResponseCache = FileUtil.readMovementVolume(LibApplication.getApplication(),fileName);
                postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // intValue drops the fraction, so 3.9 becomes 3 before the cached indoor
                        // total is added.
                        int indoor_weekly = floats.get(0).intValue();
                        float outdoor_weekly = floats.get(1);

                        if(volumeResponseCache!=null){
                            indoor_weekly +=volumeResponseCache.getIndoorTotal();
                            outdoor_weekly += volumeResponseCache.getOutdoorTotal();
                        }

                        callbackVolumeChanged(indoor_weekly,outdoor_weekly);

                    }
                },0);
            }
        });
    }

    /**
     * Forwards the last-sport query result unchanged to onLastSportChanged.
     */
    private void syncLastSportDistance(final String userId){
        DBDaoFactory.getSportMovementEntityDao().queryLastSportDataByUserId(userId, new OnDataQueryListener<List<List<SportMovementEntity>>>() {
            @Override
            public void onQuery(final List<List<SportMovementEntity>> entity) {
                postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        callbackLastSportChanged(entity);
                    }
                },0);
            }
        });

    }


    private Handler mHandler;

    private void postRunnable(Runnable runnable,long delayMillis)
    {
        if(delayMillis==0){
            mHandler.postDelayed(runnable,delayMillis);
        }else {
            mHandler.post(runnable);
        }
    }


    public interface OnMovementVolumeChangeListener{
        void onMovementVolumeChanged(int indoor_weekly,float outdoor_weekly);
        void onLastSportChanged(List<List<SportMovementEntity>> networkRequestEntitiy);
    }

    /**
     * Only one volume listener is held; setting a new one replaces the old, and null removes it.
     */
    public void setOnMovementVolumeChangeListener(OnMovementVolumeChangeListener listener){
        mOnMovementVolumeChangeListener = listener;
    }

    private void callbackVolumeChanged(int indoor_weekly,float outdoor_weekly){
        EZLog.d("callbackVolumeChanged indoor_weekly:"+indoor_weekly+",outdoor_weekly :"+outdoor_weekly);
        if(mOnMovementVolumeChangeListener!=null){
            mOnMovementVolumeChangeListener.onMovementVolumeChanged(indoor_weekly,outdoor_weekly);
        }
    }

    private void callbackLastSportChanged(List<List<SportMovementEntity>> result){
        if(mOnMovementVolumeChangeListener!=null){
            mOnMovementVolumeChangeListener.onLastSportChanged(result);
        }
    }

    private List<OnSyncResultListener> syncResultListenerList;

    /**
     * The contains check skips a listener already registered, as judged by equals.
     */
    public void addOnSyncResultListener(OnSyncResultListener listener){
        if(!(syncResultListenerList.contains(listener))){
            syncResultListenerList.add(listener);
        }
    }

    public void removeOnSyncResultListener(OnSyncResultListener listener){
        if(syncResultListenerList.contains(listener)){
            syncResultListenerList.remove(listener);
        }
    }

    /**
     * Runs on the caller's thread and is not posted to the main looper. With no listeners the
     * result is dropped.
     */
    private void callbackSyncResult(boolean isSuccess,String msg){
        for(int i=0;i<syncResultListenerList.size();i++){
            if(isSuccess){
                syncResultListenerList.get(i).onSync();
            }else{
                syncResultListenerList.get(i).onSyncFail(msg);
            }
        }
    }


    /**
     * 步数心率数据同步
     */
    public void startSyncStepHrData() {
        // Pulls step days newer than the stored latest update time, saves them on the background
        // executor, and repeats until isEnd before moving to the heart-rate chain. A failed
        // request still goes on to the heart-rate sync, so step/heart-rate listeners are notified
        // even when steps fail.
        final String userId = UserCacheManager.getInstance().getUserId();
        long time = DatabaseLibApplication.INSTANCE.getDatabase().stepDayDataDao().findLatestUpdateTime(userId);
        Interfacefactory.stepList(LibApplication.getApplication(), time, new OnRequestCallback<StepHr.StepDayListResponse>() {
            @Override
            public void onResult(int code, String msg, StepHr.StepDayListResponse stepDayListResponse) {
                if(code==0){
                    saveStep(userId, stepDayListResponse, new OnSavedListener() {
                        @Override
                        public void onSaved(boolean isEnd) {
                            EZLog.d("startSyncStepHrData >>> isEnd:"+isEnd);
                            if(isEnd){
                                syncHrData();
                            }else {
                                startSyncStepHrData();
                            }

                        }
                    });
                }else {
                    syncHrData();
                }
            }
        });
    }

    private void saveStep(final String userId, final StepHr.StepDayListResponse stepDayListResponse, final OnSavedListener listener) {
        HttpEnvironment.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                String currUserId = UserCacheManager.getInstance().getUserId();
                // Saving happens only when the current user id is non-empty and equals the id the
                // request was made for. Otherwise onSaved is never called and the chain stops at
                // this point.
                if(!(TextUtils.isEmpty(currUserId)) && (TextUtils.isEmpty(currUserId) || currUserId.equals(userId))){
                    List<StepHr.StepDayInfoData> stepDayInfos = stepDayListResponse.getListList();
                    List<StepDayDataEntity> stepDayDataEntities = new ArrayList<>();
                    for(int i=0;i<stepDayInfos.size();i++){
                        StepHr.StepDayInfoData info = stepDayInfos.get(i);
                        StepDayDataEntity entity = new StepDayDataEntity();
                        StringBuffer stringBuffer = new StringBuffer();
                        List<Integer> hourList = info.getHourStepListList();
                        // Always writes 24 comma-separated values: missing hours become 0 and
                        // entries past 24 are ignored. For example, [120, 300] gives "120,300"
                        // followed by 22 zeros, and the trailing comma is cut off below.
                        for(int h=0;h<24;h++){
                            if(h<hourList.size()){
                                stringBuffer.append(hourList.get(h));
                            }else {
                                stringBuffer.append("0");
                            }
                            stringBuffer.append(",");
                        }
                        entity.setIsDeleted(info.getIsDelete()?1:0);
                        // Prefixes "20" to the server's day string before storing it.
                        entity.setDate("20"+info.getDay());
                        entity.setValue(info.getSteps());
                        entity.setServerId(String.valueOf(info.getId()));
                        entity.setUpdate_time(info.getUpdateTime());
                        entity.setHour_step_list(stringBuffer.substring(0,stringBuffer.length()-1));
                        entity.setUid(currUserId);
                        stepDayDataEntities.add(entity);
                    }
                    DBDaoFactory.getStepDayDataEntityDao().saveAll(stepDayDataEntities);
                    if(listener!=null){
                        listener.onSaved(stepDayListResponse.getIsEnd());
                    }
                }

            }
        });
    }

    /**
     * Follows the same paging pattern as the step chain. Both the last page and a failed request
     * end by notifying the step/heart-rate listeners.
     */
    private void syncHrData() {
        final String userId = UserCacheManager.getInstance().getUserId();
        long time = DBDaoFactory.getHrDayDataEntityDao().getLastUpdateTime(userId);
        Interfacefactory.hrList(LibApplication.getApplication(), time, new OnRequestCallback<StepHr.HRDayListResponse>() {
            @Override
            public void onResult(int code, String msg, StepHr.HRDayListResponse hrDayListResponse) {
                if(code==0){
                    saveHrList(userId, hrDayListResponse, new OnSavedListener() {
                        @Override
                        public void onSaved(boolean isEnd) {
                           if(isEnd){
                               callbackStepHrDataSync();
                           }else {
                                syncHrData();
                           }

                        }
                    });
                }else {
                    callbackStepHrDataSync();
                }
            }
        });
    }

    private void saveHrList(final String userId, final StepHr.HRDayListResponse hrDayListResponse, final OnSavedListener listener) {
        HttpEnvironment.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                String currUserId = UserCacheManager.getInstance().getUserId();
                if(!(TextUtils.isEmpty(currUserId)) && (TextUtils.isEmpty(currUserId) || currUserId.equals(userId))){
                    List<StepHr.HRDayInfoData> hrDayInfos = hrDayListResponse.getListList();
                    List<HRDayDataEntity> hrDayDataEntityList = new ArrayList<>();
                    for(int i=0;i<hrDayInfos.size();i++){
                        StepHr.HRDayInfoData info = hrDayInfos.get(i);
                        HRDayDataEntity entity = new HRDayDataEntity();

                        StringBuffer stringBuffer = new StringBuffer();
                        List<StepHr.HRMinuteInfo> minuteInfos = info.getMinuteHrListList();
                        // Minute values are keyed by their index, and a repeated index keeps the
                        // last value. Indexes outside 0 to 1439 are never written out below.
                        SparseArray<Integer> minSp = new SparseArray<>();
                        for(int j=0;j<minuteInfos.size();j++){
                            StepHr.HRMinuteInfo minuteInfo = minuteInfos.get(j);
                            minSp.put(minuteInfo.getIndex(),minuteInfo.getValue());
                        }
                        // Writes 1440 slots, one per minute of the day. Missing minutes get 0
                        // through the default passed to get, so values at minutes 0 and 2 give
                        // "v0,0,v2,0,..." with the trailing comma cut off.
                        for(int h=0;h<1440;h++){
                            Integer value = minSp.get(h,0);
                            if(value!=null){
                                stringBuffer.append(value.intValue());
                            }else {
                                stringBuffer.append("0");
                            }
                            stringBuffer.append(",");
                        }

                        entity.setIsDeleted(info.getIsDelete()?1:0);
                        entity.setDate("20"+info.getDay());
                        entity.setValue(info.getHr());
                        entity.setServerId(String.valueOf(info.getId()));
                        entity.setUpdate_time(info.getUpdateTime());
                        entity.setMinDatas(stringBuffer.substring(0,stringBuffer.length()-1));
                        entity.setUid(currUserId);

                        hrDayDataEntityList.add(entity);
                    }
                    DBDaoFactory.getHrDayDataEntityDao().saveAll(hrDayDataEntityList);
                    if(listener!=null){
                        listener.onSaved(hrDayListResponse.getIsEnd());
                    }
                }
            }
        });
    }

    /**
     * isEnd from the response decides whether the caller requests another page.
     */
    private interface OnSavedListener{
        void onSaved(boolean isEnd);
    }

    private List<OnStepHrDataSyncListener> mListeners;


    public interface OnStepHrDataSyncListener{
        void onSync();
    }

    /**
     * The contains check skips a listener already registered.
     */
    public void addOnStepHrDataSyncListener(OnStepHrDataSyncListener listener){
        if(!(mListeners.contains(listener))){
            mListeners.add(listener);
        }
    }

    public void removeOnStepHrDataSyncListener(OnStepHrDataSyncListener listener){
        if(mListeners.contains(listener)){
            mListeners.remove(listener);
        }
    }

    /**
     * Posted to the main looper, so each onSync runs on the UI thread after the heart-rate chain
     * ends.
     */
    private void callbackStepHrDataSync(){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for(int i=0;i<mListeners.size();i++){
                    mListeners.get(i).onSync();
                }
            }
        });

    }

}
